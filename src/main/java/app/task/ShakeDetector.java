/*
 * Turns accelerometer readings into a shake gesture that reloads the player queue while music is
 * playing. A lazily built singleton reads its velocity threshold from the shake-level preference,
 * and setListening registers or unregisters it with the sensor service. Each sensor event is
 * compared with the last stored reading to estimate a change rate, which triggers a reload when it
 * is high enough.
 */
package app.task;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import app.core2.ActivityTracker;
import app.settings.MusicPreferences;
import util.StringUtils;

public final class ShakeDetector implements SensorEventListener {

  public static volatile ShakeDetector instance;

  public boolean registered;
  public SensorManager sensorManager;
  public long lastShakeTime;
  public long lastSampleTime;
  public float lastX;
  public float lastY;
  public float lastZ;
  public boolean hasSample;
  public float threshold;

  /**
   * Double-checked locking builds the instance once, so the preference is read only then and later
   * changes to it do not alter the threshold.
   */
  public static ShakeDetector getInstance() {
    if (instance == null) {
      synchronized (ShakeDetector.class) {
        if (instance == null) {
          Context context = ActivityTracker.getInstance().getApplication();
          ShakeDetector detector = new ShakeDetector();

          detector.registered = false;
          detector.hasSample = false;
          detector.threshold = 2200;
          detector.sensorManager = ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));

          // map the configured shake level onto a velocity threshold
          float shakeValue = MusicPreferences.getInstance2().getFloatPref("preference_shake_level", 0.5f);
          detector.threshold = StringUtils.interpolate(1.0f, shakeValue, 1400, 800);
          instance = detector;
        }
      }
    }
    return instance;
  }

  public final void setListening(boolean listen) {
    SensorManager _sensorManager = sensorManager;
    boolean _registered = registered;

    if (listen) {
      if (!_registered) {
        Sensor accelerometer = _sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        _sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        registered = true;
      }
      // Clearing hasSample makes the first event after listening starts only store a baseline
      // reading, so no stale values from before are used.
      hasSample = false;

    } else {
      if (_registered) {
        _sensorManager.unregisterListener(this);
        registered = false;
      }
    }
  }

  @Override
  public final void onAccuracyChanged(Sensor sensor, int accuracy) {
  }

  @Override
  public final void onSensorChanged(SensorEvent event) {
    float[] values = event.values;
    boolean _hasSample = hasSample;

    if (_hasSample) {
      long timeNow = System.currentTimeMillis();
      long delta = timeNow - lastSampleTime;
      // Returning before the last* fields are updated keeps the older reading as the baseline, so
      // quick events add up over at least 70 ms.
      if (delta < 70) return;
      lastSampleTime = timeNow;

      float vX = (values[0] - lastX);
      float vY = (values[1] - lastY);
      float vZ = (values[2] - lastZ);
      // calculate values per 10 seconds.
      double velocity = Math.sqrt(vZ * vZ + (vY * vY + vX * vX)) / delta * 10000.0;
      // The 1000 ms gap stops one physical shake from reloading the queue several times.
      if (velocity >= threshold && timeNow - lastShakeTime > 1000 && PlayerQueueManager.getInstance().isPlaying()) {
        lastShakeTime = timeNow;
        PlayerQueueManager.getInstance().reloadQueue();
      }

    } else {
      hasSample = true;
    }

    lastX = values[0];
    lastY = values[1];
    lastZ = values[2];
  }
}
