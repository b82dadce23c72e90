/*
 * Robolectric tests of the duplicate video finder. Each test writes files into a temporary folder,
 * stores them as videos, and waits until the screen's flipper leaves its first child, which marks
 * the end of the search. The tests check the group and count shown, the toolbar title and back
 * arrow, choosing copies from the menu, and deleting a chosen copy, after which the count and the
 * delete button are reset.
 */
package com.prisario.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The duplicate finder groups the stored videos whose files have the same content, and keeping the first of each group chooses the other copies; deleting the chosen copy leaves nothing chosen. */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityFilterDuplicateTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        VideoFixture.fresh();
    }

    /**
     * Writes the text as UTF-8 under the temporary root and creates any missing folders, so that
     * files with equal text count as duplicates.
     */
    private File file(String path, String content) throws Exception {
        File file = new File(dir.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    public void videosWithTheSameContentFormOneGroup() throws Exception {
        // Two of the files share their text and the third differs, so the finder forms one group
        // of two.
        VideoFixture.store(file("a/one.mp4", "same frames"), file("b/copy of one.mp4", "same frames"), file("a/other.mp4", "other frames"));
        VideoActivityFilterDuplicate activity = Robolectric.buildActivity(VideoActivityFilterDuplicate.class).setup().get();
        // The flipper moves off child 0 when the search ends, and the results are on child 1.
        VideoFixture.waitFor(() -> activity.viewFlipper.getDisplayedChild() != 0);

        assertEquals(1, activity.viewFlipper.getDisplayedChild());
        assertEquals(1, activity.adapter.items.size());
        assertTrue(activity.videoCountView.getText().toString(), activity.videoCountView.getText().toString().contains("2"));

        // the menu's "keep the first of each group" chooses every other copy of the group
        activity.toolbar.getMenu().performIdentifierAction(audio.mp3.music.player.R.id.menu_more, 0);
        // The menu's rows are read from the application's latest popup window, and row 0 keeps the
        // first file of each group.
        android.widget.ListView menu = (android.widget.ListView) org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(null, 0, 0);
        java.util.List<?> group = ((dedupe.FileGroup) activity.adapter.items.get(0)).entries;
        // Only the group's second entry, the sublist from index 1 up to 2, ends up chosen.
        assertEquals(new java.util.ArrayList<>(group.subList(1, 2)), new java.util.ArrayList<>(activity.adapter.selectedItems));
        // The count label then shows 1 chosen file.
        assertEquals(activity.getString(audio.mp3.music.player.R.string.duplicated_finder_select_all, 1), activity.fileCountView.getText().toString());
    }

    @Test
    public void theToolbarNamesTheScreenAndItsBackArrowClosesIt() throws Exception {
        VideoActivityFilterDuplicate activity = Robolectric.buildActivity(VideoActivityFilterDuplicate.class).setup().get();
        assertEquals(activity.getString(audio.mp3.music.player.R.string.lo_find_duplicates_label), String.valueOf(activity.toolbar.getTitle()));
        // Tapping the toolbar's back arrow finishes the screen.
        VideoFixture.tapBack(activity.toolbar);
        assertTrue(activity.isFinishing());
        VideoFixture.waitForPools(app.support.AppHelper.getIoExecutor()); // the screen's search posts back
    }

    /** On opening nothing is chosen: the count shows 0 and delete is off, its label dimmed; a copy ticked and deleted leaves nothing chosen again. */
    @Test
    public void deletedCopyLeavesNothingChosen() throws Exception {
        File copy = file("b/copy of one.mp4", "same frames");
        VideoFixture.store(file("a/one.mp4", "same frames"), copy);
        VideoActivityFilterDuplicate activity = Robolectric.buildActivity(VideoActivityFilterDuplicate.class).setup().get();
        VideoFixture.waitFor(() -> activity.viewFlipper.getDisplayedChild() != 0);
        // When the screen opens, the count shows 0 and the delete button is off, with its text in
        // the dimmed colour.
        assertEquals(activity.getString(audio.mp3.music.player.R.string.duplicated_finder_select_all, 0), activity.fileCountView.getText().toString());
        android.widget.TextView delete = activity.findViewById(audio.mp3.music.player.R.id.delete);
        assertFalse(delete.isEnabled());
        assertEquals(0x4DFFFFFF, delete.getCurrentTextColor());
        // The view showing the copy's path is found, then the search climbs to its first clickable
        // parent, which is the row.
        android.view.View row = app.fragment.MusicSetFragment2Test.find(activity.getWindow().getDecorView(), copy.getPath());
        while (!row.isClickable()) row = (android.view.View) row.getParent();
        row.performClick();
        assertTrue(delete.isEnabled());
        app.core2.ViewUtils.lastActionTime = 0; // no tap of an earlier test within the debounce
        // A second of main-looper time passes before delete is pressed.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        delete.performClick();
        // Pressing the positive button confirms the delete.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(audio.mp3.music.player.R.id.common_dialog_positive).performClick();

        // With the copy gone no duplicates remain, so the list empties and the count and delete
        // button go back to their opening state.
        VideoFixture.waitFor(() -> activity.adapter.items.isEmpty());
        assertEquals(activity.getString(audio.mp3.music.player.R.string.duplicated_finder_select_all, 0), activity.fileCountView.getText().toString());
        assertFalse(delete.isEnabled());
    }
}
