/*
 * Reacts to lifecycle events from AppActivityTracker by switching on the state's number. Case 5
 * saves the playing position when no activity is started, then falls into default, which updates
 * an overlay's visibility and forwards the state to LyricLoader. Cases 1, 7 and 8 show the
 * status-bar lyric when its style is enabled, then fall into case 6. Case 6 counts activities plus
 * the running service and starts or stops sync, widgets and audio work when that count moves
 * between 0 and 1.
 */
package player;

import com.prisario.music.service.MusicPlayService;
import com.lb.library.AppActivityTracker;

import app.rennovio.RennoVioManager;
import audio.effects.PlayerAudioManager;
import music.sync.MusicSyncManager;

import app.lyric2.LyricLoader;

public class PlaybackStateListener implements AppActivityTracker.LifecycleCallback {

    /**
     * Count from the last event handled by case 6, compared with the new count to detect
     * transitions.
     */
    private int headsetState;

    @Override
    public void onLifecycleChanged(AppActivityTracker.LifecycleState state) {
        int type = state.getState();
        switch (type) {
            // The default label sits after this case, so case 5 falls through into it.
            case 5:
                // With the app in the background, the position of the playing song is saved.
                if (state.getStartedCount() == 0) {
                    AudioController controller = AudioController.getInstance();
                    if (controller.isPlaying()) {
                        // Position is saved only while playing, through the queue manager's
                        // playback controller.
                        app.task.PlayerQueueManager.getInstance().playbackController.saveProgress(controller.getPosition());
                    }
                }
                // no break - fall through
            default: {
                // Visible only when no activity is started and at least one service is counted.
                RennoVioManager.getInstance().setVisible(state.getStartedCount() < 1 && state.getServiceCount() > 0);
                LyricLoader.getInstance().onLifecycleChanged(state);
                break;
            }
            case 1:
            case 7:
            case 8: {
                app.lyric.statusbar.LyricBarManager bar = app.lyric.statusbar.LyricBarManager.getInstance();
                if (((app.lyric.statusbar.LyricStyle) bar.style).enabled) {
                    bar.show();
                }
            }
            // no break - fall through
            case 6: {
                // Activities plus one for a running MusicPlayService: one activity and no service
                // gives 1.
                int count = state.getActivityCount() + (MusicPlayService.isRunning() ? 1 : 0);
                // Media buttons, shake, the headset receiver and the media session are set up and
                // released by app.task.NetworkStateReceiver, which the app registers at start too.
                if (headsetState == 0 && count == 1) {
                    MusicSyncManager.getInstance().register(AppActivityTracker.getInstance().getApplication());
                    AudioController.getInstance().getWidgetUpdater().refreshStaleWidgets();
                } else if (headsetState == 1 && count == 0) {
                    AudioHelper.getInstance().abandonFocus();
                    MusicSyncManager.getInstance().unregister(AppActivityTracker.getInstance().getApplication());
                    PlayerAudioManager.getInstance().startEngine();
                }
                headsetState = count;
                RennoVioManager.getInstance().setVisible(state.getStartedCount() < 1 && state.getServiceCount() > 0);
                LyricLoader.getInstance().onLifecycleChanged(state);
                break;
            }

        }

    }

}
