/*
 * A RecyclerView that turns off change animations, shows either itself or a companion empty view
 * depending on the adapter's item count, and decides who owns a drag: itself or its parent. On
 * touch down it stops the parent from intercepting. On the first move past touch slop that is
 * mostly horizontal, it hands the gesture back to the parent, unless the item under the finger
 * holds a NestedScrollableHost that can scroll. setAdapter and setEmptyView both end in
 * updateEmptyView, which is also where touchSlop is loaded, so touchSlop stays 0 until one of them
 * has run.
 */
package com.prisario.music.view.recycle;

import observer.DataObserver;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.prisario.music.view.NestedLinearLayout;
import com.prisario.music.view.NestedScrollableHost;

public class MusicRecyclerView extends RecyclerView {
    public static final int NO_TOUCH = 0;
    public View emptyView;
    public float touchSlop;
    public int touchStartX = NO_TOUCH;
    public int touchStartY = NO_TOUCH;

    public MusicRecyclerView(@NonNull Context context) {
        super(context);
        // Each constructor repeats this step, so every way of inflating or creating the view drops
        // the change animation on item updates.
        RecyclerView.ItemAnimator itemAnimator = getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
    }

    public MusicRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        RecyclerView.ItemAnimator itemAnimator = getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
    }

    public MusicRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        RecyclerView.ItemAnimator itemAnimator = getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
    }

    /**
     * Built with 3 and this view; setAdapter registers it on each new adapter and unregisters it
     * from the adapter being replaced.
     */
    public final DataObserver dataObserver = new DataObserver(3, this);

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claim the gesture at once so the parent cannot intercept before the drag
                // direction is known; the start point is stored in this view's own coordinates.
                getParent().requestDisallowInterceptTouchEvent(true);
                this.touchStartX = (int) ev.getX();
                this.touchStartY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // NO_TOUCH (0) doubles as "decision already made", so after the first decisive
                // move, later moves skip straight to super; a down at exactly x=0 or y=0 is
                // treated the same way.
                if (this.touchStartX == NO_TOUCH || this.touchStartY == NO_TOUCH) break;
                float dx = Math.abs(ev.getX() - (float) this.touchStartX);
                float dy = Math.abs(ev.getY() - (float) this.touchStartY);
                // Still inside the slop on both axes, so keep waiting without resetting the start;
                // e.g. slop 8, dx 5, dy 3 breaks here.
                if (dx < this.touchSlop && dy < this.touchSlop) {
                    break;
                }
                // Only a mostly horizontal drag can release the parent; a vertical-dominant move
                // keeps the disallow flag, so this list scrolls.
                if (dx > dy) {
                    int x = (int) ev.getRawX();
                    int y = (int) ev.getRawY();
                    boolean isSide = false;
                    // Find the NestedLinearLayout child whose window rectangle contains the raw
                    // touch point; the first hit ends the search.
                    for (int i = 0; i < getChildCount(); i++) {
                        View childAt = getChildAt(i);
                        if (childAt instanceof NestedLinearLayout) {
                            int[] temp = new int[2];
                            childAt.getLocationInWindow(temp);
                            int tempRawX = temp[0];
                            int tempRawY = temp[1];
                            if (x >= tempRawX && x <= tempRawX + childAt.getWidth()
                                && y >= tempRawY && y <= tempRawY +
                                childAt.getHeight()) {
                                ViewGroup linearLayout = (ViewGroup) childAt;
                                for (int j = 0; j < linearLayout.getChildCount(); j++) {
                                    View view = linearLayout.getChildAt(j);
                                    if (view instanceof NestedScrollableHost) {
                                        NestedScrollableHost host = (NestedScrollableHost) view;
                                        // Only the first NestedScrollableHost inside that item is
                                        // asked, once for each sign of the direction argument;
                                        // either answer being true keeps the gesture away from the
                                        // parent.
                                        isSide = host.canScrollInDirection(0, 1.0f) ||
                                            host.canScrollInDirection(0, -1.0f);
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                    }
                    // Let the parent intercept unless the touched item can scroll horizontally
                    if (!isSide) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                // Resetting here makes the hand-off decision once per gesture, whichever branch
                // was taken.
                this.touchStartX = NO_TOUCH;
                this.touchStartY = NO_TOUCH;
                break;
            default:
                break;

        }
        // Every event still reaches RecyclerView's own handling, whatever was decided above.
        return super.dispatchTouchEvent(ev);
    }

    public final void updateEmptyView() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // Without both an empty view and an adapter, neither visibility is touched.
        if (emptyView != null && getAdapter() != null) {
            boolean isEmpty = getAdapter().getItemCount() == 0;
            // Exactly one of the pair is shown: 0 items makes the empty view VISIBLE and the list
            // GONE, otherwise the reverse.
            emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            // The old adapter is unregistered before the swap so it no longer notifies this view's
            // observer; the new one is registered only after super has installed it.
            oldAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        updateEmptyView();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }
}
