/*
 * Routes a result for a PendingLoad. Kind 0 passes it to d_2.H with false, the flags and the
 * reason. Any other kind passes the load to d_2.l with 2, but only when it is the load held in
 * d_2.c.
 */
package app.ui3;

import app.core2.AppLog;

public final class ResultCallback {
    public final int kind;
    public final PendingLoad holder;

    public ResultCallback(PendingLoad holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    public void onResult(int flags, String reason) {
        int type = this.kind;
        PendingLoad load = this.holder;
        switch (type) {
            case 0:
                com.bumptech.glide.d_2.H(load, false, flags, reason);
                break;
            default:
                load.getActivityName();
                boolean logEnabled = AppLog.inCompany;
                if (com.bumptech.glide.d_2.c == load) {
                    com.bumptech.glide.d_2.l(load, 2);
                    break;
                }
                break;
        }
    }
}
