/*
 * The song list of ActivityAddMusic: the songs of the chosen source set, filtered by the search
 * text. A row is ticked while the screen holds the song in mSelectedMusics and shown ticked and
 * dimmed when the target set already has it (mExcludedMusics); a tap ticks or unticks the song
 * and updates the screen's select-all box and title.
 */
package com.prisario.music.activity;

import android.view.LayoutInflater;
import android.view.View;

import com.prisario.music.entity.Music;

import java.util.List;

import adapter.MusicSelectAdapter;

class MusicAddAdapter extends MusicSelectAdapter {
    private final ActivityAddMusic activity;
    /** The rows shown, after the search filter; the adapter's own item list. */
    final List mMusicList;

    MusicAddAdapter(ActivityAddMusic activity, LayoutInflater inflater) {
        super(inflater);
        this.activity = activity;
        mMusicList = items;
    }

    void setSearchText(String text) {
        setKeyword(text);
    }

    @Override
    public boolean isSelected(Object item) {
        return activity.mSelectedMusics.contains(item);
    }

    @Override
    public boolean isPreselected(Music music) {
        return activity.mExcludedMusics.contains(music);
    }

    @Override
    protected void onItemClick(Object item, View view, int position) {
        if (!activity.mSelectedMusics.remove(item)) {
            activity.mSelectedMusics.add(item);
        }
        refreshItem(position);
        activity.refreshSelectAllState();
    }
}
