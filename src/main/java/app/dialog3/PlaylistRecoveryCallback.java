/*
 * Serves the playlist recovery dialog in two roles. onDataLoaded fills the dialog's adapter with
 * the loaded backup list and sets the tip text, and onItemClick restores the chosen BackupFile.
 * Both callbacks act on the single dialog given to the constructor.
 */
package app.dialog3;

import android.view.View;

import audio.mp3.music.player.R;

import com.prisario.music.dialog.DialogPlaylistRecovery;

import java.util.List;

import callback.DataCallback;
import backup.BackupFile;
import backup.SingletonLock;
import app.core2.ActionCallback;
import app.core2.ViewUtils;

public final class PlaylistRecoveryCallback implements DataCallback, ActionCallback {
    public final DialogPlaylistRecovery dialog;

    @Override // app.core2.ActionCallback
    public final void onItemClick(View view, int position, Object obj) {
        BackupFile backupFile = (BackupFile) obj;
        DialogPlaylistRecovery dialogPlaylistRecovery = this.dialog;
        // The dialog is dismissed before the ready check, so it closes even when no restore
        // starts.
        dialogPlaylistRecovery.dismissSafely();
        SingletonLock singletonLock = SingletonLock.getInstance();
        base.BaseActivity activity = dialogPlaylistRecovery.baseActivity;
        // When ViewUtils.checkDebounce() is false, nothing is restored and no loading dialog
        // appears.
        if (ViewUtils.checkDebounce()) {
            // The loading dialog is shown first. The restore task, which carries the SingletonLock
            // instance, the chosen file and the activity, is then handed to AppHelper's executor.
            app.loading.LoadingDialog.show(activity, activity.getString(R.string.list_recovering));
            app.support.AppHelper.getIoExecutor().execute(new androidx.emoji2.text.k_2(7, singletonLock, backupFile, activity));
        }
    }

    public final void onRecovered(Object obj) {
        List list = (List) obj;
        DialogPlaylistRecovery dialogPlaylistRecovery = this.dialog;
        dialogPlaylistRecovery.adapter.setItems(list);
        // The check reads the adapter's items after setItems rather than the raw list. An empty
        // result shows the list_backup_empty text, and otherwise the tip is cleared so text from
        // an earlier load does not remain.
        if (ViewUtils.sizeOf(dialogPlaylistRecovery.adapter.items) == 0) {
            dialogPlaylistRecovery.tipView.setText(R.string.list_backup_empty);
        } else {
            dialogPlaylistRecovery.tipView.setText("");
        }
    }

    public PlaylistRecoveryCallback(DialogPlaylistRecovery dialogPlaylistRecovery) {
        this.dialog = dialogPlaylistRecovery;
    }
}
