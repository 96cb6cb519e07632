/*
 * Shows each privilege as an icon and a title from pro_privilege_item2. The icon is taken as a
 * drawable resource id and the title as text from VIPPrivilegeBean2.
 */
package com.ralrilor.app.sleeptheory.ui.setting.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.network.response.entity.model.VIPPrivilegeBean2;

public class VipPrivilegeAdapter2 extends BaseQuickAdapter<VIPPrivilegeBean2, BaseViewHolder> {
    public VipPrivilegeAdapter2() {
        super(R.layout.pro_privilege_item2);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, VIPPrivilegeBean2 item) {
        ImageView iconIv = helper.getView(R.id.privilege_item2_icon_iv);
        TextView contentTv = helper.getView(R.id.privilege_item2_title_tv);
        iconIv.setImageResource(item.getPrivilegeIcon());
        contentTv.setText(item.getPrivilegeTitle());
        // Both views get the item's selected flag on every bind, so state-list resources can
        // switch their look and a recycled row never keeps an old state.
        iconIv.setSelected(item.isSelected());
        contentTv.setSelected(item.isSelected());
    }
}
