/*
 * Links the bar's fast-scroll fraction to the list through the adapter's PositionCalculator. Its
 * offsets array gives a content offset for each position, and its offset value minus the view
 * height is the scroll range. onScrolled turns the first visible row into a fraction for the bar,
 * and onValueChanged turns a fraction from the bar back into a row and a pixel offset. Both do
 * nothing, or report 0, when there are no offsets, the view has no height, or the content is not
 * taller than the view.
 */
package app.index;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PositionCalculator;
import app.adapter.SectionIndexAdapter;
import com.prisario.music.view.index.RecyclerIndexBar;

public final class AdapterScrollListener extends IndexScrollListener implements ValueListener {
    public final SectionIndexAdapter adapter;
    
    public AdapterScrollListener(RecyclerView recyclerView, RecyclerIndexBar recyclerIndexBar) {
        super(recyclerView, recyclerIndexBar);
        this.adapter = (SectionIndexAdapter)this.recyclerView.getAdapter();
    }
    
    @Override
    public final void onValueChanged(Object o) {
        // Expects a Float; any other value type throws here.
        final float floatValue = (float)o;
        final PositionCalculator sectionCalc = this.adapter.sectionCalc;
        if (sectionCalc != null) {
            if (sectionCalc.offsets != null) {
                final int height = sectionCalc.recyclerView.getHeight();
                if (height != 0) {
                    if (sectionCalc.offset > height) {
                        int index = 0;
                        // Target content offset: with offset 2000 and height 1000, a fraction of
                        // 0.25 gives 250.
                        final int target = (int)(floatValue * (sectionCalc.offset - height));
                        int i = 0;
                        // First item whose offset reaches the target offset
                        while (true) {
                            final int[] offsets = sectionCalc.offsets;
                            final int length = offsets.length;
                            index = -1;
                            if (i >= length) {
                                break;
                            }
                            if (offsets[i] >= target) {
                                index = i;
                                break;
                            }
                            ++i;
                        }
                        // A target beyond every offset selects the last position.
                        if (index == -1) {
                            index = sectionCalc.offsets.length - 1;
                        }
                        // Places the found row so the target offset sits at the top: if offsets[3]
                        // is 300, row 3 goes 50 px down.
                        sectionCalc.layoutManager.scrollToPositionWithOffset(index, Math.abs(sectionCalc.offsets[index] - target));
                    }
                }
            }
        }
    }
    
    @Override
    public final void unbind() {
        super.unbind();
        this.adapter.indexBinder = null;
    }
    
    @Override
    public final void refresh() {
        this.layoutManager = (LinearLayoutManager)this.recyclerView.getLayoutManager();
        // Sections are rebuilt only while the adapter is attached to a list and has a calculator.
        if (this.adapter.recyclerView != null) {
            if (this.adapter.sectionCalc != null) {
                this.adapter.refreshSections();
            }
        }
    }
    
    @Override
    public final void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
        final RecyclerIndexBar indexBar = this.indexBar;
        // Nothing is reported while the bar's allowShown flag is false.
        if (indexBar.allowShown) {
            final PositionCalculator sectionCalc = this.adapter.sectionCalc;
            float fastScrollPercent = 0.0f;
            if (sectionCalc != null) {
                final LinearLayoutManager layoutManager = sectionCalc.layoutManager;
                final View recyclerView2 = sectionCalc.recyclerView;
                if (sectionCalc.offsets != null) {
                    final int height = recyclerView2.getHeight();
                    if (height != 0) {
                        if (sectionCalc.offset > height) {
                            final int position = layoutManager.findFirstVisibleItemPosition();
                            if (position >= 0) {
                                if (position < sectionCalc.offsets.length) {
                                    int scrolled = sectionCalc.offsets[position];
                                    final View child = layoutManager.getChildAt(0);
                                    if (child != null) {
                                        // Adds how far the first child has scrolled off the top:
                                        // offsets[3] of 300 and a child top of -30 give 330, which
                                        // over a 1000 px range is 0.33.
                                        scrolled -= child.getTop();
                                    }
                                    fastScrollPercent = scrolled / (float)(sectionCalc.offset - height);
                                }
                            }
                        }
                    }
                }
            }
            indexBar.setFastScrollPercent(fastScrollPercent);
        }
    }
}
