/*
 * Converts between epoch millis, clock strings and hour/minute fields for sleep tracking, mostly
 * through Calendar in the default time zone and the utilcode TimeUtils formatters. A recurring
 * rule treats times before noon as belonging to the previous night: adjustMillis, millis2SleepDay
 * and millisToWeekString move such instants back a day. Three of the averaging methods add 24
 * hours to them so that bedtimes around midnight average together. gainTheDay counts plan days and
 * feeds the two expiry checks, which reset the matching SPUtils preference keys once a plan
 * outlasts its day count.
 */
package com.ralrilor.app.sleeptheory.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.addapp.pickers.util.DateUtils;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.R;

import java.math.BigDecimal;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class TimeConvertUtils {
    public static final long ONE_DAY_TO_HOUR = 24;
    public static final long ONE_HOUR_TO_MINUTE = 60;
    public static final long ONE_DAY_TO_MINUTE = 24 * ONE_HOUR_TO_MINUTE;
    /**
     * These constants are long, so products such as hour * ONE_HOUR_TO_MILLIS are computed in long
     * arithmetic and cannot overflow int.
     */
    public static final long ONE_MINUTE_TO_MILLIS = 60 * 1000;
    public static final long ONE_HOUR_TO_MILLIS = 60 * 60 * 1000;
    public static final long ONE_DAY_TO_MILLIS = 24 * ONE_HOUR_TO_MILLIS;

    /**
     * Instants before 12:00 local time are moved back exactly 24 hours. For example, 02:00 on the
     * 5th becomes 02:00 on the 4th, so early-morning times fall on the previous evening's date.
     */
    public static long adjustMillis(long millis) {
        Calendar cd = Calendar.getInstance();
        cd.setTimeInMillis(millis);
        if (cd.get(Calendar.HOUR_OF_DAY) < 12) {
            millis = millis - ONE_DAY_TO_MILLIS;
        }
        return millis;
    }


    /**
     * 计算当前时间加上指定小时分钟后的HH:mm
     */
    public static String afterHourAndMinterTime(int hour, int minuter) {
        //格式化输出当前小时分钟
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        long currentTimeMillis = System.currentTimeMillis();
        // For example, called at 22:30 with hour 8 and minuter 15, this gives an instant 8h15m
        // ahead, formatted as 06:45.
        long millis = currentTimeMillis + hour * ONE_HOUR_TO_MILLIS + minuter * ONE_MINUTE_TO_MILLIS;
        return TimeUtils.millis2String(millis, dateFormat);
    }

    /**
     * A null or empty list gives 0. A single element is read from its HH:mm text as the hour plus
     * CalculateUtils.divToFloat(minute, 60.0, 2), with no before-noon shift. For several elements,
     * each becomes minutes of the day, with hours 0 to 11 moved up by 24 hours. The average is
     * then split into a whole hour, wrapped down while above 24, plus the minute remainder through
     * divToFloat.
     */
    public static float avgTime(List<Long> arr) {
        float result = 0;
        Calendar mCalendar = Calendar.getInstance();
        if (arr != null && arr.size() >= 1) {
            if (arr.size() == 1) {
                result = 0;
                String[] split = TimeUtils.millis2String(arr.get(0), "HH:mm").split(":");
                result += Float.valueOf(split[0]);
                result += CalculateUtils.divToFloat(Integer.valueOf(split[1]), 60.0, 2);
            } else {
                float avg = 0;
                for (Long time : arr) {
                    mCalendar.setTimeInMillis(time);
                    float dataTime = mCalendar.get(Calendar.HOUR_OF_DAY);
                    if (dataTime < 12) {
                        dataTime += 24;
                    }
                    dataTime = dataTime * 60 + mCalendar.get(Calendar.MINUTE);
                    avg += dataTime;
                }
                result = 0;
                avg = avg / arr.size();
                // Example: 01:00 and 03:00 become 1500 and 1620 minutes, which average 1560. That
                // is hour 26, and the loop wraps it to 2.
                result += (int) Math.floor(avg / 60);
                while (result > 24) {
                    result -= 24;
                }
                result += CalculateUtils.divToFloat((int) Math.floor(avg % 60), 60.0, 2);
            }
        }
        return result;
    }

    /**
     * Returns a whole hour in the range 12 to 35 for any non-empty list, and 0 for a null or empty
     * one. Hours before noon are expressed as 24 plus the hour.
     */
    public static int avgTimeHour(List<Long> arr) {
        int result = 0;
        Calendar mCalendar = Calendar.getInstance();
        if (arr != null && arr.size() >= 1) {
            if (arr.size() == 1) {
                result = 0;
                String[] split = TimeUtils.millis2String(arr.get(0), "HH:mm").split(":");
                result += Float.valueOf(split[0]);
                if (result < 12) {
                    result += 24;
                }
            } else {
                float avg = 0;
                for (Long time : arr) {
                    mCalendar.setTimeInMillis(time);
                    float dataTime = mCalendar.get(Calendar.HOUR_OF_DAY);
                    // For non-negative hours this condition is true exactly for hours 0 through
                    // 11.
                    if (dataTime > 0 && dataTime < 12 || dataTime == 0) {
                        dataTime += 24;
                    }
                    dataTime = dataTime * 60 + mCalendar.get(Calendar.MINUTE);
                    avg += dataTime;
                }
                result = 0;
                avg = avg / arr.size();
                result += (int) Math.floor(avg / 60);
                // Example: 23:00 and 01:00 become 1380 and 1500 minutes, which average 1440, or
                // hour 24. This step drops it to 0, and the next step raises it back to 24.
                if (result >= 24) {
                    result -= 24;
                }
                if (result < 12) {
                    result += 24;
                }
            }
        }
        return result;
    }

    /**
     * Takes the plain arithmetic mean of the times of day with no midnight shift. For example,
     * 07:00 and 08:00 average 450 minutes, which gives hour 7 plus divToFloat(30, 60.0, 2).
     */
    public static float avgAwakeTime(List<Long> arr) {
        float result = 0;
        Calendar mCalendar = Calendar.getInstance();
        if (arr != null && arr.size() >= 1) {
            if (arr.size() == 1) {
                result = 0;
                String[] split = TimeUtils.millis2String(arr.get(0), "HH:mm").split(":");
                result += Float.valueOf(split[0]);
                result += CalculateUtils.divToFloat(Integer.valueOf(split[1]), 60.0, 2);
            } else {
                float avg = 0;
                for (Long time : arr) {
                    mCalendar.setTimeInMillis(time);
                    float dataTime = mCalendar.get(Calendar.HOUR_OF_DAY);
                    dataTime = dataTime * 60 + mCalendar.get(Calendar.MINUTE);
                    avg += dataTime;
                }
                result = 0;
                avg = avg / arr.size();
                result += (int) Math.floor(avg / 60);
                result += CalculateUtils.divToFloat((int) Math.floor(avg % 60), 60.0, 2);
            }
        }
        return result;
    }

    /**
     * Returns "-" for a null or empty list, and the element's own HH:mm when there is one.
     * Otherwise it averages with the same before-noon shift as avgTimeHour, wraps the hour once,
     * and builds hour and minute with DateUtils.fillZero.
     */
    public static String avgGotoSleepTime(List<Long> arr) {
        Calendar mCalendar = Calendar.getInstance();
        if (arr != null && arr.size() >= 1) {
            if (arr.size() == 1) {
                return TimeUtils.millis2String(arr.get(0), "HH:mm");
            } else {
                float avg = 0;
                for (Long time : arr) {
                    mCalendar.setTimeInMillis(time);
                    float dataTime = mCalendar.get(Calendar.HOUR_OF_DAY);
                    if (dataTime > 0 && dataTime < 12 || dataTime == 0) {
                        dataTime += 24;
                    }
                    dataTime = dataTime * 60 + mCalendar.get(Calendar.MINUTE);
                    avg += dataTime;
                }
                int result = 0;
                avg = avg / arr.size();
                result += (int) Math.floor(avg / 60);
                // Example: 23:00 and 01:30 become 1380 and 1530 minutes, which average 1455. That
                // is hour 24, wrapped here to 0, with minute 15.
                if (result >= 24) {
                    result -= 24;
                }
                int temp = 0;
                temp += (int) Math.floor(avg % 60);
                return DateUtils.fillZero(result) + ":" + DateUtils.fillZero(temp);
            }
        }
        return "-";
    }

    /**
     * 获取当前时区，格式为GMT+hh:mm
     */
    public static String getCurrentTimeZone() {
        TimeZone tz = TimeZone.getDefault();
        // getRawOffset leaves out daylight saving, so the string shows the zone's standard offset
        // even during summer time.
        return createGmtOffsetString(true, true, tz.getRawOffset());
    }

    /**
     * Example: an offset of -19,800,000 ms is -330 minutes. That gives sign '-', hours 5 and
     * minutes 30, which produces "GMT-05:30" with both flags set or "-0530" with neither. The
     * capacity of 9 fits the longest form, GMT+hh:mm.
     */
    public static String createGmtOffsetString(boolean includeGmt,
                                               boolean includeMinuteSeparator, int offsetMillis) {
        int offsetMinutes = offsetMillis / 60000;
        char sign = '+';
        if (offsetMinutes < 0) {
            sign = '-';
            offsetMinutes = -offsetMinutes;
        }
        StringBuilder builder = new StringBuilder(9);
        if (includeGmt) {
            builder.append("GMT");
        }
        builder.append(sign);
        appendPadded(builder, 2, offsetMinutes / 60);
        if (includeMinuteSeparator) {
            builder.append(':');
        }
        appendPadded(builder, 2, offsetMinutes % 60);
        return builder.toString();
    }

    /**
     * Append a number left-padded with zeros to the given width.
     */
    public static void appendPadded(StringBuilder builder, int width, int value) {
        String num = Integer.toString(value);
        // Pads only as many zeros as the width exceeds the digit count. Value 5 at width 2 gives
        // "05", while 123 at width 2 is appended unpadded.
        for (int i = 0; i < width - num.length(); i++) {
            builder.append('0');
        }
        builder.append(num);
    }

    public static String convertTime(String is) {
        String time = "1.1";
        try {
            if (!TextUtils.isEmpty(is)) {
                // Drops the first four characters and puts a dot after the next two, so "abcd1234"
                // gives "12.34". Input shorter than six characters throws inside the try and
                // leaves "1.1" as the result.
                String substring = is.substring(4);
                time = substring.substring(0, 2) + "." + substring.substring(2);
            }
        } catch (Exception e) {

        }
        return time;
    }

    public static float convertTime2(String is) {
        Float time = 101f;
        try {
            if (!TextUtils.isEmpty(is)) {
                // Drops the first two characters and parses the rest as a float, so "ab7.5" gives
                // 7.5. Null, empty or unparseable input returns 101f.
                String substring = is.substring(2);
                time = Float.valueOf(substring);
            }
        } catch (Exception e) {

        }
        return time;
    }


    public static String[] timeSplitUtil(String times) {
        String[] split = null;
        if (!TextUtils.isEmpty(times)) {
            // The result is either null or a two-element array. "23:15" gives ["23", "15"], while
            // "23:15:00", "23", empty and null input all give null.
            split = times.split(":");
            if (split == null || split.length != 2) {

                return null;
            }
        }

        return split;
    }

    public static String formatTime(int hour, int min) {
        // Negative hours and minutes are clamped to 0. Larger values are not limited, so 100 hours
        // prints with three digits.
        if (hour < 0) {
            hour = 0;
        }
        if (min < 0) {
            min = 0;
        }
        return String.format("%1$02d:%2$02d", hour, min);
    }

    /**
     * 毫秒转换成HH:mm
     */
    public static String toHourTimeStr(long millis) {
        // The input is treated as a duration, not a time of day, so hours can pass 23. For
        // example, 90,000,000 ms gives "25:00".
        long second = millis / 1000;
        long hours = second / 3600;
        long minutes = second % 3600 / 60;
        return formatTime((int) hours, (int) minutes);
    }

    /**
     * 毫秒 到HH:MM:SS
     */
    public static String toTimeStr(long millis) {
        return toTimeStr(millis, true);
    }

    /**
     * 毫秒 到HH:MM:SS
     */
    public static String toTimeStr(long millis, boolean h) {
        String re = "";
        long second = millis / 1000;
        long hours = second / 3600;
        long minutes = second % 3600 / 60;
        long seconds = second % 3600 % 60;

        // With h false and under an hour, the hour field is left out. So 65,000 ms gives "01:05",
        // and with h true it gives "00:01:05".
        if (hours > 0) {
            re = hours < 10 ? "0" + hours + ":" : hours + ":";
        } else {
            if (h) {
                re = "00:";
            } else {
                re = "";
            }
        }
        if (minutes > 0) {
            re += minutes < 10 ? "0" + minutes + ":" : minutes + ":";
        } else {
            re += "00:";
        }
        if (seconds > 0) {
            re += seconds < 10 ? "0" + seconds : "" + seconds;
        } else {
            re += "00";
        }
        return re;
    }

    /**
     * 时间转换为毫秒
     */
    public static long timeToMillis(int hours, int minutes) {
        // The long constants make this long arithmetic. For example, 7 hours 30 minutes gives
        // 27,000,000.
        return hours * ONE_HOUR_TO_MILLIS + minutes * ONE_MINUTE_TO_MILLIS;
    }

    /**
     * 转换12小时制
     */
    public static String time24to12(int i) {
        //如果大于12  减去12
        if (Integer.valueOf(i) > 12) {
            // Only hours above 12 are reduced, so 12 and 0 stay as they are and 15 becomes 3. Each
            // result is passed to DateUtils.fillZero.
            return DateUtils.fillZero(i - 12);
        } else {
            return DateUtils.fillZero(i);
        }
    }

    //两个毫秒值之差除以给定数，保留一位小数
    public static float millisToUnits(long startMillis, long endMillis, int unitMillis) {
        // The result is (endMillis - startMillis) / unitMillis, rounded half-up to one decimal; for
        // example, 5400000 over 3600000 gives 1.5. A unitMillis of zero makes BigDecimal throw
        // ArithmeticException.
        BigDecimal span = new BigDecimal(endMillis - startMillis);
        BigDecimal unit = new BigDecimal(unitMillis);
        return span.divide(unit, 1, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static long getStartMillis(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        // Clears the hour, minutes, seconds and milliseconds of the instant, in the default time zone.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 获取当前睡眠第几天
     */
    public static int gainTheDay(long startDayStartTime) {
        // Returns 1 when the start is -1, the unset value the clear methods store, or is not in
        // the past. Otherwise the start is moved to the beginning of its hour-zero day and the
        // elapsed days are rounded up. For example, a start at 22:00 yesterday checked at 08:00
        // today gives 32 hours, or 1.33 days, which is day 2.
        long currentTimeMillis = System.currentTimeMillis();//现在的毫秒值
        int day = 1;
        if (currentTimeMillis > startDayStartTime && startDayStartTime != -1) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(startDayStartTime);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            startDayStartTime = calendar.getTimeInMillis();
            long count = currentTimeMillis - startDayStartTime;
            double countDay = (double) count / ONE_DAY_TO_MILLIS;
            day = (int) Math.ceil(countDay);
        }
        return day;
    }

    /**
     * 周转化字符
     */
    public static String getWeekNameByIndex(int weekInt) {
        String[] strings = MyApplication.getContext().getResources().getStringArray(R.array.day_of_week);
        try {
            // An index outside the array is caught and the first entry is returned instead.
            return strings[weekInt];
        } catch (Exception e) {
            return strings[0];
        }
    }

    public static boolean isAM(int hour) {
        // Hours 0 through 12 inclusive count as AM, so noon is AM.
        if (hour <= 12) {
            return true;
        }
        return false;
    }

    /**
     * 毫秒值转换为HH:MM
     */
    public static String[] millis2HoursAndMinute(final long timeMills) {
        // Holds the hour and minute strings, or null if formatting throws.
        String[] android;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
            android = TimeUtils.millis2String(timeMills, dateFormat).split(":");
        } catch (Exception e) {
            android = null;
        }
        return android;
    }


    /**
     * 毫秒转换为xx。xx-xx。xx
     */
    public static String millis2SleepDay(final long timeMill) {
        Calendar startCd = Calendar.getInstance();
        startCd.setTimeInMillis(timeMill);
        // A morning instant gives its previous date followed by its own date. An instant from noon
        // on gives its own date followed by the next date, both as MM.dd.
        if (startCd.get(Calendar.HOUR_OF_DAY) < 12) {
            return TimeUtils.millis2String(timeMill - ONE_DAY_TO_MILLIS, new SimpleDateFormat("MM.dd")) + "-" + TimeUtils.millis2String(timeMill, new SimpleDateFormat("MM.dd"));
        } else {
            return TimeUtils.millis2String(timeMill, new SimpleDateFormat("MM.dd")) + "-" + TimeUtils.millis2String(timeMill + ONE_DAY_TO_MILLIS, new SimpleDateFormat("MM.dd"));
        }
    }

    /**
     * 是否开始出夜间模式
     */
    public static boolean guideIsNight() {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
        // Night means hours 0 to 5 or 20 to 23.
        if (hour <= 5 || hour >= 20) {
            return true;
        }
        return false;
    }


    /*
     * 计划创建，时间已经超过三周
     * */
    public static boolean judgeSleepPlanIsDue(long startDayStartTime) {
        // A plan is due after day 21. The last record is backed up through SleepPlanUtils before
        // clearSleepPlan empties the stored plan data.
        if (TimeConvertUtils.gainTheDay(startDayStartTime) > 7 * 3) {
            SleepPlanUtils.bankupLastRecord();
            clearSleepPlan();
            return true;
        }
        return false;
    }

    /*
     * 快速睡眠计划创建，时间已经超过设定天数
     * */
    public static boolean judgeQuickSleepIsDue(long startDayStartTime, Context context) {
        // Since gainTheDay never returns less than 1, a stored day count of 0, which is the
        // default and what clearQuickSleepPlan writes, makes every call return true and clear the
        // plan again.
        if (TimeConvertUtils.gainTheDay(startDayStartTime) > SPUtils.getInstance().getInt("quick_sleep_day_nums", 0)) {
            clearQuickSleepPlan();
            return true;
        }
        return false;
    }

    /**
     * 清理快速睡眠设定
     */
    public static void clearQuickSleepPlan() {
        SPUtils.getInstance().put("quick_sleep_day_nums", 0);
        SPUtils.getInstance().put("is_set_quick_sleep_plan", false);
        // -1 is the start value that gainTheDay treats as unset.
        SPUtils.getInstance().put("quick_sleep_start_time", -1L);
        SPUtils.getInstance().put("quick_sleep_auto_sleep_state", true);
    }

    /**
     * 清理睡眠限制设定
     */
    public static void clearSleepLimitMethod() {
        SPUtils.getInstance().put("is_set_sleep_limit_mothed", false);
    }

    public static void clearSleepPlan() {
        SPUtils.getInstance().put("sleep_plan_data", ""); //睡眠计划数据
        SPUtils.getInstance().put("if_set_sleep_plan", false);
        // Resets the start to -1, the same unset value used for the quick-sleep plan.
        SPUtils.getInstance().put("sleep_plan_start_time", -1L);
    }

    /*
    倒计时提醒设置
     */
    public static Integer[] getSleepReminderTimesSleepLimit(String time) {
        // Returns null when the text is not exactly two colon-separated parts, and Integer.valueOf
        // throws for non-numeric parts. The values are set on today's Calendar, whose default
        // lenient mode rolls over out-of-range fields. For example, "25:70" becomes 26:10, which
        // reads back as [2, 10].
        String[] split = timeSplitUtil(time);
        int hour = 0;
        int minute = 0;
        if (split != null && split.length == 2) {
            hour = Integer.valueOf(split[0]);
            minute = Integer.valueOf(split[1]);
        } else {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.setTimeInMillis(calendar.getTimeInMillis());
        return new Integer[]{calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)};
    }

    /*设定起床时间倒计时时间转换*/
    public static Integer[] strTimeToArray(String time) {

        // Works the same way as getSleepReminderTimesSleepLimit: it parses HH:mm, normalises
        // through a lenient Calendar, and returns [hour, minute], or null for a malformed string.
        String[] split = timeSplitUtil(time);
        int hour = 0;
        int minute = 0;
        if (split != null && split.length == 2) {
            hour = Integer.valueOf(split[0]);
            minute = Integer.valueOf(split[1]);
        } else {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        return new Integer[]{calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)};
    }


    /*MM.dd~MM.dd 星期* 输出*/
    public static String millisToNextDayString(String time) {
        // Parses a yyyyMMdd string and prints that day and the next as MM.dd joined by "~",
        // followed by a weekday name. DAY_OF_WEEK runs from 1 for Sunday, so Sunday reads index 0
        // of day_of_week and Saturday reads index 6.
        long timeMillis = TimeUtils.string2Millis(time, "yyyyMMdd");
        String[] strings = MyApplication.getContext().getResources().getStringArray(R.array.day_of_week);
        Calendar startCd = Calendar.getInstance();
        startCd.setTimeInMillis(timeMillis);
        int week = startCd.get(Calendar.DAY_OF_WEEK);
        return TimeUtils.millis2String(timeMillis, new SimpleDateFormat("MM.dd")) + "~" + TimeUtils.millis2String(timeMillis + ONE_DAY_TO_MILLIS, new SimpleDateFormat("MM.dd")) + " " + strings[week - 1];
    }

    /**
     * 毫秒数据（小时分钟）转星期
     */
    public static String millisToWeekString(final long timeMillis) {
        Calendar startCd = Calendar.getInstance();
        startCd.setTimeInMillis(timeMillis);
        int flag = startCd.get(Calendar.HOUR_OF_DAY);
        String[] strings = MyApplication.getContext().getResources().getStringArray(R.array.day_of_week);
        // Uses the same before-noon rule as adjustMillis, so 03:00 on a Tuesday reports Monday's
        // name.
        if (flag < 12) {
            startCd.setTimeInMillis(timeMillis - ONE_DAY_TO_MILLIS);
        }
        int week = startCd.get(Calendar.DAY_OF_WEEK);
        return strings[week - 1];
    }

    /**
     * 获取量化时间段 19=24 3-11 0-3 睡眠 11-13中午 13-19 下午
     */
    public static int getTimeQuantum(int hour) {
        // Hours 19 to 24 and 0 to 2 give 0, 3 to 10 give 1, 11 and 12 give 2, and 13 to 18 give 3.
        // Any other value, including negatives, falls through to 0.
        if (hour >= 19 && hour <= 24 || hour >= 0 && hour < 3) {
            return 0;
        }
        if (hour >= 3 && hour < 11) {
            return 1;
        }
        if (hour >= 11 && hour < 13) {
            return 2;
        }
        if (hour >= 13 && hour < 19) {
            return 3;
        }
        return 0;
    }

    /**
     * 解析yyyyMMdd字符串为毫秒
     */
    public static long getMillisByStr(String times) {

        Calendar c = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        ParsePosition pos = new ParsePosition(0);
        // Parsing with a ParsePosition returns null on failure instead of throwing ParseException.
        // On success the result is midnight of that date in the default time zone.
        Date strtodate = formatter.parse(times, pos);
        c.setTime(strtodate);
        return c.getTimeInMillis();
    }
}
