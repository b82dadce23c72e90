/*
 * Builds the lock screen activity and checks several of its behaviours: its picture tints, its
 * translucent window, the cover and lyrics flipper, the play controls, the queue dialog, its clock
 * and its link to the lock-screen setting. Several tests lean on shared singletons. The main
 * screen's tab tinting, the player queue manager filled by MusicPlayActivityTest.queueSongs, and
 * the stored preferences reset by freshPreferences all carry over between tests. Every tap whose
 * work completes off the main thread is followed by PlayerQueueManagerTest.settle before the
 * result is checked. Fragment dialogs are read only after the main looper has run their
 * transactions.
 */
package com.prisario.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import audio.mp3.music.player.R;

import com.prisario.music.dialog.DialogLockScreenQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The lock screen, see-through while slid away, flips between the cover and the full lyrics, steps the queue, and opens the play queue. */
@RunWith(RobolectricTestRunner.class)
public class LockActivityTest {

    /** The queue button keeps its own picture's colour after the main screen's tabs tint theirs. */
    @Test
    public void queueButtonKeepsItsColourAfterTheMainTabs() {
        // The main activity is built first only for its tab tinting. Drawables loaded from the
        // same resource share their constant state unless mutated, so a tint applied through that
        // shared state would show on the queue button's picture.
        Robolectric.buildActivity(MainActivity.class).setup().get();
        LockActivity activity = Robolectric.buildActivity(LockActivity.class).setup().get();
        android.widget.ImageView queue = activity.findViewById(R.id.lock_play_queue);
        // ReflectionHelpers reads the BitmapDrawable's private bitmap state and its tint field;
        // null means no tint list reached the shared picture.
        Object picture = org.robolectric.util.ReflectionHelpers.getField(queue.getDrawable(), "mBitmapState");
        android.content.res.ColorStateList tint = org.robolectric.util.ReflectionHelpers.getField(picture, "mTint");
        assertEquals(null, tint);
    }

