/*
 * Checks that the back-to-top button shows once its list has scrolled far. A 200 by 300 px list of
 * 100 rows, each 50 px high, is laid out. The button starts hidden and is attached to the list,
 * and the list is then scrolled by 1500 px. The button must then be visible.
 */
package com.prisario.music.view.index;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The back-to-top button shows once its list is scrolled far down. */
@RunWith(RobolectricTestRunner.class)
public class RecyclerBackTopViewTest {

    @Test
    public void showsOnceTheListIsScrolledFarDown() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        // 100 rows of 50 px give 5000 px of content, far more than the 300 px viewport.
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 100;
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        // Measuring and laying out gives the list a 300 px viewport showing six rows, which it
        // needs before scrollBy can move it.
        list.layout(0, 0, 200, 300);
        RecyclerBackTopView button = new RecyclerBackTopView(RuntimeEnvironment.getApplication(), null);
        // Starting hidden means a visible button afterwards can only come from the scroll.
        button.setVisibility(View.GONE);
        // The button is attached before the scroll so that it sees the scroll.
        button.setRecyclerView(list);
        // 1500 px is five viewport heights, and 1500 / 50 puts row 30 at the top.
        list.scrollBy(0, 1500); // rows 30 to 35 shown
        assertEquals(View.VISIBLE, button.getVisibility());
    }
}
