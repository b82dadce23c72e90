package com.prisario.file.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.widget.EditText;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ThreadPoolExecutor;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.util.ReflectionHelpers;

import app.database.MediaScanTask;
import app.fragment.MusicSetFragment2Test;
import app.media2.PaletteBuilder;
import app.support.AppHelper;
import app.video.files.VideoFileManager;
import audio.mp3.music.player.R;
import com.bumptech.glide.d_2;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.video.activity.VideoActivityFilterDuplicate;
import com.prisario.video.activity.VideoEditActivity;
import com.prisario.video.activity.VideoFixture;
import com.prisario.video.activity.VideoMainActivity;
import com.prisario.video.bottomDialog.BottomVideoDialogCommen;
import media.VideoSet;

/** On scoped storage the app asks the system before it deletes or renames a video, and acts on the answer, also when the screen turned while the system asked. */
@RunWith(RobolectricTestRunner.class)
public class ActivityScopeAccreditTest {
    /** The media store: knows the video as row 7, answers a request with a confirmation to show, notes a new name and folder. */
    public static class Media extends ContentProvider {
        static Uri asked;
        static String renamedTo;
        static String movedTo;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            asked = ((ClipData) extras.getParcelable("clip_data")).getItemAt(0).getUri();
            Bundle result = new Bundle();
            result.putParcelable("result", PendingIntent.getActivity(getContext(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
            return result;
        }

        @Override
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id"});
            cursor.addRow(new Object[]{"7"});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override
        public int update(Uri uri, ContentValues values, String s, String[] a) {
            renamedTo = values.getAsString("_display_name");
            if (values.containsKey("relative_path")) movedTo = values.getAsString("relative_path");
            return 1;
        }
    }

    private Application app;
    private MediaItem video;

    @Before
    public void setUp() throws Exception {
        VideoFixture.fresh();
        Media.renamedTo = null;
        Media.movedTo = null;
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(Media.class, "media");
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder("primary",
                Environment.getExternalStorageDirectory(), "Phone", UserHandle.getUserHandleForUid(Process.myUid()), "mounted").setIsPrimary(true).build());
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode("android:manage_external_storage",
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED); // no access to all files
        video = new MediaItem();
        video.setPath(new File(Environment.getExternalStorageDirectory(), "Movies/trip.mp4").getPath());
    }

    /** Waits for the app to open the access screen, answers its system request and returns the toast that follows. */
    private String answer(boolean yes) throws InterruptedException {
        return answer(yes, false);
    }

    /** As above; with turn, the screen is rebuilt for a configuration change while the system asks, and the rebuilt one gets the answer. */
    private String answer(boolean yes, boolean turn) throws InterruptedException {
        ShadowToast.reset();
        Intent asked = null;
        for (int i = 0; i < 500 && asked == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(ActivityScopeAccredit.class.getName())) {
                asked = next;
            }
            Thread.sleep(10);
        }
        ActivityController<ActivityScopeAccredit> screen = Robolectric.buildActivity(ActivityScopeAccredit.class, asked).setup();
        assertEquals(Uri.parse("content://media/external_primary/video/media/7"), Media.asked);
        ShadowActivity.IntentSenderRequest request = shadowOf(screen.get()).getLastIntentSenderRequest();
        if (turn) screen.recreate();
        screen.get().onActivityResult(request.requestCode, yes ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        assertTrue(screen.get().isFinishing());
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        String toast = ShadowToast.getTextOfLatestToast();
        awaitFileTasks();
        return toast;
    }

    /** Runs the main looper until the file tasks' pools and the list loads that their changes start are done, so that nothing of this test runs in the next one's set-up. */
    static void awaitFileTasks() throws InterruptedException {
        ThreadPoolExecutor files = ReflectionHelpers.getField(PaletteBuilder.getInstance(), "executor");
        ThreadPoolExecutor videoFiles = ReflectionHelpers.getField(media.ImageLoader.getInstance(), "executor");
        VideoFixture.waitForPools(files, videoFiles, AppHelper.getIoExecutor());
    }

    @Test
    public void deletingAVideoAsksTheSystemAndReportsItDoneOnYes() throws Exception {
        VideoFileManager.deleteFiles(app, new ArrayList<>(Collections.singletonList(video)), 1, false, true);
        assertEquals(app.getString(R.string.video_delete_succeed), answer(true));
    }

