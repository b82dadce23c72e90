package com.prisario.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import app.lyric.statusbar.LyricBarManager;
import app.lyric.statusbar.LyricWindow;
import app.settings.MusicPreferences;
import audio.mp3.music.player.R;
import com.prisario.music.view.PreferenceItemView;

/** Status-bar lyrics: switching them on (with the overlay permission) shows the lyric window and the options, and is kept; the options are stored where the lyric bar reads them; the toolbar names the screen and its arrow goes back. */
@RunWith(RobolectricTestRunner.class)
public class ActivityStatusBarLyricsTest {
    @Test
    public void toolbarNamesTheScreenAndItsArrowGoesBack() {
        LyricBarManager.instance = null;
        ActivityStatusBarLyrics activity = Robolectric.buildActivity(ActivityStatusBarLyrics.class).setup().get();
        assertEquals(activity.getString(audio.mp3.music.player.R.string.lo_pref_status_bar_lyrics), String.valueOf(activity.toolbar.getTitle()));
        ActivityEditTest.pressToolbarArrow(activity.toolbar);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void enablesShowsWindowAndStoresOptions() {
        ShadowSettings.setCanDrawOverlays(true);
        LyricBarManager.instance = null; // a manager of an earlier test holds that test's window manager
        ActivityStatusBarLyrics activity = Robolectric.buildActivity(ActivityStatusBarLyrics.class).setup().get();
        assertFalse(activity.enableItem.isSelected());
        assertEquals(View.GONE, activity.groupTwo.getVisibility());

        activity.enableItem.performClick();
        assertTrue(activity.enableItem.isSelected());
        assertEquals(View.VISIBLE, activity.groupTwo.getVisibility());
        // the option rows are named, the switches show their state and the position bars draw their track
        for (PreferenceItemView row : new PreferenceItemView[]{activity.enableItem, activity.showPausedItem, activity.clickableItem, activity.gravityItem, activity.contentItem}) {
            assertFalse(((TextView) row.findViewById(R.id.title)).getText().toString().isEmpty());
        }
        assertEquals(View.VISIBLE, activity.enableItem.getSelectBox().getVisibility());
        assertTrue(activity.enableItem.getSelectBox().isSelected());
        assertEquals(View.VISIBLE, activity.clickableItem.getSelectBox().getVisibility());
        assertTrue(activity.xSeekBar.getProgressDrawable() != null);
        assertTrue(MusicPreferences.getInstance2().getBooleanPref("sbar_lyric_enable", false));
        assertTrue(((LyricWindow) LyricBarManager.getInstance().views).isAttached());

        activity.gravityItem.performClick();
        assertEquals(Gravity.LEFT | Gravity.CENTER_VERTICAL, MusicPreferences.getInstance2().getIntPref("sbar_lyric_gravity", 0));
        // show while paused and taking taps switch over, and the lyric bar keeps the new values
        boolean paused = activity.showPausedItem.isSelected(), clickable = activity.clickableItem.isSelected();
        activity.showPausedItem.performClick();
        activity.clickableItem.performClick();
        assertEquals(!paused, activity.showPausedItem.isSelected());
        assertEquals(!paused, MusicPreferences.getInstance2().getBooleanPref("sbar_lyric_show_paused", paused));
        assertEquals(!clickable, activity.clickableItem.isSelected());
        assertEquals(!clickable, MusicPreferences.getInstance2().getBooleanPref("sbar_lyric_clickable", clickable));

        // a moved position is kept where the lyric bar reads it back, and the screen opened again shows it
        activity.onSeekProgress(activity.xSeekBar, 53, true);
        assertEquals(0.53f, MusicPreferences.getInstance2().getFloatPref("sbar_lyric_x", 0.5f), 0.01f);

        activity.enableItem.performClick();
        assertFalse(MusicPreferences.getInstance2().getBooleanPref("sbar_lyric_enable", true));
        assertFalse(((LyricWindow) LyricBarManager.getInstance().views).isAttached());
        LyricBarManager.instance = null; // read back from the store
        assertEquals(53, Robolectric.buildActivity(ActivityStatusBarLyrics.class).setup().get().xSeekBar.getProgress());
    }

    @Test
    public void contentSwitchBackShowsTheLyricLineAtOnce() {
        ShadowSettings.setCanDrawOverlays(true);
        LyricBarManager.instance = null;
        ActivityStatusBarLyrics activity = Robolectric.buildActivity(ActivityStatusBarLyrics.class).setup().get();
        activity.enableItem.performClick();
        // a song whose lyric is loaded, five seconds into its first line
        LyricBarManager manager = LyricBarManager.getInstance();
        app.equalizer2.Music song = new app.equalizer2.Music();
        song.title = "Song";
        manager.currentSong = new app.lyric.LyricRequest(song);
        app.equalizer2.LyricText lyric = new app.equalizer2.LyricText(null);
        lyric.setLines(0, java.util.Arrays.asList(new app.equalizer2.LyricLine(0, "first"), new app.equalizer2.LyricLine(100000, "second")));
        manager.callback = lyric;
        manager.currentIndex = 5000;
        manager.updateText(5000);
        android.widget.TextView bar = ((LyricWindow) manager.views).textView;
        activity.contentItem.performClick();
        assertEquals("Song", bar.getText().toString());
        activity.contentItem.performClick();
        assertEquals("first", bar.getText().toString());
    }
}
