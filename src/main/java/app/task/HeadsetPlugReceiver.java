/*
 * Reacts to wired-headset, Bluetooth and becoming-noisy broadcasts by tracking which audio output
 * is attached, then scheduling or stopping playback according to user preferences. onReceive sorts
 * each intent by action. For Bluetooth events it keeps only audio/video devices found through
 * parseDeviceInfo, then calls handleHeadsetAction or handleBluetoothHeadsetAction. Both handlers
 * first update the shared flags headsetPlugged, bluetoothHeadsetOn and lastPlugSource, so a later
 * noisy broadcast can tell which source went away. Starting goes through PlayerQueueManager's
 * observer task (playCurrent), posted with a delay on the main thread; stopping goes through
 * onDeviceRemovedDuringCall and then stopPlaybackService.
 */
package app.task;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import app.core2.ActivityTracker;
import app.core2.AppLog;
import app.core2.TaggedHolder;
import app.core2.ViewUtils;
import app.settings.MusicPreferences;
import app.util.AppHelper;
import app.widget.MediaSessionManager2;

import com.prisario.music.activity.base.MyApplication;

public final class HeadsetPlugReceiver extends BroadcastReceiver {

    /**
     * Shared receiver built lazily by getInstance; the flags below live on this one object, so
     * events must reach it to keep them consistent.
     */
    public static volatile HeadsetPlugReceiver instance;

    public boolean bluetoothHeadsetOn;
    public Application application;
    public boolean headsetPlugged;
    /**
     * Most recently attached output: 1 for wired, 2 for Bluetooth, 0 until either is seen; the
     * noisy handler falls back on it when both live flags are already false.
     */
    public int lastPlugSource;
    /**
     * Compared with elapsedRealtime in handleHeadsetAction: wired events within 2000 ms of this
     * value only update the flags and take no playback action.
     */
    public long lastEventTime;
    public boolean pendingResume;

    /**
     * Runs before every automatic stop; it sets pendingFocusGain only when AudioFocusManager
     * records a transient focus loss, and otherwise just logs.
     */
    public static void onDeviceRemovedDuringCall() {
        AppLog.writeLog("HeadsetPlugController", "notifyDeviceRemovedWhileCallActive: ");
        if (AudioFocusManager.getInstance().transientLoss) {
            AudioFocusManager.getInstance().pendingFocusGain = true;
        }
    }

    /**
     * Packs the intent's Bluetooth device major class into gravity and its full device class into
     * offset; a missing device, a missing class or any exception leaves both at 0, which never
     * passes the callers' 1024 check.
     */
    public static BottomAnchorParams parseDeviceInfo(Intent intent) {
        BottomAnchorParams params = new BottomAnchorParams(0, (byte) 0);
        try {
            BluetoothDevice parcelableExtra = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
            if (parcelableExtra != null) {
                BluetoothClass bluetoothClass = parcelableExtra.getBluetoothClass();
                if (bluetoothClass != null) {
                    params.gravity = bluetoothClass.getMajorDeviceClass();
                    params.offset = bluetoothClass.getDeviceClass();
                }
            }
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        }
        AppLog.writeLog("HeadsetPlugController", "findBluetoothDeviceTypeFromIntent:" + params);
        return params;
    }

    public static HeadsetPlugReceiver getInstance() {
        // Double-checked locking so that concurrent first calls build a single receiver; the
        // application is taken from ActivityTracker at that moment.
        if (instance == null) {
            synchronized (HeadsetPlugReceiver.class) {
                if (instance == null) {
                    Application application2 = ActivityTracker.getInstance().getApplication();
                    HeadsetPlugReceiver headsetPlugReceiver = new HeadsetPlugReceiver();
                    headsetPlugReceiver.lastPlugSource = 0;
                    headsetPlugReceiver.application = application2;
                    instance = headsetPlugReceiver;
                }
            }
        }
        return instance;
    }

