/*
 * Exercises the scan screen and its folder picker under Robolectric against a fake media provider.
 * Each test adds songs as provider rows plus empty files in storage, starts a scan from the screen
 * and then reads the library or the screen's report. The media scanner is shadowed: one shadow
 * calls back at once for each path and records it, and one test swaps in a scanner that never
 * calls back. Set-up clears the cached preferences instance and mounts storage, and tear-down
 * waits for the background pools. The picker tests walk from the list of storages into internal
 * storage and then Music, and hand the picker's result back to the scan screen by hand.
 */
package com.prisario.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

import app.color.MusicPreferences;
import app.executor.MusicDatabase;
import audio.mp3.music.player.R;
import com.prisario.music.entity.Music;
import x9.ScanManager;

/** The scan screen's filters and the folder picker change what a scan takes into the library. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScanMusicActivityTest.CallingBackScanner.class)
public class ScanMusicActivityTest {
    /**
     * Content URI under the "media" authority that the fake provider is registered with; addSong
     * inserts every row here.
     */
    private static final Uri AUDIO = Uri.parse("content://media/external/audio/media");
    /**
     * Replaced with a newly registered provider before each test.
     */
    private MainActivityTest.FakeMediaProvider media;

    /** The system's media scanner reports each file as read (Robolectric's never calls back). */
    @Implements(MediaScannerConnection.class)
    public static class CallingBackScanner {
        /**
         * Static, so it gathers the paths of every test in the run; checks look for one path,
         * never at a count.
         */
        static final List<String> scanned = new ArrayList<>();

        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] types, MediaScannerConnection.OnScanCompletedListener callback) {
            // Records the paths, then calls back for each one with a null Uri on the calling
            // thread, before scanFile returns.
            scanned.addAll(Arrays.asList(paths));
            for (String path : paths) callback.onScanCompleted(path, null);
        }
    }

    /** Robolectric's own media scanner, which never reports a file as read: the scan waits there. */
    @Implements(MediaScannerConnection.class)
    public static class SilentScanner {
        /**
         * Has an empty body, so the completion callback is never called and the scan waits on it.
         */
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] types, MediaScannerConnection.OnScanCompletedListener callback) {
        }
    }

    @Before
    public void setUp() throws Exception {
        // Sets the static instance field to null by reflection, so each test builds its
        // preferences anew instead of reusing the previous test's.
        java.lang.reflect.Field cached = MusicPreferences.class.getDeclaredField("instance");
        cached.setAccessible(true);
        cached.set(null, null);
        // Storage is reported as mounted, so the folders made under it are visible to the scan and
        // the picker.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        media = Robolectric.setupContentProvider(MainActivityTest.FakeMediaProvider.class, "media");
    }

    /** Lets the scans, library fills and list loads that this test started finish, so that none posts back into the next test's set-up. */
    @After
    public void settle() throws Exception {
        // The casts are needed because the waiter takes ThreadPoolExecutor instances; all three
        // executors must drain before the next set-up.
        com.prisario.video.activity.VideoFixture.waitForPools((java.util.concurrent.ThreadPoolExecutor) app.task.ThreadPools.getIoExecutor(), (java.util.concurrent.ThreadPoolExecutor) app.task.ThreadPools.getNetExecutor(), app.support.AppHelper.getIoExecutor());
    }

    /**
     * Creates an empty file at the storage path and a media row that points at it. Title is the
     * file name, which is what the tests look for, and duration is in milliseconds.
     */
    private void addSong(int id, String path, int durationMs) throws Exception {
        File file = ActivityMusicDirectoryTest.storageFolder(path);
        file.getParentFile().mkdirs();
        file.createNewFile();
        ContentValues v = new ContentValues();
        v.put("_id", id);
        v.put("title", file.getName());
        v.put("_data", file.getAbsolutePath());
        v.put("_size", 3000000);
        v.put("duration", durationMs);
        v.put("is_music", 1);
        media.insert(AUDIO, v);
    }

    private static List<String> scanAndList(ScanMusicActivity activity) throws Exception {
        // Blocks until the scan manager reports state 4, then returns the titles from
        // getMusicList(-1).
        ActivityPlaylistSelectTest.waitFor(() -> ScanManager.getInstance().getState() == 4);
        List<String> titles = new ArrayList<>();
        for (Music music : MusicDatabase.getInstance().getMusicList(-1)) titles.add(music.getTitle());
        return titles;
    }

    @Test
    public void shortSongsAreLeftOutByTheChosenLength() throws Exception {
        // Intro lasts 45000 ms and Jingle 20000 ms; with the limit set to 30 seconds, 45 s is kept
        // and 20 s is left out.
        addSong(61, "Music/Intro.mp3", 45000);
        addSong(62, "Music/Jingle.mp3", 20000);
        ScanManager.getInstance().prepare();
        ScanMusicActivity activity = Robolectric.buildActivity(ScanMusicActivity.class).setup().get();
        android.widget.ImageView box = activity.findViewById(R.id.scan_checkbox);
        // getCurrent() picks the drawable for the view's present state; comparing constant states
        // before and after the click shows the box changed look.
        android.graphics.drawable.Drawable unticked = box.getDrawable().getCurrent();
        box.performClick();
        assertTrue(unticked.getConstantState() != box.getDrawable().getCurrent().getConstantState());
        ((EditText) activity.findViewById(R.id.excludeDurationEditText)).setText("30");
        activity.findViewById(R.id.scan_start_stop).performClick();
        List<String> titles = scanAndList(activity);
        assertTrue(titles.contains("Intro.mp3"));
        assertFalse(titles.contains("Jingle.mp3"));
    }

    /** Opens the scan screen's folder picker and goes into its folder Music. */
    private static ScanSettingActivity pickerInMusic(ScanMusicActivity scan) throws Exception {
        scan.findViewById(R.id.select_folder).performClick();
        // The picker is started for a result; its intent is read from the shadow and used to build
        // the picker, since Robolectric doesn't launch it.
        Intent open = shadowOf(scan).getNextStartedActivityForResult().intent;
        ScanSettingActivity picker = Robolectric.buildActivity(ScanSettingActivity.class, open).setup().get();
        RecyclerView list = picker.findViewById(R.id.recyclerview);
        // Rows load in the background, so the test waits until any appear before looking for one.
        ActivityPlaylistSelectTest.waitFor(() -> picker.adapter.getItemCount() > 0);
        ActivityPlaylistSelectTest.rowWithText(list, picker.getString(R.string.internal_storage)).performClick();
        // Opening the storage row is done once the current node has a parent, meaning the picker
        // has left the list of storages.
        ActivityPlaylistSelectTest.waitFor(() -> picker.folderTree.current.parent != null);
        ActivityPlaylistSelectTest.rowWithText(list, "Music").performClick();
        ActivityPlaylistSelectTest.waitFor(() -> "Music".equals(picker.folderTree.current.name));
        return picker;
    }

    /** Opens the scan screen, ticks the folder Music/<folder> in its picker and hands the pick back. */
    private static ScanMusicActivity scanWithFolderTicked(String folder) throws Exception {
        ScanManager.getInstance().prepare();
        ScanMusicActivity scan = Robolectric.buildActivity(ScanMusicActivity.class).setup().get();
        ScanSettingActivity picker = pickerInMusic(scan);
        RecyclerView list = picker.findViewById(R.id.recyclerview);
        // The row's checkbox is clicked, not the row, because clicking the row opens the folder
        // instead of ticking it.
        ActivityPlaylistSelectTest.rowWithText(list, folder).findViewById(R.id.scan_setting_item_checkbox).performClick();
        picker.findViewById(R.id.scan_setting_path_start).performClick();
        // receiveResult delivers the picker's result code and intent to the scan screen as
        // onActivityResult would. No start click follows, and callers wait for the scan straight
        // after.
        shadowOf(scan).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return scan;
    }

    /** The scan takes only the folder ticked in the picker; in Turkish, where "I" lower-cases to a dotless "ı", a song whose extension is in capitals such as MID still goes to the media scanner. */
    @Test
    public void scanTakesOnlyTheFolderTickedInThePicker() throws Exception {
        addSong(63, "Music/Rock/Riff.mp3", 200000);
        addSong(64, "Music/Pop/Tune.mp3", 200000);
        addSong(69, "Music/Rock/CHIME.MID", 200000);
        List<String> titles;
        Locale locale = Locale.getDefault();
        // The Turkish locale is set only around the scan and restored in finally, so later tests
        // run in the default locale.
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            titles = scanAndList(scanWithFolderTicked("Rock"));
        } finally {
            Locale.setDefault(locale);
        }
        assertTrue(titles.contains("Riff.mp3"));
        assertFalse(titles.contains("Tune.mp3"));
        // CHIME.MID is checked through the recording scanner rather than in the library list.
        assertTrue(CallingBackScanner.scanned.contains(ActivityMusicDirectoryTest.storageFolder("Music/Rock/CHIME.MID").getAbsolutePath()));
    }

    @Test
    public void scanOfAPickedFolderCountsItsNewSongsAsAdded() throws Exception {
        addSong(65, "Music/Jazz/Swing.mp3", 200000);
        // Soul is an empty folder beside Jazz, so only Swing can count; the report must read one
        // song, not more.
        ActivityMusicDirectoryTest.storageFolder("Music/Soul").mkdirs();
        ScanMusicActivity scan = scanWithFolderTicked("Jazz");
        ActivityPlaylistSelectTest.waitFor(() -> ScanManager.getInstance().getState() == 4);
        // Idling runs the report updates posted to the main thread before the text is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Added: 1 song", ((TextView) scan.findViewById(R.id.scan_report_added)).getText().toString());
    }

    @Test
    public void folderPickerCountsOnlyTheSongsOfEachFolder() throws Exception {
        addSong(66, "Music/Rock/Riff.mp3", 200000);
        // RockAndRoll begins with "Rock", so counting by plain path prefix would give Rock 3
        // songs; the expected counts are 1 and 2.
        addSong(67, "Music/RockAndRoll/Twist.mp3", 200000);
        addSong(68, "Music/RockAndRoll/Shout.mp3", 200000);
        ScanManager.getInstance().prepare();
        ScanMusicActivity scan = Robolectric.buildActivity(ScanMusicActivity.class).setup().get();
        // A full scan runs first so the library holds the songs that the picker counts per folder.
        scan.findViewById(R.id.scan_start_stop).performClick();
        scanAndList(scan);
        ScanSettingActivity picker = pickerInMusic(scan);
        RecyclerView list = picker.findViewById(R.id.recyclerview);
        // The picker's counts come in after its rows, so the test waits for pathList before
        // reading them.
        ActivityPlaylistSelectTest.waitFor(() -> !picker.pathList.isEmpty());
        assertEquals("1 song", ((TextView) ActivityPlaylistSelectTest.rowWithText(list, "Rock").findViewById(R.id.scan_setting_item_extra)).getText().toString());
        assertEquals("2 songs", ((TextView) ActivityPlaylistSelectTest.rowWithText(list, "RockAndRoll").findViewById(R.id.scan_setting_item_extra)).getText().toString());
    }

    /** Back in the folder picker goes up one folder at once: three quick backs from Music/ (to the storage, to the list of storages) close it. */
    @Test
    public void threeBacksFromAFolderOfTheStorageCloseThePicker() throws Exception {
        // Only the folder is needed here; no song is added.
        ActivityMusicDirectoryTest.storageFolder("Music/Rock").mkdirs();
        ScanManager.getInstance().prepare();
        ScanSettingActivity picker = pickerInMusic(Robolectric.buildActivity(ScanMusicActivity.class).setup().get());
        // The three backs are called without any wait between them.
        picker.onBackPressed();
        picker.onBackPressed();
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
    }

    /** A scan stopped mid-way shows Start again: the reports it sent before the stop don't bring back Stop. */
    @Test
    @Config(shadows = SilentScanner.class)
    public void stoppingAScanShowsItsStartAgain() throws Exception {
        // The silent scanner keeps this scan from reaching its end, so it stays in state 2 until
        // stopped.
        addSong(66, "Music/Slow.mp3", 200000);
        ScanManager.getInstance().prepare();
        ScanMusicActivity scan = Robolectric.buildActivity(ScanMusicActivity.class).setup().get();
        TextView startStop = scan.findViewById(R.id.scan_start_stop);
        startStop.performClick();
        // The main thread's queue is not run until the stop: the scan's reports wait in it.
        for (int i = 0; i < 200 && ScanManager.getInstance().getState() != 2; i++) Thread.sleep(20);
        assertEquals(2, ScanManager.getInstance().getState());
        // The second click on the same view stops the running scan.
        startStop.performClick();
        // Idling now delivers the queued reports from before the stop, and the label must still
        // read Start afterwards.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, ScanManager.getInstance().getState());
        assertEquals(scan.getString(R.string.scan_start), startStop.getText().toString());
    }

    /** A folder without subfolders ticked in the picker stays ticked once opened and left again, and the scan takes it. */
    @Test
    public void aTickedFolderStaysTickedAfterItIsOpened() throws Exception {
        addSong(63, "Music/Rock/Riff.mp3", 200000);
        addSong(64, "Music/Pop/Tune.mp3", 200000);
        ScanManager.getInstance().prepare();
        ScanMusicActivity scan = Robolectric.buildActivity(ScanMusicActivity.class).setup().get();
        ScanSettingActivity picker = pickerInMusic(scan);
        RecyclerView list = picker.findViewById(R.id.recyclerview);
        // Rock is ticked first and opened afterwards, so its tick has to survive the round trip
        // into the folder and back.
        ActivityPlaylistSelectTest.rowWithText(list, "Rock").findViewById(R.id.scan_setting_item_checkbox).performClick();
        ActivityPlaylistSelectTest.rowWithText(list, "Rock").performClick();
        ActivityPlaylistSelectTest.waitFor(() -> "Rock".equals(picker.folderTree.current.name));
        picker.onBackPressed();
        // Back returns to Music, and the test waits for it before starting from the picker.
        ActivityPlaylistSelectTest.waitFor(() -> "Music".equals(picker.folderTree.current.name));
        picker.findViewById(R.id.scan_setting_path_start).performClick();
        shadowOf(scan).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The scan must take Rock's song and leave out Pop's, which was never ticked.
        List<String> titles = scanAndList(scan);
        assertTrue(titles.contains("Riff.mp3"));
        assertFalse(titles.contains("Tune.mp3"));
    }
}
