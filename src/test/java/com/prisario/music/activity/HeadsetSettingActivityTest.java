/*
 * Drives the headset settings activity and the headset plug receiver together. A fresh player
 * queue manager is loaded with songs and the static service flag is set, so the receiver has
 * something to resume. A Bluetooth headset connection is then delivered to the receiver while the
 * auto-start switch is off, and again after it is on. Turning the switch on goes through the
 * BLUETOOTH_CONNECT runtime permission first, so the stored preference is checked after each tap.
 * The static running flag is shared state: it is set before the screen opens and cleared at the
 * end.
 */
package com.prisario.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import app.settings.MusicPreferences;
import app.task.HeadsetPlugReceiver;
import app.task.PlayerQueueManager;
import app.task.PlayerQueueManagerTest;
import audio.mp3.music.player.R;
import com.prisario.music.service.MusicPlayService;

/** The headset screen's Bluetooth switch (after the permission it needs) is stored, and a Bluetooth headset connecting then starts play. */
@RunWith(RobolectricTestRunner.class)
public class HeadsetSettingActivityTest {

    /** A Bluetooth headset (audio/video class) connecting, as the system broadcasts it. */
    private static void headsetConnects() {
        // The parcel holds only the device class integer and is rewound to position zero, so
        // BluetoothClass.CREATOR reads that integer back and builds a BluetoothClass of the
        // audio/video wearable headset kind.
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET);
        parcel.setDataPosition(0);
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(device).setBluetoothClass(BluetoothClass.CREATOR.createFromParcel(parcel));
        // The receiver is called directly instead of through a system broadcast. The state extra 2
        // is BluetoothProfile's connected state, and the device extra carries the headset class
        // built above.
        HeadsetPlugReceiver.getInstance().onReceive(RuntimeEnvironment.getApplication(),
                new Intent("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED")
                        .putExtra(BluetoothDevice.EXTRA_DEVICE, device).putExtra("android.bluetooth.profile.extra.STATE", 2));
        // Moves the main looper on by 3.1 s so that work the receiver posts with a delay of up to
        // that long runs before the caller checks isPlaying.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
    }

    /**
     * Reads the stored switch value with false as the default, so an absent key counts as off.
     */
    private static boolean autoStartStored() {
        return MusicPreferences.getInstance2().getBooleanPref("preference_bluetooth_auto_start", false);
    }

    @Test
    public void bluetoothSwitchIsStoredAndStartsPlayOnConnect() throws Exception {
        PlayerQueueManager manager = PlayerQueueManagerTest.freshManager();
        manager.playWithFlags(0, 8, PlayerQueueManagerTest.songs());
        Thread.sleep(300);
        // The flag is static, so it stays set for any later code in this run until it is cleared
        // at the end of the test.
        MusicPlayService.running = true;
        HeadsetSettingActivity activity = Robolectric.buildActivity(HeadsetSettingActivity.class).setup().get();
        View autoStart = activity.findViewById(R.id.preference_bluetooth_auto_start);

        // off (the default): a headset connecting leaves the music paused
        headsetConnects();
        assertFalse(manager.isPlaying());

        // turning it on asks for the Bluetooth permission first; granting it turns the switch on
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        autoStart.performClick();
        // The first tap only asks for the permission; the stored value stays false until the
        // request result arrives.
        assertFalse(autoStartStored());
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.BLUETOOTH_CONNECT, asked[0]);
        // Granting in the shadow makes checkSelfPermission agree with the granted result delivered
        // by hand on the next line, using the same permissions the activity asked for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        activity.onRequestPermissionsResult(11, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(autoStartStored());
        // off again, and on at once now that the permission is held
        autoStart.performClick();
        // Turning the switch off needs no permission, so the stored value drops straight to false.
        assertFalse(autoStartStored());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        autoStart.performClick();
        // With BLUETOOTH_CONNECT now held, the tap stores true at once and no new request is made.
        assertTrue(autoStartStored());
        headsetConnects();
        assertTrue(manager.isPlaying());
        MusicPlayService.running = false;
    }
}
