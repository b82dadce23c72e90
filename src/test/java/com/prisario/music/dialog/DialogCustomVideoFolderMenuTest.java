/*
 * Before each test, the video fixture is reset and two videos are stored in one Movies folder on
 * legacy external storage. Then the video library screen is opened and the test waits until it
 * lists that single folder. pick lays the list out, taps the folder row's more button and finds
 * the DialogCustomVideoFolderMenu among the fragments. It checks that the menu offers the wanted
 * entry and selects it by string resource id. The play test then waits for both videos in the
 * player queue. The rename test moves the folder and later deletes it through the confirmation
 * sheet, waiting on the files and the list.
 */
package com.prisario.music.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import app.base.IntPair;
import app.playback.PlayerManager;
import audio.mp3.music.player.R;
import com.prisario.video.activity.VideoFixture;
import com.prisario.video.activity.VideoMainActivity;
import com.prisario.video.activity.VideoPlayActivity;
import com.prisario.video.bottomDialog.BottomVideoDialogCommen;

/** The more menu of a folder in the video library: play it, rename it, delete it. */
@RunWith(RobolectricTestRunner.class)
public class DialogCustomVideoFolderMenuTest {
    /**
     * Both videos sit directly in this folder, so the library shows it as a single row.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "Movies");
    private VideoMainActivity main;
    private RecyclerView folders;

    @Before
    public void setUp() throws Exception {
        VideoFixture.fresh();
        ShadowEnvironment.setIsExternalStorageLegacy(true); // full file access: files change in place
        VideoFixture.store(new File(folder, "one.mp4"), new File(folder, "two.mp4"));
        main = Robolectric.buildActivity(VideoMainActivity.class).setup().get();
        folders = main.findViewById(R.id.recyclerview);
        // The list is filled asynchronously, so the test waits for exactly one folder before going
        // on.
        VideoFixture.waitFor(() -> folders.getAdapter().getItemCount() == 1);
    }

    /** Opens the folder's menu from its row after a pause, and picks an entry it offers. */
    private void pick(int title) {
        // Robolectric does not lay out views by itself, so the list is measured and laid out for
        // its view holders to be bound.
        folders.measure(0, 0);
        folders.layout(0, 0, 480, 1600);
        // The second of looper time lets pending list updates and animations settle before the row
        // is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        folders.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.video_folder_item_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogCustomVideoFolderMenu) {
                DialogCustomVideoFolderMenu menu = (DialogCustomVideoFolderMenu) f;
                // The entry must be offered by the menu, so picking one the menu lacks fails here
                // and is not silently selected.
                assertTrue(menu.getMenuItems().stream().anyMatch(item -> ((IntPair) item).x == title));
                // Menu entries are IntPair values whose x is the title's string id, so selecting
                // the pair (title, 0) acts like tapping that entry.
                menu.onMenuItemSelected(IntPair.of(title, 0));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // This is reached only when no folder menu fragment was added after the tap.
        throw new AssertionError("no folder menu");
    }

    private String shownName() {
        folders.measure(0, 0);
        folders.layout(0, 0, 480, 1600);
        RecyclerView.ViewHolder row = folders.findViewHolderForAdapterPosition(0);
        // Returns null while no row is bound at position 0, so callers can keep polling.
        return row == null ? null : ((TextView) row.itemView.findViewById(R.id.video_folder_item_name)).getText().toString();
    }

    @Test
    public void playOpensThePlayerOnTheFolder() throws Exception {
        pick(R.string.video_play_2);
        // Both videos of the folder must be queued before the started player is checked.
        VideoFixture.waitFor(() -> PlayerManager.getInstance().getQueueCopy().size() == 2);
        assertEquals(VideoPlayActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The current track's parent directory must be the folder that was played.
        assertEquals(folder.getPath(), new File(PlayerManager.getInstance().getCurrentTrack().path).getParent());
    }

    @Test
    public void renameMovesTheFolderAndDeleteRemovesItsVideos() throws Exception {
        pick(R.string.video_rename);
        EditText name = ShadowDialog.getLatestDialog().findViewById(R.id.create_folder_et);
        // The rename dialog starts filled with the folder's current name.
        assertEquals("Movies", name.getText().toString());
        name.setText("Trips");
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_positive).performClick();
        File renamed = new File(folder.getParentFile(), "Trips");
        // The rename is done as a move of the real files, so the test waits until the old path is
        // empty and the new one holds the video.
        VideoFixture.waitFor(() -> new File(renamed, "one.mp4").exists() && !new File(folder, "one.mp4").exists());
        // The list row must also show the new name, not only the files moving.
        VideoFixture.waitFor(() -> "Trips".equals(shownName()));

        pick(R.string.delete);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Delete asks for confirmation in a bottom sheet, and its OK button is pressed here.
            if (f instanceof BottomVideoDialogCommen) f.getView().findViewById(R.id.dialog_button_ok).performClick();
        }
        VideoFixture.waitFor(() -> !new File(renamed, "one.mp4").exists() && !new File(renamed, "two.mp4").exists());
        // Once both videos are gone, the folder drops out of the list.
        VideoFixture.waitFor(() -> folders.getAdapter().getItemCount() == 0);
    }
}
