/*
 * Posted task that changes an EmptyStateView's visibility according to type. Type 0 shows the
 * empty view and hides the list, 1 does the reverse, and any other value shows the progress bar.
 * Cases 0 and 1 assume the empty view has already been inflated.
 */
package component;

import android.view.View;

/**
 * 组件可见状态更新任务。
 * 用于展示或隐藏封装的底层 UI 控件，通过 View.post 投递执行。
 */
public final class VisibilityRunnable implements Runnable {
    public final EmptyStateView holder;
    public final int type;

    public VisibilityRunnable(EmptyStateView holder, int type) {
        this.type = type;
        this.holder = holder;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                final EmptyStateView holder = this.holder;
                holder.emptyView.setVisibility(View.VISIBLE);
                holder.recyclerView.setVisibility(View.GONE);
                return;
            case 1:
                final EmptyStateView holder2 = this.holder;
                holder2.emptyView.setVisibility(View.GONE);
                holder2.recyclerView.setVisibility(View.VISIBLE);
                return;
            default:
                final View progressBar = this.holder.progressBar;
                // The null check covers a layout with no progress bar and a bar already dropped by
                // setLoading(false).
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                return;
        }
    }
}
