/*
 * Adapter base that, while attached, measures how many sections each row adds and feeds the total
 * to an index bar. refreshSections builds a grid or linear PositionCalculator from the
 * RecyclerView's layout manager, fills its per-position offsets using getRowHeight, then hands
 * data to or releases the bound index bar depending on the total. The data observer is registered
 * only between attach and detach.
 */
package app.adapter;

import android.util.SparseIntArray;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core2.ViewUtils;
import app.index.AdapterScrollListener;
import com.prisario.music.view.index.RecyclerIndexBar;
import observer.DataObserver;

public abstract class SectionIndexAdapter extends RecyclerView.Adapter {
    public AdapterScrollListener indexBinder;
    public PositionCalculator sectionCalc;
    public RecyclerView recyclerView;

    public abstract int getRowHeight(int itemType);

    /**
     * Unregistering and nulling recyclerView means a later refreshSections call does nothing but
     * clear sectionCalc.
     */
    public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        unregisterAdapterDataObserver(this.dataObserver);
        this.recyclerView = null;
    }

    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        registerAdapterDataObserver(this.dataObserver);
        this.recyclerView = recyclerView;
        refreshSections();
    }

    public final void refreshSections() {
        // The old calculator is dropped first, so a layout manager that is neither grid nor linear
        // leaves sectionCalc null.
        if (this.sectionCalc != null) {
            this.sectionCalc = null;
        }
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // GridLayoutManager extends LinearLayoutManager, so it must be checked first
            if (layoutManager instanceof GridLayoutManager) {
                this.sectionCalc = new GridPositionCalculator(this.recyclerView, (GridLayoutManager) layoutManager, this);
            } else {
                if (!(layoutManager instanceof LinearLayoutManager)) {
                    return;
                }
                this.sectionCalc = new LinearSectionCalculator(this.recyclerView, (LinearLayoutManager) layoutManager, this);
            }
            PositionCalculator positionCalculator = this.sectionCalc;
            SectionIndexAdapter sectionIndexAdapter = positionCalculator.callback;
            int itemCount = sectionIndexAdapter.getItemCount();
            // Offsets are rebuilt from scratch on every refresh, sized to the current item count.
            positionCalculator.offsets = new int[itemCount];
            positionCalculator.offset = 0;
            // Caches getRowHeight per view type so it runs once per type, not once per row; 100
            // rows of two types cost two calls.
            SparseIntArray sparseIntArray = new SparseIntArray();
            for (int i = 0; i < itemCount; i++) {
                int itemViewType = sectionIndexAdapter.getItemViewType(i);
                int indexOfKey = sparseIntArray.indexOfKey(itemViewType);
                int rowHeight;
                if (indexOfKey >= 0) {
                    rowHeight = sparseIntArray.valueAt(indexOfKey);
                } else {
                    rowHeight = sectionIndexAdapter.getRowHeight(itemViewType);
                    sparseIntArray.put(itemViewType, rowHeight);
                }
                // itemCount is passed as the second argument for every position.
                positionCalculator.computeOffsets(i, itemCount, rowHeight);
            }
            AdapterScrollListener adapterScrollListener = this.indexBinder;
            if (adapterScrollListener != null) {
                // The bar gets data, followed by a zero-delta onScrolled, only when the total
                // offset exceeds the limit from ViewUtils.getLargerSide; otherwise release is
                // called.
                int totalOffset = this.sectionCalc.offset;
                RecyclerView indexedView = adapterScrollListener.recyclerView;
                int limit = ViewUtils.getLargerSide(indexedView.getContext(), false);
                RecyclerIndexBar indexBar = adapterScrollListener.indexBar;
                if (totalOffset > limit) {
                    indexBar.setIndexData(adapterScrollListener);
                    adapterScrollListener.onScrolled(indexedView, 0, 0);
                    return;
                }
                indexBar.release();
            }
        }
    }

    public final DataObserver dataObserver = new DataObserver(4, this);
}
