/*
 * A static frame timer: each tick counts one frame, every 20 frames add a second, and once seconds
 * equal duration everything resets and active turns false. tick does not check active, and a
 * duration of 0 ends on the first tick.
 */
package unnamed;

public final class Countdown {
    public static int seconds = 0;
    public static int duration = 0;
    public static int frames = 0;
    public static boolean active = false;

    public static void tick() {
        frames++;
        if (frames % 20 == 0) {
            seconds++;
            frames = 0;
        }
        if (seconds == duration) {
            active = false;
            frames = 0;
            seconds = 0;
            duration = 0;
        }
    }

    public static void start(String label, int totalSeconds) {
        duration = totalSeconds;
        active = true;
        GraphicsUtil.loadImage("/timeTalkBase.png");
    }
}
