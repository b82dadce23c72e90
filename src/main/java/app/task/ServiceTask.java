/*
 * Runs one app-wide service job chosen by kind. The jobs are notifying the queue manager of the
 * current song, saving the queue, closing all activities, posting the video play-error event, dismissing
 * dialogs, releasing or creating the audio visualizer, and applying the current effect.
 * ActionTask's play-count branch posts kind 0 after updating the database. Every kind above 8
 * applies the effect.
 */
package app.task;

import android.media.audiofx.Visualizer;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;
import com.prisario.music.activity.ActivityMusicSelect;

import app.events.MainThreadBus;
import app.core2.AppLog;
import app.dialog.CommonDialog;
import playstate.PlayErrorEvent;
import app.router.AppDelegate;
import equalizer.AppContext;
import equalizer.VisualizerManager;

public final class ServiceTask implements Runnable {

    public final int kind;

    public ServiceTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                PlayerQueueManager.getInstance().onSongChanged(PlayerQueueManager.getInstance().getCurrentSong());
                return;
            case 1:
                int i = ActivityMusicSelect.DEFAULT_INDEX;
                PlayerQueueManager.getInstance().saveQueue();
                return;
            case 2:
                int i2 = AlarmManagerSchedulerBroadcastReceiver.a;
                return;
            case 3:
                new AppDelegate(11).finishAllActivities();
                return;
            case 4:
                MainThreadBus.getInstance().post(new PlayErrorEvent());
                return;
            case 5:
                CommonDialog.dismissAll();
                return;
            case 6:
                new AppDelegate(11).finishAllActivities();
                return;
            case 7:
                VisualizerManager.releaseVisualizer();
                return;
            case 8:
                // The null test is repeated under VisualizerManager.lock, so two runs can't both
                // create a visualizer. An existing visualizer is left as it is.
                if (VisualizerManager.visualizer == null) {
                    synchronized (VisualizerManager.lock) {
                        if (VisualizerManager.visualizer == null) {
                            try {
                                if (AppLog.inCompany) {
                                }
                                Visualizer visualizer = new Visualizer(VisualizerManager.audioSessionId);
                                VisualizerManager.visualizer = visualizer;
                                // Uses the largest capture size, index 1 of the min/max range, and
                                // three quarters of the maximum capture rate. For example, a
                                // maximum of 20000 gives 15000. Both waveform and FFT callbacks
                                // are enabled.
                                visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
                                VisualizerManager.visualizer.setDataCaptureListener(VisualizerManager.visualizerRenderer, Visualizer.getMaxCaptureRate() * 3 / 4, true, true);
                                VisualizerManager.visualizer.setScalingMode(0);
                                VisualizerManager.visualizer.setEnabled(true);
                            } catch (Exception e) {
                                if (AppLog.inCompany) {
                                }
                                // Any failure while building or configuring the visualizer ends in
                                // releaseVisualizer.
                                VisualizerManager.releaseVisualizer();
                            }
                        }
                    }
                    return;
                }
                return;
            default:
                AppContext.getInstance().applyCurrentEffect();
        }
    }
}
