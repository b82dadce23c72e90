/*
 * Saves the given text as a lyric file for the activity's current song, then switches to the UI
 * thread. On success it records the file path for the song and closes the activity; on failure it
 * shows a toast.
 */
package com.prisario.music.activity;

import android.app.Activity;
import android.content.Intent;

import audio.mp3.music.player.R;

import common.AppUtils;
import app.lyric.TextWrapper;

import app.equalizer2.Music;

import app.util4.ToastUtil;

class LyricSaveTask implements Runnable {

    final ActivityLrcNetSearch activity;
    /**
     * Passed to writeLyric as the text to store.
     */
    final String keyword;

    LyricSaveTask(ActivityLrcNetSearch activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        Music music = activity.music;
        final String textName = TextWrapper.getLyricPath(music, music.title);
        final boolean result = TextWrapper.writeLyric(keyword, textName);
        // Result handling and finish run on the UI thread.
        activity.runOnUiThread(() -> {
            if (result) {
                AppUtils.updateSongPath(music, textName);
                // RESULT_OK is set only when the caller asked for a result; success always
                // finishes.
                if (activity.hasResult) {
                    Intent intent = new Intent();
                    activity.setResult(Activity.RESULT_OK, intent);
                }
                activity.finish();
            } else {
                ToastUtil.show(activity, R.string.save_lyric_failed);
            }
        });
    }
}