    @Test
    public void flipsToTheLyricsAndOpensTheQueue() {
        LockActivity activity = Robolectric.buildActivity(LockActivity.class).setup().get();
        // the screen clears its window's background and is dragged away; an opaque window shows black there
        android.content.res.TypedArray window = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent});
        assertTrue(window.getBoolean(0, false));
        window.recycle();
        // Tapping the cover flipper shows its second child and hides the single-line lyric view;
        // tapping the full lyrics flips back to child 0 and shows the line again.
        activity.findViewById(R.id.lock_play_view_flipper).performClick();
        assertEquals(1, activity.lyricFlipper.getDisplayedChild());
        assertEquals(View.INVISIBLE, activity.lyricView.getVisibility());
        activity.findViewById(R.id.lock_play_lrc_full).performClick();
        assertEquals(0, activity.lyricFlipper.getDisplayedChild());
        assertEquals(View.VISIBLE, activity.lyricView.getVisibility());

        activity.findViewById(R.id.lock_play_queue).performClick();
        // The queue dialog is added through a fragment transaction that commits only when the main
        // looper runs, so the fragment list is read after idling.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        boolean shown = false;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            shown |= fragment instanceof DialogLockScreenQueue;
        }
        assertTrue(shown);
    }

    @Test
    public void playAndHeartButtonsShowTheSongsState() throws Exception {
        MusicPlayActivityTest.queueSongs();
        LockActivity activity = Robolectric.buildActivity(LockActivity.class).setup().get();
        android.widget.ImageView play = activity.findViewById(R.id.control_play_pause);
        android.widget.ImageView heart = activity.findViewById(R.id.lock_play_favourite);
        // The play state is set on the queue manager directly. The paused and unliked pictures are
        // captured before the change, so a changed constant state afterwards shows that each
        // button redrew.
        app.task.PlayerQueueManager.getInstance().setPlaying(false);
        android.graphics.drawable.Drawable paused = play.getDrawable().getCurrent();
        android.graphics.drawable.Drawable unliked = heart.getDrawable().getCurrent();
        app.task.PlayerQueueManager.getInstance().setPlaying(true);
        // The favourite change completes in the background; settle waits for it before the heart's
        // picture is compared.
        heart.performClick();
        app.task.PlayerQueueManagerTest.settle();
        assertTrue(paused.getConstantState() != play.getDrawable().getCurrent().getConstantState());
        assertTrue(unliked.getConstantState() != heart.getDrawable().getCurrent().getConstantState());

        // next and previous step through the queue; the mode button moves on to repeating the list
        activity.findViewById(R.id.control_next).performClick();
        app.task.PlayerQueueManagerTest.settle();
        // Next moves from the first queued song to Song 2, and previous returns to Song 1; each
        // step is settled first because the title updates after the queue moves.
        assertEquals("Song 2", activity.titleView.getText().toString());
        activity.findViewById(R.id.control_previous).performClick();
        app.task.PlayerQueueManagerTest.settle();
        assertEquals("Song 1", activity.titleView.getText().toString());
        activity.findViewById(R.id.control_mode).performClick();
        // The result of the mode tap is read from the playlist's state object, cast to PlayMode,
        // rather than from the button's picture.
        assertTrue(((mode.PlayMode) app.task.PlayerQueueManager.getInstance().playlist.state).isLoop());

        // a star on the queue's rows marks its song liked
        activity.findViewById(R.id.lock_play_queue).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        androidx.recyclerview.widget.RecyclerView rows = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogLockScreenQueue) rows = ((DialogLockScreenQueue) fragment).queueRecycler;
        }
        // The dialog's recycler is measured and laid out by hand so that it binds rows. Without a
        // layout pass, findViewHolderForAdapterPosition returns null; position 1 is the second
        // queued song.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        android.widget.ImageView star = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.music_item_favorite);
        android.graphics.drawable.Drawable plain = star.getDrawable().getCurrent();
        // The star tap's update is settled, then both the selected state and the drawn picture
        // must have changed.
        star.performClick();
        app.task.PlayerQueueManagerTest.settle();
        assertTrue(star.isSelected());
        assertTrue(plain.getConstantState() != star.getDrawable().getCurrent().getConstantState());
    }

    @Test
    public void theClockStopsTickingWhileTheScreenIsStopped() {
        // The controller is paused and stopped after setup, and the time text is then blanked. Two
        // minutes of looper time covers any clock tick still scheduled, so an unchanged empty text
        // shows the updates stopped.
        ActivityController<LockActivity> screen = Robolectric.buildActivity(LockActivity.class).setup();
        LockActivity activity = screen.pause().stop().get();
        activity.timeView.setText("");
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertEquals("", activity.timeView.getText().toString());
    }

    @Test
    public void turnedOffHereTheLockScreenStaysOffInTheSettings() throws Exception {
        MusicPlayActivityTest.freshPreferences();
        // canDrawOverlays is made true so the settings switch can be turned on; the tap then
        // stores true under preference_lock_screen.
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        AppSettingActivity settings = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        settings.findViewById(R.id.preference_lock_screen).performClick();
        assertTrue(app.settings.MusicPreferences.getInstance2().getBooleanPref("preference_lock_screen", false));

        LockActivity activity = Robolectric.buildActivity(LockActivity.class).setup().get();
        View window = activity.getWindow().getDecorView();
        // The decor view is measured and laid out at 1000 by 2000, so the more button has a size
        // and position before the popup opens from it.
        window.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1000, 2000);
        activity.findViewById(R.id.lock_more).performClick();
        android.widget.ListView items = (android.widget.ListView) Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Scans the popup's rows for the one titled lock_dialog_title and clicks it. The negative
        // button of the dialog it opens turns the lock screen off.
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((widget.MenuItem2) items.getAdapter().getItem(i)).titleId == R.string.lock_dialog_title) Shadows.shadowOf(items).performItemClick(i);
        }
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_negative).performClick();

        // A fresh settings activity reads the preference anew, so its switch must show the value
        // the lock screen stored.
        AppSettingActivity again = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        assertFalse(app.settings.MusicPreferences.getInstance2().getBooleanPref("preference_lock_screen", true));
        assertFalse(again.findViewById(R.id.preference_lock_screen).isSelected());
        com.prisario.video.activity.VideoFixture.waitForPools(app.support.AppHelper.getIoExecutor()); // the settings screen's load is not left for the next test
    }

    @Test
    public void theScreenOnStartOpensTheLockScreenInATaskOfItsOwn() throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // start is given the application rather than an activity, so the started intent is read
        // from the application's shadow.
        LockActivity.start(app); // as the screen-on receiver does
        android.content.Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        android.content.pm.PackageManager pm = app.getPackageManager();
        // in the main screen's task, closing the lock screen would show the app, not what was open
        assertNotEquals(pm.getActivityInfo(new android.content.ComponentName(app, MainActivity.class), 0).taskAffinity,
                pm.getActivityInfo(started.getComponent(), 0).taskAffinity);
    }
}
