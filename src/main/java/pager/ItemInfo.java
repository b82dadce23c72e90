/*
 * Mutable record of one paged item's position, holder, offsets and selection.
 */
package pager;

/**
 * 分页后每个item的信息
 */
public final class ItemInfo {
    public int position;//item的位置
    public RecycleHolder view;//此item对应的holder
    public float startOffset;
    public float endOffset;
    public boolean selected;//是否是处于选中状态
}
