package player;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.prisario.music.entity.Music;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.executor.MusicDatabase;

import static org.robolectric.Shadows.shadowOf;

/** Play counts: a play counts once three quarters of the song have played; the most-played list follows the counts. */
@RunWith(RobolectricTestRunner.class)
public class PlayCountTrackerTest {

    private static Music song(int id, String title) {
        Music music = new Music();
        music.setId(id);
        music.setTitle(title);
        music.setGenres(new File(RuntimeEnvironment.getApplication().getFilesDir(), title + ".mp3").getAbsolutePath());
        music.setDuration(200000);
        music.setMediaType(1);
        return music;
    }

    /** The titles of this test's songs in the most-played list, once it shows the expected ones (the counter writes in the background). */
    private static List<String> mostPlayed(List<String> expected) throws InterruptedException {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 50 && !titles.equals(expected); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            titles.clear();
            for (Music music : MusicDatabase.getInstance().getMusicList(-11)) {
                if (music.getId() >= 71 && music.getId() <= 73) titles.add(music.getTitle());
            }
        }
        return titles;
    }

    /** Plays a song through the counter up to the given share of its length. */
    private static void play(PlayCountTracker tracker, Music music, double share) {
        tracker.onStart(music, music.getDuration());
        for (double p = 0.1; p <= share + 1e-9; p += 0.1) tracker.onProgress((int) (music.getDuration() * p), music.getDuration());
    }

    @Test
    public void aPlayCountsPastThreeQuartersAndTheMostPlayedListFollowsTheCounts() throws Exception {
        // Ids of this test's own: the music database stays open across tests.
        Music a = song(71, "Once"), b = song(72, "Twice"), c = song(73, "Skipped");
        MusicDatabase.getInstance().insertMusics(Arrays.asList(a, b, c));
        PlayCountTracker tracker = new PlayCountTracker();

        // Twice is played to the end twice, then Once to the end once; Skipped stops at half.
        // With equal counts the later play would come first, so Twice leads only on its two counts.
        play(tracker, b, 0.8);
        play(tracker, b, 1.0);
        play(tracker, c, 0.5);
        play(tracker, a, 0.9);
        List<String> expected = Arrays.asList("Twice", "Once");
        assertEquals(expected, mostPlayed(expected));
    }
}
