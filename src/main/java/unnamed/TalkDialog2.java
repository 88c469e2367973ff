/*
 * A static dialog. show stores the lines, loads the box image and puts BoxScreen into state 2.
 * Each press of key mask 16416 in advance moves to the next line. After the last line everything
 * is cleared and BoxScreen returns to state 1. draw reads lines[lineIndex], so it is called only
 * while active.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TalkDialog2 {
    public static String[] lines;
    public static Image talkBox;
    public static int lineIndex = 0;
    public static boolean active = false;

    public static void draw(Graphics g) {
        if (talkBox != null) {
            g.drawImage(talkBox, 40, 120, Graphics.TOP | Graphics.LEFT);
        }
        GraphicsUtil.drawChars(g, lines[lineIndex], 44, 124, 150, 0);
    }

    public static void advance() {
        if (KeyInput.isPressed(16416)) {
            ++lineIndex;
            if (lineIndex == lines.length) {
                lines = null;
                talkBox = null;
                active = false;
                lineIndex = 0;
                BoxScreen.state = 1;
            }
        }
    }

    public static void show(String[] messages) {
        lines = messages;
        talkBox = GraphicsUtil.loadImage("/talkBase.png");
        active = true;
        lineIndex = 0;
        BoxScreen.state = 2;
    }
}
