/*
 * Checks that the video sorter and the folder sorter follow the sort style and reverse flag stored
 * in the video settings, with the activity tracker initialised before each test. Each case writes
 * the style and direction to the settings, sorts a copy of the input with a freshly created
 * sorter, and joins the resulting names into one space-separated string for a single comparison.
 * The folders are real temporary directories with different modification times, plus one path that
 * does not exist.
 */
package app.sort3;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.video.ui.VideoSettings;
import com.lb.library.AppActivityTracker;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;

/** The video list and the folder list are sorted in the order chosen in the settings. */
@RunWith(RobolectricTestRunner.class)
public class VideoSorterTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Before
    public void setUp() {
        AppActivityTracker.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /**
     * Given the swapped setters, a size sort sees b 300, a 200, C 100, and a duration sort sees C
     * 30, a 20, b 10, matching the expected "b a C" and "C a b".
     */
    private static MediaItem video(String title, long fileSize, int runTime, long added) {
        MediaItem item = new MediaItem();
        item.setTitle(title);
        item.setDuration(fileSize); // the older entity keeps the file size here
        item.setSize(runTime);      // and the running time here
        item.setDateAdded(added);
        return item;
    }

    private static String titles(List<?> items) {
        StringBuilder sb = new StringBuilder();
        for (Object o : items) {
            // A folder is named by its thumbnail value; the expected strings match each set's last
            // constructor argument.
            sb.append(o instanceof MediaItem ? ((MediaItem) o).getTitle() : ((MediaSet) o).getThumbnail()).append(' ');
        }
        return sb.toString().trim();
    }

    private static String sortVideos(String style, boolean reverse, List<MediaItem> items) {
        VideoSettings.getInstance().setSortStyle(style);
        VideoSettings.getInstance().setSortReverse(reverse);
        // Sorting a copy keeps the shared fixed-size input list in its original order for every
        // following case.
        List<MediaItem> list = new ArrayList<>(items);
        VideoSorter.create(0).sort(list);
        return titles(list);
    }

    @Test
    public void videosSortByTheChosenStyle() {
        List<MediaItem> items = Arrays.asList(
                video("b", 300, 10, 2000), video("C", 100, 30, 1000), video("a", 200, 20, 3000));
        // A plain String compareTo would put "C" before "a", since capitals sort first, so this
        // result shows the title sort ignores case.
        assertEquals("a b C", sortVideos("video_title", false, items));
        assertEquals("C b a", sortVideos("video_title", true, items));
        // size, length and date put the largest, longest and newest first unless reversed
        assertEquals("b a C", sortVideos("video_size", false, items));
        assertEquals("C a b", sortVideos("video_duration", false, items));
        assertEquals("a b C", sortVideos("video_date", false, items));
        assertEquals("C b a", sortVideos("video_date", true, items));
    }

    @Test
    public void foldersSortByTheChosenStyle() throws Exception {
        File old = dir.newFolder("old");
        File recent = dir.newFolder("recent");
        // Millisecond times; the date sort puts recent (2,000,000) before Old (1,000,000), and the
        // missing /none/zzz path comes last.
        old.setLastModified(1_000_000L);
        recent.setLastModified(2_000_000L);
        List<MediaSet> sets = Arrays.asList(
                new MediaSet(-6, recent.getPath(), 2, "recent"),
                new MediaSet(-6, old.getPath(), 5, "Old"),
                new MediaSet(-6, "/none/zzz", 1, "zzz"));
        // The amount order matches the third constructor arguments 5, 2 and 1 taken largest first;
        // the name order again ignores case.
        String[][] cases = {
                {"video_folder_name", "Old recent zzz"},
                {"video_folder_amount", "Old recent zzz"},
                {"video_folder_date", "recent Old zzz"},
        };
        for (String[] c : cases) {
            VideoSettings.getInstance().setFolderSortStyle(c[0]);
            VideoSettings.getInstance().setFolderSortReverse(false);
            List<MediaSet> list = new ArrayList<>(sets);
            VideoFolderSorter.create().sort(list);
            // The style is passed as the message, so a failure names the case that broke.
            assertEquals(c[0], c[1], titles(list));
        }
    }
}
