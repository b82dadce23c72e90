/*
 * Carries a PlayerQueueManager.playWithFlags call that was made off the main thread onto it.
 */
package app.task;

import java.util.List;

public final class PlayWithFlagsTask implements Runnable {
    public final PlayerQueueManager manager;
    public final List songs;
    public final int index;
    public final int flags;

    public PlayWithFlagsTask(PlayerQueueManager manager, List songs, int index, int flags) {
        this.manager = manager;
        this.songs = songs;
        this.index = index;
        this.flags = flags;
    }

    @Override
    public void run() {
        manager.playWithFlags(index, flags, songs);
    }
}
