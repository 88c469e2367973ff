/*
 * Shows one static image at a fixed spot for a set number of counted seconds. show loads the image
 * and sets its position and duration, and draw paints it with the top-left anchor 20. update
 * counts calls and clears everything once seconds reaches target.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageOverlay {
    public static Image image;
    public static int x, y;
    public static int seconds = 0;
    public static int tick = 0;
    public static int target = 0;
    public static boolean active = false;

    public static void draw(Graphics g) {
        g.drawImage(image, x, y, 20);
    }

    /**
     * Every 20 calls advance seconds by one; when seconds reaches target the overlay clears itself,
     * so a duration of 3 lasts 60 calls.
     */
    public static void update() {
        tick++;
        if (tick % 20 == 0) {
            seconds++;
            tick = 0;
        }

        if (seconds == target) {
            active = false;
            image = null;
            tick = 0;
            seconds = 0;
            target = 0;
        }
    }

    /**
     * tick and seconds are not reset here; a duration of 0 is cleared on the first update.
     */
    public static void show(String resourcePath, int duration, int posX, int posY) {
        image = GraphicsUtil.loadImage(resourcePath);
        target = duration;
        active = true;
        x = posX;
        y = posY;
    }
}
