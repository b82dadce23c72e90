/*
 * Gives RecyclerView items fixed insets. Mode 0 applies all four sides. Other modes drop the top,
 * left and right insets when RecyclerView.H returns -1 but still keep the bottom inset.
 */
package app.ui.tasks;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class InsetDecoration extends RecyclerView.ItemDecoration {
    public final int mode;

    public final int top, left, right, bottom;

    /**
     * Sets all four sides to inset; for example, 8 gives an 8-pixel offset on each side in mode 0.
     */
    public InsetDecoration(int inset, int mode, byte marker) {
        this.mode = mode;
        this.top = this.left = this.right = this.bottom = inset;
    }

    /**
     * Inset decoration.
     *
     * @param horizontal left and right inset
     * @param vertical   top and bottom inset
     */
    public InsetDecoration(int horizontal, int vertical) {
        mode = 0;
        this.top = vertical;
        this.left = horizontal;
        this.right = horizontal;
        this.bottom = vertical;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view,
                                     RecyclerView parent, RecyclerView.State state) {
        switch (mode) {
            case 0:
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = this.top;
                outRect.left = this.left;
                outRect.right = this.right;
                outRect.bottom = this.bottom;
                break;
            default:
                super.getItemOffsets(outRect, view, parent, state);
                // The bottom offset is set after both branches, so views with no adapter position still
                // keep the bottom gap.
                if (parent.getChildAdapterPosition(view) == -1) {
                    outRect.top = 0;
                    outRect.left = 0;
                    outRect.right = 0;
                } else {
                    outRect.top = this.top;
                    outRect.left = this.left;
                    outRect.right = this.right;
                }
                outRect.bottom = this.bottom;
                break;
        }
    }
}
