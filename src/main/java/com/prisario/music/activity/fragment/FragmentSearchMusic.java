/*
 * Shows song-only search results. prepareData queries the matching songs into one always-expanded
 * section, and onDataLoaded wraps it as the adapter's only section and reapplies the query.
 * bindSearchItem plays a tapped song with the listed results as the queue, or opens its menu.
 */
package com.prisario.music.activity.fragment;

import android.view.View;

import audio.mp3.music.player.R;


import com.prisario.music.activity.base.BaseFragmentSearch;
import com.prisario.music.dialog.DialogMusicMenu;

import app.equalizer2.Music;

import java.util.ArrayList;
import java.util.List;

import app.task.PlayerQueueManager;

import app.search.SearchItem;
import app.search.SearchResultAdapter;
import app.search.SearchSection;
import app.search.SongItem;

import app.settings.MusicPreferences;

import app.music.data.MusicStore;

import app.core2.ViewUtils;

public class FragmentSearchMusic extends BaseFragmentSearch {

    @Override
    public final void onEvent(Music music) {
        // Every row is marked changed so each rebinds against the new current track.
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
    }

    @Override
    public final Object prepareData(Object param) {
        SearchSection section = new SearchSection(R.string.songs);
        section.setSongs(MusicStore.getInstance().querySongs(searchState, false));
        // No earlier state is consulted, so the section is expanded on every load.
        section.expanded = true;
        return section;
    }

    @Override
    public final void onDataLoaded(Object param, Object result) {
        emptyViewHelper.setLoading(false);
        // The adapter takes a list of sections, so the single result is wrapped in a one-element
        // list.
        ArrayList<SearchSection> sections = new ArrayList<>(1);
        sections.add((SearchSection) result);
        adapter.sections = sections;
        // The existing query is reapplied to the new section; a pending keyword, if set, then
        // replaces it once and is cleared.
        adapter.applyQuery(adapter.query);
        if (keyword != null) {
            adapter.applyQuery(keyword);
            keyword = null;
        }
        searchActive = true;
        updateEmptyState();
    }

    @Override
    public final void bindSearchItem(View v, SearchItem item) {
        hideSearchKeyboard();
        Music music;
        if (item.isSong()) {
            music = ((SongItem) item).song;
            // Overflow-icon taps open the song menu behind a debounce check and return without
            // playing.
            if (v.getId() == R.id.music_item_menu) {
                if (ViewUtils.checkDebounce()) {
                    DialogMusicMenu.newInstance(music, searchState).show(baseActivity.getSupportFragmentManager(), null);
                }
                return;
            }
            // Mode 1 queues only the songs still matching the filter, while any other mode queues
            // the whole section; a missing or empty list leaves the queue null.
            boolean isFiltered = MusicPreferences.getInstance2().getQueueSearchMode() == 1;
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
        }
    }
}
