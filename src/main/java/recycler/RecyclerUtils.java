/*
 * Refreshes all rows of a RecyclerView: at once, or, while the view is computing a layout (when a
 * change notice would throw), again 100 ms later until the layout is done.
 */
package recycler;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerUtils {
    private RecyclerUtils() {
    }

    public static void refresh(final RecyclerView recyclerView) {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return;
        }
        if (recyclerView.isComputingLayout()) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refresh(recyclerView);
                }
            }, 100L);
            return;
        }
        recyclerView.getAdapter().notifyDataSetChanged();
    }
}
