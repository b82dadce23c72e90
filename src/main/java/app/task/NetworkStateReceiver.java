/*
 * Reacts to event records by switching app-wide playback helpers on and off and by updating the
 * lyric display. An event of type 5 with startedCount 0 queues a PlaybackTask. Types 1, 7 and 8
 * first show the status-bar lyric bar if its style is enabled, and these types and type 6 then
 * recount clients, while other types skip to the end. The recount compares the new count with
 * lastState, and only a step from 0 to 1 or from 1 to 0 sets up or tears down media buttons, shake
 * detection, headset receivers, media observers, widgets and the media session. Every event ends by
 * setting desktop lyric visibility and passing the record to the gift package monitor.
 */
package app.task;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.provider.MediaStore;

import com.google.android.gms.internal.ads.ActivityEvent;
import com.prisario.music.service.MusicPlayService;

import app.core2.AdEventListener;
import app.core2.AppLog;
import app.core2.ActivityTracker;
import app.renrevik.DesktopLyricsManager;
import app.lyric.statusbar.LyricBarManager;
import app.lyric.statusbar.LyricStyle;
import app.playback2.PlayerController;
import app.settings.MusicPreferences;
import app.widget.WidgetInfo;
import app.widget.WidgetState;
import app.widget.WidgetUpdater;
import app.widget.MediaSessionManager2;
import app.ads.receiver.PackageChangeMonitor;
import app.task6.PrioritizedTask;
import mediascan.MediaObserver;
import mediascan.MediaScanner;
import observers.ObserverRegistry;
import equalizer.AppContext;
import android.support.v4.media.session.MediaSessionImpl;

import java.lang.reflect.Method;
import java.util.Set;

public final class NetworkStateReceiver implements AdEventListener {
    /**
     * Client count from the previous recount. It starts at 0 and changes only on types 1, 6, 7 and
     * 8.
     */
    public int lastState;

