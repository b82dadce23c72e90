/*
 * Reacts to wired headset plug, Bluetooth headset connection and Bluetooth adapter broadcasts by
 * pausing playback or scheduling a delayed resume, depending on user preferences. register()
 * records whether a HEADSET or A2DP device is already connected and stamps a start time before
 * registering; onReceive then dispatches by action. Wired events are dropped within one second of
 * registration and during any non-idle call state. A resume is done by re-posting the player's
 * serviceListener after a delay. The bluetoothConnected flag is shared by the connection and
 * adapter branches, so switching the adapter off pauses only when a headset was known to be
 * connected.
 */
package com.prisario.mediaplayer.player.module;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import app.core2.ActivityTracker;

import app.playback.PlayerManager;
import app.playback.AudioFocusManager;

import util.Logger;
import app.core2.ViewUtils;
import app.core2.TaggedHolder;

import app.color.MusicPreferences;

import app.util.AppHelper;

public class HeadsetPlugController extends BroadcastReceiver {
    /**
     * Lazily created singleton using double-checked locking; volatile makes the fully constructed
     * instance visible to other threads.
     */
    private static volatile HeadsetPlugController instance;
    private Context context;
    private boolean registered;
    /**
     * Believed Bluetooth headset connection; seeded by register() and updated by both Bluetooth
     * branches of onReceive.
     */
    private boolean bluetoothConnected;
    /**
     * Assigned only in register(), so it marks registration time rather than the last event; it
     * lets the wired handler drop the sticky plug broadcast that arrives right after registering.
     */
    private long lastEventTime;

    public HeadsetPlugController(Context context) {
        this.context = context;
    }

    public static HeadsetPlugController getInstance() {
        if (instance == null) {
            synchronized (HeadsetPlugController.class) {
                if (instance == null) {
                    instance = new HeadsetPlugController(ActivityTracker.getInstance().getApplication());
                }
            }
        }
        return instance;
    }