    public final void handleBluetoothHeadsetAction(boolean connected) {
        AppLog.writeLog("HeadsetPlugController", "handleBluetoothHeadsetAction bluetoothHeadsetOn:" + connected);
        bluetoothHeadsetOn = connected;
        // Bluetooth claims lastPlugSource only while no wired headset is plugged, so a plugged
        // wired headset stays the recorded source.
        if (connected && !headsetPlugged) {
            lastPlugSource = 2;
        }
        if (connected) {
            // A recent audio-focus loss vetoes auto-start, so playback does not resume right after
            // another app took the audio.
            if (AudioFocusManager.getInstance().isFocusRecentlyLost()) {
                AppLog.writeLog("HeadsetPlugController", "handleBluetoothHeadsetAction break by audio focus");
            } else if (MusicPreferences.getInstance2().getBooleanPref("preference_bluetooth_auto_start", false) && MyApplication.isMusicActive() && !PlayerQueueManager.getInstance().isPlaying()) {
                AppLog.writeLog("HeadsetPlugController", "playDelayed111:");
                PlayerQueueManager musicManager = PlayerQueueManager.getInstance();
                TaggedHolder handler = TaggedHolder.getInstance();
                PlaybackTask playTask = musicManager.observer;
                // Removing the pending task first means repeated connect events, such as
                // ACL_CONNECTED followed by a profile CONNECTED, leave one start scheduled, 3000
                // ms after the last event.
                handler.removeCallbacks2(playTask);
                TaggedHolder.getInstance().postDelayed2(playTask, 3000L);
            }
        } else if (MusicPreferences.getInstance2().getBooleanPref("preference_bluetooth_auto_stop", true)) {
            AppLog.writeLog("HeadsetPlugController", "pauseWithOutSlide22:");
            onDeviceRemovedDuringCall();
            PlayerQueueManager.getInstance().stopPlaybackService();
        }
    }

    public final void handleHeadsetAction(Context context, boolean action) {
        // Flags are updated before the time check, so state tracking stays current even when
        // playback handling is skipped.
        headsetPlugged = action;
        if (headsetPlugged) {
            lastPlugSource = 1;
        } else if (bluetoothHeadsetOn) {
            lastPlugSource = 2;
        }
        // Example: lastEventTime 10000 and now 11500 gives 1500, below 2000, so neither play nor
        // stop happens.
        if (SystemClock.elapsedRealtime() - lastEventTime >= 2000) {
            AppLog.writeLog("HeadsetPlugController", "handleHeadsetAction :" + action);
            // 0 is TelephonyManager.CALL_STATE_IDLE; if the service is missing or throws, the
            // value stays 0 and the event is handled as outside a call.
            int callState = 0;
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    callState = telephonyManager.getCallState();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // While ringing or in a call, neither auto-play nor auto-stop runs.
            if (callState == 0) {
                if (this.headsetPlugged) {
                    if (AudioFocusManager.getInstance().isFocusRecentlyLost()) {
                        AppLog.writeLog("HeadsetPlugController", "handleHeadsetAction break by audio focus");
                    } else if (MusicPreferences.getInstance2().getBooleanPref("preference_headset_in_play", false) && MyApplication.isMusicActive() && !PlayerQueueManager.getInstance().isPlaying()) {
                        AppLog.writeLog("HeadsetPlugController", "playDelayed222:");
                        PlayerQueueManager musicManager = PlayerQueueManager.getInstance();
                        TaggedHolder handler = TaggedHolder.getInstance();
                        PlaybackTask playTask = musicManager.observer;
                        handler.removeCallbacks2(playTask);
                        TaggedHolder.getInstance().postDelayed2(playTask, 3000L);
                    }
                } else if (MusicPreferences.getInstance2().getBooleanPref("preference_headset_out_stop", true)) {
                    AppLog.writeLog("HeadsetPlugController", "pauseWithOutSlide333:");
                    onDeviceRemovedDuringCall();
                    PlayerQueueManager.getInstance().stopPlaybackService();
                }
            } else {
                AppLog.writeLog("HeadsetPlugController", "handleHeadsetAction break by telephone");
            }
        }
    }

