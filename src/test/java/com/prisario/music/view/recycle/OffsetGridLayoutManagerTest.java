package com.prisario.music.view.recycle;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The grid's scroll offset is the height of the rows scrolled past. */
@RunWith(RobolectricTestRunner.class)
public class OffsetGridLayoutManagerTest {

    @Test
    public void offsetOfATwoSpanGridScrolledPastItsAttachedItemsIsTheHeightOfItsRows() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        OffsetGridLayoutManager grid = new OffsetGridLayoutManager(RuntimeEnvironment.getApplication(), null, 0, 0);
        grid.setSpanCount(2);
        list.setLayoutManager(grid);
        // 100 items in rows of two, the rows 50 and 100 px high by turns
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, position / 2 % 2 == 0 ? 50 : 100));
            }

            @Override
            public int getItemCount() {
                return 100;
            }
        });
        // scrolled down by ten pairs of rows (1500 px) and 30 px of the next, laid out again at each step
        for (int step = 0; step <= 10; step++) {
            list.scrollBy(0, step == 0 ? 0 : step < 10 ? 150 : 180);
            list.requestLayout();
            list.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 200, 300);
        }
        assertEquals(40, grid.findFirstVisibleItemPosition());
        assertEquals(1530, list.computeVerticalScrollOffset());
    }
}
