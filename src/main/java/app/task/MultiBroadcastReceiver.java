/*
 * Runs one of many broadcast reactions, chosen by an int type fixed at construction, against a
 * target object of the class that type expects. Owners create it with a type code and themselves,
 * register it for the actions they want, and onReceive casts target and runs the matching case,
 * which usually checks the action before acting. Since both fields are final, an instance always
 * runs the same branch. A type whose target has the wrong class fails with ClassCastException on
 * the first broadcast. Types 13 and 14 hand off to private helpers that work on the same target.
 */
package app.task;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioDeviceInfo;
import android.util.Log;
import android.view.ViewManager;
import android.view.WindowManager;
import android.widget.ImageView;

import audio.mp3.music.player.R;

import app.common.TypedTask;
import app.core2.ActivityTracker;
import app.core2.ViewUtils;
import dff.DffChunk;
import app.loader.InstallStatusRegistry;
import app.measurement.AppLogger;
import app.measurement.FlagRegistry;
import app.measurement.MeasurementScheduler;
import app.measurement.MeasurementService;
import app.network.ConnectionWatcher;
import com.bumptech.glide.request.Request;
import app.safelock.GenericHolder;
import app.audiofocus.CallStateMonitor;
import app.subtitle.SubtitleTrack;
import app.ui.floatwindow.FloatWindow;
import app.update.AppUpdateManager;
import com.bumptech.glide.util.Util;
import androidx.work.impl.constraints.trackers.BroadcastReceiverConstraintTracker;
import androidx.work.impl.constraints.trackers.NetworkStateTracker;
import androidx.work.Logger;

import com.bumptech.glide.RequestManager;
import com.google.android.gms.ads.internal.util.zzcg;
import com.google.android.gms.ads.internal.util.zzs;
import com.google.android.gms.internal.ads.gg_2;
import com.google.android.gms.internal.ads.gy0;
import com.google.android.gms.internal.ads.ie0;
import com.google.android.gms.internal.ads.l80;
import com.google.android.gms.internal.ads.ny1;
import com.google.android.gms.internal.ads.rw;
import com.google.android.gms.internal.ads.tn;
import com.google.android.gms.internal.ads.v30;
import com.google.android.gms.internal.ads.yr0;
import com.google.android.gms.internal.ads.ze_2;
import com.google.android.gms.internal.ads.zh_2;
import com.google.android.gms.internal.ads.zn0;
import com.google.android.gms.internal.measurement.c4_2;
import com.google.android.play.core.install.zza;
import com.prisario.music.activity.LockActivity;
import com.prisario.music.service.MusicPlayService;
import com.prisario.video.mode.video.view.VideoDisplayView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;

public final class MultiBroadcastReceiver extends BroadcastReceiver {
    // Selects which behaviour onReceive runs for the target object.
    public final int type;
    /**
     * Object the selected branch casts and acts on; its class must match the case for type, for
     * example AudioFocusManager for type 0 or MeasurementService for type 18.
     */
    public final Object target;

    /**
     * Binds branch 6 to the static gy0.d value, so this constructor needs no argument to have a
     * target.
     */
    public MultiBroadcastReceiver() {
        this.type = 6;
        this.target = gy0.d;
    }

