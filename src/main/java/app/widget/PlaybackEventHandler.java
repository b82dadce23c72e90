/*
 * Reacts to app lifecycle changes. States 2 and 5 pass the started-activity count to IdleTracker.
 * State 3 from a BMusicActivity with its bottom bar hidden requests one video source sync. A
 * static flag blocks further syncs until a state 5 arrives with no started activities.
 */
package app.widget;

import com.prisario.music.activity.base.BMusicActivity;

import com.lb.library.AppActivityTracker;

import app.media.VideoSourceSync;

/**
 * 页面pause后播放事件 处理者
 */
public class PlaybackEventHandler implements AppActivityTracker.LifecycleCallback {

    private static boolean autoStopEnabled = true;

    @Override
    public void onLifecycleChanged(AppActivityTracker.LifecycleState lifecycleState) {
        if (lifecycleState.getState() == 2 ||
                lifecycleState.getState() == 5) {
            IdleTracker.getInstance().
                    onActivityStateChanged(lifecycleState.getStartedCount());
        }

        if (lifecycleState.getState() == 3 &&
                autoStopEnabled &&
                lifecycleState.getContext() instanceof BMusicActivity
                && ((BMusicActivity) lifecycleState.getContext()).isBottomBarHidden()) {
            VideoSourceSync.getInstance().requestSync();
            autoStopEnabled = false;
        }
        if (lifecycleState.getState() == 5 && !autoStopEnabled) {
            // A state 5 while activities are still started keeps the flag false.
            autoStopEnabled = lifecycleState.getStartedCount() == 0;
        }
    }
}
