/*
 * Detects shaking of the device from accelerometer readings and reports it through a callback. The
 * constructor registers this object with the sensor service right away, at game rate.
 * onSensorChanged compares each sampled reading with the previous one kept in lastX, lastY and
 * lastZ, and calls the shake listener when the change is fast enough. stop unregisters it again.
 */
package com.ralrilor.app.sleeptheory.utils.detection;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class SensorManagerHelper implements SensorEventListener {

    public Context context;
    /**
     * 传感器管理对象
     */
    public SensorManager sensorManager;
    /**
     * 加速度传感器
     */
    public Sensor accelerometer;
    /**
     * 摇晃监听
     */
    public OnShakeListener shakeListener;
    /**
     * 上一次检测时间
     */
    public long lastShakeTime;
    /**
     * 上次加速度值
     */
    public float lastX, lastY, lastZ;

    public SensorManagerHelper(Context context) {
        this.context = context;
        start();
    }

    /**
     * 传感器精准度改变时回调
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    /**
     * 速度检测
     */
    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // Events arriving less than 80 ms after the last accepted one are dropped, so both the
        // time base and the stored previous reading advance only at this sampling rate.
        long currentTime = System.currentTimeMillis();

        // 两次检测的时间间隔（毫秒）
        long diffTime = currentTime - lastShakeTime;
        // 判断是否达到了检测时间间隔
        if (diffTime < 80) {
            return;
        }

        lastShakeTime = currentTime;

        // 获取当前 x y z 坐标
        float x = sensorEvent.values[SensorManager.DATA_X
        ];
        float y = sensorEvent.values[SensorManager.DATA_Y
        ];
        float z = sensorEvent.values[SensorManager.DATA_Z
        ];

        // 获取坐标差
        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;
        lastX = x;
        lastY = y;
        lastZ = z;

        // 速度
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / diffTime * 10000;
        // 达到摇晃的速度
        OnShakeListener listener = shakeListener;
        if (speed >= 300 && listener != null) {
            listener.onShake();
        }
    }

    /**
     * 摇晃检测回调接口
     */
    public interface OnShakeListener {
        void onShake();
    }

    /**
     * 设置摇晃监听
     */
    public void setOnShakeListener(OnShakeListener listener) {
        shakeListener = listener;
    }

    public void start() {
        // 获得传感器管理器
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            // 获得加速度传感器
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }

        // 注册
        if (accelerometer != null && sensorManager != null) {
            sensorManager.registerListener(this, accelerometer,
                    SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }
}
