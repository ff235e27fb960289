// Stand-in for the ad SDK's sensor registry (outside code): registers listeners with the SensorManager of the app.
package com.kwad.sdk.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.kwad.sdk.service.ServiceProvider;

public final class SensorHelper {
    private static final SensorHelper INSTANCE = new SensorHelper();

    public interface RegisterCallback {
        void onFailed();
    }

    private SensorHelper() {
    }

    public static SensorHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Registers for the sensor of the SDK's own code (1 the accelerometer, 2 the gyroscope) at the given delay; tells
     * the callback when that can't be done.
     */
    public void registerListener(int sensorType, int delay, SensorEventListener listener, RegisterCallback callback) {
        SensorManager manager = manager();
        int platformType = sensorType == 2 ? Sensor.TYPE_GYROSCOPE : sensorType == 1 ? Sensor.TYPE_ACCELEROMETER : sensorType;
        Sensor sensor = manager == null ? null : manager.getDefaultSensor(platformType);
        if (sensor == null || !manager.registerListener(listener, sensor, delay)) {
            if (callback != null) {
                callback.onFailed();
            }
        }
    }

    public void unregisterListener(SensorEventListener listener) {
        SensorManager manager = manager();
        if (manager != null) {
            manager.unregisterListener(listener);
        }
    }

    private static SensorManager manager() {
        Context context = ServiceProvider.getAppContext();
        return context == null ? null : (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }
}
