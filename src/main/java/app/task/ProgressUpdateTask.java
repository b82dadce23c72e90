/*
 * Carries a progress report of the player (position, duration and the play-count session it
 * belongs to) onto the main thread, where PlayerQueueManager.onProgressChanged handles it.
 */
package app.task;

public final class ProgressUpdateTask implements Runnable {
    public final PlayerQueueManager manager;
    public final int position;
    public final int duration;
    public final int trackToken;

    public ProgressUpdateTask(PlayerQueueManager manager, int position, int duration, int trackToken) {
        this.manager = manager;
        this.position = position;
        this.duration = duration;
        this.trackToken = trackToken;
    }

    @Override
    public void run() {
        manager.onProgressChanged(position, duration, trackToken);
    }
}
