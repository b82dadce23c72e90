/*
 * Turns wired headset and Bluetooth audio events into automatic start or stop of playback, each
 * gated by a user preference. Starts are posted on TaggedHolder as PlayerManager's shared playTask
 * after a delay, and any earlier posting is removed first, so a burst of events schedules a single
 * start. bluetoothConnected records that a qualifying Bluetooth device connected, which the
 * adapter-state branch requires before stopping anything.
 */
package app.playback;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import app.core2.ActivityTracker;
import app.core2.AppLog;
import app.core2.TaggedHolder;
import app.settings.MusicPreferences;

public final class HeadsetReceiver extends BroadcastReceiver {
    public static volatile HeadsetReceiver instance;

    public Application application;
    public boolean registered;
    public boolean bluetoothConnected;
    public long lastEventTime;


    public static HeadsetReceiver getInstance() {
        if (instance == null) {
            synchronized (HeadsetReceiver.class) {
                if (instance == null) {
                    Application application = ActivityTracker.getInstance().getApplication();
                    HeadsetReceiver receiver = new HeadsetReceiver();
                    receiver.application = application;
                    instance = receiver;
                }
            }
        }
        return instance;
    }


    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            if ("android.intent.action.HEADSET_PLUG".equals(intent.getAction())) {
                boolean debug = AppLog.inCompany;
                // Plug events arriving within one second of lastEventTime are dropped.
                if (System.currentTimeMillis() - this.lastEventTime < 1000) {
                    return;
                }
                // Starts as idle (0). If the telephony service is missing or throws, the value
                // stays 0 and the event is still handled; during a ringing or active call, plug
                // events are ignored.
                int callState = 0;
                try {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    if (tm != null) {
                        callState = tm.getCallState();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (callState == 0 && intent.hasExtra("state")) {
                    int state = intent.getIntExtra("state", 0);
                    // State 0 means unplugged and stops playback unless headset_out_stop is off
                    // (default on). State 1 means plugged and, with headset_in_play on (default
                    // off), schedules a start 1.5 seconds later. No start is scheduled while a
                    // focus-loss resume is pending.
                    if (state == 0) {
                        if (MusicPreferences.getInstance2().getBooleanPref("preference_headset_out_stop", true)) {
                            PlayerManager.getInstance().pause();
                        }
                    } else if (state == 1 && !AudioFocusManager.getInstance().pausedByFocus && MusicPreferences.getInstance2().getBooleanPref("preference_headset_in_play", false)) {
                        PlayerManager manager = PlayerManager.getInstance();
                        TaggedHolder holder = TaggedHolder.getInstance();
                        PlaybackTask playTask = manager.serviceListener;
                        holder.removeCallbacks2(playTask);
                        TaggedHolder.getInstance().postDelayed2(playTask, 1500L);
                    }
                }
            } else if ("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED".equals(intent.getAction())) {
                try {
                    // A missing device or Bluetooth class throws; the exception is caught and the
                    // event is dropped.
                    BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                    int deviceClass = device.getBluetoothClass().getDeviceClass();
                    boolean debug = AppLog.inCompany;
                    // Only headset, hands-free, headphone, portable and car audio devices
                    if (deviceClass != 1028 && deviceClass != 1052 && deviceClass != 1032 && deviceClass != 1056 && deviceClass != 1048) {
                        return;
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
                int state = intent.getIntExtra("android.bluetooth.profile.extra.STATE", -1);
                int prevState = intent.getIntExtra("android.bluetooth.profile.extra.PREVIOUS_STATE", -1);
                // State 2 means connected: if nothing plays and auto start is on, a start is
                // scheduled 3 seconds later, and the connection is recorded either way. State 0
                // means disconnected; when the previous state was 1, a connection that never
                // completed, it is ignored. Otherwise playback stops if playing and auto stop is
                // on (default on).
                if (2 == state) {
                    if (!PlayerManager.getInstance().playerController.isPlaying() && MusicPreferences.getInstance2().getBooleanPref("preference_bluetooth_auto_start", false)) {
                        PlayerManager manager = PlayerManager.getInstance();
                        TaggedHolder holder = TaggedHolder.getInstance();
                        PlaybackTask playTask = manager.serviceListener;
                        holder.removeCallbacks2(playTask);
                        TaggedHolder.getInstance().postDelayed2(playTask, 3000L);
                    }
                    this.bluetoothConnected = true;
                } else if (state == 0 && prevState != 1) {
                    if (PlayerManager.getInstance().playerController.isPlaying() && MusicPreferences.getInstance2().getBooleanPref("preference_bluetooth_auto_stop", true)) {
                        PlayerManager.getInstance().pause();
                    }
                    this.bluetoothConnected = false;
                }
            } else if ("android.bluetooth.adapter.action.STATE_CHANGED".equals(intent.getAction())) {
                int state2 = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", -1);
                boolean debug = AppLog.inCompany;
                // Runs for every adapter state except 11 and 12, including a missing extra (-1).
                // Playback stops here only if a Bluetooth audio device had connected, something is
                // playing and auto stop is on.
                if ((state2 != 11 && state2 != 12) || state2 == 10) {
                    if (this.bluetoothConnected && PlayerManager.getInstance().playerController.isPlaying() && MusicPreferences.getInstance2().getBooleanPref("preference_bluetooth_auto_stop", true)) {
                        PlayerManager.getInstance().pause();
                    }
                    this.bluetoothConnected = false;
                }
            }
        }
    }
}
