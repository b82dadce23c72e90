/*
 * Tests of the video editor, which is opened either from an intent built directly or from a long
 * press in a folder screen reached from the main screen. Each test starts from
 * VideoFixture.fresh() and stored videos, then drives the editor's menu through onMenuItemClick
 * and polls the main looper with VideoFixture.waitFor until background loads and file changes have
 * posted back. The fields one, two and videos are set by openWithBothSelected and read afterwards
 * to check that the files and their folder rows are gone. The @After method drains the IO pool so
 * that no load spills into the next test.
 */
package com.prisario.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import app.database.MediaScanTask;
import app.hidevideo.HideVideoHelper;
import app.hidevideo.VideoPreferences;
import app.support.AppHelper;
import audio.mp3.music.player.R;
import com.prisario.video.bottomDialog.BottomDialogVideosDetails;
import com.prisario.video.bottomDialog.BottomVideoDialogCommen;
import media.VideoSet;

/** The video editor opens with the pressed video selected; its bar shares, details, deletes and hides the selection. */
@RunWith(RobolectricTestRunner.class)
public class VideoEditActivityTest {
    /**
     * Root for the videos of editorOnTheSecondOfTwoVideos; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // Clears the database holder and both tap-guard clocks and grants media permissions, so
        // the store starts empty and the first tap of a test is not swallowed.
        VideoFixture.fresh();
    }

    /** Lets the IO pool finish the list loads that this test started, and runs what they post, so that none of it is left for the next test. */
    @After
    public void settle() throws InterruptedException {
        VideoFixture.waitForPools(AppHelper.getIoExecutor());
    }

    /** Stores and scans two videos; the editor's intent for all videos, pressed on the second. */
    private Intent editorOnTheSecondOfTwoVideos() throws Exception {
        File root = dir.getRoot();
        // Two files in one folder under the temporary root, each stored as 61 s and 100 kB.
        VideoFixture.store(new File(root, "a/one.mp4"), new File(root, "a/two.mp4"));
        MediaScanTask.getInstance().scanMediaStore(RuntimeEnvironment.getApplication()); // the start-up scan is over
        // waitFor needs the flag true on five checks in a row and fails the test after about 500
        // polls.
        VideoFixture.waitFor(() -> MediaScanTask.getInstance().scanned);
        // The select index counts from 0, so 1 names the second of the two stored videos.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoEditActivity.class)
                .putExtra("KEY_EDIT_SET", new VideoSet(-1))
                .putExtra("KEY_EDIT_SELECT_INDEX", 1);
        return intent;
    }

    @Test
    public void thePressedVideoIsSelectedAndDeleteAsksAboutIt() throws Exception {
        Intent intent = editorOnTheSecondOfTwoVideos();
        VideoEditActivity activity = Robolectric.buildActivity(VideoEditActivity.class, intent).setup().get();
        // The selection is only checked once the list has both an adapter and its first load.
        VideoFixture.waitFor(() -> activity.videoFragment.adapter != null && activity.videoFragment.hasLoaded);

        assertEquals(1, activity.videoFragment.adapter.selectedItems.size());
        // The singular title string takes the count 1, matching the one selected row.
        assertEquals(activity.getString(R.string.video_select_media, 1), activity.toolbar.getTitle().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a pause before the tap
        // The menu handler is called directly rather than through a tap on the toolbar view.
        activity.onMenuItemClick(activity.toolbar.getMenu().findItem(R.id.menu_delete));
        // The sheet is found by its simple class name, since the test does not hold a reference to
        // it.
        VideoFixture.waitFor(() -> activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f.getClass().getSimpleName().equals("BottomVideoDialogCommen")));
    }

    @Test
    public void aRecreatedEditorDeletesItsRestoredSelection() throws Exception {
        Intent intent = editorOnTheSecondOfTwoVideos();
        // setup().recreate() destroys and rebuilds the screen, so get() returns the new instance,
        // which must restore the pressed selection from its saved state.
        VideoEditActivity activity = Robolectric.buildActivity(VideoEditActivity.class, intent).setup().recreate().get();
        VideoFixture.waitFor(() -> activity.videoFragment.adapter != null && activity.videoFragment.hasLoaded);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a pause before the tap
        activity.onMenuItemClick(activity.toolbar.getMenu().findItem(R.id.menu_delete));
        BottomVideoDialogCommen dialog = find(activity, BottomVideoDialogCommen.class);
        // The confirm sheet carries the selection as its "musics" list; one entry means the
        // restored selection survived.
        assertEquals(1, dialog.getArguments().getParcelableArrayList("musics").size());
    }

    @Test
    public void theBackArrowClosesTheEditor() {
        // No videos are stored and no select index is given; only the back arrow is exercised.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoEditActivity.class).putExtra("KEY_EDIT_SET", new VideoSet(-1));
        VideoEditActivity activity = Robolectric.buildActivity(VideoEditActivity.class, intent).setup().get();
        VideoFixture.tapBack(activity.toolbar);
        assertTrue(activity.isFinishing());
    }

    private static void layout(RecyclerView list) {
        // Both specs are 0, which is UNSPECIFIED mode; the fixed layout that follows gives rows
        // bounds so that findViewHolderForAdapterPosition finds their holders.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
    }

