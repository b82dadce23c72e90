/*
 * Shows an indicator while a list scrolls, and jumps the list to targetPosition when the indicator
 * is tapped. onScrollStateChanged makes the indicator visible and schedules hideRunnable 2000 ms
 * later, restarting that delay on every scroll state change. onClick scrolls to the target, shows
 * a toast, runs hideRunnable at once and collapses an enclosing AppBarLayout. A negative
 * targetPosition disables both paths.
 */
package app.index;

import android.view.View;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui2.TaskRunnable;
import audio.mp3.music.player.R;

import com.google.android.material.appbar.AppBarLayout;

import app.core2.AppLog;
import app.core2.ViewUtils;

public final class PositionHintScroller extends RecyclerView.OnScrollListener implements View.OnClickListener {
    public RecyclerView recyclerView;
    public AlphaAnimation blinkAnimation;
    public TaskRunnable hideRunnable;
    public ImageView indicator;
    public int targetPosition;

    @Override
    public final void onClick(View view) {
        ImageView indicator = this.indicator;
        RecyclerView recyclerView = this.recyclerView;
        TaskRunnable hideIndicatorRunnable = this.hideRunnable;
        
        if (this.targetPosition >= 0) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Stops any fling first so it cannot carry the list past the jump; the target row is
            // then placed at the very top.
            recyclerView.stopScroll();
            layoutManager.scrollToPositionWithOffset(targetPosition, 0);
            ViewUtils.showToastFromResId(indicator.getContext(), R.string.local_succeed);
            // Drops the delayed hideRunnable before running it now, so it does not run a second
            // time later.
            indicator.removeCallbacks(hideIndicatorRunnable);
            hideIndicatorRunnable.run();
            
            // Look for an AppBarLayout in the nearest CoordinatorLayout ancestor (up to 10 levels)
            if (layoutManager.canScrollVertically()) {
                AppBarLayout appBarLayout = null;
                ViewParent parent = recyclerView.getParent();
                
                int attempts = 0;
                CoordinatorLayout coordinatorLayout = null;
                // Gives up after 10 ancestors or at the root, which leaves appBarLayout null and
                // nothing collapsed.
                while (attempts < 10 && parent != null) {
                    if (parent instanceof CoordinatorLayout) {
                        coordinatorLayout = (CoordinatorLayout) parent;
                        break;
                    }
                    parent = parent.getParent();
                    attempts++;
                }
                
                if (coordinatorLayout != null) {
                    for (int i = 0; i < coordinatorLayout.getChildCount(); i++) {
                        View childAt = coordinatorLayout.getChildAt(i);
                        if (childAt instanceof AppBarLayout) {
                            appBarLayout = (AppBarLayout) childAt;
                            break;
                        }
                    }
                }
                
                if (appBarLayout != null) {
                   appBarLayout.setExpanded(false, true);
                }
            }
        }
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int dx) {
        RecyclerView recyclerView2 = this.recyclerView;
        // The second parameter holds the new scroll state despite its name, and any non-idle state
        // counts.
        if (dx != 0 && this.targetPosition >= 0) {
            // Lists that fit on screen and cannot scroll in either direction never show the
            // indicator.
            if (recyclerView2.canScrollVertically(1) || recyclerView2.canScrollVertically(-1)) {
                TaskRunnable hideIndicatorRunnable = this.hideRunnable;
                ImageView indicator = this.indicator;
                boolean inCompany = AppLog.inCompany;
                // Cancels any animation running on the indicator before making it visible; each
                // call pushes the 2000 ms hide further back.
                indicator.clearAnimation();
                indicator.setVisibility(View.VISIBLE);
                indicator.removeCallbacks(hideIndicatorRunnable);
                indicator.postDelayed(hideIndicatorRunnable, 2000L);
            }
        }
    }
}
