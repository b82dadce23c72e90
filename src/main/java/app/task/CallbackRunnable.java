/*
 * Runs one deferred call carrying an int and a long, with the target and the call chosen by type.
 * Type 0 repeats SleepTimer.notifyListeners, type 1 sends a log event through the ThemeManager's
 * listener, and any other type calls the video SleepTimer's applyState. SleepTimer posts type 0 from other
 * threads so the listeners are then notified on the main thread with the same arguments.
 */
package app.task;

import com.google.android.gms.internal.ads.ay1;
import com.google.android.gms.internal.ads.ey1;
import com.google.android.gms.internal.ads.lw1;
import com.google.android.gms.internal.ads.s12;
import com.google.android.gms.internal.ads.tt0;
import o2.AppLogger;
import app.theme.ThemeManager;

public final class CallbackRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final int intArg;
    public final long longArg;

    public CallbackRunnable(Object target, int intArg, long longArg, int type) {
        this.type = type;
        this.target = target;
        this.intArg = intArg;
        this.longArg = longArg;
    }

    @Override
    public final void run() {
        // type is fixed at construction, and target must be of the class its branch casts to or
        // run throws ClassCastException.
        switch (this.type) {
            case 0:
                ((SleepTimer) this.target).notifyListeners(this.intArg, this.longArg);
                return;
            case 1:
                ThemeManager themeManager = (ThemeManager) this.target;
                String tag = tt0.a;
                ey1 logger = ((lw1) themeManager.eventListener).a.I;
                ay1 builder = logger.i((s12) logger.d.v);
                // Event code 1018 is passed unchanged; the AppLogger is built from the same
                // builder plus both carried arguments.
                logger.f(builder, 1018, new AppLogger(builder, this.intArg, this.longArg));
                return;
            default:
                ((app.playback.SleepTimer) this.target).applyState(this.intArg, this.longArg);
                return;
        }
    }
}
