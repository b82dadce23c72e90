/*
 * Popup for the playlist list screen that offers selection, sorting, backup, recovery and removal
 * of empty playlists. Selection and the empty-playlist sweep run in BackgroundTask. The other
 * entries open a dialog or start a backup directly on the calling thread.
 */
package app.menu;

import audio.mp3.music.player.R;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.entity.MusicSet;

import app.backup.BackupManager;
import app.dialog.NewPlaylistDialog;
import app.dialog2.PlaylistSortDialog;
import app.dialog2.RecoveryListDialog;
import app.executor.BackgroundTask;
import app.executor.MusicDatabase;

import app.util4.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import player.AudioController;

import ui.popup.AbstractListPopup;
import ui.popup.PopupItem;

public class PlaylistListMenu extends AbstractListPopup {

	public PlaylistListMenu(BaseActivity activity) {
		// Unlike the menus constructed with false, this constructor makes no setupPopup call.
		super(activity, true);
	}

	@Override
	protected List getItems() {
		List<PopupItem> list = new ArrayList<>();
		list.add(PopupItem.create(R.string.select));
		list.add(PopupItem.createChecked(R.string.sort_by));
		list.add(PopupItem.create(R.string.list_backup));
		list.add(PopupItem.create(R.string.list_recovery));
		list.add(PopupItem.create(R.string.list_delete_empty));
		return list;
	}

	@Override
	protected void onItemSelected(PopupItem item) {
		dismiss();
		switch (item.getTitleRes()) {
        case R.string.sort_by:
            PlaylistSortDialog.newInstance().show(((BaseActivity) activity).getSupportFragmentManager(), null);
            break;
		case R.string.select:
			// PlaylistEditOpener collects the counts and playlists off the main thread and opens
			// the editor itself.
			BackgroundTask.execute(new PlaylistEditOpener(this, activity));
			break;
		case R.string.new_list:
            NewPlaylistDialog.newInstance(0).show(((BaseActivity) activity).getSupportFragmentManager(), null);
            break;
		case R.string.list_recovery:
            RecoveryListDialog.newInstance().show(((BaseActivity) activity).getSupportFragmentManager(), null);
            break;
		case R.string.list_backup:
			BackupManager.getInstance().backup();
			break;
		case R.string.list_delete_empty:
			BackgroundTask.execute(new Runnable() {
				@Override
				public void run() {
					// Records whether at least one playlist was removed, which decides which toast
					// is shown.
					boolean isDelete = false;
					ArrayList<MusicSet> playlists = MusicDatabase.getInstance().getPlaylists(false);
					for (MusicSet playlist : playlists) {
						// Only playlists with an id above 1 and a song count of zero are deleted;
						// all others are kept.
						if (playlist.getId() > 1 && playlist.getMusicCount() == 0) {
                            MusicDatabase.getInstance().deletePlaylist(playlist);
							isDelete = true;
						}
					}
					// The queue is notified only when something was deleted; otherwise only the
					// failure toast appears.
					if (isDelete) {
						ToastUtil.show(activity, R.string.delete_success);
						AudioController.getInstance().notifyQueueChanged();
					} else {
						ToastUtil.show(activity, R.string.list_delete_empty_failed);
					}
				}
			});
			break;
		}
	}

}
