/*
 * Lists plain ring names as strings in the shared ring row layout. The row at selectPosition gets
 * the check icon and the selected background, and every other row gets the unselected one.
 * setSelectPosition only stores the index, so the caller must refresh the rows afterwards.
 */
package com.ralrilor.app.sleeptheory.ui.setting.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralrilor.app.sleeptheory.R;

public class RingingSelectAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Holds the int default of 0, so the first name appears selected before any choice is made.
     */
    public int selectPosition;

    public RingingSelectAdapter(Context context) {
        super(R.layout.ringing_select_item);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, String item) {
        helper.setText(R.id.ringing_item_name_tv, item);
        helper.getView(R.id.ringing_item_selected_icon).setVisibility(selectPosition == helper.getLayoutPosition() ? View.VISIBLE : View.INVISIBLE);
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
