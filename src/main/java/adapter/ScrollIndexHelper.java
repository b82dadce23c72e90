/*
 * Base adapter that precomputes a vertical pixel offset for every item, so that a scroll position
 * can be converted to and from a fraction between 0 and 1. Attaching to a RecyclerView registers a
 * ChangeObserver on the adapter itself. Every insertion, removal or full change then rebuilds an
 * OffsetCalculator that matches the layout manager, fills it from getItemViewType and the
 * subclass's getItemSpan, and hands it to the listener. Scroll queries and requests are forwarded
 * to the current calculator and do nothing until one exists.
 */
package adapter;

import android.util.SparseIntArray;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ScrollIndexHelper extends RecyclerView.Adapter {

    private OnOffsetReadyListener listener;
    private RecyclerView recyclerView;
    /**
     * Null until an attached RecyclerView has a linear or grid layout manager; replaced with a new
     * object on every recalculation.
     */
    private OffsetCalculator helper;

    private final RecyclerView.AdapterDataObserver observer = new ChangeObserver() {
        @Override
        public void onChanged() {
            recalculate();
        }
    };

    private void recalculate() {
        if (helper != null) {
            helper = null;
        }
        RecyclerView rv = recyclerView;
        if (rv == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so the grid check must come first or
        // grids would be measured as single-column lists.
        if (layoutManager instanceof GridLayoutManager) {
            helper = new GridOffsetCalculator(rv, (GridLayoutManager) layoutManager, this);
        } else if (layoutManager instanceof LinearLayoutManager) {
            helper = new LinearOffsetCalculator(rv, (LinearLayoutManager) layoutManager, this);
        } else {
            // Other layout managers leave helper null, so fraction calls return 0 or do nothing
            // and the listener is not called.
            return;
        }
        helper.computeOffsets();
        if (listener != null) {
            listener.onOffsetsReady(helper);
        }
    }

    // Height of one item of the given view type.
    protected abstract int getItemSpan(int viewType);

    /**
     * Recomputes only after a first successful calculation; use it when spans change without any
     * adapter notification.
     */
    public void refresh() {
        if (recyclerView != null && helper != null) {
            recalculate();
        }
    }

    public float getScrollFraction() {
        return helper == null ? 0.0f : helper.getScrollFraction();
    }

    public void setScrollFraction(float fraction) {
        if (helper == null) {
            return;
        }
        helper.scrollToFraction(fraction);
    }

    public void setListener(OnOffsetReadyListener newListener) {
        listener = newListener;
        // A listener set after offsets exist receives them at once instead of waiting for the next
        // data change.
        if (listener != null && helper != null) {
            listener.onOffsetsReady(helper);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView2) {
        super.onAttachedToRecyclerView(recyclerView2);
        // Observing its own notifications keeps offsets in step with the data while attached;
        // detaching unregisters the observer and drops the view reference.
        registerAdapterDataObserver(observer);
        recyclerView = recyclerView2;
        recalculate();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView2) {
        super.onDetachedFromRecyclerView(recyclerView2);
        unregisterAdapterDataObserver(observer);
        recyclerView = null;
    }

    private static class LinearOffsetCalculator extends OffsetCalculator {

        public LinearOffsetCalculator(RecyclerView recyclerView, LinearLayoutManager layoutManager, ScrollIndexHelper scrollIndexHelper) {
            super(recyclerView, layoutManager, scrollIndexHelper);
        }

        @Override
        protected void assignOffset(int position, int jobTypeId, int totalItems, int span) {
            offsets[position] = totalHeight;
            totalHeight += span;
        }
    }

    private static class GridOffsetCalculator extends OffsetCalculator {

        private final int spanCount;
        /**
         * Columns already used in the current row; starts at 0 in each new calculator.
         */
        private int rowFill;
        private final GridLayoutManager.SpanSizeLookup spanLookup;

        public GridOffsetCalculator(RecyclerView recyclerView, GridLayoutManager layoutManager, ScrollIndexHelper scrollIndexHelper) {
            super(recyclerView, layoutManager, scrollIndexHelper);
            this.spanCount = layoutManager.getSpanCount();
            this.spanLookup = layoutManager.getSpanSizeLookup();
        }

        @Override
        public void assignOffset(int position, int jobTypeId, int totalItems, int span) {
            int columns;
            GridLayoutManager.SpanSizeLookup lookup = this.spanLookup;
            if (lookup == null) {
                columns = 1;
            } else {
                columns = lookup.getSpanSize(position);
            }
            // Start a new row when the item no longer fits into the current one.
            if (this.rowFill + columns > this.spanCount) {
                this.rowFill = columns;
                totalHeight += span;
                offsets[position] = totalHeight;
            } else {
                this.rowFill += columns;
                offsets[position] = totalHeight;
            }

            // Closes the last, possibly partial, row, since rows are otherwise counted only when
            // the next one opens.
            if (position == totalItems - 1 && this.rowFill > 0) {
                totalHeight += span;
            }
        }
    }

    public abstract static class OffsetCalculator {
        protected final LinearLayoutManager layoutManager;
        protected final ScrollIndexHelper owner;
        protected final RecyclerView recyclerView;
        protected int[] offsets;
        protected int totalHeight;

        public OffsetCalculator(RecyclerView recyclerView, LinearLayoutManager layoutManager, ScrollIndexHelper scrollIndexHelper) {
            this.recyclerView = recyclerView;
            this.layoutManager = layoutManager;
            this.owner = scrollIndexHelper;
        }

        /**
         * Adds how far the first visible item's top has scrolled above the list to that item's
         * offset, then divides by the scrollable distance. Total 2000, view height 500, first item
         * offset 600 and top at -150 give 750 / 1500 = 0.5. Content that fits in the view reports
         * 0.
         */
        public float getScrollFraction() {
            if (offsets == null) {
                return 0.0f;
            }
            int scrollRange = recyclerView.getHeight();
            if (scrollRange == 0) {
                return 0.0f;
            } else if (totalHeight <= scrollRange) {
                return 0.0f;
            } else {
                int currentIndex = layoutManager.findFirstVisibleItemPosition();
                if (currentIndex < 0 || currentIndex >= offsets.length) {
                    return 0.0f;
                }
                int offset = offsets[currentIndex];
                View itemView = layoutManager.getChildAt(0);
                if (itemView != null) {
                    offset -= itemView.getTop();
                }
                int endScroll = totalHeight - scrollRange;
                return ((float) offset) / (float) endScroll;
            }
        }

        protected abstract void assignOffset(int position, int jobTypeId, int totalItems, int span);

        public int getTotalHeight() {
            return totalHeight;
        }

        /**
         * Must run before the fraction methods, which return early while offsets is null; the
         * owner's item count is read once, so a later size change needs a new computation.
         */
        final void computeOffsets() {
            int totalItems = owner.getItemCount();
            offsets = new int[totalItems];
            totalHeight = 0;
            // Spans are looked up once per view type.
            SparseIntArray typeSpanCache = new SparseIntArray();
            for (int position = 0; position < totalItems; position++) {
                int typeId = owner.getItemViewType(position);
                int index = typeSpanCache.indexOfKey(typeId);
                int span;
                if (index >= 0) {
                    span = typeSpanCache.valueAt(index);
                } else {
                    span = owner.getItemSpan(typeId);
                    typeSpanCache.put(typeId, span);
                }
                assignOffset(position, typeId, totalItems, span);
            }
        }

        public void scrollToFraction(float fraction) {
            if (offsets == null) {
                return;
            }
            int scrollRange = recyclerView.getHeight();
            if (scrollRange == 0) {
                return;
            } else if (totalHeight <= scrollRange) {
                return;
            } else {
                // Picks the first item whose offset reaches the target and scrolls to it, using
                // the remaining gap as the offset. Total 2000, height 500 and fraction 0.5 give a
                // target of 750; with 100-pixel rows, item 8 at 800 is chosen and placed 50 pixels
                // from the start edge. If no offset reaches the target, the last item is used.
                int targetOffset = (int) (fraction * ((float) (totalHeight - scrollRange)));
                int index = -1;
                for (int i = 0; i < offsets.length; i++) {
                    if (offsets[i] >= targetOffset) {
                        index = i;
                        break;
                    }
                }
                if (index == -1) {
                    index = offsets.length - 1;
                }
                layoutManager.scrollToPositionWithOffset(index, Math.abs(offsets[index] - targetOffset));
            }
        }
    }

    public interface OnOffsetReadyListener {
        void onOffsetsReady(OffsetCalculator offsetCalculator);
    }
}
