/*
 * ItemTouchHelper callback for drag-to-reorder. getMovementFlags decides which directions a holder
 * may be dragged, onMove accepts a move only between holders of the same view type and reports it
 * to the adapter through OnItemMoveListener, and onMoved then notifies the adapter so the views
 * move. Holders implementing ItemSelectionListener are told when a drag or swipe starts and when
 * the interaction ends.
 */
package app.recycler;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class ReorderItemTouchCallback extends ItemTouchHelper.Callback {
    private final DragFilter dragFilter;
    /**
     * When zero, drag directions are chosen from the layout manager in getMovementFlags.
     */
    private int dragFlags;
    private int swipeFlags;
    private boolean longPressDragEnabled = true;

    public void setLongPressDragEnabled(boolean enabled) {
        longPressDragEnabled = enabled;
    }

    public interface DragFilter {
        boolean isDraggable(int position);
    }

    public ReorderItemTouchCallback(DragFilter dragFilter) {
        super();
        this.dragFilter = dragFilter;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder v, int actionState) {
        // ItemTouchHelper reports the idle state when the interaction ends, so only starts are
        // forwarded here; the end is handled in clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (v instanceof ItemSelectionListener) {
                ((ItemSelectionListener) v).onItemSelected();
            }
        }
        super.onSelectedChanged(v, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof ItemSelectionListener) {
            ((ItemSelectionListener) viewHolder).onItemClear();
        }
        super.clearView(recyclerView, viewHolder);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int flag = this.dragFlags;
        // A position rejected by the filter gets no drag directions, while the swipe flags still
        // apply.
        if (dragFilter != null && !dragFilter.isDraggable(viewHolder.getAdapterPosition())) {
            flag = 0;
        } else if (flag == 0) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // Grid layouts can move items sideways, so they get all four directions; other layouts
            // get up and down only.
            if (layoutManager instanceof GridLayoutManager || layoutManager instanceof StaggeredGridLayoutManager) {
                flag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            } else {
                flag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            }
        }
        return ItemTouchHelper.Callback.makeMovementFlags(flag, this.swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning false keeps a dragged item among holders of its own view type.
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        // The adapter must reorder its data here, before onMoved notifies it with the same
        // positions.
        if (recyclerView.getAdapter() instanceof OnItemMoveListener) {
            ((OnItemMoveListener) (recyclerView.getAdapter())).onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        }
        return true;
    }

    @Override
    public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
        super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
        // Uses the holders' current adapter positions rather than fromPos and toPos.
        recyclerView.getAdapter().notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipeFlags != 0;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
        // A completed swipe animates for 300 ms; other animations keep the default length.
        if (animationType == ItemTouchHelper.ANIMATION_TYPE_SWIPE_SUCCESS) {
            return 300;
        }
        return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
}
