/*
 * Base for building a per-item offset table for a RecyclerView: subclasses fill offsets one item
 * at a time through computeOffsets and keep the running total in offset.
 */
package app.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class PositionCalculator {
    public int[] offsets;
    /**
     * Running pixel total that subclasses advance and copy into offsets.
     */
    public int offset;
    public final LinearLayoutManager layoutManager;
    public final RecyclerView recyclerView;
    public final SectionIndexAdapter callback;

    public PositionCalculator(RecyclerView recyclerView, LinearLayoutManager layoutManager, SectionIndexAdapter sectionIndexAdapter) {
        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;
        this.callback = sectionIndexAdapter;
    }

    public abstract void computeOffsets(int index, int itemCount, int rowHeight);
}