    @Override
    public final void onActivityEvent(ActivityEvent info) {
        int type = info.eventType;
        boolean flag = false;
        handled: {
            classify: {
                if (type != 1) {
                    if (type == 5) {
                        if (info.startedCount == 0) {
                            PlayerQueueManager manager = PlayerQueueManager.getInstance();
                            PlayerController controller = manager.playbackController;
                            PlaybackTask task = new PlaybackTask(manager, 0);
                            // The task runs on the playback controller's executor, wrapped with
                            // priority -1.
                            controller.executor.execute(new PrioritizedTask(-1, task));
                        }
                        break handled;
                    }
                    if (type == 6) {
                        break classify;
                    }
                    if (type != 7 && type != 8) {
                        break handled;
                    }
                }
                LyricBarManager bar = LyricBarManager.getInstance();
                if (((LyricStyle) bar.style).enabled) {
                    bar.show();
                }
            }
            // Registers shared receivers when the first client appears and releases them when the last one goes.
            int current = (MusicPlayService.running ? 1 : 0) + info.liveCount;
            int previous = lastState;
            // Counts that jump, such as from 0 to 2, match neither branch and only update
            // lastState. For example, a running service with liveCount 0 gives 1, so after a
            // previous 0 the setup branch runs.
            if (previous == 0 && current == 1) {
                AudioFocusManager focus = AudioFocusManager.getInstance();
                if (!focus.mediaButtonRegistered) {
                    // On SDK 21 and later, any earlier media-button registration is dropped before
                    // the register call. If registering fails, the error is logged and
                    // mediaButtonRegistered stays false, so a later setup tries again.
                    if (app.core2.ViewUtils.isSdkAtLeast(21)) {
                        focus.unregisterMediaButton();
                    }
                    try {
                        focus.focusController.audioManager.registerMediaButtonEventReceiver(focus.mediaButtonComponent);
                        focus.mediaButtonRegistered = true;
                    } catch (Exception e) {
                        boolean inCompany = AppLog.inCompany;
                    }
                }
                // Shake listening follows the preference_shake_change_music setting, which
                // defaults to off.
                ShakeDetector.getInstance().setListening(MusicPreferences.getInstance2().getBooleanPref("preference_shake_change_music", false));
                HeadsetPlugReceiver headset = HeadsetPlugReceiver.getInstance();
                // pendingResume marks the headset receiver as registered and prevents a second
                // registration.
                if (!headset.pendingResume) {
                    boolean bluetooth = headset.isBluetoothHeadsetConnected();
                    headset.bluetoothHeadsetOn = bluetooth;
                    // A Bluetooth headset with no wired plug sets lastPlugSource to 2.
                    if (bluetooth && !headset.headsetPlugged) {
                        headset.lastPlugSource = 2;
                    }
                    if (bluetooth) {
                        BottomAnchorParams params = new BottomAnchorParams(0, (byte) 0);
                        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
                        if (defaultAdapter != null) {
                            try {
                                Set<BluetoothDevice> bondedDevices = defaultAdapter.getBondedDevices();
                                if (app.core2.ViewUtils.sizeOf(bondedDevices) != 0) {
                                    // isConnected is looked up by reflection. The first bonded
                                    // device that reports true supplies its major device class and
                                    // device class, and any failure is logged with params left at
                                    // their initial values.
                                    Method declaredMethod = BluetoothDevice.class.getDeclaredMethod("isConnected", new Class[0]);
                                    for (BluetoothDevice device : bondedDevices) {
                                        if (((Boolean) declaredMethod.invoke(device, new Object[0])).booleanValue()) {
                                            params.gravity = device.getBluetoothClass().getMajorDeviceClass();
                                            params.offset = device.getBluetoothClass().getDeviceClass();
                                            break;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                boolean inCompany = AppLog.inCompany;
                            }
                        }
                        AppLog.writeLog("HeadsetPlugController", "findConnectedBluetoothDeviceType:" + params);
                        // isCollapsing on the found params decides the value passed to
                        // onCarBluetoothChanged.
                        MediaSessionManager2.getInstance().onCarBluetoothChanged(params.isCollapsing());
                    }
                    AppLog.writeLog("HeadsetPlugController", "register");
                    // The time is stamped before the receiver is registered for wired, Bluetooth
                    // and becoming-noisy broadcasts.
                    headset.lastEventTime = SystemClock.elapsedRealtime();
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("android.intent.action.HEADSET_PLUG");
                    filter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
                    filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
                    filter.addAction("android.bluetooth.device.action.ACL_CONNECTED");
                    filter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
                    filter.addAction("android.media.AUDIO_BECOMING_NOISY");
                    app.core2.ViewUtils.registerReceiverCompat(headset.application, headset, filter);
                    headset.pendingResume = true;
                    AppLog.writeLog("HeadsetPlugController", "register mBluetoothHeadsetOn:" + headset.bluetoothHeadsetOn + " mHeadsetOn:" + headset.headsetPlugged);
                }
                MediaScanner scanner = MediaScanner.getInstance();
                Context context = ActivityTracker.getInstance().getApplication();
                // The screen-on receiver opens the lock screen while music plays, if it is on.
                AdSignalManager.getInstance().registerScreenOnReceiver(context);
                MediaObserver observer = scanner.observer;
                // Observers are added once per setup. On SDK 29 and later they also watch
                // descendant URIs of the audio and video collections.
                if (!scanner.scanning) {
                    scanner.scanning = true;
                    ObserverRegistry.register(scanner);
                    context.getContentResolver().registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, app.core2.ViewUtils.isSdkAtLeast(29), observer);
                    context.getContentResolver().registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, app.core2.ViewUtils.isSdkAtLeast(29), observer);
                }
                WidgetUpdater updater = PlayerQueueManager.getInstance().widgetUpdater;
                updater.getClass();
                long elapsedRealtime = SystemClock.elapsedRealtime();
                String[] names = WidgetInfo.getWidgetNames();
                // Seven widget names are checked. A widget is refreshed only if its last update is
                // older than 60000 ms and it has ids, and the ids are fetched only after the age
                // test passes.
                for (int k = 0; k < 7; k++) {
                    String name = names[k];
                    WidgetState state = updater.findWidgetState(name);
                    if (elapsedRealtime - state.updateTime > 60000 && (state.appWidgetIds = updater.getWidgetIds(name)).length > 0) {
                        updater.updateWidget(state);
                    }
                }
                MediaSessionManager2 session = MediaSessionManager2.getInstance();
                session.initMediaSession();
                // An initState of 1 after initMediaSession marks a ready session, which is then
                // made active.
                if (session.initState == 1) {
                    try {
                        session.mediaSession.g(true);
                    } catch (Exception e) {
                        boolean inCompany = AppLog.inCompany;
                    }
                }
            } else if (previous == 1 && current == 0) {
                MediaSessionManager2 session = MediaSessionManager2.getInstance();
                // Teardown makes the session inactive and releases it. initState is reset
                // in finally even if release throws, so the next setup initialises the session
                // again.
                if (session.initState == 1) {
                    try {
                        session.mediaSession.g(false);
                        MediaSessionImpl compat = (MediaSessionImpl) session.mediaSession.b;
                        compat.released = true;
                        compat.session.release();
                    } catch (Exception e) {
                        boolean inCompany = AppLog.inCompany;
                    } finally {
                        session.initState = 0;
                    }
                }
                ShakeDetector.getInstance().setListening(false);
                HeadsetPlugReceiver headset = HeadsetPlugReceiver.getInstance();
                if (headset.pendingResume) {
                    AppLog.writeLog("HeadsetPlugController", "unregister");
                    headset.application.unregisterReceiver(headset);
                    headset.pendingResume = false;
                }
                // The media button, audio focus, media observers and equalizer effect are then
                // released in turn, reversing the setup above.
                AudioFocusManager.getInstance().unregisterMediaButton();
                AudioFocusManager.getInstance().releaseFocus();
                MediaScanner scanner = MediaScanner.getInstance();
                Context context = ActivityTracker.getInstance().getApplication();
                if (scanner.scanning) {
                    scanner.scanning = false;
                    ObserverRegistry.unregister(scanner);
                    context.getContentResolver().unregisterContentObserver(scanner.observer);
                }
                AppContext.getInstance().release();
            }
            // Recorded for every event that reached the recount, including ones that matched
            // neither transition.
            lastState = current;
        }
        // Desktop lyrics are shown only when startedCount is below 1 and stoppedCount is positive.
        // The flag is applied and the window refreshed for every event type, including those that
        // skipped the recount.
        if (info.startedCount < 1 && info.stoppedCount > 0) {
            flag = true;
        }
        DesktopLyricsManager lyrics = DesktopLyricsManager.getInstance();
        lyrics.visible = flag;
        lyrics.refreshWindow();
        PackageChangeMonitor.INSTANCE.onActivityEvent(info);
    }
}