    private static <T extends Fragment> T find(VideoEditActivity activity, Class<T> type) {
        // Runs pending fragment transactions first; a missing fragment fails with an
        // AssertionError naming the type.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Picks an entry of the bar's "more" popup. */
    private static void more(VideoEditActivity activity, int position) {
        // Moves the clock on a second so the menu's click filter accepts this tap after an earlier
        // one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.onMenuItemClick(activity.toolbar.getMenu().findItem(R.id.menu_more));
        ListView popup = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Positions count from 0 in the popup's list: 0 shares and 1 opens details in the tests
        // below.
        shadowOf(popup).performItemClick(position);
        // Runs what the item click posted, such as a started activity or a shown sheet.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Instance fields: JUnit makes a new instance for each test, so these never carry over between
     * tests.
     */
    private final File one = new File(Environment.getExternalStorageDirectory(), "Movies/one.mp4");
    private final File two = new File(Environment.getExternalStorageDirectory(), "Movies/two.mp4");
    private RecyclerView videos;

    /** Opens the folder of two videos, long-presses the first and taps the second in the editor that opens. */
    private VideoEditActivity openWithBothSelected() throws Exception {
        ShadowEnvironment.setIsExternalStorageLegacy(true); // full file access: files change in place
        VideoFixture.store(one, two);
        VideoMainActivity main = Robolectric.buildActivity(VideoMainActivity.class).setup().get();
        RecyclerView folders = main.findViewById(R.id.recyclerview);
        // Both videos sit in Movies, so the main screen shows exactly one folder row.
        VideoFixture.waitFor(() -> folders.getAdapter().getItemCount() == 1);
        layout(folders);
        folders.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The folder screen is built from the intent the main screen started on the row's click.
        FolderVideoActivity folder = Robolectric.buildActivity(FolderVideoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        videos = folder.findViewById(R.id.video_recyclerview);
        // The folder list holds three items for its two videos.
        VideoFixture.waitFor(() -> videos.getAdapter() != null && videos.getAdapter().getItemCount() == 3);
        layout(videos);
        videos.findViewHolderForAdapterPosition(1).itemView.performLongClick();

        // The long press started the editor; its intent is taken from the folder screen's shadow.
        VideoEditActivity edit = Robolectric.buildActivity(VideoEditActivity.class, shadowOf(folder).getNextStartedActivity()).setup().get();
        VideoFixture.waitFor(() -> edit.videoFragment.adapter != null && edit.videoFragment.hasLoaded);
        RecyclerView list = edit.videoFragment.getView().findViewById(R.id.video_recyclerview);
        layout(list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) { // tap the other video too
            android.view.View selector = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.image_video_selector);
            // Only rows whose selector exists and is not yet selected are tapped, so the pressed
            // video is not deselected.
            if (selector != null && !selector.isSelected()) list.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        assertEquals(2, edit.videoFragment.adapter.selectedItems.size());
        return edit;
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp") // a phone-wide bar shows all three of its buttons
    public void aLongPressSelectsAndTheBarSharesDetailsAndDeletesTheSelection() throws Exception {
        VideoEditActivity edit = openWithBothSelected();
        // With two selected, the title switches to the plural string.
        assertEquals(edit.getString(R.string.video_select_medias, 2), edit.toolbar.getTitle().toString());

        more(edit, 0); // share
        Intent chooser = shadowOf(edit).getNextStartedActivity();
        // Sharing opens a chooser whose wrapped intent is the real send.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        // Shared files are given as file-provider URIs under the app's authority, not as plain
        // paths.
        assertEquals(edit.getString(R.string.file_provider_name), uris.get(0).getAuthority());
        assertEquals("video/*", send.getType());

        more(edit, 1); // details
        BottomDialogVideosDetails details = find(edit, BottomDialogVideosDetails.class);
        // The details sheet takes the count as the string "2", not as a number.
        assertEquals(edit.getString(R.string.video_list_videos_count, "2"),
                ((TextView) details.getView().findViewById(R.id.tv_videos_count2)).getText().toString());
        // Closes the details sheet before the delete, so find sees only the confirm sheet.
        details.getView().findViewById(R.id.video_info_confirm).performClick();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        edit.onMenuItemClick(edit.toolbar.getMenu().findItem(R.id.menu_delete));
        find(edit, BottomVideoDialogCommen.class).getView().findViewById(R.id.dialog_button_ok).performClick();
        // With legacy storage the files are deleted in place; the folder screen then has to drop
        // both rows as well.
        VideoFixture.waitFor(() -> !one.exists() && !two.exists());
        VideoFixture.waitFor(() -> videos.getAdapter().getItemCount() == 0); // and gone from their folder
    }

    @Test
    public void theSafeButtonHidesTheSelectionBehindTheLockSetBefore() throws Exception {
        ((SharedPreferences) VideoPreferences.getInstance().store).edit().putString("key_safe_number_password", "2580")
                .putString("key_security_question", "colour").putString("key_security_answer", "blue").commit();
        VideoEditActivity edit = openWithBothSelected();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        edit.onMenuItemClick(edit.toolbar.getMenu().findItem(R.id.menu_safe));
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_positive).performClick();
        // Hiding moves both files away from their paths and records two hidden videos.
        VideoFixture.waitFor(() -> !one.exists() && !two.exists() && HideVideoHelper.loadHiddenVideos().size() == 2);
        VideoFixture.waitFor(() -> videos.getAdapter().getItemCount() == 0); // gone from their folder
    }
}
