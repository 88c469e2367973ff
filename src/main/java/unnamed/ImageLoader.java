/*
 * Loads images, deciding the lookup mode once per run from an application property and caching it
 * in modeCache. In modes 2 to 4 an image is first looked up in a pack file through PngLoader, at a
 * path built from the image path; a null result falls back to the plain path with
 * Image.createImage. Files whose name starts with one of two fixed prefixes always skip the pack
 * lookup. An IOException on the plain load gives null.
 */
package unnamed;

import bin.gameclient.ClientMIDlet;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class ImageLoader extends Hashtable {
	private static final String appModeKey = new String(new byte[] { 80, 75, 71, 77, 79, 68, 69 });
	private static final String packPrefix = new String(new byte[] { 105, 109, 103 });
	private static final String packExtension = new String(new byte[] { 46, 112, 107, 103 });
	private static byte modeCache = 0;

	public static Image loadImage(String path) {
		Image image = null;
		String appMode;
		// modeCache 0 means not yet resolved. A missing or empty property gives 1, which always
		// uses the plain path.
		if (ImageLoader.modeCache == 0) {
			if ((appMode = ClientMIDlet.instance.getAppProperty(ImageLoader.appModeKey)) == null || appMode.length() == 0) {
				ImageLoader.modeCache = 1;
			} else {
				// Any other first character also gives 1, the plain path.
				switch (appMode.charAt(0)) {
				case 65:
					ImageLoader.modeCache = 3;
					break;
				case 70:
					ImageLoader.modeCache = 2;
					break;
				case 72:
					ImageLoader.modeCache = 4;
					break;
				default:
					ImageLoader.modeCache = 1;
					break;
				}
			}
		}

		// Special images skip the mode switch and load straight from path, whatever modeCache
		// holds.
		if (!isSpecialImage(path)) {
			switch (ImageLoader.modeCache) {
			case 1: {
				appMode = path;
				break;
			}
			case 2: {
				if ((image = loadVariantImage(path, (byte) 2)) == null) {
					appMode = path;
					break;
				}
				return image;
			}
			case 3: {
				if ((image = loadVariantImage(path, (byte) 3)) == null) {
					appMode = path;
					break;
				}
				return image;
			}
			case 4: {
				if ((image = loadVariantImage(path, (byte) 4)) == null) {
					appMode = path;
					break;
				}
				return image;
			}
			default: {
				return image;
			}
			}
		} else {
			appMode = path;
		}

		return loadImageQuietly(appMode);
	}

	private static boolean isSpecialImage(String path) {
		int slashIndex;
		// Only the file name after the last '/' is matched, so directories do not affect the test.
		if ((slashIndex = path.lastIndexOf(47)) >= 0) {
			path = path.substring(slashIndex + 1);
		}

		String[] specialPrefixes = new String[] {
			"qqlogo",
			"dontpackagethisfile"
		};

		for (int i = 0; i < specialPrefixes.length; ++i) {
			if (path.startsWith(specialPrefixes[i])) {
				return true;
			}
		}

		return false;
	}

	private static Image loadImageQuietly(String path) {
		try {
			return Image.createImage(path);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static Image loadVariantImage(String path, byte mode) {
		int slashIndex = path.lastIndexOf(47);
		// The dot is searched from the last '/', so the file name must contain a dot;
		// "/res/tile.png" gives dirPath "/res/" and baseName "tile".
		int dotIndex = path.indexOf(46, slashIndex);
		String baseName;
		String dirPath;
		if (slashIndex >= 0) {
			baseName = path.substring(slashIndex + 1, dotIndex);
			dirPath = path.substring(0, slashIndex + 1);
		} else {
			baseName = path.substring(0, dotIndex);
			dirPath = "";
		}

		String variantPath = null;

		// Mode 2 names the pack after the image, mode 3 uses one name for the whole directory, and
		// mode 4 adds the base name's first character, so "tile" and "top" share one pack.
		switch (mode) {
		case 2:
			variantPath = new StringBuffer(dirPath).append(baseName).append(ImageLoader.packExtension)
					.toString();
			break;
		case 3:
			variantPath = new StringBuffer(dirPath).append(ImageLoader.packPrefix)
					.append(ImageLoader.packExtension).toString();
			break;
		case 4:
			variantPath = new StringBuffer(dirPath).append(ImageLoader.packPrefix)
					.append(baseName.charAt(0)).append(ImageLoader.packExtension).toString();
			break;
		default:
			return null;
		}

		try {
			// Any exception from the pack load becomes null, which makes loadImage fall back to
			// the plain path.
			return new PngLoader(variantPath).loadImage(baseName);
		} catch (Exception e) {
			return null;
		}
	}
}
