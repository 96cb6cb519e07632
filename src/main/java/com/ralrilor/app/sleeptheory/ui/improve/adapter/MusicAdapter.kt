/*
 * Binds MusicRecommend playlists into item_improve cards: a "new" dot keyed by the combined track
 * ids, the title, an access badge and a 16dp-rounded cover.
 */
package com.ralrilor.app.sleeptheory.ui.improve.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrilor.app.sleeptheory.R
import com.ralrilor.app.sleeptheory.network.response.entity.model.MusicRecommend
import com.ralrilor.app.sleeptheory.sql.dao.AssistantVoList
import com.ralrilor.app.sleeptheory.utils.DotUtil
import com.ralrilor.app.sleeptheory.utils.glide.GlideUtil

class MusicAdapter : BaseQuickAdapter<MusicRecommend, BaseViewHolder>(R.layout.item_improve) {

    override fun convert(helper: BaseViewHolder, item: MusicRecommend) {
        // The "new" dot id is built by concatenating all track ids
        var items = StringBuilder()
        item.assistantVoList?.apply {
            for (index: AssistantVoList in this){
                items.append(index.id)
            }
        }
        // toLong throws on an empty string or a value past the Long range; the catch swallows it,
        // and iv_new keeps whatever visibility it already had.
        try {
            helper.setGone(R.id.iv_new, !DotUtil.isNew("dot_music_recommend_all", items.toString().toLong()))
        }catch (e:Exception){

        }
        helper.setText(R.id.tv_name, item.title)
        val vip = helper.getView<ImageView>(R.id.vip_iv)
        // 3 shows the limited-free badge and 2 the pro badge; any other value removes the badge
        // from the layout.
        when (item.userAccess) {
            3 -> {
                vip.visibility = View.VISIBLE
                vip.setImageResource(R.drawable.limited_free)
            }
            2 -> {
                vip.visibility = View.VISIBLE
                vip.setImageResource(R.drawable.improve_pro_icon)
            }
            else -> {
                vip.visibility = View.GONE
            }
        }
        val image = helper.getView<ImageView>(R.id.iv_bg)
        // A null or empty image URL is replaced by "".
        if (TextUtils.isEmpty(item.typeLanguageImg)) {
            GlideUtil.loadRoundImage(image, "",
                R.drawable.comn_default_photo_bg, R.drawable.comn_default_photo_error,
                ConvertUtils.dp2px(16f))
        } else {
            GlideUtil.loadRoundImage(image, item.typeLanguageImg,
                R.drawable.comn_default_photo_bg, R.drawable.comn_default_photo_error,
                ConvertUtils.dp2px(16f))
        }
    }

}