    /** The video editor's delete goes through the newer file task; a yes is reported as done there too. */
    @Test
    public void deletingFromTheVideoEditorReportsItDoneOnYes() throws Exception {
        VideoFixture.store(new File(video.getPath()));
        MediaScanTask.getInstance().scanMediaStore(app); // the start-up scan is over
        VideoFixture.waitFor(() -> MediaScanTask.getInstance().scanned);
        Intent intent = new Intent(app, VideoEditActivity.class).putExtra("KEY_EDIT_SET", new VideoSet(-1)).putExtra("KEY_EDIT_SELECT_INDEX", 0);
        VideoEditActivity edit = Robolectric.buildActivity(VideoEditActivity.class, intent).setup().get();
        VideoFixture.waitFor(() -> edit.videoFragment.adapter != null && edit.videoFragment.hasLoaded);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a pause before the tap
        edit.onMenuItemClick(edit.toolbar.getMenu().findItem(R.id.menu_delete));
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : edit.getSupportFragmentManager().getFragments()) {
            if (f instanceof BottomVideoDialogCommen) f.getView().findViewById(R.id.dialog_button_ok).performClick();
        }
        assertEquals(app.getString(R.string.video_delete_succeed), answer(true));
    }

    /** The video menus' rename dialog runs the newer file task: it renames only on a yes to the system's request. */
    @Test
    public void renamingFromTheVideoMenusRenamesOnlyOnYes() throws Exception {
        media.MediaItem stored = VideoFixture.store(new File(video.getPath())).get(0);
        VideoMainActivity screen = Robolectric.buildActivity(VideoMainActivity.class).setup().get();
        for (boolean yes : new boolean[]{false, true}) {
            d_2.Q(screen, stored);
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.video_rename_edit)).setText("holiday");
            ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_positive).performClick();
            assertEquals(app.getString(yes ? R.string.rename_success : R.string.video_rename_error), answer(yes));
            assertEquals(yes ? "holiday.mp4" : null, Media.renamedTo);
        }
    }

    /** A folder renamed from the video folder menu takes its videos into the new folder on a yes (the media store moves a file by its folder). */
    @Test
    public void renamingAFolderMovesItsVideosOnYes() throws Exception {
        java.lang.reflect.Field videoDb = Class.forName("app.media.DBManager").getDeclaredField("instance"); // the older store, which lists a folder's videos, keeps an earlier test's files
        videoDb.setAccessible(true);
        videoDb.set(null, null);
        File trip = new File(Environment.getExternalStorageDirectory(), "Movies/Holiday/trip.mp4");
        VideoFixture.store(trip);
        VideoMainActivity screen = Robolectric.buildActivity(VideoMainActivity.class).setup().get();
        VideoSet folder = new VideoSet(1, trip.getParent());
        folder.name = "Holiday";
        d_2.O(screen, folder);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.create_folder_et)).setText("Trips");
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_positive).performClick();
        assertEquals(app.getString(R.string.rename_success), answer(true));
        assertEquals("trip.mp4", Media.renamedTo);
        assertEquals("Movies/Trips", Media.movedTo);
    }

    @Test
    public void aYesGivenAfterTheScreenTurnedStillRenames() throws Exception {
        VideoFileManager.renameFile(app, video, new File(Environment.getExternalStorageDirectory(), "Movies/holiday.mp4").getPath());
        assertEquals(app.getString(R.string.rename_success), answer(true, true));
        assertEquals("holiday.mp4", Media.renamedTo);
    }

    @Test
    public void renamingAVideoAsksTheSystemToWriteAndRenamesOnlyOnYes() throws Exception {
        String renamed = new File(Environment.getExternalStorageDirectory(), "Movies/holiday.mp4").getPath();
        VideoFileManager.renameFile(app, video, renamed);
        assertEquals(app.getString(R.string.video_rename_error), answer(false));
        assertNull(Media.renamedTo);

        VideoFileManager.renameFile(app, video, renamed);
        assertEquals(app.getString(R.string.rename_success), answer(true));
        assertEquals("holiday.mp4", Media.renamedTo);
    }

    /** A no to the system's delete request leaves the duplicates screen's chosen copy listed. */
    @Test
    public void aNoToDeletingADuplicateLeavesItListed() throws Exception {
        File copy = new File(Environment.getExternalStorageDirectory(), "Movies/trip copy.mp4");
        for (File file : new File[]{new File(video.getPath()), copy}) {
            file.getParentFile().mkdirs();
            java.nio.file.Files.write(file.toPath(), "same frames".getBytes());
        }
        VideoFixture.store(new File(video.getPath()), copy);
        VideoActivityFilterDuplicate screen = Robolectric.buildActivity(VideoActivityFilterDuplicate.class).setup().get();
        VideoFixture.waitFor(() -> screen.viewFlipper.getDisplayedChild() != 0);
        android.view.View row = MusicSetFragment2Test.find(screen.getWindow().getDecorView(), copy.getPath());
        while (!row.isClickable()) row = (android.view.View) row.getParent();
        row.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a pause before the tap
        screen.findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_positive).performClick();
        answer(false);
        assertEquals(1, screen.adapter.items.size());
    }
}
