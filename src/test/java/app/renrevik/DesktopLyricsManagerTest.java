package app.renrevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import app.settings.MusicPreferences;
import com.prisario.music.activity.LyricSettingActivity;

/** Desktop lyrics: switched on from the lyric settings, the floating lyric window appears while the app is in the background, can be locked against touches, and goes when switched off. */
@RunWith(RobolectricTestRunner.class)
public class DesktopLyricsManagerTest {
    @Test
    public void settingShowsFloatingWindowInBackground() {
        ShadowSettings.setCanDrawOverlays(true);
        DesktopLyricsManager.instance = null; // a manager of an earlier test holds that test's window
        ActivityController<LyricSettingActivity> controller = Robolectric.buildActivity(LyricSettingActivity.class).setup();
        LyricSettingActivity activity = controller.get();
        activity.rennoVioItem.performClick();
        assertTrue(activity.rennoVioItem.checkboxView.isSelected());
        assertEquals(View.VISIBLE, activity.rennoVioItem.lockView.getVisibility());
        assertTrue(MusicPreferences.getInstance2().getBooleanPref("show_desktop_lyrics", false));

        // what the app's lifecycle listener does once no screen is started while the music service runs
        app.rennovio.RennoVioManager.getInstance().setVisible(true);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        RennoVioWindow window = (RennoVioWindow) DesktopLyricsManager.getInstance().window;
        assertTrue(window.isAttached());
        assertNotNull(window.rootLayout.getParent());

        // the lock on the settings row makes the floating window let touches through
        activity.rennoVioItem.lockView.performClick();
        assertTrue(activity.rennoVioItem.lockView.isSelected());
        assertTrue(MusicPreferences.getInstance2().getBooleanPref("preference_desk_lrc_lock", false));
        assertTrue((window.layoutParams.flags & android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);
        activity.rennoVioItem.lockView.performClick();
        assertFalse(MusicPreferences.getInstance2().getBooleanPref("preference_desk_lrc_lock", true));

        DesktopLyricsManager.getInstance().setShowing(false);
        assertFalse(window.isAttached() && window.rootLayout.getParent() != null);
        assertFalse(activity.rennoVioItem.checkboxView.isSelected());
    }

    /** The floating lyrics come up with their bars shown, and the first tap on their settings button opens the colour and size panel. */
    @Test
    public void settingsButtonOpensThePanelAtTheFirstTap() {
        ShadowSettings.setCanDrawOverlays(true);
        DesktopLyricsManager.instance = null;
        Robolectric.buildActivity(LyricSettingActivity.class).setup().get().rennoVioItem.performClick();
        app.rennovio.RennoVioManager.getInstance().setVisible(true);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        RennoVioWindow window = (RennoVioWindow) DesktopLyricsManager.getInstance().window;
        assertEquals(View.VISIBLE, window.rootLayout.findViewById(audio.mp3.music.player.R.id.desk_lrc_bottom).getVisibility());
        com.prisario.music.activity.MusicPlayActivityTest.tapOnScreen(window.rootLayout.findViewById(audio.mp3.music.player.R.id.desk_lrc_setting));
        assertTrue(window.settingLayout.isShown());
    }
}
