/*
 * An image view that keeps a position and owns a 100 ms fade-out animation and a delayed
 * hideRunnable. setAllowShown, on a real change, and setPosition, on every call, both stop any
 * running animation, set the view to GONE and remove the pending hideRunnable. The view registers
 * itself as its own click listener in the constructor.
 */
package com.prisario.music.view.index;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.index.TypedAnimationListener;
import app.ui2.TaskRunnable;

public class RecyclerLocationView extends AppCompatImageView implements View.OnClickListener {

    public static final int DEFAULT_POSITION = 0;

    public int position;
    public final TaskRunnable hideRunnable = new TaskRunnable(5, this);
    public boolean allowShown = true;

    /**
     * Fades from fully opaque to fully transparent; the constructor fixes its duration and
     * attaches the listener.
     */
    public final AlphaAnimation fadeAnimation = new AlphaAnimation(1, 0);

    public RecyclerLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fadeAnimation.setDuration(100);
        fadeAnimation.setAnimationListener(new TypedAnimationListener(1, this));
        setOnClickListener(this);
    }

    public void setCollapsedAppBar(boolean collapsedAppBar) {
    }

    public RecyclerView getRecyclerView() {
        return null;
    }

    /**
     * An unchanged value leaves the view's visibility and animation untouched.
     */
    public void setAllowShown(boolean allowShown) {
        if (this.allowShown != allowShown) {
            this.allowShown = allowShown;
            clearAnimation();
            setVisibility(View.GONE);
            removeCallbacks(hideRunnable);
        }
    }

    public int getPosition() {
        return position;
    }

    /**
     * Even an unchanged position hides the view and cancels the pending hide.
     */
    public void setPosition(int position) {
        this.position = position;
        clearAnimation();
        setVisibility(View.GONE);
        removeCallbacks(hideRunnable);
    }

    @Override
    public final void onClick(View v) {
    }

    /**
     * Brings the item at position to the top of the list, scrolling smoothly when asked; a
     * position outside the list leaves it where it is.
     */
    public static void scrollToLocation(RecyclerView recyclerView, int position, boolean smooth) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null || position < 0 || position >= adapter.getItemCount()) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (smooth) {
            recyclerView.smoothScrollToPosition(position);
        } else if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
        } else {
            recyclerView.scrollToPosition(position);
        }
    }
}
