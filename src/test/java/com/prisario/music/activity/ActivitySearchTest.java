package com.prisario.music.activity;

import static com.prisario.music.activity.ActivityPlaylistSelectTest.freshStore;
import static com.prisario.music.activity.ActivityPlaylistSelectTest.waitFor;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.equalizer2.Music;
import app.music.data.MusicStore;
import app.search.SearchResultAdapter;
import app.search.SearchSection;
import com.prisario.music.activity.fragment.FragmentSearch;
import com.prisario.music.activity.base.BaseFragmentSearch;

/** Song search: typing a word leaves on the songs page only the songs whose title holds it. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySearchTest {

    @Test
    public void typedWordFiltersTheSongs() throws Exception {
        FragmentSearch search = searchOver("ROCK ", "Rock Anthem", "Jazz Night", "Soft rock");
        SearchSection found = (SearchSection) page(search).adapter.filteredSections.get(0);
        assertEquals(2, found.filtered.size());
        // the found songs' lengths in the theme's secondary text colour (grey on the dark default theme)
        androidx.recyclerview.widget.RecyclerView list = page(search).recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        android.widget.TextView length = list.getChildAt(list.getChildCount() - 1).findViewById(audio.mp3.music.player.R.id.music_item_duration);
        assertEquals(app.image.transform.ThemeManager.getInstance().getCurrentTheme().getPrimaryColor(), length.getCurrentTextColor());
    }

    /** Stores songs of the titles (200 s each), opens the search and types the query; gives the search once one section is found. */
    private static FragmentSearch searchOver(String query, String... titles) throws Exception {
        MusicStore store = freshStore();
        ArrayList<Music> songs = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            Music m = new Music(i + 1);
            m.title = titles[i];
            m.filePath = "/music/a/" + i + ".mp3";
            m.duration = 200000;
            songs.add(m);
        }
        store.insertSongs(songs);

        ActivitySearch activity = Robolectric.buildActivity(ActivitySearch.class).setup().get();
        FragmentSearch search = (FragmentSearch) activity.getSupportFragmentManager().findFragmentByTag("FragmentSearch");
        waitFor(() -> page(search) != null && page(search).adapter != null);
        search.searchView.getEditText().setText(query);
        waitFor(() -> page(search).adapter.filteredSections.size() == 1);
        return search;
    }

    /** The songs page of the search pager. */
    static BaseFragmentSearch page(FragmentSearch search) {
        return (BaseFragmentSearch) search.getChildFragmentManager().findFragmentByTag("f1");
    }
}
