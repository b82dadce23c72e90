/*
 * Runnable for two queue jobs chosen by type: 0 runs a SettingsDelegate over the items inside a
 * TaskHolder transaction, and any other type removes the items from PlayerManager's queue.
 */
package app.playback;

import app.callbacks.SettingsDelegate;
import app.database.TaskHolder;

import java.util.List;

public final class QueueTask implements Runnable {
    public final int type;
    public final List items;

    public QueueTask(int type, List items) {
        this.type = type;
        this.items = items;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                Integer moved = (Integer) TaskHolder.getInstance().runInTransaction(new SettingsDelegate(this.items)).a;
                if (moved != null) {
                    Integer count = moved;
                }
                break;
            default:
                List delegate = this.items;
                PlayerManager manager = PlayerManager.getInstance();
                QueueResult result = manager.removeItems(delegate);
                // A state change is announced here only when removal returned no result or left
                // the queue unchanged.
                if (result == null || !result.queueChanged) {
                    PlayerManager.getInstance();
                    PlayerManager.notifyStateChanged();
                }
        }

    }
}
