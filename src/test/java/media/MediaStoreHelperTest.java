/*
 * Runs MediaStoreHelper against a fake provider registered under the media store authority. The
 * fake records each delete and update as one line of text. Each test compares the recorded lines
 * with the URI, selection, path and values it expects.
 */
package media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.lb.library.AppActivityTracker;

/** Files the video manager hides, deletes or moves are updated in the media store. */
@RunWith(RobolectricTestRunner.class)
public class MediaStoreHelperTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** Records each change asked of the media store and reports one row changed. */
    public static class FakeMediaStore extends ContentProvider {
        /**
         * Static so the test can read what the provider instance recorded; setUp clears it before
         * each test.
         */
        static final List<String> calls = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Only the first selection argument, the path, is recorded.
            calls.add("delete " + uri + " " + selection + " " + args[0]);
            return 1;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Keys go into a TreeMap so the values print in key order, whatever order
            // ContentValues holds them in.
            Map<String, Object> sorted = new TreeMap<>();
            for (String key : values.keySet()) {
                sorted.put(key, values.get(key));
            }
            calls.add("update " + uri + " " + selection + " " + args[0] + " " + sorted);
            return 1;
        }
    }

    private MediaStoreHelper helper;

    @Before
    public void setUp() {
        AppActivityTracker.getInstance().init(RuntimeEnvironment.getApplication());
        // The helper's calls through the content resolver reach this fake instead of a real store.
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        FakeMediaStore.calls.clear();
        helper = new MediaStoreHelper();
    }

    @Test
    public void deletesFromTheCollectionOfTheFileTypeAndResetsTheHiddenCopy() {
        // Expected: a video extension, even in upper case, goes to the video collection, .mp3 goes
        // to audio, and any other type goes to the files table.
        assertTrue(helper.deleteByPath("/sd/Movies/a.MP4"));
        assertTrue(helper.deleteByPath("/sd/Music/b.mp3"));
        assertTrue(helper.deleteByPath("/sd/c.lrc"));
        // Resetting a hidden copy sets its media_type to 0 in the files table.
        assertTrue(helper.resetMediaType("/sd/.hidden/a.MP4"));
        assertEquals(List.of(
                "delete " + MediaStore.Video.Media.EXTERNAL_CONTENT_URI + " _data=? /sd/Movies/a.MP4",
                "delete " + MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + " _data=? /sd/Music/b.mp3",
                "delete " + MediaStoreHelper.filesUri + " _data=? /sd/c.lrc",
                "update " + MediaStoreHelper.filesUri + " _data=? /sd/.hidden/a.MP4 {media_type=0}"),
                FakeMediaStore.calls);
    }

    @Test
    public void movedFilesGetTheirNewPathNameAndFolder() throws Exception {
        File target = dir.newFolder("Films");
        // Expected for a rename: bucket_display_name is the parent folder's name, bucket_id is the
        // hash of the lower-cased parent path, and title is the new name without its extension.
        helper.syncPath("/sd/Movies/old.mp4", "/sd/Movies/new name.mp4");
        helper.updateMediaEntry("/sd/Movies/clip.mkv", target.getPath());
        // A move keeps the file name under the target folder, and that folder's name and
        // lower-cased path give the bucket.
        String moved = target.getPath() + File.separator + "clip.mkv";
        assertEquals(List.of(
                "update " + MediaStoreHelper.filesUri + " _data=? /sd/Movies/old.mp4 {_data=/sd/Movies/new name.mp4, _display_name=new name.mp4, bucket_display_name=Movies, bucket_id="
                        + "/sd/movies".hashCode() + ", title=new name}",
                "update " + MediaStoreHelper.filesUri + " _data=? /sd/Movies/clip.mkv {_data=" + moved + ", _display_name=clip.mkv, bucket_display_name=Films, bucket_id="
                        + target.getPath().toLowerCase().hashCode() + ", title=clip}"),
                FakeMediaStore.calls);
    }
}
