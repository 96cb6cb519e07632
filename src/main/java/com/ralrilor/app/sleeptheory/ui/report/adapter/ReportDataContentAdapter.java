/*
 * Renders the rows of a sleep report card: contentType 1 to 4 selects the icon and title, and
 * content holds the value text. A value of "--" marks missing data and stays gray, with no level
 * tag and no unit. A real value turns white and shows a level tag that ReportTagUtils sets from
 * the parsed number. The value text is written last, after a case may have appended the hour unit.
 */
package com.ralrilor.app.sleeptheory.ui.report.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.network.response.entity.model.ReportDataInfo;
import com.ralrilor.app.sleeptheory.utils.ReportTagUtils;

/**
 * @description ：通用类型Adapter
 */
public class ReportDataContentAdapter extends BaseQuickAdapter<ReportDataInfo, BaseViewHolder> {

    public ReportDataContentAdapter() {
        super(R.layout.report_data_comn_item);
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, ReportDataInfo reportDataInfo) {
        ImageView iconView = baseViewHolder.getView(R.id.report_data_item_icon);
        TextView titleView = baseViewHolder.getView(R.id.report_data_item_title);
        TextView levelView = baseViewHolder.getView(R.id.report_data_item_level);
        levelView.setVisibility(View.GONE);//默认不显示
        // The gray color and hidden tag are restored on every bind because holders are reused.
        // Without this, a "--" row bound to a holder that last showed a value would keep the white
        // text and the old tag.
        baseViewHolder.setTextColor(R.id.report_data_item_content, ContextCompat.getColor(getContext(), R.color.primary_gray_color));
        String content = reportDataInfo.getContent();
        int contentType = reportDataInfo.getContentType();
        switch (contentType) {
            case 1://时长
                // Here content must be a decimal number such as "7.5". Float.valueOf parses it for
                // the level, and it is shown as "7.5h". Any other text throws a
                // NumberFormatException.
                if (!content.equals("--")) {
                    baseViewHolder.setTextColor(R.id.report_data_item_content, ContextCompat.getColor(getContext(), R.color.comn_white_text_color));
                    levelView.setVisibility(View.VISIBLE);
                    ReportTagUtils.initSleepTimeLevel(Float.valueOf(content), levelView);
                    content = content + "h";
                }
                iconView.setImageResource(R.drawable.vp_item_sleep_long_icon);
                titleView.setText(MyApplication.getContext().getString(R.string.sleep_time));
                break;
            case 2://入睡
                if (!content.equals("--")) {
                    baseViewHolder.setTextColor(R.id.report_data_item_content, ContextCompat.getColor(getContext(), R.color.comn_white_text_color));
                    levelView.setVisibility(View.VISIBLE);
                    // The start time is passed through ReportTagUtils.getHour for the tag, and its
                    // text is shown unchanged, without a unit.
                    ReportTagUtils.initStartSleepLevel(ReportTagUtils.getHour(content), levelView);
                }
                iconView.setImageResource(R.drawable.vp_item_start_sleep_icon);
                titleView.setText(MyApplication.getContext().getString(R.string.test_time));
                break;
            case 3://深睡
                if (!content.equals("--")) {
                    baseViewHolder.setTextColor(R.id.report_data_item_content, ContextCompat.getColor(getContext(), R.color.comn_white_text_color));
                    levelView.setVisibility(View.VISIBLE);
                    ReportTagUtils.initDeepSleepLevel(Float.valueOf(content), levelView);
                    content = content + "h";
                }
                iconView.setImageResource(R.drawable.vp_item_deep_sleep_icon);
                titleView.setText(MyApplication.getContext().getString(R.string.depth_sleep));
                break;
            case 4://清醒时间
                if (!content.equals("--")) {
                    baseViewHolder.setTextColor(R.id.report_data_item_content, ContextCompat.getColor(getContext(), R.color.comn_white_text_color));
                    levelView.setVisibility(View.VISIBLE);
                    // As in case 2, the text goes to getHour for the tag and is shown as given.
                    ReportTagUtils.initAwakeSleepLevel(ReportTagUtils.getHour(content), levelView);
                }
                iconView.setImageResource(R.drawable.vp_item_awake_time_icon);
                titleView.setText(MyApplication.getContext().getString(R.string.awake_time));
                break;
        }
        // For a contentType outside 1 to 4 no case runs, so the raw content is shown in gray while
        // the icon and title keep what the holder last displayed.
        baseViewHolder.setText(R.id.report_data_item_content, content);
    }

}
