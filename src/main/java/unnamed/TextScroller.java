/*
 * Shows text from a resource as word-wrapped lines inside a fixed-size box, with a scrollbar when
 * the text is taller than the box. The constructor reads a count and that many tokens through
 * TextReader. Each token is wrapped into lines no wider than width, breaking at line feeds, and
 * the lines are stored in lines. paint draws the visible lines inside a clip at a given position,
 * and handleInput moves scrollY by 5 pixels and clamps it to the text height.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextScroller {
    //带滚动条的多行文字显示
    private int width;
    private int height;
    public String[] lines;
    private int scrollY;
    private int lineHeight;
    private int visibleLines;
    public TextReader reader;
    public Vector wrapped;
    public Font font;

    public TextScroller(int w, int h, String txtPath) {
        width = w;
        height = h;
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        lineHeight = font.getHeight();
        // Two extra lines cover the partly visible lines at the top and bottom when scrollY is not
        // a multiple of lineHeight; for h = 200 and lineHeight 16 that is 12 + 2 = 14.
        visibleLines = h / lineHeight + 2;
        reader = new TextReader(txtPath);
        loadText();
    }

    private void loadText() {
        wrapped = new Vector();
        try {
            // The file holds a count followed by that many tokens; each token may add several
            // lines.
            int n = reader.readInt();
            for (int j = 0; j < n; j++) {
                wrapText(reader.readToken());
            }
            reader.close();

            lines = new String[wrapped.size()];
            for (int i = 0; i < lines.length; i++) {
                lines[i] = (String) wrapped.elementAt(i);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: "ab\ncd" in a wide box emits "ab", skips the line feed, then emits "cd" at the end;
     * a token ending in "\n" adds no empty line after it.
     */
    private void wrapText(String s) {
        char chars[] = new char[s.length()];
        int lineStart = 0;
        int lineLength = 0;
        s.getChars(0, chars.length, chars, 0);
        int i = 0;
        do {
            // At the end whatever is pending from lineStart is emitted, so an empty token still adds
            // one empty line.
            if (i >= chars.length) {  
                // The index i stays at lineStart + lineLength, so this is reached exactly when all
                // chars are consumed.
                wrapped.addElement(new String(chars, lineStart, lineLength));
                break;
            }
            lineLength++;
            // The char that brings the line to width or beyond is left for the next line, where
            // it is the first of its lineLength chars.
            if (font.charsWidth(chars, lineStart, lineLength) >= width) {
                String line = new String(chars, lineStart, lineLength - 1);
                lineStart += lineLength - 1;
                lineLength = 1;
                wrapped.addElement(line);
            } else if (lineStart + lineLength < chars.length && chars[lineStart + lineLength] == '\n') {
                // The line feed itself is passed over, not carried into the next line.
                String line = new String(chars, lineStart, lineLength);
                lineStart += lineLength + 1;
                lineLength = 0;
                i++;
                wrapped.addElement(line);
                // A line feed as the last char ends the token here, so the end branch never emits
                // an empty trailing line.
                if (lineStart == chars.length) {
                    break;
                }
            }
            i++;
        } while (true);
    }

    public final void paint(Graphics g, int x, int y) {
        // The thumb height is height² / total; its top is scrollY * (height - thumb) / (total -
        // height). Example: height 100 and total 400 give a 25 px thumb; at the maximum scrollY of
        // 300 its top is at 75, so it ends at the box bottom.
        if (lines.length * lineHeight - height > 0) {
            g.setColor(0x3366);
            g.fillRect(x + width + 4, y, 2, height);
            g.setColor(0x5af6f6);
            g.fillRect(x + width + 3, y + (scrollY * (height - (height * height) / (lines.length * lineHeight))) / (lines.length * lineHeight - height), 4, (height * height) / (lines.length * lineHeight));
        }
        g.setColor(0);
        g.setClip(x, y, width, height);
        // The first line is drawn moved up by scrollY mod lineHeight, so scrolling is smooth by
        // pixel, not by line.
        int firstLine = scrollY / lineHeight;
        for (int j = 0; j < visibleLines; j++) {
            if (j + firstLine < lines.length) {
                // 0x14 is Graphics.TOP | Graphics.LEFT.
                g.drawString(lines[j + firstLine], x, (y - (scrollY - firstLine * lineHeight)) + j * lineHeight, 0x14);
            }
        }

        // Resets the clip to the full 240 by 320 screen for whatever is drawn next.
        g.setClip(0, 0, 240, 320);
    }

    public final void handleInput() {
        // Scrolling stops at 0 at the top and at total height minus box height at the bottom; text
        // that fits the box keeps scrollY at 0.
        if (KeyInput.isKeyPressed(1028)) {
            scrollY -= 5;
            if (scrollY <= 0) {
                scrollY = 0;
            }
        }
        if (KeyInput.isKeyPressed(2304)) {
            scrollY += 5;
            if (lines.length * lineHeight - height > 0) {
                if (scrollY > lines.length * lineHeight - height) {
                    scrollY = lines.length * lineHeight - height;
                }
            } else {
                scrollY = 0;
            }
        }
    }
}
