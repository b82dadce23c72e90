/*
 * Passes its two stored gain values to the player queue's setPlaybackParams when run.
 */
package equalizer;

import app.task.PlayerQueueManager;

public final class PreampUpdateTask implements Runnable {

	public final float gainFirst;
	public final float gainSecond;

	public PreampUpdateTask(float gainFirst, float gainSecond) {
		this.gainFirst = gainFirst;
		this.gainSecond = gainSecond;
	}

	@Override
	public void run() {
		PlayerQueueManager.getInstance().setPlaybackParams(gainFirst, gainSecond);
	}
}
