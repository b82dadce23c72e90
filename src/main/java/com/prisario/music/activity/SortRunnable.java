/*
 * Loads the lists of ActivityAddMusic off the main thread: the songs of the source set picked in
 * the spinner (-1 all songs, -2 recently played), in the order chosen for that set, and the songs
 * that the target set already holds. Back on the main thread it shows them and updates the empty
 * view, the letter index and the select-all box.
 */
package com.prisario.music.activity;

import com.prisario.music.entity.Music;

import java.util.List;

import app.color.MusicPreferences;
import app.equalizer2.MusicSet;
import app.executor.MusicDatabase;

class SortRunnable implements Runnable {
    final ActivityAddMusic activity;
    final int setId;

    SortRunnable(ActivityAddMusic activity, int setId) {
        this.activity = activity;
        this.setId = setId;
    }

    @Override
    public void run() {
        final List<Music> musics = MusicDatabase.getInstance().getMusicList(setId);
        final List<Music> held = MusicDatabase.getInstance().getMusics(activity.mMusicSet);
        activity.runOnUiThread(() -> {
            if (activity.isDestroyed()) {
                return;
            }
            activity.mExcludedMusics.clear();
            activity.mExcludedMusics.addAll(held);
            activity.mAdapter.setDataWithSort(musics, MusicPreferences.getInstance().getSortStyle(setId));
            activity.mEmptyViewHelper.setEmptyVisible(activity.mAdapter.mMusicList.isEmpty());
            activity.mIndexController.setData(new MusicSet(setId), activity.mAdapter.mMusicList, false);
            activity.refreshSelectAllState();
        });
    }
}
