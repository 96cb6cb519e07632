/*
 * Renders sleep-preparation cards in a banner, choosing a layout per item from
 * SleepAwakeTimeInfo.getViewType. The value 1 gives a nap card, 2 a week card, and 0 or any other
 * value an alarm card. onBindView casts the holder according to holder.getItemViewType(), so it
 * must stay in step with the mapping in onCreateHolder. The alarm card shows the set time in
 * 24-hour and 12-hour form, plus the predicted sleep length until then.
 */
package com.ralrilor.app.sleeptheory.ui.sleep.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.addapp.pickers.util.CalculateUtils;
import cn.addapp.pickers.util.DateUtils;

import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.TimeUtils;
import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.network.response.entity.model.SleepAwakeTimeInfo;
import com.ralrilor.app.sleeptheory.utils.TimeConvertUtils;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class SleepPrepareBannerAdapter extends BannerAdapter<SleepAwakeTimeInfo, RecyclerView.ViewHolder> {

    public SleepPrepareBannerAdapter(List<SleepAwakeTimeInfo> datas) {
        super(datas);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return new NapViewHolder(BannerUtils.getView(parent, R.layout.sleep_prepare_nap_item));
            case 2:
                return new WeekViewHolder(BannerUtils.getView(parent, R.layout.sleep_prepare_week_item));
            case 0:
            default:
                return new AlarmViewHolder(BannerUtils.getView(parent, R.layout.sleep_prepare_alarm_item));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The item at the real data index decides the layout, so each item carries its own view
        // type.
        return getData(getRealPosition(position)).getViewType();
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, SleepAwakeTimeInfo data, int position, int size) {
        // A view type other than 0, 1 or 2 gets an AlarmViewHolder from onCreateHolder but matches
        // no case here, so that card is left unbound.
        switch (holder.getItemViewType()) {
            case 2:
                WeekViewHolder weekHolder = (WeekViewHolder) holder;
                break;
            case 1:
                NapViewHolder napHolder = (NapViewHolder) holder;
                // Nap values are shown without padding, so 9 hours and 5 minutes read as "9" and
                // "5".
                napHolder.hourText.setText(String.valueOf(data.getCurrentHour()));
                napHolder.minuteText.setText(String.valueOf(data.getCurrentMinter()));
                break;
            case 0:
                AlarmViewHolder alarmHolder = (AlarmViewHolder) holder;
                alarmHolder.alarmTimeText.setText(MyApplication.getContext().getString(R.string.first_page_alarm_time,
                        DateUtils.fillZero(data.getCurrentHour()), DateUtils.fillZero(data.getCurrentMinter())));
                // TimeConvertUtils.isAM chooses the string. The AM string uses the zero-filled
                // 24-hour hour, and the PM string converts the hour with time24to12 first.
                alarmHolder.twelveHourTimeText.setText((TimeConvertUtils.isAM(data.getCurrentHour()) ? MyApplication.getContext().getString(R.string.am, DateUtils.fillZero(data.getCurrentHour()),
                        DateUtils.fillZero(data.getCurrentMinter())) : MyApplication.getContext().getString(R.string.pm, TimeConvertUtils.time24to12(data.getCurrentHour()), DateUtils.fillZero(data.getCurrentMinter()))));
                // The alarm time and the current time are both read as HH:mm, so the span in
                // minutes stays within one day. Example: alarm 07:30 and now 23:00 give 450 - 1380
                // = -930 minutes. Adding 1440 gives 510, which div turns into hours (510 / 60 =
                // 8.5).
                long time = TimeUtils.getTimeSpanByNow(data.getCurrentHour() + ":" + data.getCurrentMinter(), new SimpleDateFormat("HH:mm"), TimeConstants.MIN);
                // A negative span means the alarm's clock time has already passed today, so a full
                // day of 1440 minutes is added to count forward to the next occurrence.
                if (time < 0) {
                    alarmHolder.sleepLongText.setText(MyApplication.getContext().getString(R.string.predict_sleep_time, CalculateUtils.div(time + 24 * 60L, 60L)));
                } else {
                    alarmHolder.sleepLongText.setText(MyApplication.getContext().getString(R.string.predict_sleep_time, CalculateUtils.div(time, 60L)));
                }

                break;
        }
    }




    public class AlarmViewHolder extends RecyclerView.ViewHolder {
        public TextView alarmTimeText;
        public TextView twelveHourTimeText;
        public TextView sleepLongText;

        public AlarmViewHolder(@NonNull View itemView) {
            super(itemView);
            alarmTimeText = itemView.findViewById(R.id.sleep_prepare_alarm_time_tv);
            twelveHourTimeText = itemView.findViewById(R.id.sleep_prepare_12_time_tv);
            sleepLongText = itemView.findViewById(R.id.sleep_prepare_sleep_long_tv);
        }
    }

    public class NapViewHolder extends RecyclerView.ViewHolder {
        public TextView hourText;
        public TextView minuteText;

        public NapViewHolder(@NonNull View itemView) {
            super(itemView);
            hourText = itemView.findViewById(R.id.sleep_prepare_nap_hour_time_tv);
            minuteText = itemView.findViewById(R.id.sleep_prepare_nap_minter_time_tv);
        }
    }

    public class WeekViewHolder extends RecyclerView.ViewHolder {

        public WeekViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
