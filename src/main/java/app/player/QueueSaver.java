package app.player;

import java.util.List;

import app.media.MediaItemStore;
import app.playback.PlayerManager;
import app.task.KeyedMainHandler;
import app.task.ThreadPools;

/**
 * Persists the current play queue in the background after a short delay.
 */
public class QueueSaver implements Runnable {

    public void scheduleSave() {
        KeyedMainHandler.postReplacing("QueueSaver", this, 1500L);
    }

    @Override
    public void run() {
        final List items = PlayerManager.getInstance().getQueueCopy();
        ThreadPools.getIoExecutor().execute(() -> MediaItemStore.hasAnyItem(items));
    }
}
