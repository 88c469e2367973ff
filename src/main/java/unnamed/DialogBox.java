/*
 * Shows a sequence of text lines in a box over the mahjong scene. show loads the background and
 * sets MahjongScene.screenState to 4, and advance moves one line per press of key mask 16416;
 * after the last line it drops the lines and image and sets screenState back to 1.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class DialogBox {

	public static int lineIndex;
	public static String[] lines;
	public static Image background;
	public static boolean active;

	static {
		lineIndex = 0;
		active = false;
	}

	public static void show(String[] newLines) {
		lines = newLines;
		background = GraphicsUtil.loadImage("/talkBase.png");
		active = true;
		lineIndex = 0;
		MahjongScene.screenState = 4;
	}

	public static void advance() {
		if (KeyInput.isKeyPressed(16416)) {
			lineIndex++;
			// With three lines, the third press makes lineIndex 3 and ends the dialog, so draw
			// must only run while active is true.
			if (lineIndex == lines.length) {
				lines = null;
				background = null;
				active = false;
				lineIndex = 0;
				MahjongScene.screenState = 1;
			}
		}
	}

	public static void draw(Graphics graphics) {
		if (background != null)
			graphics.drawImage(background, 40, 120, 20);
        GraphicsUtil.drawChars(graphics, lines[lineIndex], 44, 124, 150, 0);
	}
}
