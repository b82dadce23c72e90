/*
 * Drives drag reordering for a RecyclerView. e reports the movement flags an item gets, f lifts
 * the dragged item above its neighbours and moves it by the given offsets, and d puts the item
 * back. The previous elevation is kept in a view tag between f and d, and that tag also marks that
 * the lift has already happened.
 */
package app.ui.tasks;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.recyclerview.widget.z_2;

import audio.mp3.music.player.R;

import java.util.WeakHashMap;

import viewcompat.ElevationSupport;
import viewcompat.ViewSupport;

public final class ItemTouchCallback extends z_2 {

    public final DragFilter dragFilter;
    public boolean dragEnabled = true;

    public ItemTouchCallback(DragFilter dragFilter) {
        this.a = -1;
        this.dragFilter = dragFilter;
    }

    public final int e(RecyclerView rv, RecyclerView.ViewHolder holder) {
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

    public final void f(RecyclerView rv, RecyclerView.ViewHolder holder,
                        float dx, float dy, boolean actionState) {
        View itemView = holder.itemView;
        if (actionState) {
            // The tag is null only before the first f call of a drag, so the elevation is saved
            // and raised once rather than on every movement.
            if (itemView.getTag(R.id.item_touch_helper_previous_elevation) == null) {
                WeakHashMap views = ViewSupport.views;
                Float saved = ElevationSupport.getElevation(itemView);
                int count = rv.getChildCount();
                float maxElevation = 0.0F;
                // The lift is one more than the highest elevation among the other children; for
                // example, siblings at 2 and 4 put the dragged item at 5.
                for (int i = 0; i < count; i++) {
                    View child = rv.getChildAt(i);
                    if (child != itemView) {
                        WeakHashMap childViews = ViewSupport.views;
                        float elevation = ElevationSupport.getElevation(child);
                        if (elevation > maxElevation) maxElevation = elevation;
                    }
                }
                ElevationSupport.setElevation(itemView, maxElevation + 1.0F);
                // The tag holds the elevation from before the lift, which is the value that d
                // restores.
                itemView.setTag(R.id.item_touch_helper_previous_elevation, saved);
            }
        }
        itemView.setTranslationX(dx);
        itemView.setTranslationY(dy);
    }

    public final void d(RecyclerView.ViewHolder holder) {
        if (holder instanceof ItemTouchViewHolder) {
            ((ItemTouchViewHolder) holder).onItemClear();
        }

        View view = holder.itemView;

        // Only a Float saved by f is restored. The tag is then cleared so the next drag saves
        // afresh, and the translation returns to 0.
        Object tag = view.getTag(R.id.item_touch_helper_previous_elevation);
        if (tag instanceof Float) {
            float elevation = (Float) tag;
            WeakHashMap views = ViewSupport.views;
            ElevationSupport.setElevation(view, elevation);
        }
        view.setTag(R.id.item_touch_helper_previous_elevation, null);
        view.setTranslationX(0.0f);
        view.setTranslationY(0.0f);
    }
}
