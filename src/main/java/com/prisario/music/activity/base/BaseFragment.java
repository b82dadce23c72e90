/*
 * Base fragment that gives empty defaults for the music-event and theme callbacks, and ties each
 * created view to the player queue and the current theme.
 */
package com.prisario.music.activity.base;

import android.os.Bundle;
import android.view.View;

import base.BaseActivity;
import app.base.OnlineListener;
import app.equalizer2.Music;
import app.task.PlayerQueueManager;
import app.theme.FragmentHost;
import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;
import app.ui2.TaskRunnable;

import com.prisario.base.activity.BFragment;
import com.prisario.music.view.CustomFloatingActionButton;

public abstract class BaseFragment extends BFragment<BaseActivity> implements OnlineListener, FragmentHost {
    public void onDataRefresh() {
    }

    public void onEvent(Music my) {
    }

    public void onValueChanged(int music) {
    }


    public void onVisibilityChanged(boolean removeMusic) {

    }
    @Override
    public boolean applyThemeToView(ThemeProvider provider, Object tag, View i) {
        return false;
    }

    public void onEventReceived(Object obj) {

    }

    public void onStateReset() {
    }

    /**
     * Marked final so this sequence always runs: the current song goes to onEvent, the current
     * theme is applied, this fragment registers as a queue listener, and a TaskRunnable is posted
     * to the view to run later on its thread.
     */
    @Override
    public final void  onViewCreated(View view, Bundle savedInstanceState) {
        this.onEvent(PlayerQueueManager.getInstance().getCurrentSong());
        this.applyTheme(ThemeManager.getInstance().getCurrentTheme());
        PlayerQueueManager.getInstance().addListener(this);
        view.post(new TaskRunnable(2,this));
    }

    public void onViewReady(View view) {

    }

    public void applyTheme(ThemeProvider theme) {
        // Does nothing before contentView exists, so an early call has no effect.
        if (this.contentView != null) {
            ThemeManager.getInstance().applyTheme(this.contentView, theme,this);
        }

    }

    /**
     * The fragments hook their view teardown here; onDestroyView runs it.
     */
    public void tearDownView() {
        // Removes the listener added in onViewCreated before the superclass teardown runs.
        PlayerQueueManager.getInstance().removeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroyView() {
        tearDownView();
    }

    // The queue and the theme engine call the listener under the names of OnlineListener; the
    // fragments override the hooks above, so each call is handed to its hook.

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

    public void resetFloatingButton(CustomFloatingActionButton button) {
        if (button != null) {
            button.attach(null, null);
        }
    }

}
