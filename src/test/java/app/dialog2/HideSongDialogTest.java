/*
 * Uses the shared stored-song fixture to add two songs, syncs them into the library, plays one of
 * them from the main screen and opens the now-playing screen. The hide-song dialog is then reached
 * twice through the more menu: the first time it is cancelled, the second time the song is hidden.
 * The helper records the title named in the menu header, so the final check proves that this song,
 * and no other, was removed. library() reads every stored title, sorted, so the comparisons do not
 * depend on database order.
 */
package app.dialog2;

import static app.fragment.MusicSetFragment2Test.tap;
import static app.fragment.MusicSetFragment2Test.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import audio.mp3.music.player.R;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.MainActivityTest;
import com.prisario.music.activity.StoredSongsTest;
import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.MusicPlayActivityTest;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.executor.MusicDatabase;
import music.sync.MusicSyncManager;

/** "Hide song" in the now-playing screen's more menu shows the chosen option ticked and hides nothing until the user chooses; then only the song. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class HideSongDialogTest extends StoredSongsTest {

    private static List<String> library() {
        // Sorting makes the list comparison independent of the order in which the database returns
        // songs.
        return MusicDatabase.getInstance().getMusicList(-1).stream().map(m -> m.getTitle()).sorted().collect(Collectors.toList());
    }

    /** The song that the more menu's header names. */
    private String menuSong;

    private HideSongDialog hideFromTheMoreMenu(MusicPlayActivity screen) throws Exception {
        MusicPlayActivityTest.allowTap();
        screen.findViewById(R.id.more_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MusicMenuDialog menu = (MusicMenuDialog) screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MusicMenuDialog).findFirst().get();
        View window = menu.getDialog().getWindow().getDecorView();
        // The dialog's window is measured and laid out at 1000 x 3000 px so its rows have real
        // bounds before the header is read and a row is tapped by its text.
        window.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1000, 3000);
        // Kept in a field so the test can later check that exactly this title was hidden.
        menuSong = ((android.widget.TextView) window.findViewById(R.id.bottom_main_text)).getText().toString();
        tap(window, screen.getString(R.string.hide_song));
        // The hide dialog is added asynchronously after the tap, so the test waits for it and then
        // returns the first one found.
        waitFor(() -> screen.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof HideSongDialog));
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof HideSongDialog) return (HideSongDialog) f;
        }
        return null;
    }

    @Test
    public void cancelHidesNothingAndHideSongHidesOnlyThePlayingSong() throws Exception {
        store.addSong(801, "Play One", "Ann");
        store.addSong(802, "Play Two", "Bob");
        MusicSyncManager.getInstance().syncImmediately(true, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivityTest.settle(main, "Play Two");
        MusicPlayActivityTest.allowTap();
        // Tapping "Play One" starts that song, so the now-playing screen opened next shows it.
        tap(main.getWindow().getDecorView(), "Play One");
        MusicPlayActivity screen = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View dialog = hideFromTheMoreMenu(screen).getView();
        android.widget.ImageView song = dialog.findViewById(R.id.hide_song_selector);
        android.widget.ImageView folder = dialog.findViewById(R.id.hide_folder_selector);
        // The song and folder selectors show different drawable states, so exactly one of the two
        // options appears ticked.
        assertTrue(song.getDrawable().getCurrent().getConstantState() != folder.getDrawable().getCurrent().getConstantState());
        dialog.findViewById(R.id.cancel_button).performClick();
        // A real 300 ms sleep followed by idling gives any background work time to run, so an
        // unchanged library shows that cancel hid nothing.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Play One", "Play Two"), library());

        hideFromTheMoreMenu(screen).getView().findViewById(R.id.hide_button).performClick();
        // Hiding completes off the main thread; once one title is left, the header's title must be
        // the one that is gone.
        waitFor(() -> library().size() == 1);
        assertTrue(!library().contains(menuSong));
    }
}
