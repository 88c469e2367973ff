/*
 * Drives the game on its own thread: after startThread, run calls updateFrame about every 50 ms,
 * which advances the current Screen, then repaints and blocks until painting ends. The current
 * Screen is a static field that screens replace through setScene, so a switch made inside one
 * update is painted in that same frame. Key callbacks turn raw key codes and their game actions
 * into bits in KeyInput. hideNotify enters pause state 1: updates stop, paint covers the scene
 * with a black panel, and run leaves the pause when one of its listed keys is held.
 */
package unnamed;

import bin.gameclient.ClientMIDlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends Canvas implements Runnable {
    /**
     * The run loop keeps going only while this field refers to its own thread, so calling
     * startThread a second time makes the earlier loop stop at its next check.
     */
    private Thread thread;
    public static ClientMIDlet midlet;
    /**
     * Static and shared by every screen; paint and updateFrame use it without a null check, which
     * is why the constructor sets a splash screen before anything can paint.
     */
    private static Screen currentScene;
    /**
     * Holds the frame's start time, then is reused for the time the frame took.
     */
    private long frameStart;
    /**
     * 0 means running, 1 means paused by hideNotify.
     */
    public int state = 0;
    /** The sound setting hideNotify switched off, given back when a key leaves the pause. */
    private boolean soundBeforePause;
    public SoundPlayer musicPlayer = SoundPlayer.getInstance();

    //游戏画布初始化
    public GameCanvas(ClientMIDlet midlet) {
        GameCanvas.midlet = midlet;
        setFullScreenMode(true);
        GameCanvas.setScene(new SplashScreen());

        if (hasPointerMotionEvents())
            ;
    }

    @Override
    public final void paint(Graphics g) {
        g.setColor(0xffffff);
        // Clears a fixed 240 by 320 area whatever the real canvas size is.
        g.fillRect(0, 0, 240, 320);
        currentScene.paint(g);
        // Drawn after the scene so the pause panel covers it completely.
        if (state == 1) {
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, 240, 320);
            g.setColor(0xffffff);
            g.drawString("按任意键继续游戏", 120, 60, Graphics.HCENTER | Graphics.TOP);
        }
    }

    public final void startThread() {
        thread = new Thread(this);
        thread.start();
    }

    @Override
    public final void run() {
        Thread cThread = Thread.currentThread();
        while (cThread == thread) {
            try {
                frameStart = System.currentTimeMillis();
                if (state == 1) {
                    // Any listed key leaves the pause. It also gives back the sound setting,
                    // because hideNotify had switched it off.
                    if (KeyInput.isHeld(16416) || KeyInput.isHeld(1) || KeyInput.isHeld(2) || KeyInput.isHeld(4) || KeyInput.isHeld(8) || KeyInput.isHeld(16) ||
                            KeyInput.isHeld(32) || KeyInput.isHeld(64) || KeyInput.isHeld(128) || KeyInput.isHeld(256) || KeyInput.isHeld(512) ||
                            KeyInput.isHeld(1) || KeyInput.isHeld(262144) || KeyInput.isHeld(32768) || KeyInput.isHeld(65536) || KeyInput.isHeld(1024) ||
                            KeyInput.isHeld(2048) || KeyInput.isHeld(4096) || KeyInput.isHeld(8192) || KeyInput.isHeld(524288)) {
                        OptionScreen.soundOn = soundBeforePause;
                        this.state = 0;

                    }
                }
                updateFrame();
                // Frames are paced to 50 ms: a 20 ms frame waits the other 30 ms, while a frame of
                // 50 ms or longer only yields, so slow frames are not delayed further.
                frameStart = System.currentTimeMillis() - frameStart;
                if (frameStart < 50L) {
                    // wait must hold this object's monitor; the timeout is what ends it.
                    synchronized (this) {
                        wait(50L - frameStart);
                    }
                } else {
                    Thread.yield();
                }
            } catch (Exception ex) {
            }
        }
    }

    private void updateFrame() {
        // While paused the scene is frozen but still repainted, so the pause panel stays on
        // screen.
        if (state != 1)
            currentScene.update();
        repaint();
        // Blocks until paint has run, so the next update does not start while a paint is still
        // pending.
        serviceRepaints();
    }

    public static void setScene(Screen s) {
        currentScene = s;
    }

    @Override
    public final void keyPressed(int keyCode) {

        int keyBitMask = KeyInput.keyMask(keyCode);

        KeyInput.downKeys |= keyBitMask;
        // A key that has a game action sets both its own bit and the action's bit; getGameAction
        // gives 0 when there is none.
        int gameAction = getGameAction(keyCode);
        if (gameAction != 0)
            KeyInput.downKeys |= KeyInput.keyMask(gameAction);
        // latchedKeys is copied only here; keyReleased changes downKeys alone.
        KeyInput.latchedKeys = KeyInput.downKeys;
    }

    @Override
    public final void keyReleased(int keyCode) {
        int keyBitMask = KeyInput.keyMask(keyCode);
        // Clears the same two bits that keyPressed set for this key.
        KeyInput.downKeys &= ~keyBitMask;
        int gameAction = getGameAction(keyCode);
        if (gameAction != 0)
            KeyInput.downKeys &= ~KeyInput.keyMask(gameAction);
    }

    @Override
    public final void pointerDragged(int x, int y) {
    }

    @Override
    public final void pointerPressed(int x, int y) {
    }

    @Override
    public final void pointerReleased(int x, int y) {
    }

    @Override
    public final void hideNotify() {
        // Stops the music and pauses. MahjongScene and MahjongGame get their own pause states, and
        // MahjongGame keeps state 1 or 2 in resumeState before overwriting it with 3.
        musicPlayer.reload();
        // A second hide before a key has left the pause keeps the setting saved by the first.
        if (state != 1)
            soundBeforePause = OptionScreen.soundOn;
        OptionScreen.soundOn = false;
        state = 1;
        if (currentScene instanceof MahjongScene)
            MahjongScene.screenState = 2;
        else if (currentScene instanceof MahjongGame) {
            if (MahjongGame.state == 1) {
                MahjongGame.resumeState = 1;
            } else if (MahjongGame.state == 2) {
                MahjongGame.resumeState = 2;
            }
            MahjongGame.state = 3;
        }
    }

    @Override
    public final void showNotify() {
    }
}
