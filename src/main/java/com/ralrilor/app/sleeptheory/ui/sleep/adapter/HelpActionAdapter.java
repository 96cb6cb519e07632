/*
 * Fills each help-action list row from a HelpActionListInfo, setting its icon, title, description,
 * agree count and tags. BaseQuickAdapter inflates help_action_list_item and calls convert for each
 * bound row.
 */
package com.ralrilor.app.sleeptheory.ui.sleep.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.network.response.entity.model.HelpActionListInfo;
import com.ralrilor.app.sleeptheory.utils.CalculateUtils;
import com.ralrilor.app.sleeptheory.utils.glide.GlideUtil;

public class HelpActionAdapter extends BaseQuickAdapter<HelpActionListInfo, BaseViewHolder> {


    public HelpActionAdapter() {
        super(R.layout.help_action_list_item);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, HelpActionListInfo data) {
        GlideUtil.loadNetRoundImage((ImageView) holder.getView(R.id.help_action_item_photo_iv), data.getMovementIcon(), R.drawable.comn_default_photo_bg);
        // The VIP tag shows only when userAccess is 2, and the new tag only when isNew is 1. Any
        // other value hides them with INVISIBLE, so they still take up layout space.
        holder.getView(R.id.help_action_item_vip_tv).setVisibility(data.getUserAccess() == 2 ? View.VISIBLE : View.INVISIBLE);
        holder.getView(R.id.help_action_item_new_tag).setVisibility(data.getIsNew() == 1 ? View.VISIBLE : View.INVISIBLE);
        // The participant count goes through num2Thousand before it is put into the
        // help_action_many_person_agree string.
        holder.setText(R.id.help_action_item_title_tv, data.getLanguageTitle())
                .setText(R.id.help_action_item_content_tv, data.getLanguageDescribe())
                .setText(R.id.help_action_item_agree_num_tv, MyApplication.getContext().getString(R.string.help_action_many_person_agree, CalculateUtils.num2Thousand(data.getParticipateAmount())));
    }


}
