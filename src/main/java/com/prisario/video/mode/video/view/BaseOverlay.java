/*
 * Base for full-screen panels laid over the video activity's root FrameLayout, each built once by
 * a subclass's createView and then attached and detached as needed. show creates the view the
 * first time, or again whenever needsRecreate returns true. It then sets the view's background and
 * adds it to the activity's content view. hide removes it again but keeps the view for reuse.
 * Subclasses set size, touch blocking and rebuild policy by overriding the small hook methods.
 * register, unregister and onConfigurationChanged do nothing here.
 */
package com.prisario.video.mode.video.view;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prisario.video.activity.VideoPlayActivity;

import util.DensityUtils;
import app.util4.ViewUtils;

import theme.ThemeAware;

public abstract class BaseOverlay implements ThemeAware {
    protected VideoPlayActivity activity;
    protected View contentView;

    public BaseOverlay(VideoPlayActivity activity) {
        this.activity = activity;
    }

    /**
     * Adding at index getChildCount places the overlay above every existing child, so it draws
     * over the video and controls.
     */
    protected void attachView() {
        ViewGroup decorView = (FrameLayout) activity.contentView;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(getWidth(), getHeight());
        lp.gravity = Gravity.CENTER;
        decorView.addView(contentView, decorView.getChildCount(), lp);
    }

    public void show() {
        // The cached view is reused across hide/show cycles unless a subclass asks for a fresh
        // one.
        if (contentView == null || needsRecreate()) {
            contentView = createView();
            // The listener consumes every touch on the overlay, so taps on its empty areas never
            // reach the player underneath.
            if (isTouchBlocking()) {
                contentView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
            }
            ViewUtils.setBackground(contentView, createBackground());
        }
        // Checking the parent keeps a second show call from adding the same view twice.
        if (contentView.getParent() == null) {
            attachView();
        }
    }

    public void hide() {
        if (isAttached()) {
            ViewGroup decorView = (ViewGroup) contentView.getParent();
            decorView.removeView(contentView);
        }
    }

    protected abstract View createView();

    /**
     * Default background is a semi-transparent black rectangle with 4dp corners, converted to
     * pixels for the current density.
     */
    protected Drawable createBackground() {
        int radius = DensityUtils.dp2px(activity, 4.0F);
        GradientDrawable mDefaultBg = new GradientDrawable();// 创建drawable
        mDefaultBg.setColor(0x66000000);
        mDefaultBg.setCornerRadius(radius);
        return mDefaultBg;
    }

    protected int getWidth() {
        return FrameLayout.LayoutParams.MATCH_PARENT;
    }

    protected int getHeight() {
        return FrameLayout.LayoutParams.MATCH_PARENT;
    }

    protected boolean isTouchBlocking() {
        return false;
    }

    protected boolean needsRecreate() {
        return false;
    }

    public boolean isAttached() {
        return contentView != null && contentView.getParent() != null;
    }

    public void register() {
    }

    public void unregister() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

}
