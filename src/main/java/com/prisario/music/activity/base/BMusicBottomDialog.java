/*
 * Themed bottom-sheet base: the background, dim and system-bar flags follow ThemeManager's current
 * theme. From onViewCreated until onDestroyView the dialog is a PlayerQueueManager listener. Its
 * callbacks do nothing, so subclasses override only those they need. The subclasses override the
 * older hook names (onEvent(Music), onDataRefresh, ...); the queue calls OnlineListener's names,
 * and each is handed to its hook.
 */
package com.prisario.music.activity.base;

import app.task.PlayerQueueManager;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.prisario.base.activity.BBottomSheetDialog;

import base.BaseActivity;

import app.base.OnlineListener;

import app.equalizer2.Music;

import app.theme.FragmentHost;
import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;

public abstract class BMusicBottomDialog extends BBottomSheetDialog<BaseActivity> implements FragmentHost, OnlineListener {

    public void onDataRefresh() {
    }

    public void onEvent(Music music) {
    }

    @Override
    public Drawable createBackgroundDrawable() {
        return ThemeManager.getInstance().getTheme().createPlaceholder();
    }

    @Override
    public float getDimAmount() {
        return 0.5F;
    }

    @Override
    public final boolean isNavigationBarHidden() {
        // The navigation bar is hidden exactly when the current theme is light.
        return ThemeManager.getInstance().getTheme().isLightTheme();
    }

    @Override
    public final boolean isLightStatusBar() {
        return true;
    }

    public void applyTheme(ThemeProvider themeProvider) {
        // contentView is set by the subclass's createContentView, so theming is skipped until it
        // exists.
        if (this.contentView != null) {
            ThemeManager.getInstance().applyTheme(this.contentView, themeProvider, this);
        }
    }

    public void onVisibilityChanged(boolean visible) {
    }

    @Override
    public boolean applyThemeToView(ThemeProvider themeProvider, Object obj, View view) {
        return false;
    }

    @Override
    public void onDestroyView() {
        // Removing the listener here pairs with the addListener in onViewCreated, so no callbacks
        // arrive after the view is gone.
        PlayerQueueManager.getInstance().removeListener(this);
        super.onDestroyView();
    }

    public void onEventReceived(Object obj) {
    }

    public void onStateReset() {
    }

    public void onValueChanged(int i) {
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The theme is applied as soon as the view exists, before the listener is added.
        applyTheme(ThemeManager.getInstance().getTheme());
        PlayerQueueManager.getInstance().addListener(this);
    }

    @Override
    public void onEvent(Object event) {
        onEventReceived(event);
    }

    @Override
    public void onQueueChanged() {
        onStateReset();
    }

    @Override
    public void onSongChanged(Music song) {
        onEvent(song);
    }

    @Override
    public void onQueueUpdated() {
        onDataRefresh();
    }

    @Override
    public void onPositionChanged(int position) {
        onValueChanged(position);
    }

    @Override
    public void onPlayStateChanged(boolean playing) {
        onVisibilityChanged(playing);
    }

    @Override
    public void onThemeChanged(ThemeProvider theme) {
        applyTheme(theme);
    }
}
