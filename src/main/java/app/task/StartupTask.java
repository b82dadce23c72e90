/*
 * A numbered step whose run performs one app-wide action, mostly through singletons. Depending on
 * the step it hands queue data to the IO executor, releases the shared visualizer, closes
 * activities or dialogs, refreshes queue fragments, or reapplies stored per-channel volume. Steps
 * are independent: each run touches only what its own case names.
 */
package app.task;

import android.media.audiofx.Visualizer;

import com.prisario.music.activity.fragment.FragmentQueue;

import java.util.ArrayList;
import java.util.LinkedList;

import app.ads.TaskDispatcher;
import app.base.OnlineListener;
import app.core2.ActivityTracker;
import app.core2.AppLog;
import app.dialog.CommonDialog;
import equalizer.VisualizerManager;
import app.filetask.FileItem;
import app.filetask.FileOpTask;
import app.store.AppStore;
import app.playback.PlayerManager;
import app.playback.QueueTask;
import app.rate.AppUtils;
import app.router.AppDelegate;
import app.stage.AdState;
import app.support.AppHelper;
import data.model.IntPair;
import equalizer.EffectPrefs;

public final class StartupTask implements Runnable {
    public final int step;

    public StartupTask(int value) {
        this.step = value;
    }

    public StartupTask(int value, Object arg) {
        this.step = value;
    }

    public StartupTask(FileOpTask task, FileItem option, int a, int b) {
        this.step = 7;
    }

    @Override
    public void run() {
        switch (this.step) {
            case 0:
                PlayerQueueManager mgr = PlayerQueueManager.getInstance();
                ArrayList queue = mgr.getQueue(false);
                // The queue list is read on the calling thread and the IO executor receives it
                // wrapped in a kind 2 TaskDispatcher.
                AppHelper.getIoExecutor().execute(new TaskDispatcher(2, queue));
                break;

            case 1:
                try {
                    // The trace section opened here is closed in finally, so it ends even if the
                    // emoji call throws. That call runs only when EmojiCompat is configured.
                    androidx.core.os.TraceCompat.beginSection("EmojiCompat.EmojiCompatInitializer.run");

                    if (androidx.emoji2.text.EmojiCompat.isConfigured()) {
                        androidx.emoji2.text.EmojiCompat.get().load();
                    }
                } finally {
                    androidx.core.os.TraceCompat.endSection();
                }
                break;

            case 2:
                // Holding VisualizerManager.lock keeps the release and the clearing together for
                // anything else using that lock. The field is nulled in finally even when release
                // throws.
                synchronized (VisualizerManager.lock) {
                    try {
                        Visualizer v = VisualizerManager.visualizer;
                        if (v != null) {
                            v.release();
                            boolean b = AppLog.inCompany;
                        }
                    } catch (Exception e) {
                        boolean b2 = AppLog.inCompany;
                    } finally {
                        VisualizerManager.visualizer = null;
                    }
                }
                break;

            case 3:
                ActivityTracker tracker = ActivityTracker.getInstance();
                tracker.finishAll();
                break;

            case 4:
                break;

            case 5:
                new AppDelegate(11).finishAllActivities();
                break;

            case 6:
                PlayerManager pm = PlayerManager.getInstance();
                ArrayList copy = pm.getQueueCopy();
                AppHelper.getIoExecutor().execute(new QueueTask(0, copy));
                break;

            // Step 8 dismisses all dialogs and falls through into step 7, which does nothing.
            // Steps 12 and 11 follow the same pattern.
            case 8:
                CommonDialog.dismissAll();
            case 7:
                break;

            case 9:
                PlayerQueueManager mgr2 = PlayerQueueManager.getInstance();

                // Only listeners that are FragmentQueue instances are refreshed; other listeners
                // are skipped.
                for (OnlineListener listener : (LinkedList<OnlineListener>) mgr2.listeners) {
                    if (listener instanceof FragmentQueue) {
                        FragmentQueue fq = (FragmentQueue) listener;
                        fq.onDataRefresh();
                    }
                }
                break;

            case 10:
                CommonDialog.dismissAll();
                break;

            case 12:
                CommonDialog.dismissAll();
            case 11:
                break;

            case 13:
                app.events.MainThreadBus.getInstance().post(IntPair.of(0, -9));
                break;

            case 14:
                PlayerQueueManager mgr3 = PlayerQueueManager.getInstance();
                AppStore prefs = EffectPrefs.prefs;
                // Both channels default to 1.0 when unset. Steps 14 and 15 do identical work.
                float left = prefs.getFloatPref("left_volume", 1.0F);
                float right = prefs.getFloatPref("right_volume", 1.0F);
                mgr3.setPlaybackParams(left, right);
                break;

            case 15:
                PlayerQueueManager mgr4 = PlayerQueueManager.getInstance();
                AppStore p2 = EffectPrefs.prefs;
                float l2 = p2.getFloatPref("left_volume", 1.0F);
                float r2 = p2.getFloatPref("right_volume", 1.0F);
                mgr4.setPlaybackParams(l2, r2);
                break;

            default:
                // Any unlisted step, e.g. 16 or -1, clears the delayed-schedule flag and stores
                // false under the rate preference key.
                AdState.delayedTaskScheduled = false;
                AppUtils.getAdvertisementPrefs().putBooleanPref(
                        "preference_key_adv_rate", false);
                break;
        }
    }
}
