/*
 * Binds ImproveItem entries into item_improve cards with a title, a VIP mark and a local
 * background image whose size is picked by the constructor's type.
 */
package com.ralrilor.app.sleeptheory.ui.improve.adapter

import android.widget.ImageView

import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrilor.app.sleeptheory.R
import com.ralrilor.app.sleeptheory.network.response.entity.model.ImproveItem
import com.ralrilor.app.sleeptheory.utils.glide.GlideUtil

class ImproveItemAdapter(type: Int) : BaseQuickAdapter<ImproveItem, BaseViewHolder>(R.layout.item_improve) {

    var viewType = TYPE_1

    init {
        viewType = type
    }

    override fun convert(helper: BaseViewHolder, item: ImproveItem) {
        // setVisible hides with INVISIBLE, so the mark keeps its space; it shows only for tagId 5.
        helper.setVisible(R.id.vip_iv, item.tagId==5)
        helper.setText(R.id.tv_name, item.title)
        val image = helper.getView<ImageView>(R.id.iv_bg)
        val params = image.layoutParams
        // TYPE_1 gives a 140dp square and TYPE_2 a 290dp by 140dp card; other values keep the
        // layout size.
        when (viewType) {
            TYPE_1 -> {
                params.width = ConvertUtils.dp2px(140f)
                params.height = ConvertUtils.dp2px(140f)
            }
            TYPE_2 -> {
                params.width = ConvertUtils.dp2px(290f)
                params.height = ConvertUtils.dp2px(140f)
            }
        }
        image.layoutParams = params
        // bgResId is a drawable resource, so the image loads locally rather than from a URL.
        GlideUtil.loadLocalRoundImage(image, item.bgResId, R.drawable.comn_default_photo_bg)
    }

    companion object {
        const val TYPE_1 = 1
        const val TYPE_2 = 2
    }

}
