/*
 * Controls a floating locate button for a RecyclerView: it appears while the list scrolls, fades
 * out after a pause, and on tap jumps to a stored position. The constructor hides the button and
 * registers this object as the list's scroll listener and the button's click listener.
 * onPositionChanged supplies the target. A negative target, or a list that cannot scroll either
 * way, hides the button. blinkTask fades the button out two seconds after it was last shown.
 */
package app.ui2;

import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import app.appbar.AppBarHelper;

import com.google.android.material.appbar.AppBarLayout;
import com.prisario.music.activity.base.BaseActivity;

import util.AnimationEndListener;
import util.Logger;
import app.util4.ToastUtil;

public class LocationScrollListener extends RecyclerView.OnScrollListener implements View.OnClickListener {
    private RecyclerView recyclerView;
    private ImageView locationView;
    /**
     * Target adapter position, 0 until onPositionChanged sets it; a negative value blocks both
     * showing and clicking.
     */
    private int scrollPosition;
    private BaseActivity activity;
    /**
     * When true, a tap also collapses an enclosing AppBarLayout with animation.
     */
    private boolean expandAppBar = true;
    private Animation fadeOut;
    /**
     * Fades only a visible button; the fadeOut listener sets it GONE when the 100 ms animation
     * ends.
     */
    private Runnable blinkTask = new Runnable() {
        @Override
        public void run() {
            if (locationView.getVisibility() == View.VISIBLE) {
                locationView.startAnimation(fadeOut);
            }
        }
    };

    public LocationScrollListener(RecyclerView recyclerView, ImageView locationView, BaseActivity activity) {
        this.recyclerView = recyclerView;
        this.locationView = locationView;
        this.activity = activity;
        locationView.setVisibility(View.GONE);
        // 渐出动画
        fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setDuration(100L);
        fadeOut.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                LocationScrollListener.this.locationView.setVisibility(View.GONE);
            }
        });
        this.recyclerView.addOnScrollListener(this);
        this.locationView.setOnClickListener(this);
    }

    /**
     * When false, a show request hides the button instead.
     */
    private boolean musicPageVisible = true;

    private void showLocationView() {
        if (Logger.enabled) {
            Log.i("LocationMusicModel", "showLocationView:mMusicPage:" + musicPageVisible);
        }
        if (musicPageVisible) {
            // Any fade still running is cleared before VISIBLE is set, so the button is shown
            // again cleanly.
            locationView.clearAnimation();
            locationView.setVisibility(View.VISIBLE);
            // Removing and reposting blinkTask restarts the two-second hide delay on every scroll
            // event.
            locationView.removeCallbacks(blinkTask);
            locationView.postDelayed(blinkTask, 2000L);
        } else {
            hideLocationView();
        }
    }

    public void hideLocationView() {
        locationView.clearAnimation();
        locationView.setVisibility(View.GONE);
        locationView.removeCallbacks(blinkTask);
    }

    public void onPositionChanged(int position) {
        this.scrollPosition = position;
        // The position is stored even when negative; hiding when neither direction can scroll
        // keeps the button off lists that fit on screen.
        if (position < 0 || (!recyclerView.canScrollVertically(1) && !recyclerView.canScrollVertically(-1))) {
            hideLocationView();
        }
    }

    @Override
    public void onClick(View v) {
        if (scrollPosition >= 0) {
            // Assumes a LinearLayoutManager; stopScroll cancels any fling before the target is
            // pinned to the top with offset 0.
            LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.stopScroll();
            lm.scrollToPositionWithOffset(scrollPosition, 0);
            ToastUtil.show(locationView.getContext(), R.string.local_succeed);
            locationView.removeCallbacks(blinkTask);
            // Runs the fade at once, so the button disappears right after the jump.
            blinkTask.run();
            // canScrollVertically here is the layout manager's orientation check, true for a
            // vertical list.
            if (expandAppBar && lm.canScrollVertically()) {
                AppBarLayout appBarLayout = AppBarHelper.findAppBarLayout(recyclerView);
                if (appBarLayout != null) {
                    appBarLayout.setExpanded(false, true);
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        // Dragging or settling shows the button and refreshes its timeout; idle does nothing, so
        // the pending fade proceeds.
        if (newState != RecyclerView.SCROLL_STATE_IDLE && scrollPosition >= 0) {
            if (this.recyclerView.canScrollVertically(1) || this.recyclerView.canScrollVertically(-1)) {
                showLocationView();
            }
        }
    }
}
