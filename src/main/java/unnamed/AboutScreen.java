/*
 * A two-state about screen. In state 0, paint shows a placeholder string and the next update loads
 * the images, then moves to state 1. In state 1, paint draws the background, part of the title
 * sheet, the scrolling text and the back button. In that state update passes input to the
 * TextScroller and, on key mask 65536, unloads and hands control to MenuScreen. unload also clears
 * the singleton, so the next visit builds a fresh screen and a fresh TextScroller.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class AboutScreen
extends Screen {
    private static AboutScreen instance;
    /**
     * 0 means the images are not loaded yet and 1 means they are; paint and update both branch on
     * it.
     */
    public int state = 0;
    public Image background;
    public Image titleSprite;
    public Image backButton;
    /**
     * Built per instance, so each new AboutScreen created after unload rereads the text from the
     * start.
     */
    private TextScroller aboutText = new TextScroller(240, 320, "/about.txt");

    public static Screen getInstance() {
        if (instance == null) {
            instance = new AboutScreen();
        }
        return instance;
    }

    public final void paint(Graphics g) {
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        switch (state) {
            case 0: {
                g.setColor(0);
                g.fillRect(0, 0, 240, 320);
                g.setColor(0xffffff);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                // State 0 draws no images, because the image fields are still null and drawImage
                // rejects a null image.
                g.drawString("\u52a0\u8f7d\u4e2d......................", 120, 120, Graphics.TOP | Graphics.HCENTER);
                break;
            }
            case 1: {
                g.setColor(0xffffff);
                g.fillRect(0, 0, 240, 320);
                g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
                // Copies the 55x17 region at (0,136) of the title sheet, centered on x 120;
                // HelpScreen takes row 102 of the same sheet.
                g.drawRegion(titleSprite, 0, 136, 55, 17, Sprite.TRANS_NONE, 120, 72, Graphics.TOP | Graphics.HCENTER);
                aboutText.paint(g, 10, 120);
                g.drawImage(backButton, 195, 290, Graphics.TOP | Graphics.LEFT);
                break;
            }
        }
    }

    public final void update() {
        switch (state) {
            case 0: {
                // Loading finishes within one update, so state 0 lasts until the first update
                // after a paint.
                loadAssets();
                return;
            }
            case 1: {
                aboutText.handleInput();
                if (KeyInput.isPressed(65536)) {
                    unload();
                    GameCanvas.setScene(MenuScreen.getInstance());
                }
                break;
            }
        }
    }

    private void loadAssets() {
        background = GraphicsUtil.loadImage("/allBack.png");
        titleSprite = GraphicsUtil.loadImage("/menuString0.png");
        GraphicsUtil.loadImage("/ok.png");
        backButton = GraphicsUtil.loadImage("/back.png");
        // state changes only after every image is assigned, so paint never reaches state 1 with
        // null images.
        state = 1;
    }

    private void unload() {
        background = null;
        titleSprite = null;
        backButton = null;
        state = 0;
        // Dropping the singleton makes the next getInstance construct a new screen instead of
        // reusing this emptied one.
        instance = null;
    }
}
