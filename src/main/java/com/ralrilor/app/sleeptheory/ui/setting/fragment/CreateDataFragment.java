/*
 * Developer page that fills the sleep-quality database with generated records or clears it. The
 * submit button reads a start day in yyyyMMdd form, a day count and two hour ranges. It builds one
 * record per day with a random sleep start, wake time and quality, inserts all of them in one
 * batch and rebuilds SleepQualityCache. The clear button deletes all SleepQualityStartEndTime data
 * and also rebuilds the cache. Both actions end with a toast asking the user to leave the app and
 * open it again.
 */
package com.ralrilor.app.sleeptheory.ui.setting.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.sql.dao.SleepQualityStartEndTime;
import com.ralrilor.app.sleeptheory.sql.manager.PlanRecommendMgr;
import com.ralrilor.app.sleeptheory.sql.manager.SleepQualityStartEndTimeMgr;
import com.ralrilor.app.sleeptheory.ui.fragment.BaseFragment;
import com.ralrilor.app.sleeptheory.utils.ClickUtil;
import com.ralrilor.app.sleeptheory.utils.RandomUtils;
import com.ralrilor.app.sleeptheory.utils.SleepQualityCache;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class CreateDataFragment extends BaseFragment implements View.OnClickListener{
    public EditText startDayEt;
    public EditText dayNumEt;
    public EditText sleepBeginHourEt;
    public EditText sleepEndHourEt;
    public EditText awakeBeginHourEt;
    public EditText awakeEndHourEt;
    public static CreateDataFragment newInstance(){
        return new CreateDataFragment();
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_create_data;
    }

    @Override
    public void init(View root) {
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                pop();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        root.findViewById(R.id.create_data_clear_btn).setOnClickListener(this);
        root.findViewById(R.id.create_data_sub_btn).setOnClickListener(this);
        startDayEt=root.findViewById(R.id.create_data_start_day_et);
        dayNumEt=root.findViewById(R.id.create_data_day_num_et);
        sleepBeginHourEt=root.findViewById(R.id.create_data_sleep_begin_hour_et);
        sleepEndHourEt=root.findViewById(R.id.create_data_sleep_end_hour_et);
        awakeBeginHourEt=root.findViewById(R.id.create_data_awake_begin_hour_et);
        awakeEndHourEt=root.findViewById(R.id.create_data_awake_end_hour_et);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }



    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // A fast repeat click is still reported to analytics but does nothing else.
        if(ClickUtil.isFastClick(v.getId())){
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()){
            case R.id.create_data_clear_btn:{
                SleepQualityStartEndTimeMgr.clearAllData();
                SleepQualityCache.initCache();
                ToastUtils.showShort("请退出应用再次进入");
                break;
            }
            case R.id.create_data_sub_btn:{
                try {
                    // Any exception, including NumberFormatException from empty or non-numeric
                    // fields, is caught here and shown as a toast.
                    generateSleepData();
                }catch (Exception e){
                    ToastUtils.showShort("好好输入，傻子吗？");
                }
                break;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    public final void generateSleepData(){
        ArrayList<SleepQualityStartEndTime> sleepTimes=new ArrayList<>();
        String startDay=startDayEt.getText().toString().trim();
        // A count of zero or less skips the loop, so an empty list is inserted and the success
        // toast still shows.
        int dayNum=Integer.valueOf(dayNumEt.getText().toString().trim());
        for (int i = 0; i < dayNum; i++) {
            String sleepDay=startDay;
            // The hour fields are parsed inside the loop, so a bad hour field throws on the first
            // day, before any record or plan entry is added.
            long sleepBegin= RandomUtils.getRandomSleepTime(sleepDay,Integer.valueOf(sleepBeginHourEt.getText().toString().trim()),Integer.valueOf(sleepEndHourEt.getText().toString().trim()));
            // Adding 86400000 ms (24 hours) to the parsed day moves startDay one day forward. For
            // example, with a count of 2 the records are keyed D and D+1, the wake times fall on
            // D+1 and D+2, and addToPlan21 receives D+1 and D+2.
            startDay=TimeUtils.millis2String(TimeUtils.string2Millis(sleepDay,"yyyyMMdd")+86400000L,"yyyyMMdd");
            // Quality is drawn by RandomUtils.getRadom with bounds 65 and 95.
            int quality=RandomUtils.getRadom(65,95);
            long awake=RandomUtils.getRandomWakeTime(startDay,Integer.valueOf(awakeBeginHourEt.getText().toString().trim()),Integer.valueOf(awakeEndHourEt.getText().toString().trim()));
            sleepTimes.add(new SleepQualityStartEndTime(sleepDay,quality,sleepBegin,awake));
            PlanRecommendMgr.INSTANCE.addToPlan21(startDay);
        }
        // All records are written in one call after the loop, and the cache is rebuilt only
        // afterwards so that it reads the new rows.
        SleepQualityStartEndTimeMgr.insertSleepStartEndTimeList(sleepTimes);
        SleepQualityCache.initCache();
        ToastUtils.showShort("请退出应用再次进入");

    }


}
