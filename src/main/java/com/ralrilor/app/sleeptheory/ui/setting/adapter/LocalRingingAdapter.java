/*
 * Shows device songs in the same row layout as the ring lists and highlights the row whose layout
 * position matches selectPosition. setSelectPosition does not notify the adapter, so the caller
 * must rebind the rows after changing it.
 */
package com.ralrilor.app.sleeptheory.ui.setting.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.utils.music_player.local_music.Song;

public class LocalRingingAdapter extends BaseQuickAdapter<Song, BaseViewHolder> {
    /**
     * Starts at -1, which matches no layout position, so no song is highlighted until the user
     * picks one.
     */
    public int selectPosition = -1;

    public LocalRingingAdapter(Context context) {
        super(R.layout.ringing_select_item);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, Song item) {
        helper.setText(R.id.ringing_item_name_tv, item.getName());
        helper.getView(R.id.ringing_item_selected_icon).setVisibility(selectPosition == helper.getLayoutPosition() ? View.VISIBLE : View.INVISIBLE);
        // Both branches set a background, so a recycled row never keeps the previous row's
        // highlight.
        if (selectPosition == helper.getLayoutPosition()) {
            helper.getView(R.id.item_selected_bg_part).setBackgroundResource(R.drawable.shape_ring_selected_bg);
        } else {
            helper.getView(R.id.item_selected_bg_part).setBackgroundResource(R.drawable.shape_ring_not_selected_bg);
        }
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }
}
