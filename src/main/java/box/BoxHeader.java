/*
 * The header of one MP4 box: its four-character identifier and its length in bytes, the header
 * itself included.
 */
package box;

public final class BoxHeader {
    public final String id;
    private final int length;

    public BoxHeader(String id, int length) {
        this.id = id;
        this.length = length;
    }

    public int getLength() {
        return length;
    }
}
