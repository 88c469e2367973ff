/*
 * Parses a binary animation resource into an AnimationData. Each table is a count followed by
 * fixed-width records, read in a fixed order and stored flattened, so record k starts at k times
 * the record width. Image frames are either cut out one by one through the loader or, when
 * loadImages is false, loaded per segment with loadFrames. The stream is closed on every path.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

public final class AnimationLoader {
    public static AnimationData load(String resourcePath, boolean loadImages, ImageLoader2 imageLoader) throws Exception {
        // A null loader is refused before the stream is opened, even when loadImages is false,
        // since loadFrames is called in that case.
        if (imageLoader == null) {
            throw new IllegalArgumentException("Image Loader cannot be null");
        } else {
            AnimationData data = new AnimationData(loadImages);
            // The same resourcePath is handed to the image loader below, so the tables and the
            // images come from one path.
            DataInputStream stream = new DataInputStream((new String()).getClass().getResourceAsStream(resourcePath));

            try {
                // header fields, skipped
                stream.readShort();
                stream.readUTF();
                // readByte is signed, so only 0 to 127 ranges can be given; range k sits at 2k and
                // 2k+1.
                byte rangeCount = stream.readByte();
                short[] rangeTable = new short[rangeCount << 1];

                int i;
                for(i = 0; i < rangeCount; ++i) {
                    rangeTable[(i << 1) + 0] = stream.readShort();
                    rangeTable[(i << 1) + 1] = stream.readShort();
                }

                i = stream.readShort();
                // i is reused as the sprite count; the second value of each record is read as a
                // byte and widened to a short.
                short[] spriteTable = new short[i << 2];

                for(int j = 0; j < i; ++j) {
                    spriteTable[(j << 2) + 0] = stream.readShort();
                    spriteTable[(j << 2) + 1] = stream.readByte();
                    spriteTable[(j << 2) + 2] = stream.readShort();
                    spriteTable[(j << 2) + 3] = stream.readShort();
                }

                short partCount = stream.readShort();
                // partCount is the total number of shorts over all groups, not a group count, so
                // it must be at least four times the chunks read below.
                short[] partTable = new short[partCount];
                int partIndex = 0;
                int partLen = stream.readShort();
                // groupTable keeps the first and last (inclusive) partTable index of each group; a
                // group of 2 chunks starting at 0 gets 0 and 7, and a group with no chunks gets a
                // last index one below its first.
                short[] groupTable = new short[partLen << 1];

                short z;
                short chunk;
                for(int index = 0; index < partLen; ++index) {
                    groupTable[(index << 1) + 0] = (short)partIndex;
                    z = stream.readShort();

                    for(chunk = 0; chunk < z; ++chunk) {
                        partTable[partIndex++] = stream.readShort();
                        partTable[partIndex++] = stream.readShort();
                        partTable[partIndex++] = stream.readShort();
                        partTable[partIndex++] = stream.readByte();
                    }

                    groupTable[(index << 1) + 1] = (short)(partIndex - 1);
                }

                // partIndex and partLen are reused here: partIndex now holds the total frame count
                // over all segments, and partLen holds the segment count, read as a signed byte.
                partIndex = stream.readShort();
                partLen = stream.readByte();
                // Four shorts per frame, in the same order they are passed to loadCroppedFrames.
                short[] imageTable = new short[partIndex << 2];
                short imageIndex = 0;
                short[] segmentTable = new short[partLen];
                short segmentIndex = 0;

                int qty;
                for(qty = 0; qty < partLen; ++qty) {
                    // segmentTable holds each segment's first frame number, not an imageTable
                    // offset: segments of 3 and 2 frames give 0 and 3, and frame f sits at 4f in
                    // imageTable.
                    segmentTable[qty] = segmentIndex;
                    chunk = stream.readShort();
                    Image[][] frames = new Image[chunk][];

                    for(z = 0; z < chunk; ++z) {
                        short frameX = imageTable[imageIndex++] = stream.readShort();
                        short frameY = imageTable[imageIndex++] = stream.readShort();
                        short frameW = imageTable[imageIndex++] = stream.readShort();
                        short frameH = imageTable[imageIndex++] = stream.readShort();
                        if (loadImages) {
                            frames[z] = imageLoader.loadCroppedFrames(resourcePath, frameX, frameY, frameW, frameH);
                        }
                    }

                    segmentIndex = (short)(segmentIndex + chunk);
                    // images gets exactly one element per segment either way: the array of cropped
                    // frames, or what loadFrames returns for the whole resource.
                    if (loadImages) {
                        data.images.addElement(frames);
                    } else {
                        data.images.addElement(imageLoader.loadFrames(resourcePath));
                    }
                }

                qty = stream.readShort();
                // arcTable and roundRectTable use five ints each (four shorts, then an int);
                // lineTable and rectTable use three.
                int[] arcTable = new int[qty * 5];

                int x;
                for(x = 0; x < qty; ++x) {
                    // Shorts are widened into the int tables so the int in the last slot fits
                    // beside them.
                    arcTable[5 * x + 0] = stream.readShort();
                    arcTable[5 * x + 1] = stream.readShort();
                    arcTable[5 * x + 2] = stream.readShort();
                    arcTable[5 * x + 3] = stream.readShort();
                    arcTable[5 * x + 4] = stream.readInt();
                }

                x = stream.readShort();
                int[] lineTable = new int[x * 3];

                int pos;
                for(pos = 0; pos < x; ++pos) {
                    lineTable[3 * pos + 0] = stream.readShort();
                    lineTable[3 * pos + 1] = stream.readShort();
                    lineTable[3 * pos + 2] = stream.readInt();
                }

                pos = stream.readShort();
                int[] rectTable = new int[pos * 3];

                int entry;
                for(entry = 0; entry < pos; ++entry) {
                    rectTable[3 * entry + 0] = stream.readShort();
                    rectTable[3 * entry + 1] = stream.readShort();
                    rectTable[3 * entry + 2] = stream.readInt();
                }

                entry = stream.readShort();
                int[] roundRectTable = new int[entry * 5];

                int m;
                for(m = 0; m < entry; ++m) {
                    roundRectTable[5 * m + 0] = stream.readShort();
                    roundRectTable[5 * m + 1] = stream.readShort();
                    roundRectTable[5 * m + 2] = stream.readShort();
                    roundRectTable[5 * m + 3] = stream.readShort();
                    roundRectTable[5 * m + 4] = stream.readInt();
                }

                // trailing table is read but not kept
                m = stream.readShort();
                short[] metaTable = new short[m << 1];

                for(int n = 0; n < m; ++n) {
                    metaTable[(n << 1) + 0] = stream.readShort();
                    metaTable[(n << 1) + 1] = stream.readShort();
                }

                // Fields are filled only after the last read succeeds, so an exception never
                // returns a partly built result.
                data.rangeTable = rangeTable;
                data.spriteTable = spriteTable;
                data.groupTable = groupTable;
                data.partTable = partTable;
                data.imageTable = imageTable;
                data.arcTable = arcTable;
                data.lineTable = lineTable;
                data.rectTable = rectTable;
                data.roundRectTable = roundRectTable;
                data.segmentTable = segmentTable;
                return data;
            } catch (Exception e) {
                throw e;
            } finally {
                // Runs on success and also when the catch rethrows an exception.
                stream.close();
            }
        }
    }
}
