/*
 * Fires once a second on the Timer thread that PlayerHandler starts while playing. It enforces A-B
 * repeat and sends the current position to the handler as message 3.
 */
package app.player;

import app.holder.IntHolder;
import app.playback.PlayerManager;

import java.util.TimerTask;

public final class ProgressTimerTask extends TimerTask {
    public final PlayerHandler handler;

    public ProgressTimerTask(PlayerHandler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public final void run() {
        PlayerHandler handler = this.handler;
        PlayerHost player = handler.player;
        PlayerManager pm1 = PlayerManager.getInstance();
        boolean abOff = !pm1.abRepeatOn;
        boolean outOfRange;

        if (!abOff) {
            PlayerManager pm2 = PlayerManager.getInstance();
            // With A at 10000 and B at 20000, a position of 20500 or 9000 counts as out of range.
            if (player.getPosition() > pm2.repeatPointB || player.getPosition() < pm2.repeatPointA) {
                outOfRange = true;
            } else {
                outOfRange = false;
            }

            if (outOfRange) {
                PlayerManager pm3 = PlayerManager.getInstance();
                player.seek(pm3.repeatPointA, false);
                // After a jump back to A, this tick sends no progress message; the next tick
                // reports the new position.
                return;
            }
        }

        int pos = player.getPosition();

        // The message crosses from the Timer thread to the handler's looper.
        handler.obtainMessage(3, new IntHolder(pos)).sendToTarget();
    }

}
