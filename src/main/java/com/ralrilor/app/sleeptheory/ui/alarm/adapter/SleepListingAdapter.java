/*
 * Binds each bedtime checklist entry to a row with its text, a check icon whose selected state
 * follows the item, and a separator line.
 */
package com.ralrilor.app.sleeptheory.ui.alarm.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.network.response.entity.model.SleepPlanResult;

/**
 * 晚安准备清单的适配器
 */

public class SleepListingAdapter extends BaseQuickAdapter<SleepPlanResult.BedtimeChecklistBean, BaseViewHolder> {

    public SleepListingAdapter() {
        super(R.layout.sleep_prepare_listing_of_sleep_item);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, SleepPlanResult.BedtimeChecklistBean item) {
        helper.setText(R.id.sleep_prepare_item_content_tv, item.getText());
        ImageView imageView = helper.getView(R.id.sleep_prepare_item_icon);
        imageView.setSelected(item.isSelected());
        // The separator is shown on every row except the last: with four items, positions 0 to 2
        // show it and position 3 does not.
        helper.setVisible(R.id.sleep_prepare_listing_item_line_view, getItemCount() - 1 != helper.getLayoutPosition());
    }
}
