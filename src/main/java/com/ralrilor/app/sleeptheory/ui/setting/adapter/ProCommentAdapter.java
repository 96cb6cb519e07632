/*
 * Fills each member comment row with the commenter's name, location and comment text from one
 * ProCommentBean.
 */
package com.ralrilor.app.sleeptheory.ui.setting.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.network.response.entity.model.ProCommentBean;

public class ProCommentAdapter extends BaseQuickAdapter<ProCommentBean, BaseViewHolder> {
    public ProCommentAdapter() {
        super(R.layout.member_comment_item);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, ProCommentBean item) {
        // Each setText returns the same holder, which is what allows the three fields to be set in
        // one chain.
        helper.setText(R.id.item_user_name_tv, item.getUserName())
                .setText(R.id.item_user_location_tv, item.getUserLocation())
                .setText(R.id.item_comment_content_tv, item.getCommentContent());
    }
}
