/*
 * Callback that receives a battery level already converted to a percentage.
 */
package com.ralrilor.app.sleeptheory.ui.alarm.broadcast;

public interface BatteryChangeListener {
    public void batteryChange(int batteryLeave);
}
