/*
 * Immutable pair of a tip text (string resource id) and an image resource id, used for one pager
 * page.
 */
package app.dialog3;

public final class ResourceEntry {
    public final int textId;
    public final int imageResId;

    public ResourceEntry(int textId, int imageResId) {
        this.textId = textId;
        this.imageResId = imageResId;
    }
}
