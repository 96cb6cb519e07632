/*
 * Builds random clock times: an hour from a given range and a minute are drawn, appended to a date
 * string and parsed with the yyyyMMddHHmm pattern into epoch milliseconds.
 */
package com.ralrilor.app.sleeptheory.utils;

import cn.addapp.pickers.util.DateUtils;

import com.blankj.utilcode.util.TimeUtils;

import java.util.Random;

public class RandomUtils {

    /**
     * end must be positive, or Random.nextInt throws; the draw from 0 to end-1 is reduced modulo
     * end-start+1 and then shifted by start.
     */
    public static int getRadom(int start, int end) {
        int int_random = new Random().nextInt(end);
        int mid = end - start + 1;
        return int_random % mid + start;
    }

    public static long getRandomSleepTime(String date, int begin, int end) {
        int randomHour = getRadom(begin, end);
        int randomMinute = getRadom(0, 59);
        // date must be in yyyyMMdd form so that, with the hour and minute after it, the string
        // matches yyyyMMddHHmm.
        String str = date + DateUtils.fillZero(randomHour) + DateUtils.fillZero(randomMinute);
        return TimeUtils.string2Millis(str,"yyyyMMddHHmm");
    }

    public static long getRandomWakeTime(String date, int begin, int end) {
        int randomHour = getRadom(begin, end);
        int randomMinute = getRadom(0, 59);
        String str = date + DateUtils.fillZero(randomHour) + DateUtils.fillZero(randomMinute);
        return TimeUtils.string2Millis(str,"yyyyMMddHHmm");
    }
}
