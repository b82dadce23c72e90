/*
 * Runnable for a PendingLoad: action 0 is the timeout posted by scheduleTimeout, and any other
 * action calls d_2.H with the load, true, 0 and null.
 */
package app.ui3;

import app.core2.AppLog;

public final class DelayedTask implements Runnable {
    public final int action;
    public final PendingLoad request;

    public DelayedTask(PendingLoad request, int type) {
        this.action = type;
        this.request = request;
    }

    @Override
    public final void run() {
        int i = this.action;
        PendingLoad load = this.request;
        switch (i) {
            case 0:
                // Clearing first leaves cancelTimeout nothing to remove. States 3 and 4 are
                // skipped, and only the load held in d_2.c goes to d_2.l with 3.
                load.timeoutTask = null;
                if (load.state == 4 || load.state == 3) {
                    break;
                } else {
                    boolean logEnabled = AppLog.inCompany;
                    if (com.bumptech.glide.d_2.c == load) {
                        com.bumptech.glide.d_2.l(load, 3);
                        break;
                    }
                }
                break;
            default:
                com.bumptech.glide.d_2.H(load, true, 0, null);
                break;
        }
    }
}
