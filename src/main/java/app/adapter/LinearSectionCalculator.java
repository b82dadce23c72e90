/*
 * Linear-list offset step: each position records the running offset and then advances it by its
 * own section count, so counts 1, 2, 1 give offsets 0, 1, 3 and a final offset of 4.
 */
package app.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class LinearSectionCalculator extends PositionCalculator {
    public LinearSectionCalculator(RecyclerView rv, LinearLayoutManager layoutManager, SectionIndexAdapter section) {
        super(rv, layoutManager, section);
    }

    public final void computeOffsets(int index, int itemCount, int rowHeight) {
        int[] offsets = this.offsets;
        int offset = this.offset;
        offsets[index] = offset;
        this.offset = offset + rowHeight;
    }
}
