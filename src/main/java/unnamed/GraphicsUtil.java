/*
 * Stateless drawing, image and record helpers. The wrapped-text methods cut strings into chunks
 * sized by font height. Outlined text is drawn as eight offset copies under the fill. Numbers are
 * drawn from a glyph strip right-aligned to x. drawChars uses a fixed 20-pixel grid.
 * readWriteRecord opens and closes a RecordStore on every call.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;

/**
 * 图形绘制、图片加载与 RMS 记录读写工具类。
 */
public final class GraphicsUtil {

    /**
     * Both labels sit on baseline y 314, 6 pixels in from each edge of a 240-pixel screen.
     */
    public static void drawFooter(Graphics g, String okLabel, String backLabel) {
        g.drawString(okLabel, 6, 314, Graphics.LEFT | Graphics.BOTTOM);
        g.drawString(backLabel, 234, 314, Graphics.RIGHT | Graphics.BOTTOM);
    }

    public static void drawWrappedText(Graphics g, String text, int x, int y, int width, int lineSpacing, int color) {
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        // Treats each glyph as square: width 150 with a 15-pixel font gives 10 characters per
        // line. A width smaller than the font height makes this 0, and the division below then
        // throws.
        int maxChars = width / font.getHeight();
        // Rounds up: 23 characters at 10 per line gives 2 full lines plus 1, and the last line
        // holds the remaining 3. Empty text gives 0 lines and draws nothing.
        int lines = text.length() / maxChars;
        if (text.length() % maxChars != 0) {
            lines++;
        }

        g.setColor(0xff0000);
        for (int i = 1; i <= lines; i++) {
            if (i != lines) {
                drawLine(text.substring((i - 1) * maxChars, i * maxChars), x, y + (i - 1) * font.getHeight(), g, color);
            } else {
                drawLine(text.substring((i - 1) * maxChars, text.length()), x, y + (i - 1) * font.getHeight(), g, color);
            }
        }
    }

    private static void drawLine(String line, int x, int y, Graphics g, int color) {
        g.setColor(color);
        g.drawString(line, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public static void drawWrappedOutlinedText(Graphics g, String text, int x, int y, int width, int outlineColor, int textColor, int anchor) {
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        // Uses the same square-glyph estimate and line count as drawWrappedText.
        int maxChars = width / font.getHeight();
        int lines = text.length() / maxChars;
        if (text.length() % maxChars != 0) {
            lines++;
        }

        g.setColor(0xff0000);
        for (int i = 1; i <= lines; i++) {
            if (i != lines) {
                drawOutlinedText(text.substring((i - 1) * maxChars, i * maxChars), x, y + (i - 1) * font.getHeight(), g, outlineColor, textColor, anchor);
            } else {
                drawOutlinedText(text.substring((i - 1) * maxChars, text.length()), x, y + (i - 1) * font.getHeight(), g, outlineColor, textColor, anchor);
            }
        }
    }

    /**
     * The eight copies in outlineColor form a one-pixel ring, and the textColor copy drawn last
     * sits on top of it.
     */
    private static void drawOutlinedText(String line, int x, int y, Graphics g, int outlineColor, int textColor, int anchor) {
        g.setColor(outlineColor);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.drawString(line, x + 1, y, anchor);
        g.drawString(line, x - 1, y, anchor);
        g.drawString(line, x, y + 1, anchor);
        g.drawString(line, x, y - 1, anchor);
        g.drawString(line, x + 1, y + 1, anchor);
        g.drawString(line, x + 1, y - 1, anchor);
        g.drawString(line, x - 1, y + 1, anchor);
        g.drawString(line, x - 1, y - 1, anchor);
        g.setColor(textColor);
        g.drawString(line, x, y, anchor);
    }

    public static Image loadImage(String path) {
        return ImageLoader.loadImage(path);
    }

    // isRead 为 true 时读取第 recordId + 1 条记录，否则写入（不存在则追加）
    public static final byte[] readWriteRecord(boolean isRead, byte[] data, String storeName, int recordId) {
        byte[] result = null;
        // A write with no data returns at once, without opening the store.
        if (data == null && !isRead) {
            return null;
        }
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(storeName, true);
            // Record ids start at 1, so slot recordId is record recordId + 1. A read past the end
            // returns null. A write past the end appends, and the new record gets id recordId + 1
            // only when the store holds exactly recordId records; with 2 records, writing recordId
            // 2 adds record 3.
            if (store.getNumRecords() < recordId + 1) {
                if (!isRead) {
                    store.addRecord(data, 0, data.length);
                }
            } else if (isRead) {
                result = store.getRecord(recordId + 1);
            } else {
                store.setRecord(recordId + 1, data, 0, data.length);
            }
            return result;
        } catch (Exception e) {
            return result;
        } finally {
            // Closed on every path once opened, so each call leaves the open count as it found it.
            if (store != null) {
                try {
                    store.closeRecordStore();
                } catch (Exception e) {
                }
            }
        }
    }

    public static void drawNumber(Graphics g, Image image, int value, int x, int y, int width, int height, int length) {
        int digitCount = 0;
        int rest = value;
        // With length -1 the digits are counted, so 305 gives 3.
        if (length == -1) {
            while (rest != 0) {
                digitCount++;
                rest /= 10;
            }
        } else {
            // A fixed length pads with leading zeros and drops extra high digits: 42 with length 4
            // gives 0,0,4,2, and 1234 with length 2 gives 3,4.
            digitCount = length;
        }

        int[] digits = new int[digitCount];
        int remaining = value;
        for (int d = digits.length - 1; d >= 0; d--) {
            digits[d] = remaining % 10;
            remaining /= 10;
        }

        for (int d = digits.length - 1; d >= 0; d--) {
            // Digit n comes from column n * width of the strip. The last digit is drawn at x -
            // (width + 1) and each earlier digit is one more width + 1 to the left, so the number
            // ends just left of x.
            g.drawRegion(image, digits[d] * width, 0, width, height, Sprite.TRANS_NONE, x - (digits.length - d) * (width + 1), y, Graphics.TOP | Graphics.LEFT);
        }
        // With length -1 a zero value has no digits, so this draws the single 0 glyph where the
        // last digit goes.
        if (digits.length == 0 && value == 0) {
            g.drawRegion(image, 0 * width, 0, width, height, Sprite.TRANS_NONE, x - (width + 1), y, Graphics.TOP | Graphics.LEFT);
        }
    }

    public static void drawChars(Graphics g, String text, int startX, int startY, int width, int color) {
        g.setColor(color);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        // Every character gets a 20-pixel cell, so width 150 fits 7 per line; newlines are not
        // treated specially, and a width under 20 makes this 0 so the modulo throws.
        int charsPerLine = width / 20;
        for (int i = 0; i < text.length(); i++) {
            g.drawChar(text.charAt(i), startX + (i % charsPerLine) * 20, startY + (i / charsPerLine) * 20, Graphics.TOP | Graphics.LEFT);
        }
    }
}
