/*
 * Loads lyrics for a song that has no lyric file into a standalone lyric view, waits until its
 * drawer has a click listener, then fires that listener. Firing it opens the lyric search dialog
 * on the now-playing screen. The dialog's query starts as the song title. Once the edit button
 * shows, the test types new text, presses online search, and checks the activity started and the
 * text it carries.
 */
package app.dialog2;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import audio.mp3.music.player.R;
import com.prisario.music.activity.ActivityLrcNetSearch;
import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.entity.Music;
import com.prisario.music.model.lrc.view.LyricView;
import lyric2.LyricTextDrawer;

/** Tapping a lyric view whose song has no lyric opens the lyric search dialog, which searches online with the typed text. */
@RunWith(RobolectricTestRunner.class)
public class LyricSearchDialogTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void failedLyricOpensSearchWithTypedText() throws Exception {
        Music music = new Music(16);
        music.setTitle("Song J");
        // Only an empty .mp3 is created and no .lrc is written, so the load finds no lyric.
        music.setGenres(dir.newFile("Song J.mp3").getPath());
        MusicPlayActivity activity = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();
        // the tap guard's last tap may come from an earlier test's clock
        java.lang.reflect.Field lastTap = app.util4.FeatureUtil.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        // Zeroing it and then advancing the clock by one second lets the next tap through.
        lastTap.setLong(null, 0);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        LyricView view = new LyricView(activity);
        app.lyric.LyricLoader.load(view, music);
        // Polls for up to 1000 x 10 ms until the load ends with a text drawer that has a click
        // listener; the loop stops as soon as it does.
        for (int i = 0; i < 1000 && !(view.callback instanceof LyricTextDrawer && ((LyricTextDrawer) view.callback).clickListener != null); i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        ((LyricTextDrawer) view.callback).clickListener.onClick(view);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        LyricSearchDialog dialog = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof LyricSearchDialog) dialog = (LyricSearchDialog) f;
        }
        // The dialog's content is searched in its fragment view if there is one, and otherwise in
        // its window.
        View root = dialog.getView() != null ? dialog.getView() : dialog.getDialog().getWindow().getDecorView();
        EditText query = root.findViewById(R.id.edittext);
        assertEquals("Song J", query.getText().toString());
        // The edit button becomes visible only after the dialog's own lookup, so the test polls
        // for it before checking that its label is the "add" string.
        for (int i = 0; i < 1000 && root.findViewById(R.id.dialog_button_search_edit).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(activity.getString(R.string.add), ((TextView) root.findViewById(R.id.dialog_button_search_edit)).getText().toString());

        query.setText("Song J live");
        root.findViewById(R.id.dialog_button_search_online).performClick();
        // The click starts the search activity synchronously, so it is already recorded as the
        // next started activity, carrying the edited text.
        Intent search = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityLrcNetSearch.class.getName(), search.getComponent().getClassName());
        assertEquals("Song J live", search.getStringExtra("KEY_MUSIC_NAME"));
    }
}
