/*
 * Static passthroughs to platform calls. They cover a notification channel under one fixed id, job
 * constraints, canvas clip-out, starting a foreground service, and several receiver registrations
 * with fixed or caller-given flag values. Each method only forwards its arguments, adding at most
 * a fixed id, name, permission or flag value.
 */
package app.ui.floatwindow;

import app.task.MultiBroadcastReceiver;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.google.android.gms.internal.measurement.yc_2;


public abstract class CompatUtils {
    public static void disableBadge(NotificationChannel channel) {
        channel.setShowBadge(false);
    }

    /**
     * NotificationManager returns null while no channel with this id has been created.
     */
    public static NotificationChannel getOfflineChannel(NotificationManager manager) {
        return manager.getNotificationChannel("offline_notification_channel");
    }

    /**
     * Uses the same id as the lookup above. The channel only takes effect once it is passed to
     * NotificationManager.createNotificationChannel, and settings such as the badge must be set
     * before that.
     */
    public static NotificationChannel createOfflineChannel(int importance) {
        return new NotificationChannel("offline_notification_channel", "AdMob Offline Notifications", importance);
    }

    public static void requireStorageNotLow(JobInfo.Builder builder, boolean required) {
        builder.setRequiresStorageNotLow(required);
    }

    public static void requireBatteryNotLow(JobInfo.Builder builder, boolean required) {
        builder.setRequiresBatteryNotLow(required);
    }

    public static void clipOutRect(Canvas canvas, Rect rect) {
        canvas.clipOutRect(rect);
    }

    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, 4);
    }

    public static void registerBillingReceiver(Context context, BroadcastReceiver billingReceiver, IntentFilter filter, int flags) {
        // Only senders holding this permission can deliver to the receiver, and with no handler
        // given, delivery happens on the main thread.
        context.registerReceiver(billingReceiver, filter, "com.google.android.finsky.permission.PLAY_BILLING_LIBRARY_BROADCAST", null, flags);
    }

    public static void startForegroundServiceCompat(Context context, Intent intent) {
        // The platform expects the started service to call startForeground shortly after it
        // starts.
        context.startForegroundService(intent);
    }

    public static void registerPrivateReceiver(Context context, MultiBroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, 4);
    }

    public static void registerExportedReceiver(Application application, MultiBroadcastReceiver receiver, IntentFilter filter) {
        application.registerReceiver(receiver, filter, 2);
    }

    public static void registerMeasurementReceiver(Context context, yc_2 receiver, IntentFilter intentFilter) {
        context.registerReceiver(receiver, intentFilter, 4);
    }

    /**
     * Unlike the other receiver helpers here, this one takes its flags from the caller.
     */
    public static void registerReceiverWithFlags(Context context, BroadcastReceiver receiver, IntentFilter intentFilter, int flags) {
        context.registerReceiver(receiver, intentFilter, flags);
    }

    public static void registerNotExportedReceiver(Context context, MultiBroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, 4);
    }
}
