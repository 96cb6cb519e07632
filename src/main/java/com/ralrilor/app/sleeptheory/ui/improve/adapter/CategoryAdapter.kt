/*
 * Binds SoundCategory entries into fixed-width tiles with a title and a center-cropped icon, with
 * id -1 reserved for a local collection tile.
 */
package com.ralrilor.app.sleeptheory.ui.improve.adapter

import android.widget.ImageView

import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrilor.app.sleeptheory.R
import com.ralrilor.app.sleeptheory.network.response.entity.model.SoundCategory
import com.ralrilor.app.sleeptheory.utils.glide.GlideUtil

class CategoryAdapter : BaseQuickAdapter<SoundCategory, BaseViewHolder>(R.layout.item_music_category) {

    override fun convert(helper: BaseViewHolder, item: SoundCategory) {
        val params = helper.itemView.layoutParams
        // The width is the app screen width divided by 4.5, so about four and a half tiles fit
        // across; 1080px gives 240px.
        params.width = (ScreenUtils.getAppScreenWidth() / 4.5).toInt()
        helper.itemView.layoutParams = params
        helper.setText(R.id.tv_name, item.title)
        val image = helper.getView<ImageView>(R.id.iv_icon)
        // The -1 entry uses a bundled drawable instead of typeIcon.
        if (item.id == -1L) {
            GlideUtil.loadCenterCropImage(image, R.drawable.collect_category, R.drawable.comn_default_photo_bg)
        } else {
            GlideUtil.loadCenterCropImage(image, item.typeIcon, R.drawable.comn_default_photo_bg)
        }
    }

}
