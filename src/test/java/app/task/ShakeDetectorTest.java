package app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** Shaking the phone while music plays skips to the next song, once; a gentle move does not. */
@RunWith(RobolectricTestRunner.class)
public class ShakeDetectorTest {

    private static final Sensor ACCELEROMETER = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

    /** One reading 100 ms (wall clock, as the detector measures) after the last. */
    private static void move(ShadowSensorManager sensors, float x) throws InterruptedException {
        Thread.sleep(100);
        SensorEvent event = SensorEventBuilder.newBuilder(ACCELEROMETER, new float[] {x, 0f, 0f}).build();
        sensors.sendSensorEventToListeners(event);
    }

    @Test
    public void shakeSkipsGentleMoveDoesNot() throws Exception {
        PlayerQueueManager manager = PlayerQueueManagerTest.freshManager();
        manager.playWithFlags(0, 8, PlayerQueueManagerTest.songs());
        ShadowSensorManager sensors = Shadows.shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(ACCELEROMETER);
        // With the setting on, the first screen to open (here the queue) starts shake listening.
        app.settings.MusicPreferences.getInstance2().putBooleanPref("preference_shake_change_music", true);
        Robolectric.buildActivity(com.prisario.music.activity.ActivityQueue.class).setup();
        // The player thread loads the (missing) file and reports paused; music plays from here on.
        Thread.sleep(300);
        manager.playbackController.player.playing = true;
        ShakeDetector detector = ShakeDetector.getInstance();
        assertTrue(sensors.hasListener(detector));
        move(sensors, 0f);
        move(sensors, 0f);
        move(sensors, 1f);
        assertEquals(1, manager.getCurrentSong().id);
        move(sensors, 40f);
        assertEquals(2, manager.getCurrentSong().id);
        detector.setListening(false);
    }
}
