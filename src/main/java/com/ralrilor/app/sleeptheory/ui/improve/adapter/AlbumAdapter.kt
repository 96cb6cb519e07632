/*
 * Binds SoundAlbum entries into item_sound_album rows with title, track count, badges and a
 * 16dp-rounded cover. The cover's size depends on the constructor's type, which convert reads on
 * every bind.
 */
package com.ralrilor.app.sleeptheory.ui.improve.adapter

import android.text.TextUtils
import android.widget.ImageView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrilor.app.sleeptheory.R
import com.ralrilor.app.sleeptheory.network.response.entity.model.SoundAlbum
import com.ralrilor.app.sleeptheory.utils.DotUtil
import com.ralrilor.app.sleeptheory.utils.glide.GlideUtil

class AlbumAdapter(type: Int) : BaseQuickAdapter<SoundAlbum, BaseViewHolder>(R.layout.item_sound_album) {

    /**
     * Set from the constructor; any value besides TYPE_1 or TYPE_2 keeps the cover at its layout
     * size.
     */
    var viewType = TYPE_1

    init {
        viewType = type
    }

    override fun convert(helper: BaseViewHolder, item: SoundAlbum) {
        helper.setText(R.id.tv_name, item.title)
            .setText(R.id.tv_count, context.getString(R.string.album_size, item.count))
            .setGone(R.id.iv_pro, item.userAccess != 2)
            .setGone(R.id.iv_new, !(DotUtil.isNew("dot_guide", item.id) || DotUtil.isNew("dot_story", item.id)))
            .setVisible(R.id.iv_tone, item.isTimbre)
        val image = helper.getView<ImageView>(R.id.iv_icon)
        val params = image.layoutParams
        when (viewType) {
            TYPE_1 -> {
                params.width = ConvertUtils.dp2px(140f)
                params.height = ConvertUtils.dp2px(140f)
            }
            TYPE_2 -> {
                // Two covers per row after 40dp of spacing: a 1080px screen at density 3 gives
                // (1080 - 120) / 2 = 480px, copied to the height for a square.
                params.width = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(40f)) / 2
                params.height = params.width
            }
        }
        image.layoutParams = params
        // TextUtils.isEmpty is also true for null, so a missing URL is sent as "".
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

    companion object {
        const val TYPE_1 = 1
        const val TYPE_2 = 2
    }

}
