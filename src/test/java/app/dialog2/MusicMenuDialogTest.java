/*
 * Checks, under Robolectric, the "more" menu of the now-playing screen, without the stored-song
 * library. screen() queues songs and starts MusicPlayActivity. open() clicks the more button, and
 * choose() lays out the menu's list and clicks an entry by its adapter position. Each step idles
 * the main looper so that fragments and posted work appear. started() reads the intents the
 * activity recorded, and the @After method drains the background executors. The tests use these
 * positions: 0 opens the speed sheet, 1 the effects screen, 2 the playlist picker, 3 the album
 * screen, 4 the artist screen and 6 a confirmation dialog.
 */
package app.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import app.settings.MusicPreferences;
import audio.mp3.music.player.R;
import com.prisario.music.activity.ActivityEditTags;
import com.prisario.music.activity.ActivityEffectGroup;
import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.MusicPlayActivityTest;
import com.prisario.video.activity.VideoFixture;
import player.AudioHelper;

/** The now-playing screen's "more" menu: each entry opens what it names, its speed sheet sets the tempo it then shows, and its volume icon mutes and restores. */
@RunWith(RobolectricTestRunner.class)
public class MusicMenuDialogTest {
    /** Lets the lyric loads, the music database's updates and the other work that this test's screen starts finish on their threads and runs what they post, so that none of it runs in the next test's set-up. */
    @After
    public void settle() throws Exception {
        // Two of the executors are private fields read through reflection. If those fields are
        // renamed, this breaks only when it runs, not when it compiles.
        VideoFixture.waitForPools(app.support.AppHelper.getIoExecutor(), (ThreadPoolExecutor) app.task.ThreadPools.getIoExecutor(),
                ReflectionHelpers.getField(app.lyric2.LyricLoader.getInstance(), "executor"), ReflectionHelpers.getStaticField(app.executor.BackgroundTask.class, "executor"));
    }

    /**
     * The current song's genres and the stored preference are written before the activity is
     * built, so the screen reads them at setup.
     */
    private static MusicPlayActivity screen() throws Exception {
        MusicPlayActivityTest.queueSongs();
        player.AudioController.getInstance().getCurrentMusic().setGenres("/storage/music/song1.mp3");
        MusicPreferences.getInstance2().putIntValue(0, "preference_music_play_index");
        MusicPlayActivity activity = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The cast passes null through, so when no menu fragment was added the method returns null,
     * and the caller's next call throws.
     */
    private static MusicMenuDialog open(MusicPlayActivity activity) throws Exception {
        MusicPlayActivityTest.allowTap();
        activity.findViewById(R.id.more_menu).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return (MusicMenuDialog) find(activity, MusicMenuDialog.class);
    }

    /**
     * Idling first commits pending fragment transactions. Returning null instead of throwing lets
     * callers assert either presence or absence.
     */
    private static Fragment find(MusicPlayActivity activity, Class<?> type) {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment;
        }
        return null;
    }

