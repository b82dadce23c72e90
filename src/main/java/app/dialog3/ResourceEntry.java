/*
 * Immutable pair of a list position and an image resource id, used for one pager page.
 */
package app.dialog3;

public final class ResourceEntry {
    public final int position;
    public final int imageResId;

    public ResourceEntry(int position, int imageResId) {
        this.position = position;
        this.imageResId = imageResId;
    }
}
