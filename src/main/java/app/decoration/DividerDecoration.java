/*
 * Divider of the video lists. Rows in list mode are parted by a one-pixel line of dividerColor
 * (transparent unless a theme sets another). When the last-played header is shown it is the first
 * row and is parted from the list by a line of lineColor; a sub list of the video screen (any set
 * but all videos) gets a line of lineColor above its first row. Grids draw no lines.
 */
package app.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final Paint dividerPaint = new Paint();
    private final Paint linePaint = new Paint();
    private boolean lastPlayedShown;
    private boolean inMainSubList;

    public DividerDecoration(int dividerColor, int lineColor) {
        dividerPaint.setColor(dividerColor);
        linePaint.setColor(lineColor);
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
    }

    public void setLastPlayedShown(boolean shown) {
        lastPlayedShown = shown;
    }

    public void setInMainSubList(boolean inMainSubList) {
        this.inMainSubList = inMainSubList;
    }

    private static boolean isList(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        return !(layoutManager instanceof GridLayoutManager) || ((GridLayoutManager) layoutManager).getSpanCount() == 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int top = position == 0 && inMainSubList ? 1 : 0;
        int bottom = isList(parent) || (position == 0 && lastPlayedShown) ? 1 : 0;
        outRect.set(0, top, 0, bottom);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        boolean list = isList(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            int offsetY = Math.round(child.getTranslationY());
            if (position == 0 && inMainSubList) {
                int top = child.getTop() + offsetY - 1;
                canvas.drawRect(left, top, right, top + 1, linePaint);
            }
            int bottom = child.getBottom() + offsetY;
            if (position == 0 && lastPlayedShown) {
                canvas.drawRect(left, bottom, right, bottom + 1, linePaint);
            } else if (list) {
                canvas.drawRect(left, bottom, right, bottom + 1, dividerPaint);
            }
        }
    }
}
