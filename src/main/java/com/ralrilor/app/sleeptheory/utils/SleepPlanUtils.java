/*
 * Assembles the 21-day sleep plan summary from SPUtils preferences and SleepPlanMgr records, and
 * can serialize it into a URL. getSleep21PlanResult uses the backed-up plan when its start time is
 * positive, and the current plan otherwise. It then builds averages and a 21-slot quality list in
 * buildSleep21Plan, and copies saved plan details in mergeSavedPlan. bankupLastRecord copies the
 * current plan's keys and records into the "_last" keys. restart21Plan resets those keys, so later
 * reads fall back to the current plan.
 */
package com.ralrilor.app.sleeptheory.utils;

import android.text.TextUtils;

import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralrilor.app.sleeptheory.common.config.Constant;
import com.ralrilor.app.sleeptheory.network.response.entity.model.Sleep21PalnResult;
import com.ralrilor.app.sleeptheory.network.response.entity.model.SleepPlanResult;
import com.ralrilor.app.sleeptheory.sql.dao.SleepPlan;
import com.ralrilor.app.sleeptheory.sql.manager.SleepPlanMgr;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SleepPlanUtils {
    public static Sleep21PalnResult getSleep21PlanResult() {
        String data = "";
        List<SleepPlan> sleepPlanList = null;
        // A positive start time under "sleep_plan_start_time_last" means a snapshot from
        // bankupLastRecord is present, and it takes priority over the current plan.
        long sleepStartTime = SPUtils.getInstance().getLong("sleep_plan_start_time_last", -1);
        if (sleepStartTime > 0) {
            sleepPlanList = getLastRecord();
            data = SPUtils.getInstance().getString("sleep_plan_data_last", "");
        } else {
            sleepPlanList = SleepPlanMgr.getSleepPlanList(SPUtils.getInstance().getLong("sleep_plan_start_time"));
            sleepStartTime = SPUtils.getInstance().getLong("sleep_plan_start_time", -1);
            data = SPUtils.getInstance().getString("sleep_plan_data", "");
        }
        Sleep21PalnResult sleep21PalnResult = buildSleep21Plan(sleepStartTime, sleepPlanList);
        mergeSavedPlan(sleep21PalnResult, data);
        return sleep21PalnResult;
    }

    public static Sleep21PalnResult buildSleep21Plan(long sleepStartTime, List<SleepPlan> sleepPlanList) {
        // Day number of the plan: 1 on the start day, 0 if the start time is not positive.
        long nowDay = getNowDays(sleepStartTime);
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(sleepStartTime);
        Map<String, Integer> quality_map = new LinkedHashMap<>();
        // Adds 21 keys in yyyyMMdd form, from the start day through the 20 days after it, each set
        // to 0. LinkedHashMap keeps them in date order for the list built below.
        for (int i = 0; i < 21; i++) {
            String sleepDay = TimeUtils.millis2String(ca.getTimeInMillis(), "yyyyMMdd");
            quality_map.put(sleepDay, 0);
            ca.add(Calendar.DATE, 1);
        }
        int avQuality = 0;
        String avAsleep = "";
        String avSleepTime = "";
        String avGetTime = "";
        int persist = 0;
        if (sleepPlanList != null && sleepPlanList.size() > 0) {
            // persist counts every record, including those outside the 21-day window, and the
            // averages below also divide by this full count.
            persist = sleepPlanList.size();
            double totalSleepTime = 0;
            int totalQuality = 0;
            List<Long> sleepTimeList = new ArrayList<>();
            List<Long> getupTimeList = new ArrayList<>();
            for (SleepPlan sleepPlan : sleepPlanList) {
                // Records whose day falls outside the window add nothing to the totals or to the
                // time lists.
                if (quality_map.containsKey(sleepPlan.getSleepDay())) {
                    quality_map.put(sleepPlan.getSleepDay(), sleepPlan.getSleepQuality());
                    totalQuality += sleepPlan.getSleepQuality();
                    totalSleepTime += sleepPlan.getSleepTimeLong();
                    sleepTimeList.add(sleepPlan.getStartRecordTamp());
                    getupTimeList.add(sleepPlan.getEndRecordTamp());
                }
            }
            avAsleep = TimeConvertUtils.avgGotoSleepTime(sleepTimeList);
            avGetTime = TimeConvertUtils.avgGotoSleepTime(getupTimeList);
            // totalQuality / size is integer division done before Math.ceil. Qualities 80 and 85
            // give 165 / 2 = 82, so the ceil does not round up.
            avQuality = (int) Math.ceil(totalQuality / sleepPlanList.size());
            // Average sleep length to one decimal, half-up: a total of 15.5 over 2 records gives
            // 7.75, which rounds to "7.8".
            avSleepTime = "" + BigDecimal.valueOf(totalSleepTime).divide(BigDecimal.valueOf(sleepPlanList.size()), 1, BigDecimal.ROUND_HALF_UP);
        }
        // Always 21 values in date order; days without a record stay 0.
        List<Integer> quality_list = new ArrayList<Integer>(quality_map.values());

        Sleep21PalnResult sleep21PalnResult = new Sleep21PalnResult();
        sleep21PalnResult.setAvAsleepTime(avAsleep);
        sleep21PalnResult.setAvGetUpTime(avGetTime);
        sleep21PalnResult.setAvSleepTime(avSleepTime);
        sleep21PalnResult.setAvQuality(avQuality);
        sleep21PalnResult.setQualityList(quality_list);
        sleep21PalnResult.setPersist(persist);
        sleep21PalnResult.setStartTime(TimeUtils.millis2String(sleepStartTime, "yyyy/MM/dd"));
        sleep21PalnResult.setNowDays(nowDay);
        return sleep21PalnResult;
    }

    /**
     * Empty data leaves the get-up time, bedtime and both lists unset. Otherwise Gson parses the
     * JSON, and malformed JSON makes fromJson throw.
     */
    public static void mergeSavedPlan(Sleep21PalnResult sleep21PalnResult, String data) {
        SleepPlanResult planData = null;
        if (!TextUtils.isEmpty(data)) {
            Gson gson = new Gson();
            planData = gson.fromJson(data, SleepPlanResult.class);
        }
        if (planData != null) {
            sleep21PalnResult.setGetUpTime(planData.getGetUpTime());
            sleep21PalnResult.setGoBedTime(planData.getGoBedTime());
            sleep21PalnResult.setPlanList(planData.getPlanList());
            sleep21PalnResult.setPrecautionsList(planData.getPrecautionsList());
        }

    }


    /**
     * Snapshots the current plan: the start time, the plan JSON and the current records,
     * serialized under "sleep_plan_last" for getLastRecord. Because it reads the current keys,
     * calling it after they are overwritten saves the new plan instead.
     */
    public static void bankupLastRecord() {
        SPUtils.getInstance().put("sleep_plan_start_time_last", SPUtils.getInstance().getLong("sleep_plan_start_time"));
        SPUtils.getInstance().put("sleep_plan_data_last", SPUtils.getInstance().getString("sleep_plan_data"));
        List<SleepPlan> sleepPlans = SleepPlanMgr.getSleepPlanList(SPUtils.getInstance().getLong("sleep_plan_start_time"));
        String datas = GsonUtils.toJson(sleepPlans);
        SPUtils.getInstance().put("sleep_plan_last", datas);
    }

    /**
     * Returns null when nothing is stored, including after restart21Plan writes an empty string.
     */
    public static List<SleepPlan> getLastRecord() {
        String data = SPUtils.getInstance().getString("sleep_plan_last");
        if (!TextUtils.isEmpty(data)) {
            List<SleepPlan> merketBeans = GsonUtils.fromJson(data, new TypeToken<List<SleepPlan>>() {
            }.getType());
            return merketBeans;
        }

        return null;
    }

    public static int getLastRecordSize() {
        List<SleepPlan> sleepPlans = getLastRecord();
        if (sleepPlans == null) {
            return 0;
        } else {
            return sleepPlans.size();
        }
    }

    /**
     * getTimeSpanByNow gives the time minus now in whole days, negative for the past. A start two
     * days ago gives -2, negated to 2, plus 1 is day 3. A non-positive time gives -1 + 1 = 0.
     */
    public static long getNowDays(long time) {
        long sleepDay = time;
        long sleepDays = -1;
        if (sleepDay > 0) {
            sleepDays = -1 * TimeUtils.getTimeSpanByNow(sleepDay, TimeConstants.DAY);
        }
        return sleepDays + 1;
    }

    public static String getSleep21PlanUrl() {
        // The plan JSON is appended as-is after "?data=".
        StringBuilder sb = new StringBuilder(Constant.Urls.SLEEP_PLAN_URL_2);
        sb.append("?data=");
        Sleep21PalnResult sleep21Plan = getSleep21PlanResult();
        Gson gson = new Gson();
        String jsonData = gson.toJson(sleep21Plan);
        sb.append(jsonData);
        return sb.toString();

    }

    /**
     * A start time of -1 makes getSleep21PlanResult read the current plan again, and an empty
     * "sleep_plan_last" makes getLastRecord return null.
     */
    public static void restart21Plan() {
        SPUtils.getInstance().put("sleep_plan_start_time_last", -1L);
        SPUtils.getInstance().put("sleep_plan_data_last", "");
        SPUtils.getInstance().put("sleep_plan_last", "");
    }
}
