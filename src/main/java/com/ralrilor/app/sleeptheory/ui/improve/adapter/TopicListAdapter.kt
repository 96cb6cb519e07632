/*
 * Binds SoundTopic entries into item_music_topic rows with title, description, topic index, track
 * count, a "new" dot and a 16dp-rounded cover. Unlike TopicAdapter, it shows both the index and
 * the count.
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

class TopicListAdapter : BaseQuickAdapter<SoundTopic, BaseViewHolder>(R.layout.item_music_topic) {

    override fun convert(helper: BaseViewHolder, item: SoundTopic) {
        // specialTopic fills topic_index, and count fills album_size, the same count string
        // AlbumAdapter uses.
        helper.setText(R.id.tv_title, item.title).setText(R.id.tv_desc, item.typeDescribe)
            .setText(
                R.id.tv_index,
                context.getString(R.string.topic_index, (item.specialTopic))
            )
            .setText(
                R.id.tv_count,
                context.getString(R.string.album_size, item.count)
            )
            .setGone(R.id.iv_new, !DotUtil.isNew("dot_topic", item.id))
        val image = helper.getView<ImageView>(R.id.iv_icon)
        // A null or empty typeLanguageImg is passed as "", with the same placeholder, error
        // drawable and 16dp corners as the URL branch.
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
