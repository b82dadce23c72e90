package com.prisario.music.activity;

import static com.prisario.music.activity.ActivityPlaylistSelectTest.rowWithText;
import static com.prisario.music.activity.ActivityPlaylistSelectTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.LightingColorFilter;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.color.ToolbarUtils;
import app.executor.MusicDatabase;
import app.image.transform.ImageSource;
import app.image.transform.ScaledBitmapDrawable;
import app.image.transform.ThemeManager;
import audio.mp3.music.player.R;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;

/** The older set screen: a folder's "Add to playlist" opens the add-to-playlist screen, which adds the folder's songs to the tapped playlist; a playlist's playing song keeps its mark when dragged. */
@RunWith(RobolectricTestRunner.class)
public class ActivityMusicTest {

    /** Lets the playback and list loads that this test started finish, so that none posts back into the next test's set-up. */
    @After
    public void settle() throws Exception {
        com.prisario.video.activity.VideoFixture.waitForPools(app.support.AppHelper.getIoExecutor(), (java.util.concurrent.ThreadPoolExecutor) app.task.ThreadPools.getIoExecutor());
    }

    private static Music song(int id, String path) {
        Music music = new Music();
        music.setId(id);
        music.setTitle("Song " + id);
        music.setGenres(path);
        music.setMediaType(1);
        return music;
    }

    @Test
    public void folderSongsGoToTheTappedPlaylist() throws Exception {
        MusicDatabase db = MusicDatabase.getInstance();
        db.insertMusics(Arrays.asList(song(91, "/music/road/a.mp3"), song(92, "/music/road/b.mp3"), song(93, "/music/home/c.mp3")));
        MusicSet road = db.createPlaylist("Road");
        MusicSet folder = new MusicSet(-6);
        folder.setName("/music/road");

        ActivityMusic screen = Robolectric.buildActivity(ActivityMusic.class,
                new Intent().putExtra("set", folder)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the double-tap guard
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.add_to, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityAddToPlayList.class.getName(), next.getComponent().getClassName());

        ActivityAddToPlayList picker = Robolectric.buildActivity(ActivityAddToPlayList.class, next).setup().get();
        // its add button makes a new playlist of the songs
        ((Toolbar) picker.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_add, 0);
        shadowOf(Looper.getMainLooper()).idle();
        app.dialog.NewPlaylistDialog named = null;
        for (androidx.fragment.app.Fragment f : picker.getSupportFragmentManager().getFragments()) {
            if (f instanceof app.dialog.NewPlaylistDialog) named = (app.dialog.NewPlaylistDialog) f;
        }
        ((android.widget.EditText) named.getDialog().findViewById(R.id.new_playlist_edittext)).setText("Trip");
        named.getDialog().findViewById(R.id.dialog_button_ok).performClick();
        waitFor(() -> db.getMusics(db.getPlaylists(false).stream().filter(p -> "Trip".equals(p.getName())).findFirst().get()).size() == 2);
        rowWithText(picker.findViewById(R.id.recyclerview), "Road").performClick();
        waitFor(() -> db.getMusics(road).size() == 2);
        waitFor(picker::isFinishing);
    }

    @Test
    public void toolbarTitleAndBackArrowTakeTheThemesTextColourOverItsPicture() {
        ActivityMusic screen = Robolectric.buildActivity(ActivityMusic.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle(); // the toolbar's icons are tinted on a post
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        int textColour = ThemeManager.getInstance().getTheme().getTextColorU(); // white on the default picture theme
        assertEquals(textColour, ToolbarUtils.findTitleView(toolbar).getCurrentTextColor());
        ImageButton back = null; // the toolbar's one image button shows its navigation icon
        for (int i = 0; i < toolbar.getChildCount(); i++) if (toolbar.getChildAt(i) instanceof ImageButton) back = (ImageButton) toolbar.getChildAt(i);
        assertEquals(toolbar.getNavigationIcon(), back.getDrawable());
        assertEquals(textColour, ((LightingColorFilter) back.getColorFilter()).getColorMultiply());
        View behind = toolbar; // the first view behind the title that paints: the theme's picture, not the white window
        while (behind.getBackground() == null) behind = (View) behind.getParent();
        assertSame(((ImageSource) ThemeManager.getInstance().getTheme()).smallBitmap, ((ScaledBitmapDrawable) behind.getBackground()).bitmap);
    }

    /** The playing song of a playlist, dragged one row down by its drag helper, keeps its play mark when the rows are drawn again. */
    @Test
    public void playingSongDraggedDownKeepsItsPlayMark() throws Exception {
        MusicDatabase db = MusicDatabase.getInstance();
        java.util.List<Music> songs = Arrays.asList(song(94, "/music/trip/a.mp3"), song(95, "/music/trip/b.mp3"));
        db.insertMusics(songs);
        MusicSet trip = db.createPlaylist("Trip");
        db.addMusicsToPlaylist(songs, trip);
        ActivityMusic screen = Robolectric.buildActivity(ActivityMusic.class, new Intent().putExtra("set", trip)).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 3); // the header row and the two songs
        rowWithText(list, "Song 94").performClick();
        waitFor(() -> rowWithText(list, "Song 94").findViewById(R.id.music_item_state).getVisibility() == View.VISIBLE);

        java.lang.reflect.Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
        field.setAccessible(true);
        ItemTouchHelper.Callback drag = (ItemTouchHelper.Callback) field.get(list.getItemDecorationAt(list.getItemDecorationCount() - 1));
        RecyclerView.ViewHolder playing = list.findViewHolderForAdapterPosition(1);
        RecyclerView.ViewHolder below = list.findViewHolderForAdapterPosition(2);
        drag.onSelectedChanged(playing, ItemTouchHelper.ACTION_STATE_DRAG);
        if (drag.onMove(list, playing, below)) drag.onMoved(list, playing, 1, below, 2, 0, 0);
        drag.clearView(list, playing);
        list.getAdapter().notifyDataSetChanged();
        assertEquals(View.VISIBLE, rowWithText(list, "Song 94").findViewById(R.id.music_item_state).getVisibility());
        assertEquals(View.GONE, rowWithText(list, "Song 95").findViewById(R.id.music_item_state).getVisibility());
    }
}
