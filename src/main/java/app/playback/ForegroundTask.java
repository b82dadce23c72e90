/*
 * Runnable that carries one of three deferred calls, its type fixed by the constructor that built
 * it. The shared fields are reused loosely. notificationId and foregroundType are the two integers
 * passed to PlayerManager.replaceQueue for type 0 and to the session callback's onEvent for type
 * 1. They are a real notification id and service type only for type 2. payload is correspondingly
 * a List, a Bundle or a Notification.
 */
package app.playback;

import android.app.Notification;
import android.os.Build;
import android.os.Bundle;

import androidx.work.impl.foreground.SystemForegroundService;

import java.util.List;

import q.SessionCallback;
import q.SessionHolder;

public final class ForegroundTask implements Runnable {
    public final int type;
    /**
     * Cast back in run to PlayerManager, SessionHolder or SystemForegroundService, according to
     * type.
     */
    public final Object target;
    public final int notificationId;
    public final Object payload;
    public final int foregroundType;

    public ForegroundTask(PlayerManager player, List payload, int notificationId, int foregroundType) {
        this.type = 0;
        this.target = player;
        this.payload = payload;
        this.notificationId = notificationId;
        this.foregroundType = foregroundType;
    }

    public ForegroundTask(SessionHolder target, int notificationId, int foregroundType, Bundle payload) {
        this.type = 1;
        this.target = target;
        this.notificationId = notificationId;
        this.foregroundType = foregroundType;
        this.payload = payload;
    }

    public ForegroundTask(SystemForegroundService service, int notificationId, Notification payload, int foregroundType) {
        this.type = 2;
        this.target = service;
        this.notificationId = notificationId;
        this.payload = payload;
        this.foregroundType = foregroundType;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                PlayerManager manager = (PlayerManager) this.target;
                List items = (List) this.payload;
                manager.replaceQueue(this.notificationId, this.foregroundType, items);
                break;
            case 1:
                SessionCallback callbacks = ((SessionHolder) this.target).callback;
                Bundle bundle = (Bundle) this.payload;
                callbacks.onEvent(this.notificationId, this.foregroundType, bundle);
                break;
            default:
                // The startForeground overload taking a service type exists from API 29; older
                // systems get the two-argument form, and foregroundType is dropped.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Notification notification = (Notification) this.payload;
                    ((SystemForegroundService) this.target).startForeground(this.notificationId, notification, this.foregroundType);
                } else {
                    Notification notification = (Notification) this.payload;
                    ((SystemForegroundService) this.target).startForeground(this.notificationId, notification);
                }

                return;
        }

    }
}
