/*
 * Measures how far a ScrollView, ListView or RecyclerView is scrolled from its top, or how much is
 * left to reach its bottom. For lists it estimates by assuming every row is as tall as the visible
 * child it samples. A null view, a list without children or without an adapter, and any other view
 * type give 0.
 */
package ui.scroll;

import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollOffsetHelper {

    /**
     * Returns how far the view is scrolled from its top, or how much is still left to scroll to its bottom.
     */
    public int getScrollOffset(View view, boolean top) {
        if (view == null)
            return 0;
        // A ScrollView needs a child here. Remaining distance is the child's bottom minus the
        // viewport's bottom, so a child bottom of 2000, height 800 and scrollY 500 gives 700.
        if (view instanceof ScrollView) {
            ScrollView scrollView = (ScrollView) view;
            if (top)
                return scrollView.getScrollY();
            else
                return scrollView.getChildAt(0).getBottom() - (scrollView.getHeight() + scrollView.getScrollY());
        }
        if (view instanceof ListView) {
            ListView listView = (ListView) view;
            if (listView.getChildCount() > 0) {
                if (listView.getAdapter() == null)
                    return 0;
                if (top) {
                    View child = listView.getChildAt(0);
                    // Rows above times row height, plus the part of the first row scrolled off.
                    // First visible 5, height 100 and top -30 give 530.
                    return listView.getFirstVisiblePosition() * child.getHeight() - child.getTop();
                }
                View child = listView.getChildAt(listView.getChildCount() - 1);
                // Rows after the last visible one, times row height, plus how far the last child
                // extends past the list's bottom.
                return (listView.getAdapter().getCount() - listView.getLastVisiblePosition() - 1) * child.getHeight() + child.getBottom() - listView.getBottom();
            }
        }
        if (view instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) view;
            if (recyclerView.getChildCount() > 0) {
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                if (adapter == null)
                    return 0;
                if (top) {
                    View child = recyclerView.getChildAt(0);
                    // Same estimate as for ListView, but using the layout manager's decorated
                    // sizes, so item decorations such as dividers count toward the height.
                    return recyclerView.getChildLayoutPosition(child) * manager.getDecoratedMeasuredHeight(child) - manager.getDecoratedTop(child);
                }
                View child = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                return (adapter.getItemCount() - recyclerView.getChildLayoutPosition(child) - 1) * manager.getDecoratedMeasuredHeight(child) + manager.getDecoratedBottom(child) - recyclerView.getBottom();
            }
        }
        return 0;
    }
}
