/*
 * Runs one search page that lists albums, artists, folders or playlists, chosen by a setId passed
 * in the fragment arguments. prepareData builds a single expanded section from the music store,
 * and onDataLoaded installs it in the adapter and applies any query waiting for it. Tapping a
 * result opens its track list, while its menu button opens a set menu dialog.
 */
package com.prisario.music.activity.fragment;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import audio.mp3.music.player.R;

import app.equalizer2.MusicSet;
import app.search.SearchItem;
import app.search.SearchItem2;
import app.search.SearchResultAdapter;
import app.search.SearchSection;
import app.music.data.MusicStore;
import app.core2.ViewUtils;

import com.prisario.music.activity.ActivityAlbumMusic;
import com.prisario.music.activity.base.BaseFragmentSearch;
import com.prisario.music.dialog.DialogSetMenu;

import java.util.ArrayList;

public class FragmentSearchAlbum extends BaseFragmentSearch {
    public int setId;

    /**
     * The setId goes into the argument bundle, and initViews reads it back from there.
     */
    public static FragmentSearchAlbum newInstance(int setId) {
        FragmentSearchAlbum searchAlbum = new FragmentSearchAlbum();
        Bundle bundle = new Bundle();
        bundle.putInt("setId", setId);
        searchAlbum.setArguments(bundle);
        return searchAlbum;
    }

    @Override
    public final Object prepareData(Object o) {
        SearchSection section;
        ArrayList items;
        // -5 builds the albums section, -4 artists, -6 folders, and any other value the playlists
        // section.
        if (this.setId == -5) {
            section = new SearchSection(R.string.albums);
            items = MusicStore.getInstance().getCategories(-5, false);
        } else if (this.setId == -4) {
            section = new SearchSection(R.string.artist);
            items = MusicStore.getInstance().getCategories(-4, false);
            int previous = -1;

            // neighbouring artists never get the same index
            for (Object item : items) {
                MusicSet set = (MusicSet) item;
                // hashCode % 7 lies in -6..6, so abs gives 0..6; if two neighbours both hash to 3,
                // the second becomes 4, and a collision at 6 wraps to 0.
                int index = Math.abs(set.name.hashCode() % 7);
                if (index == previous) {
                    index = (index + 1) % 7;
                }
                previous = index;
                set.flag = previous;
            }

        } else if (this.setId == -6) {
            section = new SearchSection(R.string.folder);
            items = MusicStore.getInstance().getCategories(-6, false);
        } else {
            section = new SearchSection(R.string.playlists);
            items = MusicStore.getInstance().getPlaylists(true);
        }
        section.setHeaderItems(items);
        section.expanded = true;
        return section;
    }

    @Override
    public final void bindSearchItem(View view, SearchItem item) {
        this.hideSearchKeyboard();
        MusicSet playlist = ((SearchItem2) item).matches;
        // The menu button opens a debounced set menu dialog; a tap anywhere else opens the set's
        // track list. The keyboard is hidden first in both cases.
        if (view.getId() == R.id.music_item_menu) {
            if (ViewUtils.checkDebounce()) {
                DialogSetMenu
                        .newInstance(playlist)
                        .show(baseActivity.getSupportFragmentManager(), (String) null);
            }
        } else {
            ActivityAlbumMusic.launch(baseActivity, playlist,
                    false, true);
        }
    }

    @Override
    public final void initViews(View contentView, LayoutInflater inflater, Bundle savedInstanceState) {
        BaseBundle arguments = this.getArguments();
        if (arguments != null) {
            // Missing arguments or a missing key both fall back to -5, the albums section; this is
            // done before super.initViews runs.
            this.setId = arguments.getInt("setId", -5);
        } else {
            this.setId = -5;
        }
        super.initViews(contentView, inflater, savedInstanceState);
    }

    @Override
    public final void onDataLoaded(Object o, Object result) {
        this.emptyViewHelper.setLoading(false);
        ArrayList sections = new ArrayList(1);
        sections.add((SearchSection) result);
        SearchResultAdapter adapter = this.adapter;
        adapter.sections = sections;
        // The adapter's own query is reapplied to the new section first; then a keyword stored
        // while loading, if any, is applied once and cleared.
        adapter.applyQuery(adapter.query);
        if (keyword != null) {
            this.adapter.applyQuery(this.keyword);
            this.keyword = null;
        }
        searchActive = true;
        updateEmptyState();
    }
}
