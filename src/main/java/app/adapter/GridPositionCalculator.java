/*
 * Grid version of the offset calculation: items fill rows of spanCount spans, each item taking the
 * width given by sizeLookup, or 1 when there is none. The offset grows by one row height whenever
 * a row overflows.
 */
package app.adapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class GridPositionCalculator extends PositionCalculator {
    public final int spanCount;
    public final GridLayoutManager.SpanSizeLookup sizeLookup;
    public int spanUsed;

    public GridPositionCalculator(RecyclerView recyclerView, GridLayoutManager gridLayoutManager, SectionIndexAdapter sectionIndexAdapter) {
        super(recyclerView, gridLayoutManager, sectionIndexAdapter);
        this.spanCount = gridLayoutManager.getSpanCount();
        this.sizeLookup = gridLayoutManager.getSpanSizeLookup();
    }

    /**
     * The arguments are the item index, the item count and the row height, and calls must run from
     * index 0 upward with offsets sized to the count. Example with spanCount 2, each item width 1
     * and height 100: items 0 and 1 get 0, and item 2 overflows and gets 100.
     */
    @Override
    public final void computeOffsets(int index, int itemCount, int rowHeight) {
        int rowLength = this.sizeLookup == null ? 1 : this.sizeLookup.getSpanSize(index);
        this.spanUsed += rowLength;
        if (this.spanUsed > this.spanCount) {
            this.spanUsed = rowLength;
            this.offset += rowHeight;
            this.offsets[index] = this.offset;
        } else {
            this.offsets[index] = this.offset;
        }
        // After the last item, a used row adds one more height, so offset ends as the full content
        // height.
        if (index == itemCount - 1 && this.spanUsed > 0) {
            this.offset += rowHeight;
        }
    }
}
