/*
 * Makes bus delivery happen on the Android main thread. A post from any other thread is re-queued
 * onto a Handler bound to the main looper and posted again from there, so the base bus dispatches
 * only on the main thread. One lazily created instance holds that Handler.
 */
package app.events;

import android.os.Handler;
import android.os.Looper;

import bus.BaseEventBus;

public class MainThreadBus extends BaseEventBus {
    private static volatile MainThreadBus instance;
    private Handler mainHandler;

    private MainThreadBus() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static MainThreadBus getInstance() {
        if (instance == null) {
            synchronized (MainThreadBus.class) {
                if (instance == null) {
                    instance = new MainThreadBus();
                }
            }
        }
        return instance;
    }

    @Override
    public void post(final Object event) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // 切换到主线程再发送
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    MainThreadBus.getInstance().post(event);
                }
            });
        } else {
            super.post(event);
        }
    }
}
