/*
 * Back arrow of ActivityAddMusic: with no song ticked it just goes back; else it adds the ticked
 * songs to the target set off the main thread (songs added to the favourites, set 1, are marked
 * favourite in the play queue too), tells the screens that the lists changed, and closes.
 */
package com.prisario.music.activity;

import android.view.View;

import com.prisario.music.entity.Music;

import java.util.ArrayList;
import java.util.List;

import app.executor.BackgroundTask;
import app.executor.MusicDatabase;
import player.AudioController;

class AddMusicBackListener implements View.OnClickListener {
    final ActivityAddMusic activity;

    AddMusicBackListener(ActivityAddMusic activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.mSelectedMusics.isEmpty()) {
            activity.onBackPressed();
            return;
        }
        final List<Music> musics = new ArrayList<>(activity.mSelectedMusics);
        BackgroundTask.execute(() -> {
            MusicDatabase.getInstance().addMusicsToPlaylist(musics, activity.mMusicSet);
            if (activity.mMusicSet.getId() == 1) {
                for (Music music : musics) {
                    music.setStatus(1);
                }
                AudioController.getInstance().refreshMusics(musics);
            }
            AudioController.getInstance().notifyQueueChanged();
            activity.runOnUiThread(activity::finish);
        });
    }
}
