/*
 * Opens the older ActivityAlbum screen for setId -5 after inserting one song on the album Blue
 * Harbour, with the view-as preference for -5 set to 0. The test checks that the album appears as
 * a row and that the header's view-as switch swaps its icon and back. It then checks that the
 * toolbar's grid item stores 1 and installs a GridLayoutManager.
 */
package com.prisario.music.activity;

import static com.prisario.music.activity.ActivityPlaylistSelectTest.rowWithText;
import static com.prisario.music.activity.ActivityPlaylistSelectTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.color.MusicPreferences;
import app.executor.MusicDatabase;
import audio.mp3.music.player.R;
import com.prisario.music.entity.Music;

/** The older albums screen lists the library's albums and shows them as a grid once "view as grid" is chosen. */
@RunWith(RobolectricTestRunner.class)
public class ActivityAlbumTest {

    @Test
    public void albumsAreListedAndViewAsGridSwitchesTheList() throws Exception {
        Music song = new Music();
        song.setId(97);
        song.setTitle("Tide");
        song.setAlbum("Blue Harbour");
        song.setGenres("/music/tide.mp3");
        song.setMediaType(1);
        // The database holds this one song, so Blue Harbour is the album the list must show.
        MusicDatabase.getInstance().insertMusics(Collections.singletonList(song));
        // Starting from 0 makes the later change to 1 come from the menu item alone.
        MusicPreferences.getInstance().setViewAs(-5, 0);

        ActivityAlbum screen = Robolectric.buildActivity(ActivityAlbum.class,
                new Intent().putExtra("setId", -5)).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() > 2);
        rowWithText(list, "Blue Harbour");
        // the header's own switch shows which way the list is viewed
        android.widget.ImageView viewAs = list.findViewById(R.id.music_item_view_as);
        android.graphics.drawable.Drawable asList = viewAs.getDrawable().getCurrent();
        viewAs.performClick();
        // Different images have different constant states, so this shows the click changed the
        // icon.
        assertTrue(asList.getConstantState() != viewAs.getDrawable().getCurrent().getConstantState());
        // The second click puts the switch back before the menu is used.
        viewAs.performClick();

        ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_view_as_grid, 0);
        assertEquals(1, MusicPreferences.getInstance().getViewAs(-5));
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
    }
}
