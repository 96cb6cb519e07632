/*
 * Reduces a night's list of audio samples to a short series for display, scores sleep, and does
 * clock arithmetic for alarms. optimizeReSampling keeps one extreme sample per 45-sample block and
 * falls back to reSampling, which averages into about 20 chunks. Both set the first and last
 * points to the series maximum. getDPTimeLong measures quiet hours in such a series. The time
 * helpers find the next occurrence of an hour and minute, pick a random wake point inside a
 * light-sleep window, and store hour/minute pairs in SPUtils preferences.
 */
package com.ralrilor.app.sleeptheory.utils;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.network.response.entity.model.DataSampingInfo;
import com.ralrilor.app.sleeptheory.sql.dao.SleepQuality;
import com.ralrilor.app.sleeptheory.sql.dao.SleepQualityResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AlarmUtils {
    /**
     * The score is 50 + 50 × weighted sum − 2, truncated. The weighted sum adds
     * min(allSampling,10)/10 × 0.4, then 0.2 for any nonzero allSampling (it is divided by
     * itself), then noiseTimeLong/allSampling × 0.4. Example: allSampling 5 and noiseTimeLong 2
     * give 0.2 + 0.2 + 0.16 = 0.56, so 50 + 28 − 2 = 76. With allSampling 0 the sum is NaN and the
     * int cast yields 0.
     */
    public static int calculateSleepQuality(float allSampling, double noiseTimeLong) {
        float noiseSmApLowQualityFloatVol =10; //最大取10
        if(allSampling<10){
            noiseSmApLowQualityFloatVol = allSampling;
        }

        float totalAppSmAlarmFloatVol = allSampling;
        double abnormalTrampPerentFloatVol = noiseTimeLong;

        double qualityScore = (noiseSmApLowQualityFloatVol/10f * 0.4)+
                (allSampling/totalAppSmAlarmFloatVol * 0.2)+ (abnormalTrampPerentFloatVol/totalAppSmAlarmFloatVol * 0.4);

        int quality = (int) ((50+ (qualityScore*50))-2);

        return quality;
    }

    /**
     * 原采样间隔变长
     */
    public static DataSampingInfo reSampling(final List<SleepQuality> audioDataStatributions) {
        // Averages consecutive chunks and returns those averages with their max and min; fewer
        // than 20 samples return null, which callers must handle.
        int dataSize = audioDataStatributions.size();
        if (dataSize < 20) {  //采样后数据最少20个
            return null;
        }

        // When the size divides by 20 there are 20 chunks of size/20; otherwise 19 chunks plus a
        // tail chunk. The last loop chunk ends one index early, and the tail runs from 19 ×
        // subLength up to size − 1, exclusive. Example: 45 samples give subLength 2, chunks [0,2)
        // … [34,36), the 19th as [36,37), and tail [38,44).
        int subnum;
        if (dataSize % 20 == 0) {
            subnum = 20;
        } else {
            subnum = 19;
        }
        int subLength = dataSize / 20;
        List<List<SleepQuality>> subList = new ArrayList<>();
        for (int i = 0; i < subnum; i++) {
            int startIndex = i * subLength;
            int endIndex = ((i + 1) * subLength);
            if (i + 1 == subnum) {
                endIndex = endIndex - 1;
            }
            subList.add(audioDataStatributions.subList(startIndex, endIndex));
        }
        if (subnum != 20) {
            int startIndex = subnum * subLength;
            int endIndex = audioDataStatributions.size() - 1;
            subList.add(audioDataStatributions.subList(startIndex, endIndex));

        }
        List<SleepQualityResult> resultList = new ArrayList<>();

        float maxAudio = 0.0f;
        float minAudio = 0.0f;
        for(int i=0;i<subList.size();i++) {
            SleepQualityResult sleepQualityResult = new SleepQualityResult();
            sleepQualityResult.setSleepDay(audioDataStatributions.get(0).getSleepDay());
            sleepQualityResult.setStartSleepTime(audioDataStatributions.get(0).getStartSleepTime());
            List<SleepQuality> sleepQualities = subList.get(i);
            // With subLength 1 the last loop chunk is empty, e.g. 20 samples make [19,19);
            // skipping it leaves fewer results than chunks.
            if (sleepQualities == null || sleepQualities.size()==0){
                continue;
            }
            float audioTotal = 0.0f;
            long timestampTotal = 0L;
            for (int j = 0; j < sleepQualities.size(); j++) {
                audioTotal += sleepQualities.get(j).getAudioValue();
                // The first chunk takes its first sample's timestamp and the last chunk its final
                // sample's timestamp; middle chunks sum timestamps here and are averaged below.
                if (i==0) {
                    timestampTotal = subList.get(0).get(0).getTimestamp();
                } else if(i==subList.size()-1) {
                    timestampTotal = subList.get(subList.size()-1).get(sleepQualities.size()-1).getTimestamp();
                } else {
                    timestampTotal += sleepQualities.get(j).getTimestamp();
                }

            }
            float audioAverage = audioTotal / sleepQualities.size();
            sleepQualityResult.setAudioValue(audioAverage);
            if (i==0 || i==subList.size()-1) {
                sleepQualityResult.setTimestamp(timestampTotal);
            } else {
                sleepQualityResult.setTimestamp(timestampTotal / sleepQualities.size());
            }
            // Seeding min from the first average matters because both bounds start at 0; max is
            // still never reported below 0.
            if (i==0) {
                minAudio = audioAverage;
            }
            if (audioAverage > maxAudio) {
                maxAudio = audioAverage;
            }
            if (audioAverage < minAudio) {
                minAudio = audioAverage;
            }
            resultList.add(sleepQualityResult);
        }
        // The ends are overwritten with the max after min and max were found, so getDPTimeLong
        // never counts these two points as quiet.
        SleepQualityResult firstQua = resultList.get(0);
        firstQua.setAudioValue(maxAudio);
        resultList.set(0, firstQua);

        SleepQualityResult lastQua = resultList.get(resultList.size()-1);
        lastQua.setAudioValue(maxAudio);
        resultList.set(resultList.size()-1, lastQua);
        DataSampingInfo result = new DataSampingInfo();
        result.setData(resultList);
        result.setMaxVaule(maxAudio);
        result.setMinVaule(minAudio);
        return result;
    }


    /**
     * Keeps real samples instead of averages for long recordings; below 180 samples, or on any
     * exception, it returns reSampling's result.
     */
    public static DataSampingInfo optimizeReSampling(List<SleepQuality> sleepQualityList) {
        if (sleepQualityList.size() < 180) { //当数据量太小
            return reSampling(sleepQualityList);
        }
        try {
            List<List<SleepQuality>> tempReSampings = new ArrayList<>();
            boolean isLoop = true;
            List<SleepQualityResult> resultList = new ArrayList<>();
            int loopCount = 0;
            while (isLoop) {
                // Cuts 45-sample blocks until subList throws, then adds a tail ending before the
                // last sample. Example: 200 samples give [0,45) … [135,180) and tail [180,199).
                // For a multiple of 45 the tail's start exceeds its end, subList throws again and
                // the outer catch falls back to reSampling.
                int startIndex = loopCount * 45;
                int endIndex = (loopCount + 1) * 45;
                try {
                    tempReSampings.add(sleepQualityList.subList(startIndex, endIndex));
                    loopCount++;
                } catch (IndexOutOfBoundsException e) {
                    tempReSampings.add(sleepQualityList.subList(startIndex, sleepQualityList.size() - 1));
                    isLoop = false;
                }
            }
            // Alternating block maxima and minima keeps both peaks and troughs, each with its own
            // sample's day, start time and timestamp; five blocks give max, min, max, min, max.
            for (int i = 0; i < tempReSampings.size(); i++) { //偶数时候找最大，奇数次找最小
                if (i % 2 == 0) {
                    SleepQuality maxAudio = Collections.max(tempReSampings.get(i), new Comparator<SleepQuality>() {
                        @Override
                        public int compare(SleepQuality keyword_1, SleepQuality keyword_2) {
                            return keyword_1.getAudioValue() > keyword_2.getAudioValue() ? 1
                                : keyword_1.getAudioValue() < keyword_2.getAudioValue() ? -1 : 0;
                        }
                    });
                    SleepQualityResult result = new SleepQualityResult();
                    result.setAudioValue(maxAudio.getAudioValue());
                    result.setSleepDay(maxAudio.getSleepDay());
                    result.setStartSleepTime(maxAudio.getStartSleepTime());
                    result.setTimestamp(maxAudio.getTimestamp());
                    resultList.add(result);
                } else {
                    SleepQuality minAudio = Collections.min(tempReSampings.get(i), new Comparator<SleepQuality>() {
                        @Override
                        public int compare(SleepQuality keyword_1, SleepQuality keyword_2) {
                            return keyword_1.getAudioValue() > keyword_2.getAudioValue() ? 1
                                : keyword_1.getAudioValue() < keyword_2.getAudioValue() ? -1 : 0;
                        }
                    });
                    SleepQualityResult result = new SleepQualityResult();
                    result.setAudioValue(minAudio.getAudioValue());
                    result.setSleepDay(minAudio.getSleepDay());
                    result.setStartSleepTime(minAudio.getStartSleepTime());
                    result.setTimestamp(minAudio.getTimestamp());
                    resultList.add(result);
                }
            }
            SleepQualityResult maxAudioDataSt = Collections.max(resultList, new Comparator<SleepQualityResult>() {
                @Override
                public int compare(SleepQualityResult keyword_1, SleepQualityResult keyword_2) {
                    return keyword_1.getAudioValue() > keyword_2.getAudioValue() ? 1
                        : keyword_1.getAudioValue() < keyword_2.getAudioValue() ? -1 : 0;
                }
            });
            SleepQualityResult minAudioDataSt = Collections.min(resultList, new Comparator<SleepQualityResult>() {
                @Override
                public int compare(SleepQualityResult keyword_1, SleepQualityResult keyword_2) {
                    return keyword_1.getAudioValue() > keyword_2.getAudioValue() ? 1
                        : keyword_1.getAudioValue() < keyword_2.getAudioValue() ? -1 : 0;
                }
            });
            SleepQualityResult firstQua = resultList.get(0);
            SleepQualityResult lastQua = resultList.get(resultList.size() - 1);
            firstQua.setAudioValue(maxAudioDataSt.getAudioValue());
            lastQua.setAudioValue(maxAudioDataSt.getAudioValue());
            resultList.set(0, firstQua);
            resultList.set(resultList.size() - 1, lastQua);

            // Interior points at or above 90% of the max become min + 0.9 × (max − min). Example:
            // max 80 and min 20 give cutoff 72 and value 74, so 72, 78 and 80 all become 74, while
            // the ends and the reported max stay 80.
            float noiseExAudio = (float) ((maxAudioDataSt.getAudioValue() - minAudioDataSt.getAudioValue())
                * 0.9 + minAudioDataSt.getAudioValue());

            for (int i = 0; i < resultList.size(); i++) {
                if (i != 0 && i != resultList.size() - 1) {
                    SleepQualityResult sleepQualityResult = resultList.get(i);
                    if (sleepQualityResult.getAudioValue() >= maxAudioDataSt.getAudioValue() * 0.9) {
                        sleepQualityResult.setAudioValue(noiseExAudio);
                        resultList.set(i, sleepQualityResult);
                    }
                }
            }
            DataSampingInfo result = new DataSampingInfo();
            result.setData(resultList);
            result.setMaxVaule(maxAudioDataSt.getAudioValue());
            result.setMinVaule(minAudioDataSt.getAudioValue());
            return result;
        } catch (Exception e) {
            return reSampling(sleepQualityList);
        }

    }

    /**
     * Returns hours spent below min + range/4, taking every point to cover the average spacing
     * from the first to the last point, so it needs at least two points. Example: min 20 and max
     * 60 give threshold 30; points 10 min apart count 600000 / 3.6E06 ≈ 0.167 h each.
     */
    public static double getDPTimeLong(DataSampingInfo sampingInfo) {
        //统计低于最小值加四分之一幅度的采样点
        float value = sampingInfo.getMaxVaule();
        float mixeSound =  (value- sampingInfo.getMinVaule())/4f + sampingInfo.getMinVaule();
        int noiseCount = 0;
        // A point equal to the max, such as the ends set by either resampler, is never below the
        // threshold and never counts.
        for (SleepQualityResult sleepQuality : sampingInfo.getData()) {
            if (sleepQuality.getAudioValue()<mixeSound) {
                noiseCount++;
            }
        }
        int pointCount = sampingInfo.getData().size();
        double interval = (sampingInfo.getData().get(pointCount-1).getTimestamp()-sampingInfo.getData().get(0).getTimestamp())/3.6E06/(pointCount-1);
        double noiseLength = interval*noiseCount;
        return noiseLength;
    }

    /**
     * Later reads must use these exact keys; the nap and reality pairs below name their minute key
     * "..._minter".
     */
    public static void putAlarmTime(int hour, int minter) {
        SPUtils.getInstance().put("alarm_hour", hour);
        SPUtils.getInstance().put("alarm_minute", minter);
    }

    public static void putLastNapTime(int hour, int minter) {
        SPUtils.getInstance().put("nap_hour", hour);
        SPUtils.getInstance().put("nap_minter", minter);
    }

    public static void putRealityAlarmTime(int hour, int minter) {
        SPUtils.getInstance().put("reality_alarm_hour", hour);
        SPUtils.getInstance().put("reality_alarm_minter", minter);
    }

    public static long getEndTime(int hour, int minuter) {
        // TimeUtils reads both target and now as "HH:mm", so span is minutes to hour:minuter on
        // the same day, zero or negative once that minute has come. Then the base moves to
        // tomorrow. Example: at 23:00 a 7:30 target gives −930 and tomorrow 07:30; at 06:00 it
        // gives 90 and today 07:30.
        long span = TimeUtils.getTimeSpanByNow(hour + ":" + minuter, new SimpleDateFormat("HH:mm"), 60 * 1000);
        Calendar calendar = Calendar.getInstance();
        long curtimeBoot = System.currentTimeMillis();
        calendar.setTimeInMillis(span<=0?curtimeBoot+24*3600*1000:curtimeBoot);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minuter);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND,0);

        return calendar.getTimeInMillis();
    }

    /**
     * The window length in minutes comes from SettingUtils. If the alarm is no further away than
     * the window, the offset is drawn from all minutes left; if it is 60 to 60 + window away, from
     * minutes left minus 60; otherwise from the window. Example: window 30 and alarm 80 minutes
     * away give 0–19 minutes before the alarm.
     */
    public static long getLightSleepEndTime(int hour, int minuter) {
        int lightSleepTimes = SettingUtils.getLightSleepTimeLong();
        int lightSleepEndTime = getSleepLong(hour, minuter);
        int lightSleepStartTime = lightSleepEndTime-60;
        int random;
        if (lightSleepEndTime<= lightSleepTimes) {
            random  =  getRandomMinter(lightSleepEndTime);
        } else if (lightSleepStartTime>=0 && lightSleepStartTime<lightSleepTimes){
            random  =  getRandomMinter(lightSleepStartTime);
        } else {
            random = getRandomMinter(lightSleepTimes);
        }

        long span = TimeUtils.getTimeSpanByNow(hour + ":" + minuter, new SimpleDateFormat("HH:mm"), 60 * 1000);
        Calendar calendar = Calendar.getInstance();
        long curtimeBoot = System.currentTimeMillis();
        calendar.setTimeInMillis(span<=0?curtimeBoot+24*3600*1000:curtimeBoot);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minuter);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND,0);
        return calendar.getTimeInMillis() - random* 60 * 1000;
    }

    /**
     * Yields 0 to time − 1 for positive time, and 0 for time 0.
     */
    public static int getRandomMinter(int time) {
        double random = Math.random();
        return (int) (random* time);
    }

    /**
     * Negative spans wrap by 1440; unlike getEndTime, the current minute gives 0 rather than a
     * full day.
     */
    public static int getSleepLong(int hour, int minuter) {
        long longSpan = TimeUtils.getTimeSpanByNow(hour + ":" + minuter, new SimpleDateFormat("HH:mm"), 60 * 1000);

        if (longSpan<0) {
            return (int) (24*60 + longSpan);
        }
        return (int) longSpan;
    }

    /**
     * Returns the yyyyMMdd date a night belongs to: yesterday before 09:00 when isSleepTime, or
     * before 12:00 otherwise, else today. At 10:00 true gives today and false yesterday.
     */
    public static String getSleepStartTime(boolean isSleepTime) {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int time = isSleepTime ?9:12;
        String startTimeStr;
        if (hour < time) {
            long yesDayTimemillis = System.currentTimeMillis() - 24 * 3600 * 1000L;
            startTimeStr = TimeUtils.millis2String(yesDayTimemillis, new SimpleDateFormat("yyyyMMdd"));
        } else {
            startTimeStr = TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("yyyyMMdd"));
        }
        return startTimeStr;
    }

    public static String getInsistStartTime()
    {
        // Two days back before 11:00, otherwise yesterday.
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        String startTimeStr;
        if (hour < 11) {
            long yesDayTimemillis = System.currentTimeMillis() - 2 * 24 * 3600 * 1000L;
            startTimeStr = TimeUtils.millis2String(yesDayTimemillis, new SimpleDateFormat("yyyyMMdd"));
        } else {
            long yesDayTimemillis = System.currentTimeMillis() - 1 * 24 * 3600 * 1000L;
            startTimeStr = TimeUtils.millis2String(yesDayTimemillis, new SimpleDateFormat("yyyyMMdd"));
        }
        return startTimeStr;
    }

    /**
     * Ranges 90–100, 80–89, 60–79 and 40–59; anything else, including above 100, is very poor. The
     * 76 example from calculateSleepQuality maps to common.
     */
    public static int getSleepResult(int quality) {
        if (quality <= 100 &&  quality >= 90) {
            return R.string.sleep_quality_very_good;
        } else if (quality < 90 &&  quality >= 80) {
            return R.string.sleep_quality_good;
        } else if (quality < 80 &&  quality >= 60) {
            return R.string.sleep_quality_common;
        } else if (quality < 60 &&  quality >= 40) {
            return R.string.sleep_quality_poor;
        } else {
            return R.string.sleep_quality_very_poor;
        }
    }

    /**
     * A window of 0 shows only the alarm; otherwise both window start (alarm minus window minutes)
     * and alarm fill light_sleep_time.
     */
    public static String getLightSleepTime(int hour, int minute) {
        int lightSleepTimes = SettingUtils.getLightSleepTimeLong();
        long enTime = getEndTime(hour, minute);
        if (lightSleepTimes == 0) {
            return TimeUtils.millis2String(enTime, new SimpleDateFormat("HH:mm"));
        } else {
            return MyApplication.getContext().getString(R.string.light_sleep_time, TimeUtils.millis2String(enTime-lightSleepTimes*60*1000, new SimpleDateFormat("HH:mm")), TimeUtils.millis2String(enTime, new SimpleDateFormat("HH:mm")));
        }
    }

    public static String getPutoffSleepTime(int hour, int minute) {
        long enTime = getEndTime(hour, minute);
        return TimeUtils.millis2String(enTime, new SimpleDateFormat("HH:mm"));
    }

}
