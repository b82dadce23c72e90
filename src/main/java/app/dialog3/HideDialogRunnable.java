/*
 * Runs the confirmed hide action of a DialogSureHide. It marks either the dialog's single song or
 * its song set as hidden in MusicStore, then removes the affected entries from the player queue.
 * Finally it shows the hidden-files tip on the dialog's activity.
 */
package app.dialog3;

import app.core2.ViewUtils;
import app.equalizer2.Music;
import app.loader.AppUtils;
import app.music.data.MusicStore;
import app.task.PlayerQueueManager;

import com.prisario.music.dialog.DialogSureHide;

import java.util.ArrayList;
import java.util.List;

public final class HideDialogRunnable implements Runnable {
    public final int type;
    public final DialogSureHide dialog;

    public HideDialogRunnable(DialogSureHide dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        // Type 0 hides a single song, any other type hides a song set
        switch (this.type) {
            case 0:
                MusicStore instance = MusicStore.getInstance();
                DialogSureHide dialogSureHide = this.dialog;
                instance.setHideTime(ViewUtils.singletonList(dialogSureHide.music), true);
                List<Music> queue = PlayerQueueManager.getInstance().getQueue(true);
                List<Music> arrayList = new ArrayList<>();
                // Entries are matched by id, not by object, so every copy of the song is caught:
                // with a queue of ids 5, 7, 5, hiding id 5 collects both id-5 entries.
                for (int i = 0; i < queue.size(); i++) {
                    if (queue.get(i).id == dialogSureHide.music.id) {
                        arrayList.add(queue.get(i));
                    }
                }
                // Matches are removed in one call after the loop, so the queue is never changed
                // while it is being indexed.
                PlayerQueueManager.getInstance().removeSongs(arrayList);
                AppUtils.showHiddenFilesTip(dialogSureHide.baseActivity);
                return;
            default:
                MusicStore instance2 = MusicStore.getInstance();
                DialogSureHide dialogSureHide2 = this.dialog;
                instance2.setFolderHidden(dialogSureHide2.musicSet, true);
                PlayerQueueManager instance3 = PlayerQueueManager.getInstance();
                String str = dialogSureHide2.musicSet.name;
                // The whole set is dropped from the queue by its path, passed as a one-item list,
                // instead of song by song.
                instance3.deleteSongs(ViewUtils.singletonList(str));
                AppUtils.showHiddenFilesTip(dialogSureHide2.baseActivity);
        }
    }
}
