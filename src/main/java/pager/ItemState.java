/*
 * Mutable record of one pager item: its position, holder, offset range and selection flag.
 */
package pager;

public final class ItemState {
    public int position;
    public RecycleHolder view;
    public float startOffset;
    public float endOffset;
    public boolean selected;
}
