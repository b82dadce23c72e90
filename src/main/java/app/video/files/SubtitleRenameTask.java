/*
 * Completion step of a subtitle rename: it points the subtitle at the new name and posts the old
 * and new paths on the main-thread bus.
 */
package app.video.files;

import android.content.Context;

import audio.mp3.music.player.R;

import app.events.MainThreadBus;

import app.util4.FileUtil;
import app.util4.ToastUtil;

import app.video.dialog.LyricFileDialog;

class SubtitleRenameTask implements Runnable {

    final Context context;
    final SubtitleRenameListener listener;

    SubtitleRenameTask(SubtitleRenameListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void run() {
        // This is read before setPath below; otherwise the event would carry the new path twice.
        final String oldPath = listener.subtitle.getPath();
        ToastUtil.showToast(context, R.string.video_equize_edit_rename_success);
        listener.subtitle.setName(FileUtil.getFileNameNoExt(listener.newName));
        listener.subtitle.setPath(listener.newName);
        MainThreadBus.getInstance().post(new LyricFileDialog.LyricFileInfo(oldPath, listener.subtitle.getPath()));
    }

}