    /**
     * A depth-first walk that returns the first RecyclerView in the tree, or null when there is
     * none.
     */
    private static RecyclerView list(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Each call opens a new menu. The list is measured with unspecified sizes and laid out 1000 by
     * 2000 pixels so that view holders exist for the positions used, up to 6. A position that is
     * not bound gives a null holder, and the click then throws.
     */
    private static void choose(MusicPlayActivity activity, int position) throws Exception {
        RecyclerView items = list(open(activity).getDialog().getWindow().getDecorView());
        items.measure(0, 0);
        items.layout(0, 0, 1000, 2000);
        items.findViewHolderForAdapterPosition(position).itemView.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Intents that have no component and are not choosers are skipped. The result is the target
     * class name, the chooser action (for example android.intent.action.CHOOSER), or null when
     * nothing is left.
     */
    private static String started(MusicPlayActivity activity) {
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        while (next != null && next.getComponent() == null && !Intent.ACTION_CHOOSER.equals(next.getAction())) {
            next = Shadows.shadowOf(activity).getNextStartedActivity(); // permission requests aside
        }
        return next == null ? null : next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
    }

    @Test
    public void eachEntryOpensWhatItNames() throws Exception {
        MusicPlayActivity activity = screen();
        choose(activity, 1);
        assertEquals(ActivityEffectGroup.class.getName(), started(activity));
        choose(activity, 2);
        assertTrue(find(activity, AddToPlaylistDialog.class) != null);
        choose(activity, 3);
        // The album screen starts only after background work, so the test polls up to 50 times, 50
        // ms apart (about 2.5 s), idling each time.
        String album = null;
        for (int i = 0; i < 50 && album == null; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            album = started(activity);
        }
        assertEquals(com.prisario.music.activity.ActivityAlbumMusic.class.getName(), album);
        choose(activity, 4);
        Intent artist = null;
        for (int i = 0; i < 50 && artist == null; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            // This poll takes the raw next intent, not started(), because the test reads the extra
            // on the intent itself.
            artist = Shadows.shadowOf(activity).getNextStartedActivity();
        }
        // The artist screen gets a music set whose id the test expects to be -4.
        assertEquals(-4, ((com.prisario.music.entity.MusicSet) artist.getParcelableExtra("KEY_MUSIC_SET")).getId());
        choose(activity, 6);
        assertTrue(find(activity, app.dialog.CommonBottomDialog.class) != null);

        // The ringtone, edit-tags and share buttons are clicked by id, each on a newly opened
        // menu.
        open(activity).getDialog().findViewById(R.id.music_bottom_ringtone).performClick();
        assertTrue(find(activity, RingtoneDialog.class) != null);
        open(activity).getDialog().findViewById(R.id.music_bottom_edit_tags).performClick();
        assertEquals(ActivityEditTags.class.getName(), started(activity));
        open(activity).getDialog().findViewById(R.id.bottom_music_share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, started(activity));
    }

    @Test
    public void volumeIconMutesAndRestores() throws Exception {
        MusicPlayActivity activity = screen();
        // Starting at 5 makes the mute to 0 and the restore to 5 easy to tell apart.
        AudioHelper.getInstance().setVolume(5);
        MusicMenuDialog menu = open(activity);
        View icon = menu.getDialog().findViewById(R.id.dialog_volume_icon);
        icon.performClick();
        assertEquals(0, AudioHelper.getInstance().getVolume());
        // The icon's selected state marks that the volume is muted.
        assertTrue(icon.isSelected());
        // opened again at volume 0, the label reads 0% (the bar starts at 0, so no change fills it)
        menu.dismiss();
        menu = open(activity);
        android.widget.TextView label = menu.getDialog().findViewById(R.id.dialog_volume_text);
        assertEquals("0%", label.getText().toString());
        icon = menu.getDialog().findViewById(R.id.dialog_volume_icon);
        icon.performClick();
        // A newly opened menu still restores 5, so the volume from before the mute outlasts the
        // dismissed dialog.
        assertEquals(5, AudioHelper.getInstance().getVolume());
        assertTrue(!icon.isSelected());
    }

    @Test
    public void starShowsWhetherTheSongIsAFavourite() throws Exception {
        MusicPlayActivity activity = screen();
        android.widget.ImageView star = open(activity).getDialog().findViewById(R.id.bottom_music_favorite);
        // getCurrent gives the drawable for the present state. Its constant state is compared
        // after the click, to show that the picture changed with the selected state.
        android.graphics.drawable.Drawable plain = star.getDrawable().getCurrent();
        star.performClick();
        // Lets the favourite change finish before the star is checked.
        app.task.PlayerQueueManagerTest.settle();
        assertTrue(star.isSelected());
        assertTrue(plain.getConstantState() != star.getDrawable().getCurrent().getConstantState());
    }

    @Test
    public void speedSheetSetsThePlayersTempo() throws Exception {
        MusicPlayActivity activity = screen();
        choose(activity, 0);
        TempoDialog sheet = (TempoDialog) find(activity, TempoDialog.class);
        sheet.getDialog().findViewById(R.id.popup_text_speed_3).performClick();
        app.task.PlayerQueueManagerTest.settle();
        // The test takes the third speed button to stand for progress 0.75 and converts that
        // through the same function the player uses.
        float tempo = player.MusicListUtil.progressToTempo(0.75f);
        // The player's speed is set off the test thread, so the test polls up to 50 times, 20 ms
        // apart. The float comparison here is exact, and the assert after it allows 0.001.
        for (int i = 0; i < 50 && app.task.PlayerQueueManager.getInstance().playbackController.player.speed != tempo; i++) Thread.sleep(20);
        assertEquals(tempo, app.task.PlayerQueueManager.getInstance().playbackController.player.speed, 0.001f);
        // The chosen speed is also stored in preferences, not only given to the player.
        assertEquals(tempo, app.color.MusicPreferences.getInstance().getPlaySpeed(), 0.001f);
        // the menu's speed entry shows it
        RecyclerView items = list(open(activity).getDialog().getWindow().getDecorView());
        items.measure(0, 0);
        items.layout(0, 0, 1000, 2000);
        android.widget.TextView shown = items.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.menu_item_sub_text);
        // The sub text is the float's Java string followed by "x"; for example, 1.0f would read
        // "1.0x".
        assertEquals(tempo + "x", shown.getText().toString());

        // The speed sheet opened earlier is still held, and its reset button brings the player
        // back to 1.
        sheet.getDialog().findViewById(R.id.popup_refresh_speed).performClick();
        for (int i = 0; i < 50 && app.task.PlayerQueueManager.getInstance().playbackController.player.speed != 1f; i++) Thread.sleep(20);
        assertEquals(1f, app.task.PlayerQueueManager.getInstance().playbackController.player.speed, 0.001f);
    }
}
