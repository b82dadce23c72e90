/*
 * Checks that a manual update check started from a fully set-up subscription screen ends in the
 * toast saying no update is available. The helper singleton is asked once, then the main looper
 * runs on its virtual clock so delayed work can show the toast.
 */
package app.update;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.prisario.music.activity.ActivitySubscriptionManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import audio.mp3.music.player.R;

/** The settings' update check (newer checker) finds no update and says so. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateHelperTest {

    @Test
    public void aManualCheckReportsNoUpdate() {
        Activity activity = Robolectric.buildActivity(ActivitySubscriptionManager.class).setup().get();
        AppUpdateHelper.getInstance().checkForUpdate(activity);
        // Six seconds of looper time lets callbacks posted with delays within that span run before
        // the latest toast is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(activity.getString(R.string.app_update_unavailable), ShadowToast.getTextOfLatestToast());
    }
}
