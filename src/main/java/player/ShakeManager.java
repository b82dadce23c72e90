/*
 * Skips to the next track when the accelerometer reports a shake while music plays. A single
 * lazily created instance listens to the accelerometer and compares each accepted sample with the
 * previous one. It turns the change per millisecond into a score and checks that score against a
 * threshold taken from the shake-level preference. register and unregister may be called
 * repeatedly, because only real state changes reach SensorManager.
 */
package player;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.lb.library.AppActivityTracker;

import app.color.MusicPreferences;

public class ShakeManager implements SensorEventListener {
    private static volatile ShakeManager instance;
    private SensorManager sensorManager;
    private boolean registered = false;
    private long lastSampleTime;
    private float lastX;
    private float lastY;
    private float lastZ;
    private long lastShakeTime;

    private boolean hasLastSample = false;

    private float threshold = 2200f;

    public static ShakeManager getInstance() {
        if (instance == null) {
            synchronized (ShakeManager.class) {
                if (instance == null) {
                    instance = new ShakeManager(AppActivityTracker.getInstance().getApplication());
                }
            }
        }
        return instance;
    }

    private ShakeManager(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        setSensitivity(MusicPreferences.getInstance().getShakeLevel());
    }

    public void register() {
        if (!registered) {
            sensorManager.registerListener(
                    this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
            registered = true;
        }
        // Cleared on every register, so the first sample afterwards only seeds the previous
        // values.
        hasLastSample = false;
    }

    public void setEnabled(boolean enabled) {
        if (enabled) {
            register();
        } else {
            unregister();
        }
    }

    public void setSensitivity(float sensitivity) {
        // Sensitivity 0 gives a threshold of 2200 and sensitivity 1 gives 800, so higher
        // sensitivity needs a smaller score.
        threshold = (1 - sensitivity) * 1400 + 800;
    }

    public void unregister() {
        if (registered) {
            sensorManager.unregisterListener(this);
            registered = false;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] values = event.values;
        if (hasLastSample) {
            long now = System.currentTimeMillis();

            long diffTime = (now - lastSampleTime);
            // Samples closer than 70 ms are dropped without storing their values, so the next
            // delta spans the whole time since the last accepted sample.
            if (diffTime < 70) {
                return;
            }

            lastSampleTime = now;

            float deltaX = values[0] - lastX;
            float deltaY = values[1] - lastY;
            float deltaZ = values[2] - lastZ;

            // The change per ms is scaled by 10000: a change of 1.5 over 100 ms scores 150.
            double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ
                    * deltaZ)
                    / diffTime * 10000;
            if (speed >= threshold) {
                // Allows at most one skip per second, and none while playback is paused.
                if (now - lastShakeTime > 1000
                        && AudioController.getInstance().isPlaying()) {
                    lastShakeTime = now;
                    AudioController.getInstance().next();
                }
            }

        } else {
            // The first sample only stores the axes; lastSampleTime keeps its earlier value.
            hasLastSample = true;
        }

        lastX = values[0];
        lastY = values[1];
        lastZ = values[2];
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
