/*
 * Drives drag reordering for a RecyclerView. getMovementFlags reports the movement flags an item
 * gets, onChildDraw lifts the dragged item above its neighbours and moves it by the given offsets,
 * onMove tells an ItemMoveListener adapter, and clearView puts the item back. The previous elevation
 * is kept in a view tag between onChildDraw and clearView, and that tag also marks that the lift
 * has already happened.
 */
package app.ui.tasks;

import android.graphics.Canvas;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import audio.mp3.music.player.R;

public final class ItemTouchCallback extends ItemTouchHelper.Callback {

    public final DragFilter dragFilter;
    public boolean dragEnabled = true;

    public ItemTouchCallback(DragFilter dragFilter) {
        this.dragFilter = dragFilter;
    }

    public final int getMovementFlags(RecyclerView rv, RecyclerView.ViewHolder holder) {
        int dragFlags;
        // A filter veto yields 0 flags, so the item cannot move; without a filter every item may
        // be dragged.
        if (dragFilter != null
                && !dragFilter.canDragAt(holder.getAdapterPosition())) {
            dragFlags = 0;
        } else {
            RecyclerView.LayoutManager lm = rv.getLayoutManager();
            // Grid layouts get flag set 15 and every other layout gets 3; for 3 the returned value
            // is 3 | (3 << 16) = 196611.
            if (lm instanceof GridLayoutManager
                    || lm instanceof StaggeredGridLayoutManager) {
                dragFlags = 15;
            } else {
                dragFlags = 3;
            }
        }
        // the same directions are repeated in the upper 16 bits
        return dragFlags | (dragFlags << 16);
    }

    public final void onChildDraw(Canvas c, RecyclerView rv, RecyclerView.ViewHolder holder,
                        float dx, float dy, int state, boolean actionState) {
        View itemView = holder.itemView;
        if (actionState) {
            // The tag is null only before the first onChildDraw call of a drag, so the elevation is saved
            // and raised once rather than on every movement.
            if (itemView.getTag(R.id.item_touch_helper_previous_elevation) == null) {
                Float saved = ViewCompat.getElevation(itemView);
                int count = rv.getChildCount();
                float maxElevation = 0.0F;
                // The lift is one more than the highest elevation among the other children; for
                // example, siblings at 2 and 4 put the dragged item at 5.
                for (int i = 0; i < count; i++) {
                    View child = rv.getChildAt(i);
                    if (child != itemView) {
                        float elevation = ViewCompat.getElevation(child);
                        if (elevation > maxElevation) maxElevation = elevation;
                    }
                }
                ViewCompat.setElevation(itemView, maxElevation + 1.0F);
                // The tag holds the elevation from before the lift, which is the value that
                // clearView restores.
                itemView.setTag(R.id.item_touch_helper_previous_elevation, saved);
            }
        }
        itemView.setTranslationX(dx);
        itemView.setTranslationY(dy);
    }

    @Override
    public final boolean onMove(RecyclerView rv, RecyclerView.ViewHolder holder, RecyclerView.ViewHolder target) {
        if (rv.getAdapter() instanceof ItemMoveListener) {
            ((ItemMoveListener) rv.getAdapter()).onItemMove(holder.getAdapterPosition(), target.getAdapterPosition());
        }
        return true;
    }

    // No swipe flags are given, so nothing is swiped away.
    @Override
    public final void onSwiped(RecyclerView.ViewHolder holder, int direction) {
    }

    public final void clearView(RecyclerView rv, RecyclerView.ViewHolder holder) {
        if (holder instanceof ItemTouchViewHolder) {
            ((ItemTouchViewHolder) holder).onItemClear();
        }

        View view = holder.itemView;

        // Only a Float saved by onChildDraw is restored. The tag is then cleared so the next drag saves
        // afresh, and the translation returns to 0.
        Object tag = view.getTag(R.id.item_touch_helper_previous_elevation);
        if (tag instanceof Float) {
            float elevation = (Float) tag;
            ViewCompat.setElevation(view, elevation);
        }
        view.setTag(R.id.item_touch_helper_previous_elevation, null);
        view.setTranslationX(0.0f);
        view.setTranslationY(0.0f);
    }
}
