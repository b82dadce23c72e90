/*
 * Robolectric tests that build MusicPlayActivity and check what it shows and starts for each play
 * skin, the permission dialogs, the lyric page, the queue buttons and the seek bars. Most tests
 * first clear the static preference and player singletons (freshPreferences, queueSongs). They
 * then write a skin index under "preference_music_play_index" and only after that build the
 * activity, since the activity reads the index as it starts. Every step that posts work is
 * followed by idling the main looper, so that assertions see the posted result. Because the
 * singletons and the player's looper outlive a test, settle drains them after each one.
 */
package com.prisario.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import app.music.playcontrol.PlayContentFragment;
import app.music.playcontrol.PlayControlFragment;
import app.music.playcontrol.PlayControlFragment10;
import app.music.playcontrol.PlayControlFragment2;
import app.music.playcontrol.PlayControlFragment3;
import app.music.playcontrol.PlayControlFragment4;
import app.music.playcontrol.PlayControlFragment5;
import app.music.playcontrol.PlayControlFragment6;
import app.music.playcontrol.PlayControlFragment7;
import app.music.playcontrol.PlayControlFragment8;
import app.music.playcontrol.PlayControlFragment9;
import app.settings.MusicPreferences;
import audio.mp3.music.player.R;

/** The now-playing screen shows the play controls of the chosen skin, and takes a new one from the chooser; the settings dialog of a refused permission outlives a turn of the phone, and a permission asked again is first explained. */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayActivityTest {

    /**
     * Indexed by the stored skin index: element i is the exact control fragment class that skin i
     * puts inside PlayContentFragment. For example, skin 0 gives PlayControlFragment10, skin 2
     * gives PlayControlFragment8 and skin 5 gives PlayControlFragment2, as the time-bubble and
     * chooser tests rely on.
     */
    private static final Class<?>[] SKIN_CONTROLS = {PlayControlFragment10.class, PlayControlFragment4.class,
            PlayControlFragment8.class, PlayControlFragment3.class, PlayControlFragment7.class, PlayControlFragment2.class,
            PlayControlFragment6.class, PlayControlFragment.class, PlayControlFragment5.class, PlayControlFragment9.class};

    /** Lets the player thread's seeks and plays, the state they post back and the visualizer's opens and releases finish, so that none runs in the next test's set-up. */
    @After
    public void settle() throws Exception {
        // At most five rounds, and only while a PlayerQueueManager exists. Each round idles the
        // player's looper and then the main looper, because work on one can post more work to the
        // other.
        for (int i = 0; i < 5 && app.task.PlayerQueueManager.instance != null; i++) {
            // The looper is reached through the playback controller's executor handler, so queued
            // seeks and plays run here on the test thread rather than leaking into the next test.
            Shadows.shadowOf(app.task.PlayerQueueManager.instance.playbackController.executor.getHandler().getLooper()).idle();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        // The quick executor is cast to ThreadPoolExecutor so VideoFixture.waitForPools can wait
        // on its queued tasks too.
        com.prisario.video.activity.VideoFixture.waitForPools((java.util.concurrent.ThreadPoolExecutor) app.task.ThreadPools.getQuickExecutor());
    }

    /** Both preference singletons reopened on this test's application (they keep the first one they saw). */
    public static void freshPreferences() throws Exception {
        // The app.color preference singleton's instance field is cleared by reflection. Its next
        // getInstance then builds on the current test's application.
        java.lang.reflect.Field field = app.color.MusicPreferences.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        // The app.settings singleton exposes its instance field directly, so a plain assignment
        // resets it.
        MusicPreferences.instance = null;
    }

    /** Lets the next tap through: taps within 680 ms of the last one (a static time, kept from other tests) are ignored. */
    public static void allowTap() throws Exception {
        // With lastClickTime at zero, the gap to the current uptime is the whole uptime. Idling
        // one more second then keeps that gap above 680 ms even at an early clock, and also runs
        // anything the main looper had pending.
        java.lang.reflect.Field field = app.util4.FeatureUtil.class.getDeclaredField("lastClickTime");
        field.setAccessible(true);
        field.set(null, 0L);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /**
     * Returns true only if a PlayContentFragment in the activity holds a child of exactly the
     * given class. The main looper is idled first, so fragment transactions posted during start-up
     * have been committed.
     */
    private static boolean showsControl(MusicPlayActivity activity, Class<?> control) {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page instanceof PlayContentFragment) {
                for (Fragment child : page.getChildFragmentManager().getFragments()) {
                    // The class equality rules out subclasses. A skin whose control extends
                    // another skin's control therefore does not count as that other skin.
                    if (control.isInstance(child) && child.getClass() == control) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Test
    public void settingsDialogOfARefusedPermissionStaysWhenTheScreenTurns() {
        // A plain launch with default preferences; setup() runs create, start, resume and the
        // first layout.
        MusicPlayActivity play = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();
        // Request code 12307 is the one the effects test later expects for the microphone request.
        // The denial makes the activity start the settings-dialog holder for a result, which is
        // captured on the next line.
        play.onPermissionsDenied(12307, java.util.Collections.singletonList(android.Manifest.permission.RECORD_AUDIO));
        Intent asked = Shadows.shadowOf(play).getNextStartedActivityForResult().intent;
        // The captured intent is used to build the holder activity itself, so the dialog it shows
        // comes from the same extras the music screen sent.
        org.robolectric.android.controller.ActivityController<com.lb.library.permission.AppSettingsDialogHolderActivity> holder =
                Robolectric.buildActivity(com.lb.library.permission.AppSettingsDialogHolderActivity.class, asked).setup();
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        // recreate() runs the same destroy-and-create path a screen turn takes. The holder must
        // not finish during it, and a dialog must be showing again afterwards.
        holder.recreate();
        assertTrue(!holder.get().isFinishing());
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void effectsOnAfterARefusalFirstExplainWhyTheyNeedTheMicrophone() throws Exception {
        freshPreferences();
        // Effects are turned on before launch, so starting the activity leads it to need
        // RECORD_AUDIO.
        app.color.MusicPreferences.getInstance().setEffectEnable(true);
        // Marking the rationale as due makes the activity show its own explanation dialog instead
        // of requesting the permission straight away.
        Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(android.Manifest.permission.RECORD_AUDIO, true);
        MusicPlayActivity play = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The message view must hold the record-permission text, so the dialog found is the
        // microphone explanation and not some other dialog.
        assertEquals(play.getString(R.string.permission_record_ask),
                ((android.widget.TextView) dialog.findViewById(R.id.dialog_msg)).getText().toString());
        // Tapping allow must issue the real request with code 12307 and close the explanation
        // dialog.
        dialog.findViewById(R.id.permission_allow).performClick();
        assertEquals(12307, Shadows.shadowOf(play).getLastRequestedPermission().requestCode);
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void eachSkinShowsItsControls() throws Exception {
        freshPreferences();
        for (int skin = 0; skin < SKIN_CONTROLS.length; skin++) {
            // The index is written before each build, so each new activity starts on skin i. The
            // earlier activity is finished at the end of the loop.
            MusicPreferences.getInstance2().putIntValue(skin, "preference_music_play_index");
            MusicPlayActivity activity = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();
            assertEquals(skin, activity.getSkinIndex());
            assertTrue("skin " + skin, showsControl(activity, SKIN_CONTROLS[skin]));
            // its toolbar takes its taps, also where the pages reach up behind it (the full-screen skins)
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            // The tap goes through the window rather than straight to the tab. A page drawn over
            // the toolbar would therefore take it first and leave the pager on item 0.
            tapOnScreen(activity.findViewById(R.id.tab_item_lyrics));
            assertEquals("skin " + skin, 1, ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.music_play_pager)).getCurrentItem());
            activity.finish();
        }
    }

    @Test
    public void aTapOnTheTimeBubbleBarSeeksToTheTappedPointOfItsTrack() throws Exception {
        freshPreferences();
        // Skin 2 maps to PlayControlFragment8 in SKIN_CONTROLS, the control the loop below looks
        // for.
        MusicPreferences.getInstance2().putIntValue(2, "preference_music_play_index"); // a skin whose bar carries the time bubble
        MusicPlayActivity activity = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        PlayControlFragment8 controls = null;
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            // Only PlayContentFragment pages are searched; other fragments add an empty list. If
            // skin 2 put no PlayControlFragment8 there, controls would stay null.
            for (Fragment child : page instanceof PlayContentFragment ? page.getChildFragmentManager().getFragments() : java.util.List.<Fragment>of()) {
                if (child instanceof PlayControlFragment8) controls = (PlayControlFragment8) child;
            }
        }
        // The song gets a 200000 ms length so the bar has a range: progress 100000 is its
        // midpoint.
        com.prisario.music.entity.Music song = new com.prisario.music.entity.Music(31);
        song.setDuration(200000);
        controls.onMusicChanged(song); // as the player tells its listeners of the song it plays
        com.prisario.music.view.TimeThumbSeekBar bar = controls.getView().findViewById(R.id.music_play_progress);
        // The bar is measured and laid out by hand at 400 by 48 px, so its geometry does not
        // depend on the test screen.
        bar.measure(android.view.View.MeasureSpec.makeMeasureSpec(400, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(48, android.view.View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 400, 48);
        bar.setProgress(100000);
        // progressRect is read by reflection from the SeekBar class that TimeThumbSeekBar is
        // cast-compatible with. Its right edge at progress 100000 is the x of the half-way point
        // on the drawn track, which can differ from 200 when the track is inset.
        java.lang.reflect.Field filled = com.prisario.music.view.SeekBar.class.getDeclaredField("progressRect");
        filled.setAccessible(true);
        int x = ((android.graphics.Rect) filled.get(bar)).right; // where the filled part ends at the half
        // Progress is reset to 0 so that only the tap can bring it back near 100000.
        bar.setProgress(0);
        // a tap there picks the time the bar showed there
        long now = android.os.SystemClock.uptimeMillis();
        // y 24 is the vertical middle of the 48 px bar. A single down event is enough for the bar
        // to move its progress.
        android.view.MotionEvent down = android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, 24, 0);
        bar.dispatchTouchEvent(down);
        down.recycle();
        // A tolerance of 1000 ms, half a percent of the 200000 ms length, absorbs rounding from
        // pixels to time.
        assertTrue("progress " + bar.getProgress() + " at " + x, Math.abs(bar.getProgress() - 100000) < 1000);
    }

    @Test
    public void skinChosenInChooserIsApplied() throws Exception {
        freshPreferences();
        MusicPreferences.getInstance2().putIntValue(0, "preference_music_play_index");
        MusicPlayActivity activity = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();
        // The theme menu must start PlayThemeSelectActivity for a result, which is taken from the
        // shadow's queue below.
        activity.findViewById(R.id.play_theme_menu).performClick();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        assertEquals(PlayThemeSelectActivity.class.getName(), chooser.getComponent().getClassName());
        // Writing 5 here plays the part of the chooser saving its pick, before its OK result is
        // handed back.
        MusicPreferences.getInstance2().putIntValue(5, "preference_music_play_index");
        // On RESULT_OK the activity rereads the stored index. Skin 5 maps to PlayControlFragment2,
        // which must then be the one shown.
        shadow.receiveResult(chooser, Activity.RESULT_OK, null);
        assertEquals(5, activity.getSkinIndex());
        assertTrue(showsControl(activity, PlayControlFragment2.class));
    }

    /**
     * Down and up at (1, 1) in the view's own coordinates, 50 ms apart, sent straight to the view
     * and bypassing anything over it. The main looper is then idled, because Android views post
     * the click on the up event rather than running it at once.
     */
    static void tap(android.view.View view) {
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap at the middle of the view, put down on the screen's window (so what lies over the view takes it first) once the window is laid out. */
    public static void tapOnScreen(android.view.View view) {
        // The 100 ms idle lets pending layout passes run, so the view's location and size are
        // real.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Example: a view at window position (0, 300) with size 200 by 100 gets the tap at (100,
        // 350).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        // Events are sent to the root view, so normal touch dispatch decides which child receives
        // them.
        android.view.View window = view.getRootView();
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }


    /** A fresh family-A engine (handing on to PlayerQueueManager) holding three songs, the first current. */
    public static java.util.List<com.prisario.music.entity.Music> queueSongs() throws Exception {
        // Both preference singletons and the AudioController instance are cleared, so getInstance
        // below builds a new controller on this test's application.
        freshPreferences();
        java.lang.reflect.Field field = player.AudioController.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        java.util.List<com.prisario.music.entity.Music> songs = new java.util.ArrayList<>();
        // Ids 1 to 3 with titles "Song 1" to "Song 3". The titles and ids are what the skip test
        // reads back.
        for (int id = 1; id <= 3; id++) {
            com.prisario.music.entity.Music music = new com.prisario.music.entity.Music(id);
            music.setTitle("Song " + id);
            music.setPath("/storage/music/song" + id + ".mp3");
            songs.add(music);
        }
        // Index 0 makes song 1 current; 8 is passed as the mode unchanged wherever the tests load
        // a queue.
        player.AudioController.getInstance().setMusicWithMode(songs, 0, 8);
        return songs;
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "land")
    public void landscapeShowsPlayedTimeWhenLengthIsKnown() throws Exception {
        // Called for the reset it does; the three-song queue is replaced right after.
        queueSongs();
        // A long queue, its 1,200th song current: the time shown is the played time (none yet),
        // not the song's place in the queue.
        java.util.List<com.prisario.music.entity.Music> songs = new java.util.ArrayList<>();
        for (int id = 1; id <= 1200; id++) {
            com.prisario.music.entity.Music music = new com.prisario.music.entity.Music(id);
            music.setPath("/storage/music/song" + id + ".mp3");
            songs.add(music);
        }
        // Index 1199 makes the last of the 1200 songs current. A time text built from the queue
        // position would show a value far from 0.
        player.AudioController.getInstance().setMusicWithMode(songs, 1199, 8);
        MusicPlayActivity activity = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // In landscape the content page is added under the simple name of PlayContentLandFragment.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(app.music.playcontrol.PlayContentLandFragment.class.getSimpleName()) != null);
        com.prisario.music.entity.Music current = player.AudioController.getInstance().getCurrentMusic();
        // The length is set after start-up, and a MusicHolder event is dispatched as the
        // controller would. The time text must then read played time over length, 0 over 200000
        // ms, each formatted by TimeFormatter.
        current.setDuration(200000);
        player.AudioController.getInstance().dispatchEvent(new app.model.MusicHolder(current));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        android.widget.TextView time = activity.findViewById(R.id.music_play_curr_time);
        assertEquals(player.TimeFormatter.formatDuration(0) + "/" + player.TimeFormatter.formatDuration(200000), time.getText().toString());
        android.widget.TextView name = activity.findViewById(R.id.music_play_name); // the song's name stands centred over the lyric, as its lines do (the stored alignment, centre)
        android.text.Layout line = name.getLayout();
        android.view.View column = (android.view.View) name.getParent();
        // Left side is the centre of the column's content area in column coordinates. For example,
        // width 400 with 16 px padding on each side gives (16 + 400 - 16) / 2 = 200. Right side is
        // the centre of the first text line in the same coordinates. A 2 px tolerance is allowed.
        assertEquals((column.getPaddingLeft() + column.getWidth() - column.getPaddingRight()) / 2f, name.getLeft() + name.getTotalPaddingLeft() - name.getScrollX() + (line.getLineLeft(0) + line.getLineRight(0)) / 2, 2);
    }

    @Test
    public void controlsSkipAndShowTheSong() throws Exception {
        queueSongs();
        MusicPreferences.getInstance2().putIntValue(0, "preference_music_play_index");
        MusicPlayActivity activity = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        android.widget.TextView name = activity.findViewById(R.id.music_play_name);
        // queueSongs made song 1 current, so the name starts as "Song 1". next must make id 2
        // current and show its title, and previous must go back.
        assertEquals("Song 1", name.getText().toString());
        tap(activity.findViewById(R.id.control_next));
        assertEquals(2, player.AudioController.getInstance().getCurrentMusic().getId());
        assertEquals("Song 2", name.getText().toString());
        tap(activity.findViewById(R.id.control_previous));
        assertEquals("Song 1", name.getText().toString());
    }

    @Test
    public void everySkinsPlayButtonShowsWhetherTheSongPlays() throws Exception {
        for (int skin = 0; skin < SKIN_CONTROLS.length; skin++) {
            queueSongs();
            MusicPreferences.getInstance2().putIntValue(skin, "preference_music_play_index");
            MusicPlayActivity activity = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            // Every skin must carry a control_play_pause image view; a skin without one fails here
            // with a null pointer.
            android.widget.ImageView button = activity.findViewById(R.id.control_play_pause);
            player.AudioController.getInstance().onPlayingChanged(false);
            // getCurrent() picks the drawable that a state or level based drawable currently
            // shows. The paused picture is recorded before the state is flipped to playing.
            android.graphics.drawable.Drawable paused = button.getDrawable().getCurrent();
            player.AudioController.getInstance().onPlayingChanged(true);
            // Constant states are compared rather than instances, so only a change to another
            // picture passes. The same resource loaded twice would compare equal.
            assertTrue("skin " + skin, paused.getConstantState() != button.getDrawable().getCurrent().getConstantState());
            activity.finish();
        }
    }

    @Test
    public void lyricPageOpensLyricSettings() throws Exception {
        queueSongs();
        // Skin 8, whose layout has the lyric setting button this test clicks.
        MusicPreferences.getInstance2().putIntValue(8, "preference_music_play_index");
        MusicPlayActivity activity = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();
        // Clears the tap guard, since an earlier test's tap time could otherwise make this click
        // be ignored.
        allowTap();
        activity.findViewById(R.id.music_play_lyric_setting).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The dialog is looked up under the tag "DialogLyricSetting" and must be a
        // LyricSettingDialog.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("DialogLyricSetting") instanceof app.dialog2.LyricSettingDialog);
    }
    @Test
    public void everySkinsButtonsReachTheirJobs() throws Exception {
        for (int skin = 0; skin < SKIN_CONTROLS.length; skin++) {
            queueSongs();
            MusicPreferences.getInstance2().putIntValue(skin, "preference_music_play_index");
            MusicPlayActivity activity = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity shadow = Shadows.shadowOf(activity);
            // Discards activities started during launch, so each later getNextStartedActivity
            // returns the one started by the click just made.
            while (shadow.getNextStartedActivity() != null) { }
            activity.findViewById(R.id.music_play_queue).performClick();
            assertEquals("skin " + skin, ActivityQueue.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
            android.view.View equalizer = activity.findViewById(R.id.music_play_equalizer);
            // Equalizer and add-to buttons are checked only on skins where they exist and are
            // shown. The queue, mode, shuffle and favourite buttons are required on every skin.
            if (equalizer != null && equalizer.isShown()) {
                equalizer.performClick();
                assertEquals("skin " + skin, ActivityEqualizer.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
            }
            android.view.View addTo = activity.findViewById(R.id.music_play_add_to);
            if (addTo != null && addTo.isShown()) {
                addTo.performClick();
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                Fragment picker = activity.getSupportFragmentManager().getFragments().stream()
                        .filter(fragment -> fragment instanceof app.dialog2.AddToPlaylistDialog).findFirst().orElse(null);
                assertTrue("skin " + skin, picker != null);
                ((app.dialog2.AddToPlaylistDialog) picker).dismissAllowingStateLoss();
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            }
            android.widget.ImageView shuffle = activity.findViewById(R.id.control_mode_random);
            android.content.res.ColorStateList tint = shuffle.getImageTintList(); // its picture, tinted by its state
            // The shuffle icon must have a tint list whose selected colour differs from its
            // default, so its on and off states look different.
            assertTrue("skin " + skin, shuffle.getDrawable() != null && tint != null
                    && tint.getColorForState(new int[]{android.R.attr.state_selected}, 0) != tint.getDefaultColor());
            boolean shuffled = player.AudioController.getInstance().getAudioMode().isInOrder();
            shuffle.performClick();
            // One click must flip isInOrder on the controller and leave the button's selected
            // state equal to the new value.
            assertEquals("skin " + skin, !shuffled, player.AudioController.getInstance().getAudioMode().isInOrder());
            assertEquals("skin " + skin, !shuffled, shuffle.isSelected());
            app.playmode2.PlayMode mode = player.AudioController.getInstance().getAudioMode();
            activity.findViewById(R.id.music_play_mode).performClick();
            // The mode button must change the loop setting. Only inequality with the earlier value
            // is checked, not which loop comes next.
            assertTrue("skin " + skin, mode.getLoop() != player.AudioController.getInstance().getAudioMode().getLoop());
            boolean favourite = player.AudioController.getInstance().getCurrentMusic().isFavorite();
            activity.findViewById(R.id.music_play_favorite).performClick();
            // The favourite change is checked only after PlayerQueueManagerTest.settle has run.
            app.task.PlayerQueueManagerTest.settle();
            assertEquals("skin " + skin, !favourite, player.AudioController.getInstance().getCurrentMusic().isFavorite());
            // the title opens the song's album (set -5), the artist the artist's songs (set -4)
            for (int id : new int[]{R.id.music_play_name, R.id.music_play_artist}) {
                activity.findViewById(id).performClick();
                Intent album = null;
                // The album screen may start some time after the click. The loop sleeps and idles
                // up to 50 times at 20 ms each, about a second, and stops at the first started
                // intent.
                for (int wait = 0; wait < 50 && album == null; wait++) {
                    Thread.sleep(20);
                    Shadows.shadowOf(Looper.getMainLooper()).idle();
                    album = shadow.getNextStartedActivity();
                }
                assertEquals("skin " + skin, ActivityAlbumMusic.class.getName(), album.getComponent().getClassName());
                app.equalizer2.MusicSet set = album.getParcelableExtra("KEY_MUSIC_SET");
                assertEquals("skin " + skin, id == R.id.music_play_name ? -5 : -4, set.id);
            }
            activity.finish();
        }
    }
    @Test
    @org.robolectric.annotation.Config(qualifiers = "land")
    public void landscapeQueueAndFavouriteButtons() throws Exception {
        queueSongs();
        MusicPlayActivity activity = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        // Drains the activities started during launch, as in the portrait button test.
        while (shadow.getNextStartedActivity() != null) { }
        activity.findViewById(R.id.music_play_queue).performClick();
        assertEquals(ActivityQueue.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        boolean favourite = player.AudioController.getInstance().getCurrentMusic().isFavorite();
        // In landscape, favourite is reached through control_favorite instead of
        // music_play_favorite.
        activity.findViewById(R.id.control_favorite).performClick();
        app.task.PlayerQueueManagerTest.settle();
        assertEquals(!favourite, player.AudioController.getInstance().getCurrentMusic().isFavorite());
    }
    @Test
    public void forwardButtonShownBySettingSeeksByTheChosenStep() throws Exception {
        queueSongs();
        MusicPreferences.getInstance2().putIntValue(0, "preference_music_play_index");
        // The forward button is shown only when this flag is on. The step is stored as 30 and is
        // expected to move the position by 30000, so it is counted in seconds.
        MusicPreferences.getInstance2().putBooleanPref("show_forward_backward", true);
        MusicPreferences.getInstance2().putIntPref(30, "time_forward_backward");
        com.prisario.music.entity.Music song = player.AudioController.getInstance().getCurrentMusic();
        // The 200000 ms length leaves room for a 30000 ms jump from the start. For example, 0
        // becomes 30000.
        song.setDuration(200000);
        MusicPlayActivity activity = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        android.view.View forward = activity.findViewById(R.id.control_forward);
        assertEquals(android.view.View.VISIBLE, forward.getVisibility());
        int before = player.AudioController.getInstance().getPosition();
        tap(forward);
        app.task.PlayerQueueManagerTest.settle();
        assertEquals(before + 30000, player.AudioController.getInstance().getPosition());
    }

    @Test
    public void dragAlongEverySkinsSeekBarSeeksInsteadOfTurningThePage() throws Exception {
        for (int skin = 0; skin < SKIN_CONTROLS.length; skin++) {
            queueSongs();
            // Each pass reloads the queue and gives the current song 200000 ms, so 80% of the bar
            // means 160000 ms.
            player.AudioController.getInstance().getCurrentMusic().setDuration(200000);
            MusicPreferences.getInstance2().putIntValue(skin, "preference_music_play_index");
            MusicPlayActivity activity = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            android.view.View bar = activity.findViewById(R.id.music_play_progress);
            // Skins whose progress view is not the app's SeekBar are skipped, since the drag below
            // is written for that view.
            if (!(bar instanceof com.prisario.music.view.SeekBar)) {
                continue;
            }
            assertTrue("skin " + skin, ((com.prisario.music.view.SeekBar) bar).getProgressDrawable() != null); // its track
            // a finger put down near the bar's start and drawn to 80% of it
            int[] at = new int[2];
            bar.getLocationInWindow(at);
            float y = at[1] + bar.getHeight() / 2f;
            long now = android.os.SystemClock.uptimeMillis();
            // The drag goes through the decor view, so the page pager sees the horizontal move as
            // well and could take it over.
            android.view.View window = activity.getWindow().getDecorView();
            // Steps 0 to 11: a down, ten moves and an up, 10 ms apart. x starts at 10% of the
            // width and grows 7% per step up to step 10, which is 80%. The up stays at 80% because
            // of the min.
            for (int step = 0; step <= 11; step++) {
                int action = step == 0 ? android.view.MotionEvent.ACTION_DOWN : step == 11 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
                float x = at[0] + bar.getWidth() * (0.1f + 0.07f * Math.min(step, 10));
                window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + step * 10, action, x, y, 0));
            }
            app.task.PlayerQueueManagerTest.settle();
            // More than 150000 ms means the bar kept the drag to about 80%, 160000 ms, instead of
            // the pager taking it.
            assertTrue("skin " + skin, player.AudioController.getInstance().getPosition() > 150000);
            activity.finish();
        }
    }

    @Test
    public void skinCoverShowsTheSongsArtwork() throws Exception {
        java.util.List<com.prisario.music.entity.Music> songs = queueSongs();
        // A 20 by 20 px PNG is written to the cache directory so the skin has a real file to load
        // as artwork.
        java.io.File art = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "cover.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(art)) {
            android.graphics.Bitmap.createBitmap(20, 20, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        songs.get(0).setAlbum("Album 1");
        songs.get(0).setAlbumArt(art.getAbsolutePath());
        // The queue is set again so the controller holds the songs carrying the album and artwork
        // path.
        player.AudioController.getInstance().setMusicWithMode(songs, 0, 8);
        // Skin 1, whose layout has the musicplay_info_album cover view.
        MusicPreferences.getInstance2().putIntValue(1, "preference_music_play_index");
        MusicPlayActivity activity = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();
        android.widget.ImageView cover = activity.findViewById(R.id.musicplay_info_album);
        // The artwork may load off the main thread, so the test sleeps and idles 50 times at 20 ms
        // each before looking.
        for (int wait = 0; wait < 50; wait++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        // the skin's default picture stands only where the artwork does not load
        assertTrue(cover.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        // Robolectric reports -1 for a drawable not made from a resource. This tells the loaded
        // bitmap apart from the skin's built-in picture.
        assertEquals(-1, Shadows.shadowOf(cover.getDrawable()).getCreatedFromResId());
        // a long press on the shown artwork opens it to be saved
        ShadowActivity shadow = Shadows.shadowOf(activity);
        while (shadow.getNextStartedActivity() != null) { }
        // performLongClick must report the press as handled and start ActivityAlbumSave.
        assertTrue(cover.performLongClick());
        assertEquals(ActivityAlbumSave.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lyricPageOpenedAgainKeepsItsPage() {
        MusicPlayActivity activity = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();
        activity.showLyricFragment();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The fragment in the lyric container is recorded after the first show.
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.music_play_lyric_container);
        // Back closes the lyric page; the second show must then put the same fragment instance
        // back instead of a new one.
        activity.onBackPressed();
        activity.showLyricFragment();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertSame(page, activity.getSupportFragmentManager().findFragmentById(R.id.music_play_lyric_container));
    }

    @Test
    public void toolbarArrowLeavesTheScreen() {
        MusicPlayActivity activity = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();
        // ActivityEditTest.pressToolbarArrow works the navigation arrow of the given toolbar,
        // after which the activity must be finishing.
        ActivityEditTest.pressToolbarArrow(activity.findViewById(R.id.toolbar));
        assertTrue(activity.isFinishing());
    }

    /** The skin's song name and artist take the theme's text colours, and the chosen one of the Song and Lyrics tabs stands out. */
    @Test
    public void skinTextsTakeTheThemeAndTheChosenTabStandsOut() throws Exception {
        freshPreferences();
        MusicPreferences.getInstance2().putIntValue(0, "preference_music_play_index");
        MusicPlayActivity activity = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The colours are read from the current theme of the ThemeManager singleton, so the check
        // does not depend on which theme is set.
        app.theme.ThemeProvider theme = app.image.transform.ThemeManager.getInstance().getCurrentTheme();
        assertEquals(theme.getPrimaryTextColor(), ((android.widget.TextView) activity.findViewById(R.id.music_play_name)).getCurrentTextColor());
        assertEquals(theme.getPrimaryColor(), ((android.widget.TextView) activity.findViewById(R.id.music_play_artist)).getCurrentTextColor());
        // Only a difference between the two tab colours is checked, not which tab is chosen or
        // which colour it takes.
        assertTrue(((android.widget.TextView) activity.findViewById(R.id.tab_item_song)).getCurrentTextColor()
                != ((android.widget.TextView) activity.findViewById(R.id.tab_item_lyrics)).getCurrentTextColor());
    }
}
