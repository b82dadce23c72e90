/*
 * Switches between a RecyclerView and its empty-state view, and drives a progress bar found by id
 * in the list's parent. The bar's tint depends on whether the current theme is light. Turning
 * loading on shows the bar only after a one-second delay, so loads shorter than that never show
 * it.
 */
package app.widget;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import util.Logger;

import app.image.transform.ThemeManager;

/**
 * 视图 实现类
 */
public class EmptyLoadingView {
    private final ImageView emptyImage;
    private final View emptyView;
    private final RecyclerView listView;
    private ProgressBar loadingBar;
    private final TextView emptyText;
    /**
     * Posted on the progress bar itself so the same view's removeCallbacks can cancel it.
     */
    private final Runnable showLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            if (loadingBar != null) {
                loadingBar.setVisibility(View.VISIBLE);
            }
        }
    };

    public EmptyLoadingView(RecyclerView listView, View emptyView) {
        this.listView = listView;
        this.emptyView = emptyView;
        emptyText = emptyView.findViewById(R.id.empty_text);
        emptyImage = emptyView.findViewById(R.id.empty_image);
        // The bar is optional: with no parent or no matching id, loadingBar stays null and
        // setLoading does nothing.
        View parent = (View) listView.getParent();
        if (parent != null) {
            loadingBar = parent.findViewById(R.id.loading_progress_bar);
            if (loadingBar != null) {
                Drawable indeterminateDrawable = loadingBar.getIndeterminateDrawable();
                if (indeterminateDrawable != null) {
                    DrawableCompat.setTintMode(indeterminateDrawable, PorterDuff.Mode.SRC_ATOP);
                    // The tint colour is chosen by theme lightness, and SRC_ATOP paints it over
                    // the spinner's own opaque pixels.
                    DrawableCompat.setTintList(indeterminateDrawable, ColorStateList.valueOf(ThemeManager.getInstance().getCurrentTheme().isLightTheme() ? 1711276032 : -1));
                }
            }
        }
    }

    public void showListView() {
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    public void setEmptyTextRes(int resId) {
        emptyText.setText(resId);
    }

    public void setEmpty(boolean empty) {
        if (empty) {
            showEmptyView();
        } else {
            showListView();
        }
    }

    public void setLoading(boolean loading) {
        if (Logger.DEBUG) {
            Log.e("mLoadingView", "setLoadingViewVisible :" + loading + " - " + loadingBar);
        }
        if (loadingBar != null) {
            // Any pending show is cancelled first. A true then false within one second leaves the
            // bar hidden, and repeated true calls restart the delay instead of stacking.
            loadingBar.removeCallbacks(showLoadingRunnable);
            if (loading) {
                loadingBar.postDelayed(showLoadingRunnable, 1000);
            } else {
                loadingBar.setVisibility(View.GONE);
            }
        }
    }

    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }
}
