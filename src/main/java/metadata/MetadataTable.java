/*
 * The root table of an emoji font's metadata list, as e.D finds it in the font's table directory:
 * the buffer (little-endian from the root on), the root's offset in it, and where the root's field
 * table starts and how many bytes it holds.
 */
package metadata;

import java.nio.ByteBuffer;

public final class MetadataTable {
    public int offset;
    public ByteBuffer buffer;
    public int fieldTableStart;
    public int fieldTableSize;
}
