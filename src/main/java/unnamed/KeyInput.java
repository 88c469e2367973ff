package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * Key state as bit masks. Keys 0-9 are bits 0-9, the game actions UP, DOWN, LEFT, RIGHT and FIRE
 * are 1024 to 16384, the left and right soft keys 32768 and 65536, * and # 262144 and 524288.
 * GameCanvas sets downKeys on a press and clears it on release; each press also latches
 * downKeys into latchedKeys, where it stays until a screen reads it.
 */
public final class KeyInput {
    public static int downKeys;
    public static int latchedKeys;

    /**
     * Maps a key code or a game action to its bit; the two ranges do not overlap. Unknown codes
     * give 0.
     */
    public static int keyMask(int code) {
        if (code >= Canvas.KEY_NUM0 && code <= Canvas.KEY_NUM9)
            return 1 << (code - Canvas.KEY_NUM0);
        switch (code) {
            case Canvas.UP: return 1024;
            case Canvas.DOWN: return 2048;
            case Canvas.LEFT: return 4096;
            case Canvas.RIGHT: return 8192;
            case Canvas.FIRE: return 16384;
            case -6: return 32768;
            case -7: return 65536;
            case Canvas.KEY_STAR: return 262144;
            case Canvas.KEY_POUND: return 524288;
            default: return 0;
        }
    }

    /**
     * True when a latched key of mask was pressed; its bits are consumed, so one press acts once.
     */
    public static boolean isPressed(int mask) {
        if ((latchedKeys & mask) == 0)
            return false;
        latchedKeys &= ~mask;
        return true;
    }

    public static boolean isKeyPressed(int mask) {
        return isPressed(mask);
    }

    /**
     * True while a key of mask is down.
     */
    public static boolean isHeld(int mask) {
        return (downKeys & mask) != 0;
    }

    public static void clear() {
        downKeys = 0;
        latchedKeys = 0;
    }

    public static void clearKeys() {
        clear();
    }
}