    public final boolean isBluetoothHeadsetConnected() {
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        if (defaultAdapter != null) {
            try {
                // Below API 34 the query runs without a permission check; on 34 and above it runs
                // only with BLUETOOTH_CONNECT granted, otherwise the method returns false.
                if (!ViewUtils.isSdkAtLeast(34) || AppHelper.hasPermissions(this.application, "android.permission.BLUETOOTH_CONNECT")) {
                    // Profile 1 is HEADSET and 2 is A2DP, and state 2 is STATE_CONNECTED, so
                    // either profile being connected yields true.
                    return defaultAdapter.getProfileConnectionState(1) == 2 || defaultAdapter.getProfileConnectionState(2) == 2;
                }
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        BottomAnchorParams bottomAnchorParams;
        if (intent != null) {
            AppLog.writeLog("HeadsetPlugController", "onReceive action:" + intent);
            // 1024 is the major device class for audio/video devices
            if ("android.intent.action.HEADSET_PLUG".equals(intent.getAction())) {
                // State 0 means unplugged and 1 plugged; the -1 default and any other value are
                // ignored.
                int intExtra = intent.getIntExtra("state", -1);
                if (intExtra == 0) {
                    handleHeadsetAction(context, false);
                } else if (intExtra == 1) {
                    handleHeadsetAction(context, true);
                }
            } else if ("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED".equals(intent.getAction()) && (bottomAnchorParams = parseDeviceInfo(intent)).gravity == 1024) {
                int intExtra2 = intent.getIntExtra("android.bluetooth.profile.extra.STATE", -1);
                int intExtra3 = intent.getIntExtra("android.bluetooth.profile.extra.PREVIOUS_STATE", -1);
                AppLog.writeLog("HeadsetPlugController", "ACTION_CONNECTION_STATE_CHANGED state:" + intExtra2);
                if (2 == intExtra2) {
                    // isCollapsing on the parsed params decides whether MediaSessionManager2 is
                    // also told of the change.
                    if (bottomAnchorParams.isCollapsing()) {
                        MediaSessionManager2.getInstance().onCarBluetoothChanged(true);
                    }
                    handleBluetoothHeadsetAction(true);
                } else if (intExtra2 != 0 || intExtra3 == 1) {
                } else {
                    if (bottomAnchorParams.isCollapsing()) {
                        MediaSessionManager2.getInstance().onCarBluetoothChanged(false);
                    }
                    handleBluetoothHeadsetAction(false);
                }
            } else if ("android.bluetooth.adapter.action.STATE_CHANGED".equals(intent.getAction())) {
                int intExtra4 = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", -1);
                AppLog.writeLog("HeadsetPlugController", "ACTION_STATE_CHANGED state:" + intExtra4);
                // Any adapter state other than 11 or 12 while a Bluetooth headset is recorded as on
                // counts as a disconnect; with none recorded nothing happens.
                if (intExtra4 != 11 && intExtra4 != 12 && this.bluetoothHeadsetOn) {
                    handleBluetoothHeadsetAction(false);
                }
            } else if ("android.bluetooth.device.action.ACL_CONNECTED".equals(intent.getAction())) {
                BottomAnchorParams parseDeviceInfo = parseDeviceInfo(intent);
                // ACL link events use the same class filter and are handled like profile connect
                // and disconnect.
                if (parseDeviceInfo.gravity == 1024) {
                    if (parseDeviceInfo.isCollapsing()) {
                        MediaSessionManager2.getInstance().onCarBluetoothChanged(true);
                    }
                    handleBluetoothHeadsetAction(true);
                }
            } else if ("android.bluetooth.device.action.ACL_DISCONNECTED".equals(intent.getAction())) {
                BottomAnchorParams bottomAnchorParams2 = parseDeviceInfo(intent);
                if (bottomAnchorParams2.gravity == 1024) {
                    if (bottomAnchorParams2.isCollapsing()) {
                        MediaSessionManager2.getInstance().onCarBluetoothChanged(false);
                    }
                    handleBluetoothHeadsetAction(false);
                }
            } else if ("android.media.AUDIO_BECOMING_NOISY".equals(intent.getAction())) {
                AppLog.writeLog("HeadsetPlugController", "handleBecomingNoisyAction:" + this.headsetPlugged + " mBluetoothHeadsetOn:" + this.bluetoothHeadsetOn + "," + this.lastPlugSource);
                // Wired wins: the live flag or a wired last source routes to the wired handler,
                // which still applies the 2000 ms and call-state checks.
                if (this.headsetPlugged || this.lastPlugSource == 1) {
                    handleHeadsetAction(this.application, false);
                } else if (this.bluetoothHeadsetOn || this.lastPlugSource == 2) {
                    handleBluetoothHeadsetAction(false);
                } else {
                    // With neither source known, the Bluetooth auto-stop preference decides; when
                    // it is off, only the log line below is written.
                    if (MusicPreferences.getInstance2().getBooleanPref("preference_bluetooth_auto_stop", true)) {
                        onDeviceRemovedDuringCall();
                        PlayerQueueManager.getInstance().stopPlaybackService();
                        return;
                    }
                    AppLog.writeLog("HeadsetPlugController", "pauseWithOutSlide111:");
                }
            }
        }
    }
}
