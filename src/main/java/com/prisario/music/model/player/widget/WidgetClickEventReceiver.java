/*
 * Handles widget button broadcasts by matching the intent action against fixed strings and
 * forwarding each one to the PlayerQueueManager singleton. Actions that match nothing are ignored.
 */
package com.prisario.music.model.player.widget;

import app.task.PlayerQueueManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bumptech.glide.e;

import app.equalizer2.Music;

import app.core2.AppLog;

public class WidgetClickEventReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        // A null action matches no branch, because equals is called on the constant.
        String cmd = intent.getAction();
        boolean debug = AppLog.debug;
        if ("music_action_play_pause".equals(cmd)) {
            PlayerQueueManager.getInstance().togglePlayPause();
        } else if ("music_action_previous".equals(cmd)) {
            PlayerQueueManager.getInstance().shuffleAndPlay();
        } else if ("music_action_next".equals(cmd)) {
            PlayerQueueManager.getInstance().reloadQueue();
        } else if ("opraton_action_change_mode".equals(cmd)) {
            PlayerQueueManager.getInstance().setPlayMode(e.nextPlayMode());
        } else if ("ACTION_MODE_RANDOM".equals(cmd)) {
            PlayerQueueManager.getInstance().setPlayMode(e.toggleShuffleMode());
        } else if ("ACTION_MODE_LOOP".equals(cmd)) {
            PlayerQueueManager.getInstance().setPlayMode(e.nextRepeatMode());
        } else if ("opraton_action_change_favourite".equals(cmd)) {
            // The song may come with the intent; if it is absent, the currently playing song is
            // toggled.
            Music music = (Music) intent.getParcelableExtra("music_action_data");
            if (music == null) {
                music = PlayerQueueManager.getInstance().getCurrentSong();
            }
            PlayerQueueManager.getInstance().toggleLike(music);
        } else if ("music_action_change_music2".equals(cmd)) {
            // -1 marks a missing position; with 10 songs queued, 10 or more is ignored, while 3 is
            // passed to playWithFlags.
            int poi = intent.getIntExtra("music_action_data", -1);
            if (poi != -1 && poi < PlayerQueueManager.getInstance().getQueueSize()) {
                PlayerQueueManager.getInstance().playWithFlags(poi, 2, null);
            }
        }
    }
}
