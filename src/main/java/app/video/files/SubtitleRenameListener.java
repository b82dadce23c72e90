/*
 * Handles the result of a subtitle rename. On success it passes the old path and new name to
 * SubtitleUtils.renameAll along with a SubtitleRenameTask, which updates the subtitle object and
 * announces the change.
 */
package app.video.files;

import android.content.Context;

import audio.mp3.music.player.R;

import com.prisario.mediaplayer.lyric.entity.VideoSubtitleFile;

import app.subtitle.SubtitleUtils;

import app.util4.ToastUtil;

import callback.OperationCallback;

import app.fileop.FileOperationItem;

class SubtitleRenameListener implements OperationCallback {

    final VideoSubtitleFile subtitle;
    final String newName;

    SubtitleRenameListener(VideoSubtitleFile subtitle, String newName) {
        this.subtitle = subtitle;
        this.newName = newName;
    }


    @Override
    public void onStart(Context in, FileOperationItem o) {

    }

    @Override
    public void onResult(Context context, FileOperationItem item, boolean isResult) {
        // A failed rename changes nothing and shows no message here.
        if (isResult) {
            SubtitleUtils.renameAll(subtitle.getPath(), newName, new SubtitleRenameTask(this, context));
            ToastUtil.showToast(context, R.string.rename_success);
        }

    }

}
