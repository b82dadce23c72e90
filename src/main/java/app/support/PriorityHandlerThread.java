/*
 * A HandlerThread that keeps an extra priority value next to the OS thread priority passed to
 * super; run starts the looper through super.run the same way whatever that value is.
 */
package app.support;

import android.os.HandlerThread;

import app.core2.AppLog;

public final class PriorityHandlerThread extends HandlerThread {
    public final int priority;

    public PriorityHandlerThread(String name, int threadPriority, int priority) {
        super(name, threadPriority);
        this.priority = priority;
    }

    @Override
    public final void run() {
        switch(priority) {
            case 0:
                boolean inCompany = AppLog.inCompany;
                super.run();
                break;
            default:
                boolean inCompanyDefault = AppLog.inCompany;
                super.run();
        }

    }
}
