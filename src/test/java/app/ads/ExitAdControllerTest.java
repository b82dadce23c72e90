/*
 * Checks that asking the controller for the exit ad on a newly created main screen, with ads set
 * up but nothing to show, leaves no AppWallExitDialog current and shows only the tap-again toast.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.prisario.music.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ads.exit.AppWallExitDialog;
import app.color.AdHelper;
import audio.mp3.music.player.R;

/** Leaving the main screen with neither an exit ad nor a gift shows no exit dialog, only the "tap again" hint. */
@RunWith(RobolectricTestRunner.class)
public class ExitAdControllerTest {

    @Test
    public void withNothingToShowAsksToTapAgain() {
        Application app = RuntimeEnvironment.getApplication();
        // The audio and storage permissions are granted before the activity is built, so they are
        // in place while MainActivity is created.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_AUDIO,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AdHelper.initAds(app);
        // Only create() runs here, not the full activity setup.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        new ExitAdController(main).showExitAd(true);
        assertNull(AppWallExitDialog.current);
        assertEquals(app.getString(R.string.adv_quit_tap_again), ShadowToast.getTextOfLatestToast());
    }
}
