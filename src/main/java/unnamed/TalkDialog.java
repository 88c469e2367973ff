package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TalkDialog {
    public static boolean active = false;
    public static int index = 0;
    public static String[] texts;
    public static Image background;

    public static void paint(Graphics g) {
        if (background != null) {
            g.drawImage(background, 40, 120, 20);
        }

        GraphicsUtil.drawChars(g, texts[index], 44, 124, 150, 0);
    }

    /**
     * Each press of 16416 moves to the next line; a press on the last line clears the dialog and
     * sets state to 1.
     */
    public static void update() {
        if (KeyInput.isPressed(16416)) {
            ++index;
            if (index == texts.length) {
                texts = null;
                background = null;
                active = false;
                index = 0;
                MahjongGame.state = 1;
            }
        }
    }

    /**
     * Sets state to 2 while the dialog runs; lines needs at least one entry, since paint shows
     * texts[index] right away.
     */
    public static void start(String[] lines) {
        texts = lines;
        background = GraphicsUtil.loadImage("/talkBase.png");
        active = true;
        index = 0;
        MahjongGame.state = 2;
    }
}
