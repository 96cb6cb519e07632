/*
 * Reads and writes user settings in the default SPUtils preferences, each under a fixed key with
 * its own default. The snooze, vibration and light-sleep options store a position that indexes
 * string-array resources. The snooze and light-sleep getters turn the selected entry into a number
 * of minutes. getBreatheReminderTime combines the stored hour and minute into the next matching
 * moment in milliseconds.
 */
package com.ralrilor.app.sleeptheory.utils;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SettingUtils {

    public static boolean getIfLightDetection(){

        // Light, noise, phone-use, get-up and background-reminder options default to on; the
        // breathing hint defaults to off.
        return SPUtils.getInstance().getBoolean("if_open_light_detection", true);
    }

    public static void setLightDetection(boolean isOpen){

         SPUtils.getInstance().put("if_open_light_detection", isOpen);
    }

    public static boolean getIfNoiseDetection(){

        return SPUtils.getInstance().getBoolean("if_open_noise_detection",true);
    }

    public static void setNoiseDetection(boolean isOpen){

        SPUtils.getInstance().put("if_open_noise_detection",isOpen);
    }

    public static boolean getIfPlayPhoneDetection(){

        return SPUtils.getInstance().getBoolean("if_open_play_phone_detection",true);
    }

    public static void setPlayPhoneDetection(boolean isOpen){

        SPUtils.getInstance().put("if_open_play_phone_detection",isOpen);
    }


    public static boolean getIfBreatheHint(){

        return SPUtils.getInstance().getBoolean("if_set_breathe_hint",false);
    }

    public static void setBreatheHint(boolean hint){

        SPUtils.getInstance().put("if_set_breathe_hint",hint);
    }

    public static int getBreatheHintHour(){
        return SPUtils.getInstance().getInt("breathe_reminder_hour");
    }

    public static int getBreatheHintMinter(){

        return SPUtils.getInstance().getInt("breathe_reminder_minter");
    }

    public static void setBreatheHintHour(int hour){
        SPUtils.getInstance().put("breathe_reminder_hour",hour);
    }

    public static void setBreatheHintMinter(int minter){

        SPUtils.getInstance().put("breathe_reminder_minter",minter);
    }

    public static boolean getIfGetUpReminder(){

        return SPUtils.getInstance().getBoolean("if_getup_reminder",true);
    }

    public static void setIfGetUpReminder(boolean isOpen){

        SPUtils.getInstance().put("if_getup_reminder",isOpen);
    }

    public static String[] getPutoffStrs(){
        return MyApplication.getContext().getResources().getStringArray(R.array.putoff_hint);
    }

    public static String getPutoffTitle(){
        // The stored position indexes the array directly, with no bounds check here.
        return getPutoffStrs()[(SPUtils.getInstance().getInt("putoff_hint_position",0))];
    }

    public static List<String> getPutoffArray(){
        String[] putoffStrs = getPutoffStrs();
        List<String> putoffList = new ArrayList<>();
        for (int i = 0; i < putoffStrs.length; i++) {
            String str = putoffStrs[i];
            // Each entry has the unit string appended for display. The stored position still
            // indexes the raw array, so positions match between the two.
            putoffList.add(str+MyApplication.getContext().getString(R.string.putoff_unit));
        }
        return putoffList;
    }

    public static int getPutoffMinute(){
        try {
            String str = getPutoffTitle();
            if (!TextUtils.isEmpty(str)){
                // The raw entry must be a plain integer. Any failure, including an out-of-range
                // position, falls through to the default of 10 minutes.
                return Integer.valueOf(str);
            }
        }catch (Exception e){

        }
        return 10;

    }

    public static String[] getShakeStrs(){
        return MyApplication.getContext().getResources().getStringArray(R.array.shake_model);
    }

    public static String getShakeTitle(){
        return getShakeStrs()[(SPUtils.getInstance().getInt("shake_model_position",0))];
    }


    public static List<String> getLightSleepTimeArray(){
        String[] lightSleepTimeStrs = getLightSleepTimeStrs();
        List<String> list = new ArrayList<>();
        for (int i = 0; i < lightSleepTimeStrs.length; i++) {
            String str = lightSleepTimeStrs[i];
            list.add(str);
        }
        return list;
    }

    public static String[] getLightSleepTimeStrs(){
        return MyApplication.getContext().getResources().getStringArray(R.array.light_sleep_time);
    }

    public static String getLightSleepTimeTitle(){
        // Unlike the snooze and vibration options, the default position here is 1.
        return getLightSleepTimeStrs()[(SPUtils.getInstance().getInt("light_sleep_time_position",1))];
    }

    public static int getLightSleepTimeLong(){
        try {
            String[] lightSleepTimeStrs = getLightSleepTimeStrs();
            String forever = lightSleepTimeStrs[ lightSleepTimeStrs.length - 1];
            int anInt = SPUtils.getInstance().getInt("light_sleep_time_position", 1);
            // The last array entry is treated as the no-limit choice and returns 0.
            if (forever.equals(lightSleepTimeStrs[anInt])){
                return 0;
            }
            String str = lightSleepTimeStrs[anInt];
            // Only the first two characters are parsed, so an entry starting with "15" gives 15.
            // Only NumberFormatException is caught here: a bad position or an entry shorter than
            // two characters throws to the caller.
            int sleeptimelong = Integer.valueOf(str.substring(0, 2));
            return sleeptimelong;
        }catch (NumberFormatException e){

        }
        return 15;
    }

    public static boolean getIfBackgroundReminder(){

        return SPUtils.getInstance().getBoolean("if_background_reminder",true);
    }

    public static void setIfBackgroundReminder(boolean isOpen){
        SPUtils.getInstance().put("if_background_reminder",isOpen);
    }

    public static long getBreatheReminderTime(){
        Calendar instance = Calendar.getInstance();
        long currentTimeMillis = System.currentTimeMillis();
        instance.setTimeInMillis(currentTimeMillis);
        int h = instance.get(Calendar.HOUR_OF_DAY);
        int m = instance.get(Calendar.MINUTE);
        int s = instance.get(Calendar.SECOND);
        int breatheHintHour = getBreatheHintHour();
        int breatheHintMinter = getBreatheHintMinter();
        // The target has passed once the current time is later than hour:minute:00. For example,
        // at 22:30:10 with a 22:30 setting, s > 0 holds, so the calendar moves 24 h ahead and the
        // result is 22:30 the next day.
        if (h > breatheHintHour || (h == breatheHintHour && m > breatheHintMinter) || (h == breatheHintHour && m == breatheHintMinter && s >0)){
            instance.setTimeInMillis(currentTimeMillis + 24*60*60*1000);
        }
        // The hour and minute are set after any one-day jump, so only the date comes from the
        // shifted time; seconds and milliseconds are zeroed.
        instance.set(Calendar.HOUR_OF_DAY,breatheHintHour);
        instance.set(Calendar.MINUTE,breatheHintMinter);
        instance.set(Calendar.SECOND,0);
        instance.set(Calendar.MILLISECOND,0);
        return instance.getTimeInMillis();
    }

}
