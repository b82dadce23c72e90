/*
 * Adds spacing around RecyclerView items in one of three ways, chosen by mode. Mode 1 puts margin
 * above the item for which RecyclerView.H returns 0. Mode 0 puts margin below the item whose H
 * value is the layout manager's last index, and a 1-pixel bottom gap under every other item. Any
 * other mode puts margin above the item at adapter position 0 and clears the top offset elsewhere.
 * The margin-only constructor always picks that last behaviour.
 */
package app.ui.tasks;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class EdgeSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int mode;
    public int margin;

    /**
     * This constructor leaves margin at 0, so modes 0 and 1 add no margin until the public field
     * is set.
     */
    public EdgeSpacingDecoration(int mode, byte marker) {
        this.mode = mode;
        if (mode != 1) {
            new Rect();
        }
    }

    public EdgeSpacingDecoration(int margin) {
        this.mode = 2;
        this.margin = margin;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view,
                                     RecyclerView parent, RecyclerView.State state) {
        switch (mode) {
            case 1: {
                int t = margin;
                super.getItemOffsets(outRect, view, parent, state);

                if (parent.getLayoutManager() == null) return;
                if (t != 0 && parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = t;
                }
                break;
            }
            default: {
                super.getItemOffsets(outRect, view, parent, state);
                View itemView = parent.findContainingItemView(view);
                // When the view cannot be mapped to a holder, it is treated like any non-first
                // item and gets no top margin.
                RecyclerView.ViewHolder vh = (itemView == null) ? null : parent.getChildViewHolder(itemView);
                if (vh != null && vh.getAdapterPosition() == 0) {
                    outRect.top = margin;
                } else {
                    outRect.top = 0;
                }
                break;
            }
            case 0: {
                // Without a layout manager there is no item count to compare against, so the rect
                // is left as the caller passed it.
                if (parent.getLayoutManager() == null) return;
                if (margin != 0 && parent.getChildAdapterPosition(view)
                        == parent.getLayoutManager().getItemCount() - 1) {
                    outRect.bottom = margin;
                } else {
                    // With margin 0 this branch handles every item, so each item gets only the
                    // 1-pixel bottom gap.
                    outRect.set(0, 0, 0, 1);
                }
                break;
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent,
                       RecyclerView.State state) {
        switch (mode) {
            case 0: {
                parent.getLayoutManager();
                break;
            }
            default:
                super.onDraw(c, parent, state);
                break;
        }
    }
}
