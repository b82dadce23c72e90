/*
 * Checks that the linear manager's scroll offset is the exact height of the items scrolled past,
 * even though the items differ in height. The list has a 200 px header over 20 rows of 50 px. It
 * is scrolled 210 px, then measured and laid out again. The test then reads the first visible
 * position and the vertical scroll offset.
 */
package com.prisario.music.view.recycle;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The list's scroll offset is the height of the items scrolled past. */
@RunWith(RobolectricTestRunner.class)
public class OffsetLinearLayoutManagerTest {

    @Test
    public void offsetOfAListLaidOutAgainWhileScrolledIsTheHeightOfItsItems() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        // Vertical and not reversed, so offsets grow downward from the header.
        OffsetLinearLayoutManager manager = new OffsetLinearLayoutManager(RecyclerView.VERTICAL, false);
        list.setLayoutManager(manager);
        // a 200 px header over 20 rows of 50 px
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Only position 0 is 200 px and the rest are 50 px, 1200 px in all, so an average
                // of the visible heights would not give the exact offset.
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, position == 0 ? 200 : 50));
            }

            @Override
            public int getItemCount() {
                return 21;
            }
        });
        // scrolled past the header and 10 px into the first row, then laid out again
        for (int step = 0; step < 2; step++) {
            // Step 0 scrolls nothing and lays out the list first, and step 1 scrolls 210 px and
            // then lays it out again.
            list.scrollBy(0, step * 210);
            // requestLayout with measure and layout forces a fresh layout pass after the scroll,
            // in which the header is out of view.
            list.requestLayout();
            list.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 200, 300);
        }
        // 210 is past the 200 px header, so row 1 is the first visible.
        assertEquals(1, manager.findFirstVisibleItemPosition());
        // 200 px of header plus 10 px into row 1 gives 210.
        assertEquals(210, list.computeVerticalScrollOffset());
    }
}
