package com.prisario.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.image.transform.ThemeManager;
import app.listeners.MultiTypeAdapter;
import app.playback.PlayerManager;
import app.player2.AppSettings;
import app.support.AppHelper;
import audio.mp3.music.player.R;
import media.MediaItem;
import widget.MenuItem2;

/** The video library opens on its folder list, each row with its video count above its path; the toolbar's search opens the video search and its more menu's Settings the video settings. */
@RunWith(RobolectricTestRunner.class)
public class VideoMainActivityTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        VideoFixture.fresh();
    }

    /** Lets the IO pool finish the list loads that this test started, and runs what they post, so that none of it is left for the next test. */
    @After
    public void settle() throws InterruptedException {
        VideoFixture.waitForPools(AppHelper.getIoExecutor());
    }

    @Test
    public void listsTheFoldersOfStoredVideosAndOpensSearch() throws Exception {
        File root = dir.getRoot();
        VideoFixture.store(new File(root, "Movies/one.mp4"), new File(root, "Movies/two.mp4"), new File(root, "Clips/three.mp4"));
        VideoMainActivity activity = Robolectric.buildActivity(VideoMainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        VideoFixture.waitFor(() -> list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1600);
        TextView path = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.video_folder_item_path);
        assertEquals(2, path.getLayout().getLineCount()); // the video count stands above the folder's path

        activity.toolbar.getMenu().findItem(R.id.menu_search).getActionView().performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchVideoActivity.class.getName(), next.getComponent().getClassName());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // taps close together are dropped
        activity.toolbar.getMenu().findItem(R.id.menu_more).getActionView().performClick(); // the more menu's Settings opens the video settings
        ListView rows = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (((MenuItem2) rows.getAdapter().getItem(i)).titleId == R.string.settings) rows.performItemClick(null, i, i);
        }
        assertEquals(VideoSettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** With no video stored, the folder list gives way to the empty view, which speaks of videos and shows the video picture. */
    @Test
    public void anEmptyLibraryShowsThatNoVideosWereFound() throws Exception {
        VideoMainActivity activity = Robolectric.buildActivity(VideoMainActivity.class).setup().get();
        View empty = activity.findViewById(R.id.layout_list_empty);
        VideoFixture.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.video_no_video_file_tips_main),
                ((TextView) empty.findViewById(R.id.empty_text)).getText().toString());
        assertNotNull(((ImageView) empty.findViewById(R.id.empty_image)).getDrawable());
    }

    /** With the mark-last-media setting, only the folder of the playing video has its name highlighted once the list reloads after a video of another folder plays. */
    @Test
    public void aFolderRowLosesThePlayingMarkWhenAVideoOfAnotherFolderPlays() throws Exception {
        File root = dir.getRoot();
        List<MediaItem> videos = VideoFixture.store(new File(root, "Movies/one.mp4"), new File(root, "Clips/three.mp4"));
        AppSettings.getInstance().preferences.edit().putBoolean("video_setting_mark_last_media", true).apply();
        PlayerManager.getInstance().playListAt(new ArrayList<>(videos), videos.get(0), 2);
        VideoMainActivity activity = Robolectric.buildActivity(VideoMainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        VideoFixture.waitFor(() -> list.getAdapter().getItemCount() == 2);
        Object shown = ((MultiTypeAdapter) list.getAdapter()).items;
        PlayerManager.getInstance().playListAt(null, videos.get(1), 2);
        PlayerManager.notifyStateChanged(); // the list reloads, rebinding each row in its holder
        VideoFixture.waitFor(() -> ((MultiTypeAdapter) list.getAdapter()).items != shown);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        int highlight = ThemeManager.getInstance().getCurrentTheme().getHighlightColor();
        for (int i = 0; i < 2; i++) {
            TextView name = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.video_folder_item_name);
            assertEquals(name.getText().toString(), "Clips".contentEquals(name.getText()), name.getCurrentTextColor() == highlight);
        }
    }
    /** The folder list takes the order chosen in the more menu's sort sheet: most videos first. */
    @Test
    public void theSortSheetOrdersTheFoldersByTheirVideoCount() throws Exception {
        File root = dir.getRoot();
        VideoFixture.store(new File(root, "Ant/one.mp4"), new File(root, "Ant/two.mp4"), new File(root, "Bee/three.mp4"),
                new File(root, "Bee/four.mp4"), new File(root, "Bee/five.mp4"), new File(root, "Cat/six.mp4"));
        VideoMainActivity activity = Robolectric.buildActivity(VideoMainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        VideoFixture.waitFor(() -> list.getAdapter().getItemCount() == 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // taps close together are dropped
        activity.toolbar.getMenu().findItem(R.id.menu_more).getActionView().performClick();
        ListView rows = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (((MenuItem2) rows.getAdapter().getItem(i)).titleId == R.string.video_sort_by) rows.performItemClick(null, i, i);
        }
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof DialogFragment)
                .map(f -> ((DialogFragment) f).getDialog().getWindow().getDecorView()).findFirst().get();
        sheet.findViewById(R.id.number_of_videos_layout).performClick(); // large to small
        sheet.findViewById(R.id.ok_btn).performClick();
        Object shown = ((MultiTypeAdapter) list.getAdapter()).items;
        VideoFixture.waitFor(() -> ((MultiTypeAdapter) list.getAdapter()).items != shown);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        StringBuilder order = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            order.append(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.video_folder_item_name)).getText()).append(' ');
        }
        assertEquals("Bee Ant Cat ", order.toString());
    }
}
