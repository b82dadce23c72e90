/*
 * Reserves a gap after each item of a linear list and paints a drawable into it, with an optional
 * larger gap after the last item. getItemOffsets reserves the space and onDraw fills it, using
 * drawHorizontal (a bar along each child's bottom edge) for vertical orientation and drawVertical
 * (a bar along each child's right edge) otherwise.
 */
package app.recycler;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private int startPadding;
    private int endPadding;
    /**
     * Thickness in pixels of both the reserved gap and the painted bar, so the two line up.
     */
    private int dividerSize = 1;
    private Drawable divider;
    private int orientation = LinearLayoutManager.VERTICAL;
    private final Rect bounds = new Rect();
    /**
     * Extra bottom gap for the last adapter item; when non-zero that item gets this gap instead of
     * the divider gap.
     */
    private int lastItemOffset;

    private void drawVertical(Canvas c, RecyclerView parent) {
        c.save();
        final int top;
        final int bottom;
        // With clipToPadding the bar spans only the padded area and the canvas is clipped to it;
        // otherwise it spans the full height.
        if (parent.getClipToPadding()) {
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            c.clipRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), bottom);
        } else {
            top = 0;
            bottom = parent.getHeight();
        }
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            parent.getLayoutManager().getDecoratedBoundsWithMargins(child, bounds);
            // Adding the translation keeps the bar attached to a child while it animates.
            final int right = bounds.right + Math.round(child.getTranslationX());
            final int left = right - dividerSize;
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
        c.restore();
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        c.save();
        final int left;
        final int right;

        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            c.clipRect(left, parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }

        int itemCount = parent.getLayoutManager().getItemCount();

        int top, bottom;
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            parent.getDecoratedBoundsWithMargins(child, bounds);
            // The last item's bar is raised above its extra gap: with bounds.bottom 500,
            // lastItemOffset 24 and dividerSize 1, the bar spans 475 to 476.
            if (lastItemOffset > 0 && parent.getChildAdapterPosition(child) == itemCount - 1) {
                bottom = bounds.bottom + Math.round(child.getTranslationY()) - lastItemOffset;
            } else {
                bottom = bounds.bottom + Math.round(child.getTranslationY());
            }
            top = bottom - dividerSize;

            // startPadding and endPadding inset the bar from the left and right edges.
            divider.setBounds(left + startPadding, top, right - endPadding, bottom);
            divider.draw(c);
        }
        c.restore();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if ((parent.getLayoutManager()) == null) {
            return;
        }

        // The last item returns early, so in either orientation it gets no divider gap, only
        // lastItemOffset at the bottom.
        if (lastItemOffset != 0 && parent.getChildAdapterPosition(view) == parent.getLayoutManager().getItemCount() - 1) {
            outRect.bottom = lastItemOffset;
            return;
        }

        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    public DividerItemDecoration setLastItemOffset(int lastItemOffset) {
        this.lastItemOffset = lastItemOffset;
        return this;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Nothing is drawn until a layout manager is attached and a divider drawable is present.
        if ((parent.getLayoutManager() == null) || divider == null) {
            return;
        }

        if (orientation == LinearLayoutManager.VERTICAL) {
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }
    }
}
