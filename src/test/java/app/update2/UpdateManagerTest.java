/*
 * Runs both update checks of the in-app update manager on one subscription screen. The settings
 * check reports through a callback whose pending flags are collected, and the check with progress
 * ends in a toast. After three seconds of looper time, the list must hold exactly one false flag
 * and the latest toast must be the no-update text.
 */
package app.update2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.prisario.music.activity.ActivitySubscriptionManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import audio.mp3.music.player.R;

/** The in-app update check finds no update: the settings badge stays off and a manual check says so. */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

    @Test
    public void reportsNoUpdate() {
        Activity activity = Robolectric.buildActivity(ActivitySubscriptionManager.class).setup().get();
        // Each callback adds its flag, so a repeated or missing callback also fails the list
        // comparison.
        List<Boolean> pending = new ArrayList<>();
        UpdateManager.getInstance().checkUpdateInSettings(activity, flag -> pending.add(flag.getPending()));
        UpdateManager.getInstance().checkUpdateWithProgress(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(List.of(false), pending);
        assertEquals(activity.getString(R.string.app_update_unavailable), ShadowToast.getTextOfLatestToast());
    }
}
