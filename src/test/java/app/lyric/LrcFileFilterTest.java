/*
 * Creates four empty files in a temporary folder and lists the folder through LrcFileFilter. The
 * extension and the title match ignore case ("Yesterday.LRC" is kept), a name holding the artist
 * is also kept, and an mp3 or an unrelated lrc is dropped. An empty title with a null artist
 * matches nothing.
 */
package app.lyric;

import static org.junit.Assert.assertArrayEquals;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The lyric browser lists only .lrc files whose name holds the song's title or artist. */
@RunWith(RobolectricTestRunner.class)
public class LrcFileFilterTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void listsLrcFilesMatchingTitleOrArtist() throws Exception {
        for (String name : new String[]{"Yesterday.LRC", "beatles - help.lrc", "yesterday.mp3", "other.lrc"}) {
            dir.newFile(name);
        }
        String[] names = dir.getRoot().list(new LrcFileFilter("yesterday", "beatles"));
        // File.list returns names in no fixed order, so they are sorted before the comparison.
        Arrays.sort(names);
        assertArrayEquals(new String[]{"Yesterday.LRC", "beatles - help.lrc"}, names);
        assertArrayEquals(new String[0], dir.getRoot().list(new LrcFileFilter("", null)));
    }
}
