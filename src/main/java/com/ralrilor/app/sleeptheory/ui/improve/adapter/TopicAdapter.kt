/*
 * Binds SoundTopic entries into the album item layout, reused for topics: the index line takes the
 * place of the count, and the cover loads with 16dp rounded corners.
 */
package com.ralrilor.app.sleeptheory.ui.improve.adapter

import android.text.TextUtils
import android.widget.ImageView

import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrilor.app.sleeptheory.R
import com.ralrilor.app.sleeptheory.network.response.entity.model.SoundTopic
import com.ralrilor.app.sleeptheory.utils.DotUtil
import com.ralrilor.app.sleeptheory.utils.glide.GlideUtil

class TopicAdapter : BaseQuickAdapter<SoundTopic, BaseViewHolder>(R.layout.item_sound_album) {

    override fun convert(helper: BaseViewHolder, item: SoundTopic) {
        helper.setText(R.id.tv_name, item.title)
            .setText(
                R.id.tv_index,
                context.getString(R.string.topic_index, (item.specialTopic))
            )
            .setGone(R.id.iv_pro, item.userAccess != 2)
            .setGone(R.id.tv_index, false)
            .setGone(R.id.tv_count, true)
            .setGone(R.id.iv_new, !DotUtil.isNew("dot_topic", item.id))
        val image = helper.getView<ImageView>(R.id.iv_icon)
        if (TextUtils.isEmpty(item.typeLanguageImg)) {
            GlideUtil.loadRoundImage(
                image, "",
                R.drawable.comn_default_photo_bg,
                R.drawable.comn_default_photo_error,
                ConvertUtils.dp2px(16f)
            )
        } else {
            GlideUtil.loadRoundImage(
                image, item.typeLanguageImg,
                R.drawable.comn_default_photo_bg,
                R.drawable.comn_default_photo_error,
                ConvertUtils.dp2px(16f)
            )
        }
    }

}
