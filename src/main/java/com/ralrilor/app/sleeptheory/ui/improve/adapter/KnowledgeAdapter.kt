/*
 * Binds SleepKnowledge entries into item_improve cards, showing imgTitle and loading startupImgUrl
 * as a 16dp-rounded image.
 */
package com.ralrilor.app.sleeptheory.ui.improve.adapter

import android.widget.ImageView

import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrilor.app.sleeptheory.R
import com.ralrilor.app.sleeptheory.network.response.entity.model.SleepKnowledge
import com.ralrilor.app.sleeptheory.utils.glide.GlideUtil

class KnowledgeAdapter : BaseQuickAdapter<SleepKnowledge, BaseViewHolder>(R.layout.item_improve) {

    override fun convert(helper: BaseViewHolder, item: SleepKnowledge) {
        helper.setText(R.id.tv_name, item.imgTitle)
        val image = helper.getView<ImageView>(R.id.iv_bg)
        val params = image.layoutParams
        // The size is always 290dp by 140dp, the same as ImproveItemAdapter's TYPE_2 on the shared
        // layout.
        params.width = ConvertUtils.dp2px(290f)
        params.height = ConvertUtils.dp2px(140f)
        image.layoutParams = params
        // Unlike the other cover adapters, this passes the URL as-is, with no empty check.
        GlideUtil.loadRoundImage(
            image, item.startupImgUrl,
            R.drawable.comn_default_photo_bg,
            R.drawable.comn_default_photo_error,
            ConvertUtils.dp2px(16f)
        )
    }

}
