/*
 * Binds ring entries to the shared ring row layout. The single row whose layout position equals
 * selectPosition gets the check icon and the selected background, and VIP rings show a badge.
 * setSelectPosition only stores the index, so callers must refresh the rows themselves to move the
 * highlight.
 */
package com.ralrilor.app.sleeptheory.ui.setting.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.network.response.entity.model.LocalRingInfo;

public class AlarmRingingSelectAdapter extends BaseQuickAdapter<LocalRingInfo, BaseViewHolder> {
    /**
     * Left at the int default of 0, so the first row shows as selected until another position is
     * set.
     */
    public int selectPosition;

    public AlarmRingingSelectAdapter(Context context) {
        super(R.layout.ringing_select_item);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, LocalRingInfo item) {
        helper.setText(R.id.ringing_item_name_tv, item.getRingName());
        helper.getView(R.id.ringing_item_selected_icon).setVisibility(selectPosition == helper.getLayoutPosition() ? View.VISIBLE : View.INVISIBLE);
        if (selectPosition == helper.getLayoutPosition()) {
            helper.getView(R.id.item_selected_bg_part).setBackgroundResource(R.drawable.shape_ring_selected_bg);
        } else {
            helper.getView(R.id.item_selected_bg_part).setBackgroundResource(R.drawable.shape_ring_not_selected_bg);
        }
        // INVISIBLE rather than GONE keeps the badge's space, so row widths do not change between
        // VIP and plain rings.
        helper.getView(R.id.ring_vip_iv).setVisibility(item.isVipRing() ? View.VISIBLE : View.INVISIBLE);
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

}
