package unnamed;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Drives the running game from a test (loaded by HostRunner inside the MIDlet's class loader). The
 * canvas's own frame thread is stopped, so each frame() runs GameCanvas's update and paint once on
 * the test's thread, and a failure in either reaches the test.
 */
final class Host {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;
    private static final Graphics screen = Image.createImage(240, 320).getGraphics();
    private static final GameCanvas canvas = (GameCanvas) Display.getDisplay(GameCanvas.midlet).getCurrent();

    static GameCanvas canvas() {
        return canvas;
    }

    static Screen scene() {
        return (Screen) field(GameCanvas.class, "currentScene", null);
    }

    /** Stops the canvas's frame thread and clears the keys. */
    static void stopThread() throws InterruptedException {
        Thread running = (Thread) field(GameCanvas.class, "thread", canvas());
        setField(GameCanvas.class, "thread", canvas(), null);
        if (running != null)
            running.join(2000);
        KeyInput.clear();
    }

    static void show(Screen s) throws InterruptedException {
        stopThread();
        canvas().state = 0;
        GameCanvas.setScene(s);
    }

    static void frame() {
        if (canvas().state != 1)
            scene().update();
        canvas().paint(screen);
    }

    static void frames(int n) {
        for (int i = 0; i < n; i++)
            frame();
    }

    /** Presses and releases a key, then runs a frame. */
    static void press(int keyCode) {
        canvas().keyPressed(keyCode);
        canvas().keyReleased(keyCode);
        frame();
    }

    static void press(int keyCode, int times) {
        for (int i = 0; i < times; i++)
            press(keyCode);
    }

    /** Runs frames until the scene is of the given class; fails after max frames. */
    static <T extends Screen> T until(Class<T> type, int max) {
        for (int i = 0; i < max && !type.isInstance(scene()); i++)
            frame();
        if (!type.isInstance(scene()))
            throw new AssertionError("expected " + type.getSimpleName() + " but is " + scene().getClass().getSimpleName());
        return type.cast(scene());
    }

    static void deleteStore(String name) {
        try {
            RecordStore.deleteRecordStore(name);
        } catch (Exception e) {
            // not there yet
        }
    }

    static Object field(Class<?> type, String name, Object target) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static void setField(Class<?> type, String name, Object target, Object value) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            f.set(target, value);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
