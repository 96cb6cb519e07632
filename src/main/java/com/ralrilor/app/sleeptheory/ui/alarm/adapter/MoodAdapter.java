/*
 * Binds each mood entry to an icon and a label, both taken from resource ids held by the item.
 */
package com.ralrilor.app.sleeptheory.ui.alarm.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.network.response.entity.model.MoodBean;

/**
 * 心情适配器
 */

public class MoodAdapter extends BaseQuickAdapter<MoodBean, BaseViewHolder> {

    public MoodAdapter() {
        super(R.layout.mood_item);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, final MoodBean item) {
        helper.setImageResource(R.id.item_mood_icon, item.getMoodIcon());
        // getMoodStr holds a string resource id, which is resolved through the application context
        // rather than the adapter's context.
        helper.setText(R.id.item_mood_name, MyApplication.getContext().getString(item.getMoodStr()));
    }
}
