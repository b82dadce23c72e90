/*
 * Runs after a successful rename has passed through replaceLyricPath. It shows a success toast, copies
 * the new file's name and path into the renamed LyricFile, and then notifies the lyric list and
 * browser activities registered with AudioController.
 */
package app.dialog2;

import audio.mp3.music.player.R;

import app.util4.ToastUtil;
import app.ui.base.MusicStateListener;
import com.prisario.music.activity.ActivityLrcBrowser;
import com.prisario.music.activity.ActivityLyricList;
import player.AudioController;

import java.util.List;

class RenameRunnable implements Runnable {
    /**
     * Gives access to the whole chain: the click listener with its dialog and LyricFile, and the
     * new File.
     */
    final RenameResultCallback resultCallback;

    RenameRunnable(RenameResultCallback renameResultCallback) {
        this.resultCallback = renameResultCallback;
    }

    @Override
    public void run() {
        ToastUtil.showShortToastRes(this.resultCallback.clickListener.dialog.getContext(), R.string.rename_success);
        RenameResultCallback renameResultCallback = this.resultCallback;
        // Name and path are both overwritten, so afterwards the LyricFile describes the renamed
        // file.
        renameResultCallback.clickListener.lyricFile.setName(renameResultCallback.file.getName());
        renameResultCallback = this.resultCallback;
        renameResultCallback.clickListener.lyricFile.setPath(renameResultCallback.file.getPath());
        List<MusicStateListener> listeners = (List<MusicStateListener>) AudioController.getInstance().getListeners();
        for (MusicStateListener listener : listeners) {
            if (listener != null) {
                // The list activity is passed the path read from the dialog's lyricFile and from
                // the listener's lyricFile, after the path was updated just above.
                if (listener instanceof ActivityLyricList) {
                    ((ActivityLyricList) listener).updateLyricPath(this.resultCallback.clickListener.dialog.lyricFile.getPath(), this.resultCallback.clickListener.lyricFile.getPath());
                } else if (listener instanceof ActivityLrcBrowser) {
                    ((ActivityLrcBrowser) listener).refreshFolder();
                }
            }
        }
    }
}
