/*
 * Wraps a song-list operation on PlayerQueueManager as a Runnable: mode 0 deletes the given songs
 * through deleteSongs, and any other mode removes them through removeSongsSilently.
 */
package app.task;

import java.util.ArrayList;

public final class ListTask implements Runnable {
    public final int mode;

    public final PlayerQueueManager player;

    public final ArrayList list;

    public ListTask(PlayerQueueManager musicManager, ArrayList list, int mode) {
        this.mode = mode;
        this.player = musicManager;
        this.list = list;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.player.deleteSongs(this.list);
                return;
            default:
                this.player.removeSongsSilently(this.list);
                return;
        }
    }
}
