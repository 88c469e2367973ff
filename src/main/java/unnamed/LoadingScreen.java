/*
 * Shows a loading message, then a background image with a blinking, outlined start prompt, and
 * hands control to MenuScreen once any listed key code is pressed. update drives a two-value
 * state. In state 0 it registers the music track, loads the background through init, moves to
 * state 1 and starts playback if sound is on. paint draws whichever view state selects. The single
 * instance lives in a static field that reset clears, so returning here builds a fresh screen that
 * loads again.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LoadingScreen extends Screen {

    private static LoadingScreen instance;
    public int state = 0;
    public Image backImage;
    public int frameCounter = 0;
    public SoundPlayer sound = SoundPlayer.getInstance();

    /**
     * Creates the instance lazily; after reset sets the field to null, the next call yields a new
     * object with state 0 and no image.
     */
    public static Screen getInstance() {
        if (instance == null) {
            instance = new LoadingScreen();
        }
        return instance;
    }


    public final void paint(Graphics g) {
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        if (state == 0) {
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, 240, 320);
            g.setColor(255, 255, 255);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.drawString("加载中......................", 120, 160, Graphics.TOP | Graphics.HCENTER);
        } else if (state == 1) {
            g.drawImage(backImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            // frameCounter runs 0 to 99, so the prompt is skipped on 20 of every 100 frames (0, 5,
            // 10, …), which makes it blink while the background stays.
            if (frameCounter % 5 == 0) {
                return;
            }
            // Eight black copies, each one pixel off (120, 160) in a different direction, form an
            // outline; the green copy drawn last sits on top.
            g.setColor(0, 0, 0);
            g.drawString("按任意键开始游戏", 121, 160, Graphics.TOP | Graphics.HCENTER);
            g.drawString("按任意键开始游戏", 120, 161, Graphics.TOP | Graphics.HCENTER);
            g.drawString("按任意键开始游戏", 121, 161, Graphics.TOP | Graphics.HCENTER);
            g.drawString("按任意键开始游戏", 121, 159, Graphics.TOP | Graphics.HCENTER);
            g.drawString("按任意键开始游戏", 119, 160, Graphics.TOP | Graphics.HCENTER);
            g.drawString("按任意键开始游戏", 120, 159, Graphics.TOP | Graphics.HCENTER);
            g.drawString("按任意键开始游戏", 119, 159, Graphics.TOP | Graphics.HCENTER);
            g.drawString("按任意键开始游戏", 119, 161, Graphics.TOP | Graphics.HCENTER);
            g.setColor(0, 255, 0);
            g.drawString("按任意键开始游戏", 120, 160, Graphics.TOP | Graphics.HCENTER);
        } else {
            return;
        }
    }

    public final void update() {
        if (state == 0) {//加载
            // This branch runs once per instance, because init always sets state to 1.
            sound.add("/majiang.mid");
            init();
            if (OptionScreen.soundOn) {
                 sound.play("/majiang.mid");
            }
            return;
        }
        if (state == 1) {

            if (OptionScreen.soundOn) {
                 sound.play("/majiang.mid");
            }

            // Wraps at 100 so the value stays in 0 to 99 for the modulo-5 blink in paint.
            frameCounter++;
            if (frameCounter == 100) {
                frameCounter = 0;
            }
            // The check runs only in state 1, so keys pressed during loading are ignored.
            if (KeyInput.isKeyPressed(16416) ||
                    KeyInput.isKeyPressed(1) ||
                    KeyInput.isKeyPressed(2) ||
                    KeyInput.isKeyPressed(4) ||
                    KeyInput.isKeyPressed(8) ||
                    KeyInput.isKeyPressed(16) ||
                    KeyInput.isKeyPressed(32) ||
                    KeyInput.isKeyPressed(64) ||
                    KeyInput.isKeyPressed(128) ||
                    KeyInput.isKeyPressed(256) ||
                    KeyInput.isKeyPressed(512) ||
                    KeyInput.isKeyPressed(1) ||
                    KeyInput.isKeyPressed(262144) ||
                    KeyInput.isKeyPressed(32768) ||
                    KeyInput.isKeyPressed(65536) ||
                    KeyInput.isKeyPressed(1024) ||
                    KeyInput.isKeyPressed(2048) ||
                    KeyInput.isKeyPressed(4096) ||
                    KeyInput.isKeyPressed(8192) ||
                    KeyInput.isKeyPressed(524288)
                    ) {
                // reset runs before the switch so the image and the static instance are dropped;
                // coming back reloads everything.
                reset();

                GameCanvas.setScene(MenuScreen.getInstance());
            }
        }
    }

    private void init() {
        sound.setRepeat(-1);
        backImage = GraphicsUtil.loadImage("/beginBack.png");
        state = 1;
    }

    private void reset() {
        backImage = null;
        state = 0;
        instance = null;
    }
}
