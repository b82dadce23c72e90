/*
 * Builds and shows the combined search results: a songs section followed by album, artist, folder
 * and playlist sections drawn from MusicStore. reloadData hands the previous sections to
 * prepareData, which assembles the new list. onDataLoaded installs that list into the shared
 * adapter and reapplies the query. bindSearchItem turns taps into playback, a menu dialog or
 * opening a set. Only the songs section carries its expanded state across reloads; every other
 * section is always expanded. onSearchTabChanged selects the matching tab on M when M is a
 * FragmentSearch.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;


import com.prisario.music.activity.ActivityAlbumMusic;
import com.prisario.music.activity.base.BaseFragmentSearch;
import com.prisario.music.dialog.DialogMusicMenu;
import com.prisario.music.dialog.DialogSetMenu;

import app.ui.tasks.EdgeSpacingDecoration;

import app.equalizer2.Music;
import app.equalizer2.MusicSet;

import java.util.ArrayList;
import java.util.List;

import app.task.PlayerQueueManager;

import app.search.SearchItem;
import app.search.SearchItem2;
import app.search.SearchResultAdapter;
import app.search.SearchSection;
import app.search.SongItem;

import app.settings.MusicPreferences;

import app.music.data.MusicStore;

import app.core2.ViewUtils;

public class FragmentSearchAll extends BaseFragmentSearch {

    @Override
    public final void loadData() {
        // Pass the current sections along so the songs section keeps its expanded state
        ArrayList<SearchSection> oldSections = new ArrayList<>();
        // With no displayed items the old list stays empty, so prepareData treats the reload as a
        // first load and expands the songs section.
        if (adapter.getItemCount() > 0) {
            oldSections.addAll(adapter.sections);
        }
        executeInBackground(oldSections);
    }

    /**
     * Marks every row changed so each rebinds against the newly current track; no data is
     * reloaded.
     */
    @Override
    public final void onEvent(Music music) {
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
    }

    @Override
    public final Object prepareData(Object param) {

        // The list built by reloadData is never null there, but it may be empty.
        List<SearchSection> oldSections = (List<SearchSection>) param;
        List<SearchSection> sections = new ArrayList<>(4);

        // Songs section
        SearchSection songSection = new SearchSection(R.string.songs);
        songSection.setSongs(MusicStore.getInstance().querySongs(searchState, false));
        // An empty old list means a first load, so songs start expanded; otherwise the flag is
        // copied from the old first section, which is the songs section because it is always added
        // first.
        songSection.expanded = oldSections.size() <= 0 || oldSections.get(0).expanded;
        sections.add(songSection);

        // Albums section
        ArrayList<MusicSet> items = MusicStore.getInstance().getCategories(-5, false);
        SearchSection albumSection = new SearchSection(R.string.albums);
        albumSection.setHeaderItems(items);
        albumSection.expanded = true;
        sections.add(albumSection);

        items = MusicStore.getInstance().getCategories(-4, false);
        // Each artist gets a flag in 0..6 from its name hash; Math.abs is needed because % keeps
        // the sign, e.g. a hash of -10 gives -3 and then 3. When two consecutive artists land on
        // the same value the second is bumped by one, wrapping 6 to 0, so neighbours in list order
        // never share a flag.
        int currentFlag = -1;
        for (MusicSet artist : items) {
            int flag = Math.abs(artist.name.hashCode() % 7);
            if (flag == currentFlag) {
                flag = (currentFlag + 1) % 7;
            }
            currentFlag = flag;
            artist.flag = flag;
        }

        // Artists section
        SearchSection artistSection = new SearchSection(R.string.artists);
        artistSection.setHeaderItems(items);
        artistSection.expanded = true;
        sections.add(artistSection);

        // Folders section
        items = MusicStore.getInstance().getCategories(-6, false);
        SearchSection pathSection = new SearchSection(R.string.folders);
        pathSection.setHeaderItems(items);
        pathSection.expanded = true;
        sections.add(pathSection);

        // Playlists section
        items = MusicStore.getInstance().getPlaylists(true);
        SearchSection playlistSection = new SearchSection(R.string.playlists);
        playlistSection.setHeaderItems(items);
        playlistSection.expanded = true;
        sections.add(playlistSection);

        // Sections come back in fixed order (songs, albums, artists, folders, playlists), and
        // bindSearchItem relies on songs being at index 0.
        return sections;
    }

    @Override
    public final void initViews(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        super.initViews(rootView, inflater, savedInstanceState);
        // Adds 8 dp of vertical edge spacing on top of the setup done by the base class.
        int spacing = ViewUtils.dpToPx(baseActivity, 8.0F);
        EdgeSpacingDecoration decoration = new EdgeSpacingDecoration(RecyclerView.VERTICAL, (byte) 0);
        decoration.margin = spacing;
        recyclerView.addItemDecoration(decoration);
    }

    @Override
    public final void onDataLoaded(Object param, Object result) {
        emptyViewHelper.setLoading(false);
        adapter.sections = (List<SearchSection>) result;
        // Reapplying the adapter's existing query filters the fresh sections the same way they
        // were filtered before the reload.
        adapter.applyQuery(adapter.query);
        // A pending keyword overrides that query once and is then cleared, so later reloads don't
        // apply it again.
        if (keyword != null) {
            adapter.applyQuery(keyword);
            keyword = null;
        }
        searchActive = true;
        updateEmptyState();
    }

    @Override
    public final void bindSearchItem(View v, SearchItem item) {
        // The keyboard is hidden on every tap, menu taps included.
        hideSearchKeyboard();
        Music music;
        if (item.isSong()) {
            music = ((SongItem) item).song;
            // A tap on the overflow icon opens the song menu behind a debounce check against rapid
            // repeats, then returns so it never also starts playback.
            if (v.getId() == R.id.music_item_menu) {
                if (ViewUtils.checkDebounce()) {
                    DialogMusicMenu.newInstance(music, searchState).show(baseActivity.getSupportFragmentManager(), null);
                }
                return;
            }

            // Play the music
            boolean isFiltered = MusicPreferences.getInstance2().getQueueSearchMode() == 1;
            // The queue is built from the first section: its filtered list when queue search mode
            // is 1, otherwise every song. Only the first entry is type-checked, so the list must
            // hold only SongItem entries for the casts in the loop. A missing or empty list leaves
            // the queue null.
            SearchResultAdapter adapter = this.adapter;
            List<Music> resultSongs = null;
            List<SearchSection> sections = adapter.sections;
            if (ViewUtils.sizeOf(sections) != 0) {
                SearchSection section = sections.get(0);
                List<SearchItem> items = isFiltered ? section.filtered : section.songs;
                if (ViewUtils.sizeOf(items) != 0 && items.get(0) instanceof SongItem) {
                    resultSongs = new ArrayList<>(items.size());
                    for (SearchItem item2 : items) {
                        resultSongs.add(((SongItem) item2).song);
                    }
                }
            }
            PlayerQueueManager.getInstance().playSongs(resultSongs, music, 2);
        } else {
            // Non-song items carry a MusicSet; a menu tap opens the set menu and any other tap
            // launches ActivityAlbumMusic for that set.
            MusicSet set = ((SearchItem2) item).matches;
            if (v.getId() == R.id.music_item_menu) {
                if (ViewUtils.checkDebounce()) {
                    DialogSetMenu.newInstance(set).show(baseActivity.getSupportFragmentManager(), null);
                }
                return;
            }
            ActivityAlbumMusic.launch(baseActivity, set, false, true);
        }
    }

    @Override
    public final void onSearchTabChanged(int titleRes) {
        // Tab indexes 1 to 5 follow the section order, e.g. R.string.folders selects 4; an
        // unrecognised title falls back to 1.
        int index;
        if (titleRes == R.string.songs) {
            index = 1;
        } else if (titleRes == R.string.albums) {
            index = 2;
        } else if (titleRes == R.string.artists) {
            index = 3;
        } else if (titleRes == R.string.folders) {
            index = 4;
        } else if (titleRes == R.string.playlists) {
            index = 5;
        } else {
            index = 1;
        }
        Fragment fragment = getParentFragment();
        if (fragment instanceof FragmentSearch) {
            FragmentSearch fragmentSearch = (FragmentSearch) fragment;
            // The bounds check leaves a shorter tab row untouched instead of selecting a tab that
            // doesn't exist.
            if (index < fragmentSearch.tabLayout.getTabCount()) {
                fragmentSearch.tabLayout.selectTab(fragmentSearch.tabLayout.getTabAt(index), true);
            }
        }
    }
}
