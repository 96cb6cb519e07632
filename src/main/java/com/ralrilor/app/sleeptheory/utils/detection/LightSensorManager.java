/*
 * Keeps one shared light-sensor subscription and exposes the latest illuminance reading.
 * getInstance lazily creates the shared object, and start registers an inner reader with the
 * system sensor service. The reader stores each light value and forwards it to an optional
 * listener, while getLux polls the stored value. stop unregisters the reader, and onDestory also
 * drops the shared instance so the next getInstance builds a fresh one.
 */
package com.ralrilor.app.sleeptheory.utils.detection;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class LightSensorManager {
    public MyLightSensorListener listener;
    public SensorManager sensorManager;
    public LightSensorReader lightReader;

    public boolean started = false;

    public static LightSensorManager instance;

    public static LightSensorManager getInstance() {
        if (instance == null) {
            instance = new LightSensorManager();
        }
        return instance;
    }

    /**
     * Returns -1 when start found no light sensor or onDestory cleared the reader; after stop, the
     * last stored value is still returned.
     */
    public float getLux() {
        if (lightReader != null) {
            return lightReader.lux;
        }
        return -1;
    }

    public void onDestory() {
        stop();
        sensorManager = null;
        lightReader = null;
        instance = null;
    }

    public void setLightSensorListener(MyLightSensorListener listener) {
        this.listener = listener;
    }


    /**
     * The started flag turns repeat calls into no-ops. It stays true even on a device without a
     * light sensor, in which case lightReader stays null.
     */
    public void start(Context context) {
        if (started) {
            return;
        }

        started = true;
        sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);

        // lightSensor
        Sensor s = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (s != null) {
            lightReader = new LightSensorReader();
            sensorManager.registerListener(lightReader, s, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void stop() {
        if (started && sensorManager != null) {
            started = false;
            sensorManager.unregisterListener(lightReader);
        }
    }

    public interface MyLightSensorListener {

        void onSensorChanged(float lux);
    }

    public class LightSensorReader implements SensorEventListener {

        public float lux;

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
                lux = event.values[0];
                if (null != listener) {
                    listener.onSensorChanged(lux);
                }
            }
        }
    }
}
