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
        android.graphics.drawable.Drawable off = activity.rennoVioItem.checkboxView.getDrawable().getCurrent();
        activity.rennoVioItem.performClick();
        assertTrue(activity.rennoVioItem.checkboxView.isSelected());
        assertTrue(off.getConstantState() != activity.rennoVioItem.checkboxView.getDrawable().getCurrent().getConstantState());
        assertEquals(View.VISIBLE, activity.rennoVioItem.lockView.getVisibility());
        assertTrue(MusicPreferences.getInstance2().getBooleanPref("show_desktop_lyrics", false));

        // what the app's lifecycle listener does once no screen is started while the music service runs
        app.rennovio.RennoVioManager.getInstance().setVisible(true);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        RennoVioWindow window = (RennoVioWindow) DesktopLyricsManager.getInstance().window;
        assertTrue(window.isAttached());
        assertNotNull(window.rootLayout.getParent());

        // the lock on the settings row makes the floating window let touches through
        android.graphics.drawable.Drawable unlocked = activity.rennoVioItem.lockView.getDrawable().getCurrent();
        activity.rennoVioItem.lockView.performClick();
        assertTrue(activity.rennoVioItem.lockView.isSelected());
        assertTrue(unlocked.getConstantState() != activity.rennoVioItem.lockView.getDrawable().getCurrent().getConstantState());
        assertTrue(MusicPreferences.getInstance2().getBooleanPref("preference_desk_lrc_lock", false));
        assertTrue((window.layoutParams.flags & android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);
        activity.rennoVioItem.lockView.performClick();
        assertFalse(MusicPreferences.getInstance2().getBooleanPref("preference_desk_lrc_lock", true));

        DesktopLyricsManager.getInstance().setShowing(false);
        assertFalse(window.isAttached() && window.rootLayout.getParent() != null);
        assertFalse(activity.rennoVioItem.checkboxView.isSelected());
    }

    @Test
    public void floatingWindowShowsPlayStateFavouriteAndSizeLimit() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        DesktopLyricsManager.instance = null;
        com.prisario.music.activity.MusicPlayActivityTest.queueSongs();
        MusicPreferences.getInstance2().putIntPref(22, "preference_desk_lrc_size");
        DesktopLyricsManager.getInstance().setShowing(true);
        app.rennovio.RennoVioManager.getInstance().setVisible(true);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        RennoVioWindow window = (RennoVioWindow) DesktopLyricsManager.getInstance().window;
        android.graphics.drawable.Drawable paused = window.playPauseButton.getDrawable().getCurrent();
        android.graphics.drawable.Drawable unliked = window.favoriteButton.getDrawable().getCurrent();
        app.task.PlayerQueueManager.getInstance().setPlaying(true);
        window.favoriteButton.performClick();
        app.task.PlayerQueueManagerTest.settle();
        assertTrue(paused.getConstantState() != window.playPauseButton.getDrawable().getCurrent().getConstantState());
        assertTrue(unliked.getConstantState() != window.favoriteButton.getDrawable().getCurrent().getConstantState());

        window.fontZoomInButton.performClick(); // 24, the largest: only zoom out is left
        assertTrue(tint(window.fontZoomInButton) != tint(window.fontZoomOutButton));

        // its close button turns the desktop lyrics off
        window.rootLayout.findViewById(audio.mp3.music.player.R.id.desk_lrc_cancel).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MusicPreferences.getInstance2().getBooleanPref("show_desktop_lyrics", true));
        assertFalse(window.isAttached());
    }

    private static int tint(android.widget.ImageView button) {
        return button.getImageTintList().getColorForState(button.getDrawableState(), 0);
    }

    /** The floating lyrics come up with their bars shown, the first tap on their settings button opens the colour and size panel, and a transparency set there is where the bar stands when the lyrics show again. */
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

        window.alphaBar.setProgress(13); // 53%, as a drag leaves it
        window.onSeekStop(window.alphaBar);
        app.rennovio.RennoVioManager.getInstance().setVisible(false);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        app.rennovio.RennoVioManager.getInstance().setVisible(true);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(13, ((RennoVioWindow) DesktopLyricsManager.getInstance().window).alphaBar.getProgress());
    }
}
