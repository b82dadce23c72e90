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
    @Override
    public void onDataRefresh() {
    }

    @Override
    public void onEvent(Music my) {
    }

    @Override
    public void onValueChanged(int music) {
    }


    @Override
    public void onVisibilityChanged(boolean removeMusic) {

    }
    @Override
    public boolean applyThemeToView(ThemeProvider provider, Object tag, View i) {
        return false;
    }

    @Override
    public void onEventReceived(Object obj) {

    }

    @Override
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

    @Override
    public void applyTheme(ThemeProvider theme) {
        // Does nothing before contentView exists, so an early call has no effect.
        if (this.contentView != null) {
            ThemeManager.getInstance().applyTheme(this.contentView, theme,this);
        }

    }

    @Override
    public void p0() {
        // Removes the listener added in onViewCreated before the superclass teardown runs.
        PlayerQueueManager.getInstance().removeListener(this);
        super.p0();
    }

    public void resetFloatingButton(CustomFloatingActionButton button) {
        if (button != null) {
            button.setClickListener(null);
        }
    }

}
