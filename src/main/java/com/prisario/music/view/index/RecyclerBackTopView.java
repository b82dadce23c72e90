/*
 * A back-to-top button that watches a RecyclerView's scrolling. Scroll events are handled at most
 * every 100 ms. The button shows only while allowShown is set, the list can scroll, and it uses a
 * LinearLayoutManager whose last visible position is at least 25. Each showing schedules
 * hideRunnable after 3000 ms, which fades the button out over 100 ms and then sets it GONE. A
 * click jumps the list to position 0 and starts the fade at once.
 */
package com.prisario.music.view.index;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.AnimationEndListener;
import util.Logger;

public class RecyclerBackTopView extends AppCompatImageView implements View.OnClickListener {
    private RecyclerView recyclerView;

    public RecyclerBackTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerBackTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // fadeOutAnimation is declared further down, but field initializers run before the
        // constructor body, so it already exists here.
        fadeOutAnimation.setDuration(100);
        fadeOutAnimation.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(GONE);
            }
        });
        setOnClickListener(this);
    }

    private long lastScrollTime = 0;

    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (getVisibility() == View.VISIBLE) {
                startAnimation(fadeOutAnimation);
            }
        }
    };

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            long now = SystemClock.elapsedRealtime();
            // Within 100 ms of the last full update, scrolling can only hide the button. This
            // avoids resetting the timer on every frame.
            if (now - lastScrollTime >= 100) {
                updateVisibility();
                lastScrollTime = now;
            } else {
                hideIfNeeded();
            }
        }
    };

    private void hideIfNeeded() {
        if (!allowShown || !isRecyclerScrollable()) {
            clearAnimation();
            setVisibility(GONE);
            removeCallbacks(hideRunnable);
        }
    }

    private void updateVisibility() {
        boolean visible = allowShown && isRecyclerScrollable();
        if (Logger.DEBUG) {
            Log.e("RecyclerBackTopView", "checkViewShown :" + allowShown + " isRecyclerViewCanScroll:" + isRecyclerScrollable());
        }
        clearAnimation();
        if (visible) {
            setVisibility(View.VISIBLE);
            // The earlier hide is cancelled first, so each shown update restarts the full 3 s
            // countdown instead of stacking callbacks.
            removeCallbacks(hideRunnable);
            postDelayed(hideRunnable, 3000);
        } else {
            setVisibility(View.GONE);
            removeCallbacks(hideRunnable);
        }
    }

    private boolean isRecyclerScrollable() {
        if (recyclerView == null) {
            return false;
        }
        if (recyclerView.canScrollVertically(-1) || recyclerView.canScrollVertically(1)) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // Any other layout manager never shows the button. For example, a last visible
            // position of 30 passes, while 24 does not.
            return layoutManager instanceof LinearLayoutManager && (((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() >= 25);
        }
        return false;
    }

    private Animation fadeOutAnimation = new AlphaAnimation(1f, 0f);


    @Override
    public void onClick(View v) {
        if (allowShown && recyclerView != null) {
            recyclerView.scrollToPosition(0);
            removeCallbacks(hideRunnable);
            // Run directly rather than posted, so the fade starts immediately after the jump.
            hideRunnable.run();
        }
    }

    private boolean allowShown = true;

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(scrollListener);
    }

    public void setAllowShown(boolean allowShown) {
        if (this.allowShown != allowShown) {
            this.allowShown = allowShown;
            // Allowing the button again does not show it; it reappears on the next qualifying
            // scroll.
            hideIfNeeded();
        }
    }
}
