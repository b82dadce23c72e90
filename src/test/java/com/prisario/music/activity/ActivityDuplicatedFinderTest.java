/*
 * Robolectric tests that insert songs into MusicDatabase, open ActivityDuplicatedFinder and read
 * the scan state from its DuplicateViewModel. ViewModelProvider(activity) returns the model
 * instance that belongs to the activity, so the test sees the same state the screen shows. song
 * registers each song's bytes with the shadow content resolver under the song's MediaStore URI, so
 * songs built from equal content strings give equal bytes. Every test waits until loading is false
 * before it reads groups; the delete test then taps select-all, delete, the dialog option and OK
 * in that order.
 */
package com.prisario.music.activity;

import static com.prisario.music.activity.ActivityPlaylistSelectTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.dialog.CommonBottomDialog;
import app.executor.MusicDatabase;
import app.music.ui.DuplicateViewModel;
import app.playlist.MusicGroup;
import audio.mp3.music.player.R;
import com.prisario.music.entity.Music;

/** The duplicate finder: songs of the same content form one group; removing the copy empties the list; the toolbar names the screen and its arrow goes back. */
@RunWith(RobolectricTestRunner.class)
public class ActivityDuplicatedFinderTest {

    /**
     * The content is served under the MediaStore audio URI ending in this id. For example, id 81
     * reads the bytes of "same sound", the same bytes as id 82.
     */
    private static Music song(int id, String title, String content) {
        Music music = new Music();
        music.setId(id);
        music.setTitle(title);
        music.setGenres("/music/" + title + ".mp3");
        music.setMediaType(1);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(
                ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id),
                () -> new ByteArrayInputStream(content.getBytes()));
        return music;
    }

    @Test
    public void sameContentIsGroupedAndRemovingTheCopyEmptiesTheList() throws Exception {
        MusicDatabase.getInstance().insertMusics(Arrays.asList(
                song(81, "Rain", "same sound"), song(82, "Rain copy", "same sound"), song(83, "Sun", "other sound")));

        ActivityDuplicatedFinder activity = Robolectric.buildActivity(ActivityDuplicatedFinder.class).setup().get();
        DuplicateViewModel model = new ViewModelProvider(activity).get(DuplicateViewModel.class);
        // The scan runs off the main thread; waitFor polls until the state says it is done.
        waitFor(() -> !model.getScanState().getValue().loading);
        List<MusicGroup> groups = model.getScanState().getValue().groups;
        assertEquals(1, groups.size());
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < groups.get(0).size(); i++) ids.add(groups.get(0).get(i).getId());
        // Only 81 and 82 form the group; 83 has different bytes and is left out.
        assertTrue(ids.containsAll(Arrays.asList(81, 82)) && ids.size() == 2);

        // Select all keeps the first song of the group, and its box shows so; delete asks, and "remove from library" is chosen.
        android.widget.ImageView selectAll = activity.findViewById(R.id.duplicated_finder_select_all);
        android.graphics.drawable.Drawable none = selectAll.getDrawable().getCurrent();
        selectAll.performClick();
        // In a group of two, select-all leaves one song kept, so one song is selected.
        assertEquals(1, model.getSelectedMusic().getValue().size());
        // The select-all icon updates through a posted task, so the looper is idled before the
        // drawables are compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(none.getConstantState() != selectAll.getDrawable().getCurrent().getConstantState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the double-tap guard
        activity.findViewById(R.id.duplicated_finder_delete).performClick();
        // The bottom dialog is added as a fragment after the click, so the test waits until the
        // fragment manager holds one.
        waitFor(() -> dialog(activity) != null);
        CommonBottomDialog dialog = dialog(activity);
        dialog.getDialog().findViewById(R.id.dialog_commen_extra_layout).performClick();
        dialog.getDialog().findViewById(R.id.dialog_button_ok).performClick();

        // After the removal the list is rescanned; with one copy left, no group of duplicates
        // remains.
        waitFor(() -> { DuplicateViewModel.ScanState s = model.getScanState().getValue();
            return !s.loading && s.groups.isEmpty(); });
        int left = 0;
        // Counts the survivors of the pair in the database; 83 is not counted.
        for (Music music : MusicDatabase.getInstance().getMusicList(-1)) if (music.getId() == 81 || music.getId() == 82) left++;
        assertEquals(1, left);
    }

    @Test
    public void groupRowShowsTheFileSizeBeforeTheArtist() throws Exception {
        Music rain = song(91, "Rain", "same sound");
        rain.setDateAdded(2500000); // the older name of the file size
        rain.setArtist("Ann");
        MusicDatabase.getInstance().insertMusics(Arrays.asList(rain, song(92, "Rain copy", "same sound")));
        ActivityDuplicatedFinder activity = Robolectric.buildActivity(ActivityDuplicatedFinder.class).setup().get();
        DuplicateViewModel model = new ViewModelProvider(activity).get(DuplicateViewModel.class);
        waitFor(() -> !model.getScanState().getValue().loading);
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.recyclerview);
        shadowOf(Looper.getMainLooper()).idle();
        // Measuring and laying out the list makes it bind its rows; without this,
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        android.widget.TextView line = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.music_item_artist);
        // 2,500,000 is shown as "2.50 MB", so the row divides by 1,000,000 and keeps two decimals,
        // then adds the artist after a space.
        assertEquals("2.50 MB Ann", line.getText().toString());
    }

    @Test
    public void toolbarNamesTheScreenAndItsArrowGoesBack() throws Exception {
        ActivityDuplicatedFinder activity = Robolectric.buildActivity(ActivityDuplicatedFinder.class).setup().get();
        DuplicateViewModel model = new ViewModelProvider(activity).get(DuplicateViewModel.class);
        waitFor(() -> !model.getScanState().getValue().loading);
        androidx.appcompat.widget.Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.lo_pref_find_duplicate), String.valueOf(toolbar.getTitle()));
        ActivityEditTest.pressToolbarArrow(toolbar);
        assertTrue(activity.isFinishing());
    }

    /**
     * Returns the first CommonBottomDialog among the activity's fragments, or null while none has
     * been added yet.
     */
    private static CommonBottomDialog dialog(ActivityDuplicatedFinder activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommonBottomDialog) return (CommonBottomDialog) f;
        }
        return null;
    }
}
