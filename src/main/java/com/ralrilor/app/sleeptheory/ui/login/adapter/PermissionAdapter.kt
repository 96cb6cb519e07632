/*
 * Binds each PermissionInfo to a permission_item row. Its title and description are string
 * resource ids resolved through the application context, and its icon is a drawable id.
 */
package com.ralrilor.app.sleeptheory.ui.login.adapter

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrilor.app.sleeptheory.MyApplication
import com.ralrilor.app.sleeptheory.R
import com.ralrilor.app.sleeptheory.network.response.entity.model.PermissionInfo

class PermissionAdapter: BaseQuickAdapter<PermissionInfo, BaseViewHolder>(R.layout.permission_item) {
    override fun convert(helper: BaseViewHolder, item: PermissionInfo) {
        helper.setText(R.id.permission_item_title_tv, MyApplication.getContext().getString(item.permissionTitle))
            .setText(R.id.permission_item_des_tv, MyApplication.getContext().getString(item.permissionContent))
            .setImageResource(R.id.permission_item_icon, item.permissionIcon)
        val permissionSelectIv = helper.getView<ImageView>(R.id.permission_item_selector_iv)
        val allPartCl = helper.getView<ConstraintLayout>(R.id.permission_all_part_cl)
        // The selector icon and the whole row both take the item's isSelected, so the two views
        // always show the same selected state.
        permissionSelectIv.isSelected = item.isSelected
        allPartCl.isSelected = item.isSelected
    }
}
