/*
 * Draws the scale of a time-picker list, where each row's label depends only on its layout
 * position and not on the Integer item bound to it.
 */
package com.ralrilor.app.sleeptheory.ui.alarm.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralrilor.app.sleeptheory.R;

/**
 * 选择助眠音频播放时间的adapter
 */

public class SelectHelpMusicTimeAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public SelectHelpMusicTimeAdapter() {
        super(R.layout.select_help_music_time_item);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, Integer item) {
        TextView textView = helper.getView(R.id.item_select_time_tv);
        //只让5~60之间的item显示分钟的刻度，其他不显示
        if (helper.getLayoutPosition() < 5 || helper.getLayoutPosition() > 60) {
            textView.setText("  ");
        } else {
            // Inside 5 to 60, multiples of five show the number and other rows show a dot. For
            // example, position 15 shows 15, position 17 shows a dot, and positions 3 and 61 stay
            // blank.
            if (helper.getLayoutPosition() % 5 == 0) {
                textView.setText(String.valueOf(helper.getLayoutPosition()));
            } else {
                textView.setText(" • ");
            }
        }
    }
}
