/*
 * Carries a PlayerQueueManager step to another thread. Kind 1 runs in the background: it loads the
 * songs of the playlist in payload and applies them to the queue as the new order on the main
 * thread. Kind 3 carries a song change (payload is the song) onto the main thread, where
 * onSongChanged spreads it.
 */
package app.task5;

import java.util.ArrayList;

import app.core2.TaggedHolder;
import app.equalizer2.Music;
import app.equalizer2.MusicSet;
import app.task.PlayerQueueManager;

public final class DeferredTask implements Runnable {
    public final PlayerQueueManager manager;
    public final Object payload;
    public final boolean flag;
    public final int kind;

    public DeferredTask(PlayerQueueManager manager, Object payload, boolean flag, int kind) {
        this.manager = manager;
        this.payload = payload;
        this.flag = flag;
        this.kind = kind;
    }

    @Override
    public void run() {
        final PlayerQueueManager manager = this.manager;
        switch (kind) {
            case 1: {
                final ArrayList songs = manager.loadSongs((MusicSet) payload);
                TaggedHolder.getInstance().post2(new Runnable() {
                    @Override
                    public void run() {
                        manager.applyQueueOrder(songs);
                    }
                });
                return;
            }
            default:
                manager.onSongChanged((Music) payload);
                return;
        }
    }
}
