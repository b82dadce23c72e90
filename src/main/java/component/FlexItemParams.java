/*
 * Holds row and column indexes, a count, spacing, offset and a weights array, all fixed at
 * construction, plus selectedIndex (starting at 0) and visible, which stay mutable. The shorter
 * constructor passes 0 for spacing and offset; weights is stored as given.
 */
package component;

/**
 * 布局参数模型。
 */
public final class FlexItemParams {
    public final int rowIndex;
    public final int columnIndex;
    public final int count;
    public final int spacing;
    public final int offset;
    public final int[] weights;

    public FlexItemParams(int rowIndex, int columnIndex, int count,  int[] weights) {
        this(rowIndex, columnIndex, count, 0, 0, weights);
    }

    public int selectedIndex = 0;
    public boolean visible;

    public FlexItemParams(int rowIndex, int columnIndex, int count,  int spacing, int offset, int[] weights) {
        this.rowIndex = rowIndex;
        this.columnIndex = columnIndex;
        this.count = count;
        this.spacing = spacing;
        this.offset = offset;
        this.weights = weights;
    }
}
