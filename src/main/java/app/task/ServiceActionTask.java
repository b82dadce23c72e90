/*
 * Runs one deferred operation on a PlayerQueueManager, chosen by action. Action 0 sends the exit
 * action to MusicPlayService only while it is running, 1 updates widgets, and any other value
 * saves the queue.
 */
package app.task;

import com.prisario.music.service.MusicPlayService;

public final class ServiceActionTask implements Runnable {

    /**
     * Supplies the application context for the service action and carries the widget and queue
     * operations.
     */
    public final PlayerQueueManager ownerInstance;
    public final int action;

    public ServiceActionTask(final PlayerQueueManager owner, final int action) {
        this.action = action;
        this.ownerInstance = owner;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                if (MusicPlayService.running) {
                    MusicPlayService.sendAction(this.ownerInstance.appContext, "opraton_action_exit");
                    return;
                }

                return;
            case 1:
                this.ownerInstance.updateWidgets();
                return;
            default:
                this.ownerInstance.saveQueue();
        }
    }
}
