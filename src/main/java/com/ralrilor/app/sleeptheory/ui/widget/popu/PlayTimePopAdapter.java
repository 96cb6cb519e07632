/*
 * Binds PlayTimeBean rows into pop_help_music_rv_item views, writing only each bean's text into
 * help_music_time_tv; the owning popup sets the click handling.
 */
package com.ralrilor.app.sleeptheory.ui.widget.popu;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralrilor.app.sleeptheory.R;

public class PlayTimePopAdapter extends BaseQuickAdapter<PlayTimeBean, BaseViewHolder> {
    public PlayTimePopAdapter() {
        super(R.layout.pop_help_music_rv_item);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, PlayTimeBean item) {
        helper.setText(R.id.help_music_time_tv,item.getShowContent());
    }
}
