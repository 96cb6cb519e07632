/*
 * Turns ACTION_BATTERY_CHANGED broadcasts into a percentage and hands it to the one listener set
 * through setBatteryListener. With no listener set, broadcasts are ignored.
 */
package com.ralrilor.app.sleeptheory.ui.alarm.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 监听电池变化
 */

public class BatteryReceiver extends BroadcastReceiver {

    public BatteryChangeListener batteryListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (batteryListener != null) {
            if (intent.getAction() != null
                    && Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                // Multiplying by 100 before the integer division keeps the percentage: level 150
                // of scale 200 gives 15000 / 200 = 75, and any fraction is truncated.
                int levelNTime = intent.getExtras().getInt("level");// 当前电量
                int levelTotalTime = intent.getExtras().getInt("scale");// 总电量
                //计算百分比
                int battery = levelNTime * 100 / levelTotalTime;
                batteryListener.batteryChange(battery);
            }
        }
    }


    public void setBatteryListener(BatteryChangeListener listener) {
        this.batteryListener = listener;
    }
}
