/*
 * Follows wired and Bluetooth headsets for the music player while the app is in use
 * (onHeadsetConnected registers, onHeadsetDisconnected unregisters). Unplugging a wired headset
 * pauses and plugging one in plays, each only when its setting is on; a Bluetooth headset
 * connecting starts playback (delayed, when not already playing) and one disconnecting pauses,
 * by the Bluetooth settings. Events closer than a second to the registration are ignored, so the
 * sticky plug broadcast does not act, and nothing happens during a phone call.
 * onBluetoothConnected reads the Bluetooth connection state again, as after the permission to read
 * it was granted.
 */
package com.prisario.music.model.player.module;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.lb.library.AppActivityTracker;

import app.color.MusicPreferences;
import player.AudioController;

/**
 * One shared instance, made lazily in getInstance, is both the state holder and the receiver that
 * gets registered, so the registered flag is what keeps it from being registered twice.
 */
public class HeadsetPlugController extends BroadcastReceiver {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile HeadsetPlugController instance;
    private final Context context;
    private boolean registered;
    /**
     * Whether a headset or A2DP device was connected at the last check; the adapter-off branch in
     * onReceive pauses only while this is true.
     */
    private boolean bluetoothConnected;
    /**
     * Registration time in milliseconds; onReceive drops events under 1000 ms after it, so a
     * sticky plug broadcast at registration +40 ms is ignored, while one at +1200 ms acts.
     */
    private long registeredAt;

    private HeadsetPlugController(Context context) {
        this.context = context;
    }

    public static HeadsetPlugController getInstance() {
        if (instance == null) {
            synchronized (HeadsetPlugController.class) {
                if (instance == null) {
                    instance = new HeadsetPlugController(AppActivityTracker.getInstance().getApplication());
                }
            }
        }
        return instance;
    }

    /**
     * Starts listening for headset changes.
     */
    public void onHeadsetConnected() {
        // With no application context there is nothing to register with, so the call does nothing
        // and registered stays false.
        if (registered || context == null) {
            return;
        }
        // The state is read before registering so that the adapter being switched off soon after
        // can still pause playback.
        bluetoothConnected = isBluetoothHeadsetConnected();
        registeredAt = System.currentTimeMillis();
        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioManager.ACTION_HEADSET_PLUG);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // From Android 13 a receiver registered at runtime must be given an export flag; exported
        // lets the system's headset and Bluetooth broadcasts reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(this, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(this, filter);
        }
        registered = true;
    }

    /**
     * Stops listening for headset changes.
     */
    public void onHeadsetDisconnected() {
        if (registered) {
            try {
                // Unregistering a receiver the context does not hold throws
                // IllegalArgumentException; it is swallowed and the flag is cleared either way.
                context.unregisterReceiver(this);
            } catch (IllegalArgumentException ignored) {
            }
            registered = false;
        }
    }

    public void onBluetoothConnected() {
        bluetoothConnected = isBluetoothHeadsetConnected();
    }

    private boolean isBluetoothHeadsetConnected() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || context == null) {
            return false;
        }
        // From Android 12, reading the profile state needs BLUETOOTH_CONNECT; without it the
        // device counts as not connected until onBluetoothConnected reads again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && context.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        try {
            // Either the headset (call) profile or the A2DP (media) profile being connected
            // counts.
            return adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED
                    || adapter.getProfileConnectionState(BluetoothProfile.A2DP) == BluetoothProfile.STATE_CONNECTED;
        } catch (SecurityException e) {
            return false;
        }
    }

    private boolean inCall(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Ringing and off-hook both count as a call; without a telephony service, or on a
            // SecurityException, events are handled as if idle.
            return manager != null && manager.getCallState() != TelephonyManager.CALL_STATE_IDLE;
        } catch (SecurityException e) {
            return false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || System.currentTimeMillis() - registeredAt < 1000 || inCall(context)) {
            return;
        }
        String action = intent.getAction();
        MusicPreferences preferences = MusicPreferences.getInstance();
        AudioController controller = AudioController.getInstance();
        if (AudioManager.ACTION_HEADSET_PLUG.equals(action)) {
            // 0 means unplugged and 1 plugged; a missing extra gives -1, which matches neither
            // branch, so nothing happens.
            int state = intent.getIntExtra("state", -1);
            if (state == 0 && preferences.isHeadsetOutStop() && controller.isPlaying()) {
                controller.pause();
            } else if (state == 1 && preferences.isHeadsetInPlay() && !controller.isPlaying()) {
                controller.play();
            }
        } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
            int previous = intent.getIntExtra(BluetoothProfile.EXTRA_PREVIOUS_STATE, -1);
            if (state == BluetoothProfile.STATE_CONNECTED) {
                if (!controller.isPlaying() && preferences.isBluetoothAutoStart()) {
                    // Playback starts 3000 ms later instead of at once.
                    controller.playDelayed(3000);
                }
                bluetoothConnected = true;
            } else if (state == BluetoothProfile.STATE_DISCONNECTED && previous != BluetoothProfile.STATE_CONNECTING) {
                if (controller.isPlaying() && preferences.isBluetoothAutoStop()) {
                    controller.pause();
                }
                bluetoothConnected = false;
            }
        } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
            // Off, turning off or a missing state (-1) pauses only when a device was known
            // connected; clearing the flag keeps a later off broadcast from acting again.
            if (state != BluetoothAdapter.STATE_ON && state != BluetoothAdapter.STATE_TURNING_ON && bluetoothConnected) {
                if (controller.isPlaying() && preferences.isBluetoothAutoStop()) {
                    controller.pause();
                }
                bluetoothConnected = false;
            }
        }
    }
}
