package unnamed;

import javax.microedition.lcdui.Image;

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
     * Replaces the last four characters of the path with ".png", so "/a.xyz" loads "/a.png". The
     * path needs at least four characters, and only slot 0 is filled.
     */
    public final Image[] loadFrames(String string) {
        Image[] arrimage = new Image[3];
        Image tileback2 = loadImage(string.substring(0, string.length() - 4) + ".png");
        arrimage[0] = tileback2;
        arrimage[1] = null;
        arrimage[2] = null;
        return arrimage;
    }

    /**
     * Follows the same path rule. Slot 0 holds the region at (n, n2) sized n3 by n4, copied with
     * no transform.
     */
    public final Image[] loadCroppedFrames(String string, int n, int n2, int n3, int n4) {
        Image image = null;
        image = loadImage(string.substring(0, string.length() - 4) + ".png");
        Image[] arrimage = new Image[3];
        arrimage[0] = Image.createImage(image, n, n2, n3, n4, 0);
        arrimage[1] = null;
        arrimage[2] = null;
        return arrimage;
    }

    private static Image loadImage(String string) {
        return ImageLoader.loadImage(string);
    }
}