    /**
     * General form: the caller passes the branch code and the object that branch casts, as
     * AudioFocusManager does with (0, this) for its volume receiver.
     */
    public MultiBroadcastReceiver(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    /**
     * Only target is kept; the parent argument is not stored anywhere.
     */
    public MultiBroadcastReceiver(tn parent, yr0 target) {
        this.type = 4;
        this.target = target;
    }

    /**
     * Fixed to branch 18, which turns measurement action broadcasts into scheduler tasks on the
     * given service.
     */
    public MultiBroadcastReceiver(MeasurementService measurementService) {
        this.type = 18;
        this.target = measurementService;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Object obj = this.target;
        switch (this.type) {
            // Volume-change branch: calls onFinish on every listener held by the AudioFocusManager
            // and skips null entries. The size is read once before the loop, so a listener added
            // during notification is not called this time.
            case 0:
                ArrayList arrayList = ((AudioFocusManager) obj).listeners;
                int size = arrayList.size();
                for (int i = 0; i < size; i++) {
                    FinishListener finishListener = (FinishListener) arrayList.get(i);
                    if (finishListener != null) {
                        finishListener.onFinish();
                    }
                }
                return;
            case 1:
                // Screen-on branch: with a live application, it first refreshes the playback
                // notification when the service is running on SDK 21 or later. It then opens
                // LockActivity only if the target's initialized flag is set.
                if (intent != null) {
                    Application currentApplication = ActivityTracker.getInstance().getApplication();
                    if (currentApplication != null && "android.intent.action.SCREEN_ON".equals(intent.getAction())) {
                        if (ViewUtils.isSdkAtLeast(21) && MusicPlayService.running) {
                            MusicPlayService.sendAction(currentApplication, "ACTION_UPDATE_NOTIFICATION");
                        }
                        if (((AdSignalManager) obj).initialized) {
                            int i2 = LockActivity.DEFAULT_FLAG;
                            Intent intent2 = new Intent(context, LockActivity.class);
                            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            context.startActivity(intent2);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 2:
                ((gg_2) obj).c();
                return;
            case 3:
                ((zh_2) obj).d(3);
                return;
            case 4:
                // Only the becoming-noisy action, such as audio output moving off headphones, is
                // passed on; any other action is dropped.
                if ("android.media.AUDIO_BECOMING_NOISY".equals(intent.getAction())) {
                    ((yr0) obj).e(new ze_2(1));
                    return;
                }
                return;
            case 5:
                // Wraps this receiver and the context in a runnable and hands it to the executor
                // stored in the target's c field instead of doing the work here.
                ie0 runnable = new ie0(this, 7, context);
                ((Executor) ((zn0) obj).c).execute(runnable);
                return;
            case 6:
                // SCREEN_OFF calls a(true, c) and then sets b, and SCREEN_ON calls a(false, c) and
                // then clears b, so b ends each call matching whether the screen is off.
                gy0 screenTracker = (gy0) obj;
                if (intent.getAction().equals("android.intent.action.SCREEN_OFF")) {
                    screenTracker.a(true, screenTracker.c);
                    screenTracker.b = true;
                    return;
                } else {
                    if (intent.getAction().equals("android.intent.action.SCREEN_ON")) {
                        screenTracker.a(false, screenTracker.c);
                        screenTracker.b = false;
                        return;
                    }
                    return;
                }
            case 7:
                // The sticky replay delivered at registration is skipped, so k only receives
                // values from broadcasts that arrive afterwards.
                if (isInitialStickyBroadcast()) {
                    return;
                }
                // The new value is built from the intent plus the receiver's stored B and A fields
                // and its j() result, and then passed to k.
                rw capabilitiesReceiver = (rw) obj;
                capabilitiesReceiver.k(ny1.a(context, intent, (l80) capabilitiesReceiver.B,
                        capabilitiesReceiver.A, capabilitiesReceiver.j()));
                return;
            case 8:
                ((DffChunk) obj).reset();
                return;
            case 9:
                // Install-status branch: a broadcast naming another package is logged and ignored.
                // For this package, every extra is logged first.
                InstallStatusRegistry installStatusRegistry = (InstallStatusRegistry) obj;
                if (!context.getPackageName().equals(intent.getStringExtra("package.name"))) {
                    installStatusRegistry.logger.log(
                            "ListenerRegistryBroadcastReceiver received broadcast for third party app: %s",
                            intent.getStringExtra("package.name"));
                    return;
                }
                installStatusRegistry.logger.log(
                        "List of extras in received intent:");
                for (String str : intent.getExtras().keySet()) {
                    installStatusRegistry.logger.log(
                            "Key: %s; value: %s", str,
                            intent.getExtras().get(str));
                }
                installStatusRegistry.logger.log(
                        "List of extras in received intent needed by fromUpdateIntent:");
                installStatusRegistry.logger.log(
                        "Key: %s; value: %s", "install.status",
                        Integer.valueOf(intent.getIntExtra("install.status", 0)));
                installStatusRegistry.logger.log(
                        "Key: %s; value: %s", "error.code",
                        Integer.valueOf(intent.getIntExtra("error.code", 0)));
                // Builds the status from install.status, bytes.downloaded,
                // total.bytes.to.download, error.code and package.name. A missing numeric extra
                // reads as 0.
                zza fromUpdateIntent = new zza(
                        intent.getIntExtra("install.status", 0),
                        intent.getLongExtra("bytes.downloaded", 0L),
                        intent.getLongExtra("total.bytes.to.download", 0L),
                        intent.getIntExtra("error.code", 0),
                        intent.getStringExtra("package.name"));
                installStatusRegistry.logger.log("ListenerRegistryBroadcastReceiver.onReceive: %s",
                        fromUpdateIntent);
                // Iterates a HashSet copy while holding the registry lock, so a listener that adds
                // or removes itself in onUpdateStatus does not disturb the loop. The copy also
                // collapses duplicate entries.
                synchronized (installStatusRegistry) {
                    Iterator it = new HashSet(installStatusRegistry.listeners).iterator();
                    while (it.hasNext()) {
                        ((AppUpdateManager) it.next()).onUpdateStatus(fromUpdateIntent);
                    }
                }
                return;
            case 10:
                // Configuration-change branch: recomputes the floating window's size and rescales
                // its position for the new orientation.
                FloatWindow floatWindow = (FloatWindow) obj;
                String action = intent.getAction();
                if (action != null && action.equals("android.intent.action.CONFIGURATION_CHANGED")) {
                    floatWindow.isLandscape = ViewUtils.isLandscapeContext(context);
                    ViewManager viewManager = floatWindow.windowManager;
                    Application application = floatWindow.application;
                    WindowManager.LayoutParams layoutParams = floatWindow.layoutParams;
                    // The width/height ratio read after the change:
                    // 1080x1920 gives 0.5625 and 1920x1080 gives 1.78.
                    float screenRatio = ViewUtils.getScreenWidth(application) /
                            (ViewUtils.getScreenHeight(application) * 1.0f);
                    // No layout update happens unless the window manager, the params and the touch
                    // view all exist.
                    if (viewManager != null && layoutParams != null &&
                            floatWindow.touchListener != null) {
                        // The old width and height are kept to detect a window that was bigger
                        // than the new screen.
                        int oldWidth = layoutParams.width;
                        int oldHeight = layoutParams.height;
                        int screenWidth = ViewUtils.getScreenWidth(application);
                        int screenHeight = ViewUtils.getScreenHeight(application);
                        float[] windowSize = floatWindow.computeWindowSize();
                        layoutParams.width = Math.round(windowSize[0]);
                        layoutParams.height = Math.round(windowSize[1]);
                        if (floatWindow.isLandscape) {
                            // Landscape: x is multiplied and y divided by the ratio. With a ratio
                            // of 2.0, x=400 becomes 800 and y=100 becomes 50.
                            layoutParams.x = Math.round(layoutParams.x * screenRatio);
                            layoutParams.y = Math.round(layoutParams.y / screenRatio);
                            // If the old height exceeded the screen, the window snaps to the top.
                            // Otherwise a window overflowing the bottom is pulled up to fit, and
                            // an offset under 10 px snaps to 0.
                            if (oldHeight > screenHeight) {
                                layoutParams.y = 0;
                            } else if (layoutParams.y + layoutParams.height > screenHeight) {
                                layoutParams.y = Math.max(
                                        0,
                                        screenHeight - layoutParams.height);
                                if (layoutParams.y < 10) {
                                    layoutParams.y = 0;
                                }
                            }
                        } else {
                            // Portrait scales the same way, multiplying x and dividing y by the
                            // ratio. It clamps horizontally instead, without the 10 px snap.
                            layoutParams.x = Math.round(layoutParams.x * screenRatio);
                            layoutParams.y = Math.round(layoutParams.y / screenRatio);
                            if (oldWidth > screenWidth) {
                                layoutParams.x = 0;
                            } else if (layoutParams.x + layoutParams.width > screenWidth) {
                                layoutParams.x = Math.max(
                                        0,
                                        screenWidth - layoutParams.width);
                            }
                        }
                        // Applies the new geometry to touchListener, which must be the view that
                        // was added through this window manager.
                        viewManager.updateViewLayout(floatWindow.touchListener, layoutParams);
                        return;
                    }
                    return;
                }
                return;
            case 11:
                VideoDisplayView videoDisplayView = (VideoDisplayView) obj;
                // Battery branch: updates the percentage text and the icon for each
                // BATTERY_CHANGED broadcast.
                if ("android.intent.action.BATTERY_CHANGED".equals(intent.getAction())) {
                    int level = intent.getIntExtra("level", 0);
                    int scale = intent.getIntExtra("scale", 100);
                    // Any plugged value other than 0 counts as charging, including the -1 default
                    // when the extra is missing.
                    int charging = intent.getIntExtra("plugged", -1) != 0 ? 1 : 0;
                    // Percentage is level over scale: level 45 of 100 gives 45, and level 3 of 5
                    // gives 60.
                    int percent = (level * 100) / scale;
                    videoDisplayView.batteryText.setText(percent + "%");
                    ImageView imageView = videoDisplayView.batteryImage;
                    // The icon goes by tens: 45 gives bucket 4, the 40 icon; 100 gives 10, the
                    // full icon; 0 to 19 share the 10 icon. Results of 110 or more, or -10 or
                    // less, leave the icon unchanged, though the text is still set.
                    switch (percent / 10) {
                        case 10:
                            imageView.setImageResource(
                                    charging != 0 ? R.drawable.video_ic_battery_charging_full
                                            : R.drawable.video_ic_battery_full);
                            return;
                        case 9:
                            imageView.setImageResource(
                                    charging != 0 ? R.drawable.video_ic_battery_charging_90
                                            : R.drawable.video_ic_battery_90);
                            return;
                        case 8:
                            imageView.setImageResource(
                                    charging != 0 ? R.drawable.video_ic_battery_charging_80
                                            : R.drawable.video_ic_battery_80);
                            return;
                        case 7:
                            imageView.setImageResource(
                                    charging != 0 ? R.drawable.video_ic_battery_charging_70
                                            : R.drawable.video_ic_battery_70);
                            return;
                        case 6:
                            imageView.setImageResource(
                                    charging != 0 ? R.drawable.video_ic_battery_charging_60
                                            : R.drawable.video_ic_battery_60);
                            return;
                        case 5:
                            imageView.setImageResource(
                                    charging != 0 ? R.drawable.video_ic_battery_charging_50
                                            : R.drawable.video_ic_battery_50);
                            return;
                        case 4:
                            imageView.setImageResource(
                                    charging != 0 ? R.drawable.video_ic_battery_charging_40
                                            : R.drawable.video_ic_battery_40);
                            return;
                        case 3:
                            imageView.setImageResource(
                                    charging != 0 ? R.drawable.video_ic_battery_charging_30
                                            : R.drawable.video_ic_battery_30);
                            return;
                        case 2:
                            imageView.setImageResource(
                                    charging != 0 ? R.drawable.video_ic_battery_charging_20
                                            : R.drawable.video_ic_battery_20);
                            return;
                        case 1:
                        case 0:
                            imageView.setImageResource(
                                    charging != 0 ? R.drawable.video_ic_battery_charging_10
                                            : R.drawable.video_ic_battery_10);
                            return;
                        default:
                            return;
                    }
                }
                return;
            case 12:
                if (intent == null) {
                    return;
                }
                // On screen off, builds a v30 from this receiver and the context and calls start
                // on it; other actions do nothing.
                if ("android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
                    new v30(1, context, this).start();
                }
                return;
            case 13:
                onConnectivityChanged(context, intent);
                return;
            case 14:
                dispatchToReceivers(context, intent);
                return;
            case 15:
                // USER_PRESENT sets e and SCREEN_OFF clears it, so a plain SCREEN_ON leaves e
                // unchanged. Objects.equals copes with a null action.
                zzs screenUtil = (zzs) obj;
                if (Objects.equals(intent.getAction(),
                        "android.intent.action.USER_PRESENT")) {
                    screenUtil.e = true;
                    return;
                } else {
                    if ("android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
                        screenUtil.e = false;
                        return;
                    }
                    return;
                }
            case 16:
                // A null intent is dropped before it reaches onBroadcastReceive.
                if (intent != null) {
                    ((BroadcastReceiverConstraintTracker) obj).onBroadcastReceive(context, intent);
                    return;
                }
                return;
            case 17:
                // Acts only on CONNECTIVITY_CHANGE. The new state is read from the system
                // (getInitialState), not from the intent's extras.
                if (intent == null || intent.getAction() == null ||
                        !intent.getAction()
                                .equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                    return;
                }
                Logger.get().debug("NetworkStateTracker", "Network broadcast received");
                NetworkStateTracker networkMonitor = (NetworkStateTracker) obj;
                networkMonitor.setState(networkMonitor.getInitialState());
                return;
            case 18:
                // Measurement branch: a null intent or null action is logged as a warning. Every
                // logger and scheduler use is preceded by checkInitialized.
                MeasurementService measurementService = (MeasurementService) obj;
                if (intent == null) {
                    AppLogger appLogger = measurementService.logger;
                    MeasurementService.checkInitialized(appLogger);
                    appLogger.warning.log("App receiver called with null intent");
                    return;
                }
                String action2 = intent.getAction();
                if (action2 == null) {
                    AppLogger appLogger2 = measurementService.logger;
                    MeasurementService.checkInitialized(appLogger2);
                    appLogger2.warning.log("App receiver called with null action");
                    return;
                }
                // Hash codes of the TRIGGERS_AVAILABLE and BATCHES_AVAILABLE actions.
                int hashCode = action2.hashCode();
                // The hash is only a quick first test, and equals still confirms the full action.
                // A hash or string that matches neither action falls through to the unknown-action
                // warning.
                if (hashCode != -1928239649) {
                    if (hashCode == 1279883384 &&
                            action2.equals("com.google.android.gms.measurement.BATCHES_AVAILABLE")) {
                        AppLogger appLogger3 = measurementService.logger;
                        MeasurementService.checkInitialized(appLogger3);
                        appLogger3.verbose.log("[sgtm] App Receiver notified batches are available");
                        MeasurementScheduler scheduler = measurementService.scheduler;
                        MeasurementService.checkInitialized(scheduler);
                        // The batch notice enqueues task 9 carrying this receiver, while the
                        // trigger path enqueues task 10 carrying the service.
                        scheduler.enqueue(new TypedTask(9, this));
                        return;
                    }
                } else if (action2.equals("com.google.android.gms.measurement.TRIGGERS_AVAILABLE")) {
                    c4_2.a();
                    // When TRIGGERS_ENABLED is off, the triggers notice is dropped without any
                    // log.
                    if (!measurementService.options.isEnabled(null, FlagRegistry.TRIGGERS_ENABLED)) {
                        return;
                    }
                    AppLogger appLogger5 = measurementService.logger;
                    MeasurementService.checkInitialized(appLogger5);
                    appLogger5.verbose.log(
                            "App receiver notified triggers are available");
                    MeasurementScheduler scheduler2 = measurementService.scheduler;
                    MeasurementService.checkInitialized(scheduler2);
                    scheduler2.enqueue(new TypedTask(10, measurementService));
                    return;
                }
                AppLogger appLogger4 = measurementService.logger;
                MeasurementService.checkInitialized(appLogger4);
                appLogger4.warning.log("App receiver called with unknown action");
                return;
            default:
                // Every type code not listed above is handled as call-state tracking. In-call is
                // set whenever the telephony call state is not 0.
                CallStateMonitor callStateMonitor = (CallStateMonitor) obj;
                callStateMonitor.setState(
                        callStateMonitor.telephony
                                .getCallState() !=
                                0);
                return;
        }
    }

    /**
     * Type 13: recomputes connectivity and does more only when the state has flipped. A loss of
     * connection stops there. On reconnect, every unfinished and uncleared request in the holder's
     * primary set is restarted, or parked in secondary while the holder is paused.
     */
    private void onConnectivityChanged(Context context, Intent intent) {
        ConnectionWatcher connectionWatcher = (ConnectionWatcher) this.target;
        // The old value is kept so that repeated broadcasts with no real change are ignored.
        boolean wasConnected = connectionWatcher.isConnected;
        connectionWatcher.isConnected = ConnectionWatcher.checkConnected(context);
        if (wasConnected != connectionWatcher.isConnected) {
            if (Log.isLoggable("ConnectivityMonitor", 3)) {
                Log.d("ConnectivityMonitor", "connectivity changed, isConnected: " + connectionWatcher.isConnected);
            }
            SubtitleTrack subtitleTrack = connectionWatcher.listener;
            if (!connectionWatcher.isConnected) {
                subtitleTrack.getClass();
                return;
            }
            // Holds the lockOwner monitor for the whole restart pass, and walks a copy of the set,
            // so changes made to primary during clear or begin do not affect the loop.
            synchronized (((RequestManager) subtitleTrack.lockOwner)) {
                GenericHolder genericHolder = (GenericHolder) subtitleTrack.holder;
                Iterator it = Util.getSnapshot((Set) genericHolder.primary)
                        .iterator();
                while (it.hasNext()) {
                    Request request = (Request) it.next();
                    // Requests that are already complete or cleared are skipped. The rest are
                    // cleared before begin runs or before they are queued.
                    if (!request.isComplete() && !request.isCleared()) {
                        request.clear();
                        if (genericHolder.paused) {
                            ((ArrayList) genericHolder.secondary).add(request);
                        } else {
                            request.begin();
                        }
                    }
                }
            }
        }
    }

    /**
     * Type 14: forwards the broadcast to every receiver in the target's b map whose IntentFilter
     * lists the action. Only the action is matched; data and categories are not checked. Matches
     * are collected first and then called, all while holding the registry lock, so the map is not
     * being iterated while callbacks run.
     */
    private void dispatchToReceivers(Context context, Intent intent) {
        zzcg receiverRegistry = (zzcg) this.target;
        synchronized (receiverRegistry) {
            ArrayList arrayList = new ArrayList();
            for (Map.Entry entry : (Set<Map.Entry>) receiverRegistry.b.entrySet()) {
                if (((IntentFilter) entry.getValue()).hasAction(intent.getAction())) {
                    arrayList.add((BroadcastReceiver) entry.getKey());
                }
            }
            int size = arrayList.size();
            int i = 0;
            while (i < size) {
                Object obj = arrayList.get(i);
                i++;
                ((BroadcastReceiver) obj).onReceive(context, intent);
            }
        }
    }
}
