/*
 * Holds the switch for showing the quality logo, read from preferences when the class loads.
 * Turning it on below Android 11 also drives MediaScanTask into a library pass, by changing its
 * state under its lock and submitting it to the network executor when needed. Every call then has
 * AudioController announce a queue change.
 */
package player;

import android.os.Build;

import app.color.MusicPreferences;
import app.music.data.MediaScanTask;
import app.task.ThreadPools;

import app.util4.VersionUtils;

public abstract class QualityLogoConfig {

    private static boolean showQualityLogo = MusicPreferences.getInstance().getBoolean("show_quality_logo", false);

    public static void setShowQualityLogo(boolean showQualityLogo) {
        QualityLogoConfig.showQualityLogo = showQualityLogo;
        if (!VersionUtils.isSdkAtLeast(Build.VERSION_CODES.R) && showQualityLogo) {
            // A library pass starts, as on the newer page (PlayerPreferences); a running one goes once more.
            MediaScanTask scanTask = MediaScanTask.getInstance();
            // The state check and update happen under the task's lock. State 1 becomes 2, state 2
            // is left alone, and any other state clears rescanPending, becomes 1 and submits the
            // task.
            synchronized (scanTask) {
                int state = scanTask.getState();
                if (state == 1) {
                    scanTask.setState(2);
                } else if (state != 2) {
                    scanTask.rescanPending = false;
                    scanTask.setState(1);
                    ThreadPools.getNetExecutor().execute(scanTask);
                }
            }
        }
        AudioController.getInstance().notifyQueueChanged();
    }

}
