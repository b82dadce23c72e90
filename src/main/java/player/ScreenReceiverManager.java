/*
 * Singleton that watches for the screen turning on while the lock screen preference is enabled.
 * registerReceiver and unregisterReceiver keep at most one ScreenOnReceiver in the receiver field,
 * and refresh cycles the two to pick up a preference change before dispatching a PlaceholderHolder
 * event. On each screen-on broadcast the receiver may ask MusicPlayService to update its
 * notification and, when setLockActivityEnabled(true) was called, starts LockActivity.
 */
package player;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.prisario.music.activity.LockActivity;
import com.prisario.music.service.MusicPlayService;
import com.lb.library.AppActivityTracker;

import app.util4.LayoutUtils;
import app.util4.VersionUtils;

import app.color.MusicPreferences;

import app.model.PlaceholderHolder;

public class ScreenReceiverManager {
    private static ScreenReceiverManager instance;
    private ScreenOnReceiver receiver;
    private boolean lockActivityEnabled = false;

    public static ScreenReceiverManager getInstance() {
        // Creates the instance lazily, checking again inside the lock before constructing.
        if (instance == null)
            synchronized (ScreenReceiverManager.class) {
                if (instance == null)
                    instance = new ScreenReceiverManager();
            }
        return instance;
    }

    /**
     * Re-registers the screen-on receiver and dispatches a refresh event.
     */
    public void refresh() {
        Application application = AppActivityTracker.getInstance().getApplication();
        if (application != null) {
            // Unregistering first clears receiver, so the null check in registerReceiver passes
            // and the preference is read again.
            unregisterReceiver(application);
            registerReceiver(application);
        }
        AudioController.getInstance().dispatchEvent(new PlaceholderHolder());
    }

    public void registerReceiver(Context context) {
        // Registers only when the preference is on and none is registered yet, so repeated calls
        // add no second receiver.
        if (MusicPreferences.getInstance().isLockScreen() && receiver == null) {
            receiver = new ScreenOnReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            LayoutUtils.registerReceiverCompat(context, receiver, filter, true);
        }
    }

    public void setLockActivityEnabled(boolean lockActivityEnabled) {
        this.lockActivityEnabled = lockActivityEnabled;
    }

    public void unregisterReceiver(Context context) {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            // Clearing the field lets a later registerReceiver create a fresh one.
            receiver = null;
        }
    }

    private final class ScreenOnReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                Application application = AppActivityTracker.getInstance().getApplication();
                if (application != null) {
                    if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                        // On Lollipop and later, with the service running, asks it to update its
                        // notification.
                        if (VersionUtils.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP) && MusicPlayService.isRunning()) {
                            MusicPlayService.sendAction(application, "ACTION_UPDATE_NOTIFICATION");
                        }
                        if (lockActivityEnabled) {
                            LockActivity.start(context);
                        }
                    }
                }
            }
        }
    }
}
