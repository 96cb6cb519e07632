/*
 * Shows one VIP privilege per row in member_rv_item, binding only the title text of each
 * VIPPrivilegeBean. Each row is rebound from its bean on every bind.
 */
package com.ralrilor.app.sleeptheory.ui.setting.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.network.response.entity.model.VIPPrivilegeBean;

public class VipPrivilegeAdapter extends BaseQuickAdapter<VIPPrivilegeBean, BaseViewHolder> {
    public VipPrivilegeAdapter() {
        super(R.layout.member_rv_item);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, VIPPrivilegeBean item) {
        helper.setText(R.id.item_content_tv, item.getPrivilegeTitle());
    }
}
