/*
 * Holds the flat tables that AnimationLoader reads from one animation resource, plus one images
 * element per image segment; loadImages records whether frames were cut into separate images.
 */
package unnamed;

import java.util.Vector;

public final class AnimationData {
    public short[] rangeTable;
    public short[] spriteTable;
    public short[] partTable;
    public short[] imageTable;
    public int[] arcTable;
    public int[] lineTable;
    public int[] rectTable;
    public int[] roundRectTable;
    public short[] segmentTable;
    public short[] groupTable;
    public boolean loadImages;
    public Vector images = new Vector();

    public AnimationData(boolean loadImages) {
        this.loadImages = loadImages;
    }
}
