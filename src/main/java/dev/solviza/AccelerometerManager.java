package dev.solviza;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * Reads the accelerometer and tells the listener of each reading and of each shake. One
 * registration serves the whole process: starting again while it listens only hands the readings
 * to the new listener, so a shake is counted once and reaches the activity now on screen.
 */
public class AccelerometerManager {

    /**
     * Change of acceleration between two readings, in m/s^2, that counts as a shake.
     */
    private static final float THRESHOLD = 1.5f * SensorManager.GRAVITY_EARTH;

    /**
     * Readings within this many milliseconds of a shake belong to the same shake.
     */
    private static final long INTERVAL = 1000;

    private static SensorManager sensorManager;
    private static SensorManager registeredWith;
    private static AccelerometerListener listener;

    private static float[] last;
    private static long lastShake;

    private static final SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            listener.onAccelerationChanged(x, y, z);

            if (last != null) {
                float force = (float) Math.sqrt((x - last[0]) * (x - last[0])
                        + (y - last[1]) * (y - last[1]) + (z - last[2]) * (z - last[2]));
                long now = SystemClock.uptimeMillis();
                if (force > THRESHOLD && (lastShake == 0 || now - lastShake > INTERVAL)) {
                    lastShake = now;
                    listener.onShake(force);
                }
            }
            last = new float[]{x, y, z};
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * True when the device has an accelerometer.
     */
    public static boolean isSupported(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        return sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
    }

    /**
     * Sends the readings to this listener from now on; call isSupported first.
     */
    public static void startListening(AccelerometerListener accelerometerListener) {
        listener = accelerometerListener;
        if (registeredWith != sensorManager) {
            last = null;
            lastShake = 0;
            registeredWith = sensorManager;
            sensorManager.registerListener(sensorEventListener,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_UI);
        }
    }

    /**
     * Stops the readings until startListening is called again.
     */
    public static void stopListening() {
        if (registeredWith != null) {
            registeredWith.unregisterListener(sensorEventListener);
            registeredWith = null;
        }
    }
}
