/*
 * A lazy singleton that turns a resource path into its .png sibling by replacing the last four
 * characters. It returns three-slot image arrays in which only slot 0 is filled. Both loaders go
 * through ImageLoader.loadImage.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class ImageLoader2 {
    private static ImageLoader2 instance;

    private ImageLoader2() {
    }

    public static ImageLoader2 getInstance() {
        if (instance == null) {
            instance = new ImageLoader2();
        }
        return instance;
    }

    /**
     * The last four characters of path become .png, so /a.xyz loads /a.png; a path shorter than
     * four characters throws.
     */
    public final Image[] loadFrames(String path) {
        Image[] images = new Image[3];
        images[0] = loadImage(path.substring(0, path.length() - 4) + ".png");
        images[1] = null;
        images[2] = null;
        return images;
    }

    /**
     * Follows the same path rule. Slot 0 holds the region at (x, y) sized width by height, copied
     * with no transform.
     */
    public final Image[] loadCroppedFrames(String path, int x, int y, int width, int height) {
        Image image = loadImage(path.substring(0, path.length() - 4) + ".png");
        Image[] images = new Image[3];
        images[0] = Image.createImage(image, x, y, width, height, Sprite.TRANS_NONE);
        images[1] = null;
        images[2] = null;
        return images;
    }

    private static Image loadImage(String path) {
        return ImageLoader.loadImage(path);
    }
}