    /**
     * Falls back to CALL_STATE_IDLE when the service is absent or the query throws, so a failure
     * never blocks headset handling.
     */
    public static int getCallState(Context context) {
        try {
            TelephonyManager tm = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
            if (tm != null) {
                return tm.getCallState();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return TelephonyManager.CALL_STATE_IDLE;
    }

    /**
     * @param intent 广播Intent
     */
    private void handleHeadsetAction(Context context, Intent intent) {
        if (Logger.debug) {
            Log.e("HeadsetPlugController", "handleHeadsetAction");
        }
        // Example: registered at t=10000 ms, an event at t=10400 gives 400 < 1000 and is ignored;
        // one at t=11200 is handled.
        boolean response = System.currentTimeMillis() - lastEventTime >= 1000;
        if (!response) {
            return;
        }
        if (getCallState(context) != TelephonyManager.CALL_STATE_IDLE) {
            if (Logger.debug) {
                Log.e("HeadsetPlugController", "handleHeadsetAction break by telephone");
            }
            return;
        }
        // State 0 means unplugged and pauses if the preference allows; 1 means plugged and
        // schedules a resume unless audio focus caused the pause; any other value does nothing.
        if (intent.hasExtra("state")) {
            int state = intent.getIntExtra("state", 0);
            if (Logger.debug) {
                Log.e("HeadsetPlugController", "headset state:" + state);
            }
            if (state == 0) {
                if (MusicPreferences.getInstance().isHeadsetOutStop()) {
                    PlayerManager.getInstance().pause();
                }
            } else if (state == 1) {
                if (AudioFocusManager.getInstance().pausedByFocus) {
                    if (Logger.debug) {
                        Log.e("HeadsetPlugController", "handleHeadsetAction break by audio focus");
                    }
                } else if (MusicPreferences.getInstance().isHeadsetInPlay()) {
                    // Removing before posting keeps at most one pending resume, so rapid replugs
                    // restart the 1500 ms delay instead of stacking callbacks.
                    TaggedHolder.getInstance().removeCallbacks2(PlayerManager.getInstance().serviceListener);
                    TaggedHolder.getInstance().postDelayed2(PlayerManager.getInstance().serviceListener, 1500L);
                }
            }
        }
    }

    /**
     * A missing device or Bluetooth class throws inside the try and yields false; only the five
     * listed audio classes count as headsets.
     */
    private boolean isHeadsetDevice(Intent intent) {
        try {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            int deviceClass = device.getBluetoothClass().getDeviceClass();
            if (Logger.debug) {
                Log.e("HeadsetPlugController", "device:" + deviceClass);
            }
            return deviceClass == BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET
                    || deviceClass == BluetoothClass.Device.AUDIO_VIDEO_PORTABLE_AUDIO
                    || deviceClass == BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE
                    || deviceClass == BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO
                    || deviceClass == BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Tries the HEADSET profile first and then A2DP; returns false with no adapter, when the
     * permission check fails on API 34+, or on any exception.
     */
    public boolean isBluetoothHeadsetConnected() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return false;
        } else {
            try {
                int profileConnectionState;
                if (ViewUtils.isSdkAtLeast(Build.VERSION_CODES.UPSIDE_DOWN_CAKE) && !AppHelper.hasPermissions(context, Manifest.permission.BLUETOOTH_CONNECT)) {
                    return false;
                }
                profileConnectionState = adapter.getProfileConnectionState(BluetoothProfile.HEADSET);
                if (profileConnectionState == BluetoothProfile.STATE_CONNECTED) {
                    return true;
                }
                profileConnectionState = adapter.getProfileConnectionState(BluetoothProfile.A2DP);
                return profileConnectionState == BluetoothProfile.STATE_CONNECTED;
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * Idempotent through the registered flag; snapshotting the connection first lets an
     * adapter-off event pause correctly even before any connection broadcast.
     */
    public void register() {
        if (!registered) {
            bluetoothConnected = isBluetoothHeadsetConnected();
            lastEventTime = System.currentTimeMillis();
            IntentFilter filter = new IntentFilter();
            filter.addAction(AudioManager.ACTION_HEADSET_PLUG);
            filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            ViewUtils.registerReceiverCompat(context, this, filter);
            registered = true;
        }
    }

    public void unregister() {
        if (registered) {
            // The flag guards this call, because unregistering a receiver that is not registered
            // throws IllegalArgumentException.
            context.unregisterReceiver(this);
            registered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            if (AudioManager.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
                // 有线耳机
                handleHeadsetAction(context, intent);
            } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(intent.getAction())) {
                // 无线耳机
                if (isHeadsetDevice(intent)) {
                    // Both default to -1 when the extra is absent; -1 matches neither branch
                    // below, so such an intent changes nothing.
                    int newState = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
                    int prevState = intent.getIntExtra(BluetoothProfile.EXTRA_PREVIOUS_STATE, -1);
                    if (Logger.debug) {
                        Log.e("HeadsetPlugController", "Bluetooth headset state:" + newState);
                    }
                    // 蓝牙耳机连接了
                    if (BluetoothProfile.STATE_CONNECTED == newState) {
                        // 没在播放
                        if (!PlayerManager.getInstance().playerController.isPlaying()) {
                            if (MusicPreferences.getInstance().isBluetoothAutoStart()) {
                                TaggedHolder.getInstance().removeCallbacks2(PlayerManager.getInstance().serviceListener);
                                // Bluetooth waits 3000 ms before resuming, longer than the 1500 ms
                                // wired delay, and likewise replaces any pending resume.
                                TaggedHolder.getInstance().postDelayed2(PlayerManager.getInstance().serviceListener, 3000L);
                            }
                        }
                        bluetoothConnected = true;
                    }
                    // 蓝牙耳机断开了
                    else if (newState == BluetoothProfile.STATE_DISCONNECTED && prevState != BluetoothProfile.STATE_CONNECTING) {
                        if (PlayerManager.getInstance().playerController.isPlaying()) {
                            if (MusicPreferences.getInstance().isBluetoothAutoStop()) {
                                PlayerManager.getInstance().pause();
                            }
                        }
                        bluetoothConnected = false;
                    }
                }
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                // 蓝牙状态改变
                int newState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                if (Logger.debug) {
                    Log.e("HeadsetPlugController", "Bluetooth state:" + newState);
                }
                // Every state other than TURNING_ON or ON, including turning off, off, or the -1
                // default, clears the flag; playback is paused only if a headset was connected and
                // playing.
                if (newState != BluetoothAdapter.STATE_TURNING_ON && newState != BluetoothAdapter.STATE_ON) {
                    if (bluetoothConnected) {
                        if (PlayerManager.getInstance().playerController.isPlaying()) {
                            if (MusicPreferences.getInstance().isBluetoothAutoStop()) {
                                PlayerManager.getInstance().pause();
                            }
                        }
                    }
                    bluetoothConnected = false;
                }

            }
        }
    }
}
