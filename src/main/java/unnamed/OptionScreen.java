/*
 * Lets the player turn the game's music on or off. A sound choice is drawn over background images,
 * and two keys flip a pending choice. A confirm key copies it into the static soundOn, while a
 * back key leaves it unchanged; both return to MenuScreen. On every update the music is played or
 * reloaded according to soundOn. State 0 loads the images and state 1 runs the screen. reset drops
 * the images and the static instance.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class OptionScreen extends Screen {

    private static OptionScreen instance;
    public int state = 0;

    /**
     * Static, so it outlives reset; LoadingScreen and MenuScreen2 read it to decide whether to
     * play music.
     */
    public static boolean soundOn = true;
    /**
     * The highlighted choice is drawn magenta: true marks 开, false marks 关. Each new instance
     * starts on the current soundOn, so confirming without a toggle keeps it.
     */
    public boolean soundSelected = soundOn;

    public Image allBackImage;
    public Image smallBackImage;
    public Image menuStringImage;
    public Image okImage;
    public Image backImage;
    public SoundPlayer music = SoundPlayer.getInstance();

    public static Screen getInstance() {
        if (instance == null) {
            instance = new OptionScreen();
        }
        return instance;
    }

    public final void paint(Graphics g) {
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        switch (state) {
            default: {

            }
            break;
            case 0: {
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, 240, 320);
                g.setColor(255, 255, 255);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                g.drawString("加载中......................", 120, 120, Graphics.TOP | Graphics.HCENTER);
                return;
            }
            case 1: {
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, 240, 320);
                g.drawImage(allBackImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.drawImage(smallBackImage, 120, 100, Graphics.TOP | Graphics.HCENTER);
                // Draws the 55 by 17 strip at y = 68, the fifth 17 px row of menuStringImage, as
                // the title.
                g.drawRegion(menuStringImage, 0, 0 + 17 * 4, 55, 17, Sprite.TRANS_NONE, 120, 72, Graphics.TOP | Graphics.HCENTER);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                g.setColor(0xffffff);
                g.drawString("声音", 120, 125, Graphics.TOP | Graphics.HCENTER);
                // The color left set by this branch is the one used for 关 below. True draws 开
                // magenta and then leaves white for 关; false draws 开 white and then leaves magenta
                // for 关.
                if (soundSelected) {
                    g.setColor(0xff00ff);
                    g.drawString("开", 90, 175, Graphics.TOP | Graphics.LEFT);
                    g.setColor(0xffffff);
                } else {
                    g.setColor(0xffffff);
                    g.drawString("开", 90, 175, Graphics.TOP | Graphics.LEFT);
                    g.setColor(0xff00ff);
                }
                g.drawString("关", 145, 175, Graphics.TOP | Graphics.LEFT);
                g.setColor(0xffffff);
                g.drawImage(okImage, 0, 290, Graphics.TOP | Graphics.LEFT);

                g.drawImage(backImage, 195, 290, Graphics.TOP | Graphics.LEFT);
            }
            break;
        }
    }

    public final void update() {
        // Runs before the state switch, so the music follows soundOn even on the loading frame.
        if (soundOn) {
            music.play("/majiang.mid");
        } else {
            music.reload();
        }
        switch (state) {
            default: {

            }
            break;
            case 0:
                init();
                return;
            case 1: {
                // Back discards the pending choice; soundOn keeps its old value.
                if (KeyInput.isKeyPressed(65536)) {
                    reset();
                    GameCanvas.setScene(MenuScreen.getInstance());
                    return;
                }
                if (KeyInput.isKeyPressed(32768)) {
                    // Only here does the pending choice become the global setting.
                    soundOn = soundSelected;
                    if (soundOn) {
                        reset();
                        GameCanvas.setScene(MenuScreen.getInstance());
                        return;
                    } else {
                        reset();
                        GameCanvas.setScene(MenuScreen.getInstance());
                        return;
                    }
                }

                // With only two options, either key simply flips the choice.
                if (KeyInput.isKeyPressed(4096)) {
                    soundSelected = soundSelected ? false : true;
                } else if (KeyInput.isKeyPressed(8192)) {
                    soundSelected = soundSelected ? false : true;
                }
            }
            break;
        }
    }

    private void init() {

        music.setRepeat(-1);
        smallBackImage = GraphicsUtil.loadImage("/smallBack.png");
        allBackImage = GraphicsUtil.loadImage("/allBack.png");
        menuStringImage = GraphicsUtil.loadImage("/menuString0.png");
        okImage = GraphicsUtil.loadImage("/ok.png");
        backImage = GraphicsUtil.loadImage("/back.png");
        state = 1;
    }

    /**
     * With instance cleared, the next visit creates a new object, and soundSelected starts again
     * from the current soundOn.
     */
    private void reset() {
        smallBackImage = null;
        allBackImage = null;
        menuStringImage = null;
        okImage = null;
        backImage = null;
        state = 0;
        instance = null;
    }
}
