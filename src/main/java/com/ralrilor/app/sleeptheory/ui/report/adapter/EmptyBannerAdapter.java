/*
 * Shows placeholder pages in a Banner when there is no report data. Each Integer item picks one of
 * three fixed title, description and picture sets, and every page has a start-sleep button.
 * Holders are created once, together with their click listener, in onCreateHolder, and onBindView
 * only swaps the texts and image, so the button acts the same on every page. A click posts a
 * ToSleepEvent on the default EventBus unless ClickUtil reports it as a fast repeat of the same
 * view.
 */
package com.ralrilor.app.sleeptheory.ui.report.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.network.response.entity.model.ToSleepEvent;
import com.ralrilor.app.sleeptheory.utils.ClickUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @description ：没有数据类型
 */
public class EmptyBannerAdapter extends BannerAdapter<Integer, EmptyBannerAdapter.BannerViewHolder> {

    public EmptyBannerAdapter(List<Integer> data) {
        super(data);
    }

    //更新数据
    @Override
    public void onBindView(BannerViewHolder holder, Integer data, int position, int size) {
        // Only 0, 1 and 2 are handled; any other value leaves the holder showing whatever it was
        // inflated or last bound with. Unboxing a null item throws a NullPointerException.
        switch (data) {
            case 0:
                holder.titleView.setText(MyApplication.getContext().getString(R.string.sleep_report));
                holder.descView.setText(MyApplication.getContext().getString(R.string.sleep_empty_tip));
                holder.emptyIcon.setImageResource(R.drawable.empty_report_2);
                break;
            case 1:
                holder.titleView.setText(MyApplication.getContext().getString(R.string.sleep_statistics));
                holder.descView.setText(MyApplication.getContext().getString(R.string.sleep_statistics_des));
                holder.emptyIcon.setImageResource(R.drawable.empty_report_1);
                break;

            case 2:
                holder.titleView.setText(MyApplication.getContext().getString(R.string.sleep_trend_empty_title));
                holder.descView.setText(MyApplication.getContext().getString(R.string.sleep_trend_empty_content));
                holder.emptyIcon.setImageResource(R.drawable.empty_report_3);
                break;
        }

    }
    //BannerViewHolder就是普通的ViewHolder
    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The listener is attached here rather than in onBindView, so it is set once per holder
        // and does not depend on the bound item.
        BannerViewHolder holder = new BannerViewHolder(BannerUtils.getView(parent, R.layout.empty_report_item));
        holder.startSleepView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // A rapid repeat returns without posting the event, but the click is still
                // recorded by the Sensors tracking helper, just like a normal click below.
                if (ClickUtil.isFastClick(view.getId())) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                EventBus.getDefault().post(new ToSleepEvent());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        return holder;
    }


    public class BannerViewHolder extends RecyclerView.ViewHolder {
        public ImageView emptyIcon;
        public TextView startSleepView, titleView, descView;

        public BannerViewHolder(View view) {
            super(view);
            emptyIcon = view.findViewById(R.id.empty_iv);
            startSleepView = view.findViewById(R.id.start_sleep_tv);
            titleView = view.findViewById(R.id.report_title_tv);
            descView = view.findViewById(R.id.report_desc_tv);
            // This compares the app screen height in pixels, so on screens 1920 pixels tall or
            // less the button is hidden on every page and only the text and picture remain.
            if (ScreenUtils.getAppScreenHeight() <= 1920) {
                startSleepView.setVisibility(View.GONE);
            }
        }
    }
}
