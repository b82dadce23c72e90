/*
 * Builds the "all" tab of the search screen. A background load collects the songs of `musicSet`
 * and every album, artist, folder and playlist from `MusicDatabase` into five sections, and
 * `onDataLoaded` hands them to the shared `searchAdapter` and applies any pending keyword. Song
 * clicks open a song menu or start playback from the first section, and set clicks open a set menu
 * or the set's detail activity. "See all" clicks turn a section title into a tab index and ask the
 * parent `SearchFragment` to switch to that tab.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;

import audio.mp3.music.player.R;

import com.prisario.music.activity.ActivityAlbumMusic;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.lb.library.CollectionUtils;

import app.dialog2.PlaylistMenuDialog;
import app.dialog2.MusicBottomDialog;
import app.executor.MusicDatabase;
import app.color.MusicPreferences;
import player.AudioController;
import app.recycler.TopSpacingItemDecoration;
import app.ui.base.SearchResultFragment;

import app.util4.FeatureUtil;
import util.DensityUtils;

import music.search.MusicItem;
import music.search.MusicSetItem;
import music.search.SearchableItem;
import music.search.SearchResultAdapter;
import music.search.SearchSection;

import java.util.ArrayList;
import java.util.List;

public class LibraryFragment extends SearchResultFragment {

    public static LibraryFragment newInstance() {
        return new LibraryFragment();
    }

    @Override
    protected boolean isHeaderEnabled() {
        return true;
    }

    /**
     * Unwraps the songs of the first section only, using its filtered list when `isFiltered` is
     * true and its full list otherwise. Returns null when there are no sections, the chosen list
     * is empty, or its first item is not a `MusicItem`. Only the first item is type-checked, so
     * the cast inside the transform relies on that section holding nothing but `MusicItem`s.
     */
    private List<Music> getMusicList(SearchResultAdapter adapter, boolean isFiltered) {
        List<SearchSection> sections = adapter.getSections();
        if (CollectionUtils.sizeOf(sections) == 0) return null;

        SearchSection section = sections.get(0);
        List<SearchableItem> items = isFiltered ? section.getFilteredItems() : section.getItems();

        if (CollectionUtils.sizeOf(items) == 0) return null;
        if (!(items.get(0) instanceof MusicItem)) return null;

        return CollectionUtils.transformAll(items, (object) -> ((MusicItem) object).getMusic());
    }

    @Override
    protected void loadData() {
        // The sections on screen now are passed as the request, so the reload can carry the songs
        // section's expanded state over to the new data.
        List<SearchSection> currents = new ArrayList<>();
        if (searchAdapter.getSectionCount() > 0)
            currents.addAll(searchAdapter.getSections());

        super.loadDataAsync(currents);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Object loadInBackground(Object requestArgs) {
        List<SearchSection> requests = (List<SearchSection>) requestArgs;
        List<SearchSection> sections = new ArrayList<>(4);

        SearchSection sectionSongs = new SearchSection(R.string.songs);
        sectionSongs.setMusics(MusicDatabase.getInstance().getMusics(musicSet));
        // On the first load the request list is empty, so songs start expanded; after that the
        // flag of the current first section is reused, which relies on the songs section always
        // being added first, as it is here.
        sectionSongs.setExpanded(requests.size() == 0 || requests.get(0).isExpanded());
        sections.add(sectionSongs);

        // These set-type codes are the same ones `MusicSetFragment` uses for its albums (-5),
        // artists (-4) and folders (-6) tabs, so this overview matches those tabs.
        ArrayList<MusicSet> collection = MusicDatabase.getInstance().getMusicSetsByType(-5);
        SearchSection sectionAlbums = new SearchSection(R.string.albums);
        sectionAlbums.setMusicSets(collection);
        sectionAlbums.setExpanded(true);
        sections.add(sectionAlbums);

        collection = MusicDatabase.getInstance().getMusicSetsByType(-4);
        SearchSection sectionArtists = new SearchSection(R.string.artists);
        sectionArtists.setMusicSets(collection);
        sectionArtists.setExpanded(true);
        sections.add(sectionArtists);

        collection = MusicDatabase.getInstance().getMusicSetsByType(-6);
        SearchSection sectionFolders = new SearchSection(R.string.folders);
        sectionFolders.setMusicSets(collection);
        sectionFolders.setExpanded(true);
        sections.add(sectionFolders);

        collection = MusicDatabase.getInstance().getPlaylists(true);
        SearchSection sectionPlaylists = new SearchSection(R.string.playlists);
        sectionPlaylists.setMusicSets(collection);
        sectionPlaylists.setExpanded(true);
        sections.add(sectionPlaylists);

        return sections;
    }

    @Override
    protected void onViewReady(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        super.onViewReady(view, inflater, savedInstanceState);

        // Adds an 8 dp gap, converted to pixels for the current screen density.
        recyclerView.addItemDecoration(new TopSpacingItemDecoration(DensityUtils.dp2px(activity, 8)));
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onDataLoaded(Object args, Object data) {
        emptyState.setProgressVisible(false);

        // A keyword stored while the load was running is applied once and then cleared, so it is
        // not applied again on later loads.
        searchAdapter.setSections((List<SearchSection>) data);
        if (keyword != null) {
            searchAdapter.filter(keyword);
            keyword = null;
        }

        visible = true;
        updateEmptyState();
    }

    @Override
    public void onItemClick(View view, SearchableItem searchable) {
        notifyParentFragment();

        if (searchable.isMusic()) {
            MusicItem item = (MusicItem) searchable;
            Music music = item.getMusic();

            int id = view.getId();
            // The row's menu button opens the song dialog, which is also gated by
            // `FeatureUtil.isClickAllowed`; a click anywhere else on the row plays the song.
            if (id == R.id.music_item_menu) {
                if (FeatureUtil.isClickAllowed())
                    MusicBottomDialog.newInstance(music, musicSet)
                            .show(((BaseActivity) activity).getSupportFragmentManager(), null);
            } else {
                MusicPreferences mps = MusicPreferences.getInstance();
                // When the queue-for-searching preference is 1, only the songs that match the
                // filter are queued; otherwise the whole songs section is queued. The list is null
                // when the songs section is empty.
                List<Music> musics = getMusicList(searchAdapter, mps.getQueueForSearching() == 1);
                AudioController.getInstance().setMusicAt(musics, music, 2);
            }
        } else {
            MusicSetItem item = (MusicSetItem) searchable;
            // This local shadows the inherited `musicSet` field and holds the set that was
            // clicked.
            MusicSet musicSet = item.getMusicSet();

            int id = view.getId();
            if (id == R.id.music_item_menu) {
                if (FeatureUtil.isClickAllowed())
                    PlaylistMenuDialog.newInstance(musicSet).show(((BaseActivity) activity).getSupportFragmentManager(), null);
            } else {
                ActivityAlbumMusic.launch(activity, musicSet, false, false);
            }
        }

    }

    @Override
    public void onSeeAllClick(int type) {
        // Turns a section title into the page order `SearchFragment` builds: 1 songs, 2 albums, 3
        // artists, 4 folders, 5 playlists (0 is this overview). Any other type falls back to 1.
        // For example, tapping "see all" on albums gives 2, the `MusicSetFragment(-5)` page.
        int tabIndex = 1;
        if (type == R.string.songs) {
            tabIndex = 1;
        } else if (type == R.string.albums) {
            tabIndex = 2;
        } else if (type == R.string.artists) {
            tabIndex = 3;
        } else if (type == R.string.folders) {
            tabIndex = 4;
        } else if (type == R.string.playlists) {
            tabIndex = 5;
        }

        Fragment container = getParentFragment();
        // Only takes effect when this fragment is hosted inside `SearchFragment`'s pager; with any
        // other parent the click is ignored.
        if (container instanceof SearchFragment) {
            ((SearchFragment) container).selectTab(tabIndex);
        }
    }

    @Override
    public void onMusicChanged(Music music) {
        // Rebinds every row instead of finding the changed song, so any row state tied to the
        // current song is redrawn.
        searchAdapter.notifyItemRangeChanged(0, searchAdapter.getItemCount());
    }
}
