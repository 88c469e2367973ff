/*
 * A two-state help screen that works like AboutScreen. State 0 paints a placeholder string and the
 * next update loads the images. State 1 paints the background, title region, scrolling help text
 * and back button. In state 1, key mask 65536 unloads the screen, clears the singleton and returns
 * to MenuScreen.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class HelpScreen extends Screen {
    private static HelpScreen instance;
    public Image background;
    public Image titleSprite;
    public Image backButton;
    /**
     * 0 means the images are not loaded yet and 1 means they are; paint draws images only in 1.
     */
    public int state = 0;
    /**
     * A new TextScroller comes with each new instance after unload, so the text restarts from the
     * top.
     */
    private TextScroller helpText = new TextScroller(240, 320, "/help.txt");

    public static Screen getInstance() {
        if (instance == null) {
            instance = new HelpScreen();
        }
        return instance;
    }

    public final void paint(Graphics g) {
        switch (state) {
            case 0: {
                g.setColor(0);
                g.fillRect(0, 0, 240, 320);
                g.setColor(0xffffff);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                g.drawString("\u52a0\u8f7d\u4e2d......................", 120, 120, Graphics.TOP | Graphics.HCENTER);
                break;
            }
            case 1: {
                g.setColor(0xffffff);
                g.fillRect(0, 0, 240, 320);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
                // Takes the 55x17 region at row 102 of the title sheet, which AboutScreen reads
                // from row 136.
                g.drawRegion(titleSprite, 0, 102, 55, 17, Sprite.TRANS_NONE, 120, 72, Graphics.TOP | Graphics.HCENTER);
                // White is set before the text so the scroller draws in white unless it sets its
                // own color.
                g.setColor(0xffffff);
                helpText.paint(g, 60, 120);
                g.drawImage(backButton, 195, 290, Graphics.TOP | Graphics.LEFT);
                break;
            }
        }
    }

    public final void update() {
        switch (state) {
            case 0: {
                // Loading finishes in one update and then switches the state.
                loadAssets();
                break;
            }
            case 1: {
                helpText.handleInput();
                if (KeyInput.isPressed(65536)) {
                    // Unloading before the scene change drops the images and the singleton, so the
                    // next visit reloads them.
                    unload();
                    GameCanvas.setScene(MenuScreen.getInstance());
                    break;
                }
            }
        }
    }

    private void loadAssets() {
        background = GraphicsUtil.loadImage("/allBack.png");
        titleSprite = GraphicsUtil.loadImage("/menuString0.png");
        GraphicsUtil.loadImage("/ok.png");
        backButton = GraphicsUtil.loadImage("/back.png");
        // state changes last, so paint sees state 1 only after every image is set.
        state = 1;
    }

    private void unload() {
        background = null;
        titleSprite = null;
        backButton = null;
        state = 0;
        instance = null;
    }
}
