package app.recycler;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.Logger;

/**
 * 为最后一行条目添加底部间距
 */
public class GridBottomSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private int startPosition;

    public GridBottomSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    public GridBottomSpacingItemDecoration setStartPosition(int startPosition) {
        this.startPosition = startPosition;
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (spacing <= 0) {
            return;
        }

        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) return;
        final int count = adapter.getItemCount();

        final RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (!(lm instanceof GridLayoutManager)) {
            if (parent.getChildAdapterPosition(view) == count - 1) {
                outRect.bottom = spacing;
            } else {
                outRect.bottom = 0;
            }
            return;
        }

        GridLayoutManager lln = (GridLayoutManager) lm;
        final int adapterPosition = parent.getChildAdapterPosition(view) - startPosition;

        final int actualCount = count - startPosition;
        final int lastSize = actualCount % lln.L();
        if (lastSize == 0) {
            if (adapterPosition >= actualCount - lln.L()) {
                outRect.bottom = spacing;
            } else {
                outRect.bottom = 0;
            }
        } else {
            if (adapterPosition >= actualCount - lastSize) {
                outRect.bottom = spacing;
            } else {
                outRect.bottom = 0;
            }
        }

        if (Logger.enabled) {
            Log.d("TAG", "getItemOffsets: " + adapterPosition + "," + actualCount + "," + lastSize);
        }
    }
}
