/*
 * Runs a batch operation on a list of songs, chosen by mode. Mode 0 hides them through MusicStore
 * (sets their hide time), drops them from the play queue and shows a tip on the edit activity. Any
 * other mode adds them to a MusicSet built with 1, sets each song's play status to 1, copies the
 * new status onto the matching queue items (PlayerQueueManager.playAll) and saves the queue. The
 * add result is handed back on the UI thread.
 */
package component;


import app.core2.ViewUtils;
import app.equalizer2.Music;
import app.equalizer2.MusicSet;
import app.loader.AppUtils;
import app.music.data.MusicStore;
import app.task.PlayerQueueManager;
import app.ui.ViewUpdateTask;

import helper.IndexBarController;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 编辑页在后台执行的歌曲批量任务。
 */
public final class EditTaskRunnable implements Runnable {
    public final ArrayList songs;
    public final IndexBarController owner;
    public final int mode;

    public EditTaskRunnable(IndexBarController owner, ArrayList songs, int mode) {
        this.mode = mode;

        this.owner = owner;
        this.songs = songs;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                MusicStore.getInstance().setHideTime(songs, true);
                PlayerQueueManager.getInstance().removeSongs(songs);
                AppUtils.showHiddenFilesTip(owner.activity);
                return;
            default:
                final MusicStore store = MusicStore.getInstance();
                final boolean added = store.addSongsToPlaylists(songs, ViewUtils.singletonList(new MusicSet(1)));
                final ArrayList arrayList = songs;
                final Iterator it = arrayList.iterator();
                // Play status is set on every song before playAll, so the queue receives songs
                // already marked.
                while (it.hasNext()) {
                    ((Music) it.next()).setPlayStatus(1);
                }
                PlayerQueueManager.getInstance().playAll(arrayList);
                PlayerQueueManager.getInstance().saveQueue();
                final IndexBarController owner = this.owner;
                owner.activity.runOnUiThread(new ViewUpdateTask(owner, added, 1));
                return;
        }
    }
}
