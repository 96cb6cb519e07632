/*
 * Binds AssistantVoList tracks into item_album_music rows: a two-digit index, the title, an mm:ss
 * duration, an access label and play-state styling. The label depends on isTopic and isVip, which
 * are mutable vars, so a change shows only after rows are rebound. updatePlayState runs at the end
 * of convert and is public, so a caller can restyle one holder when the play state changes.
 */
package com.ralrilor.app.sleeptheory.ui.improve.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrilor.app.sleeptheory.MyApplication
import com.ralrilor.app.sleeptheory.R
import com.ralrilor.app.sleeptheory.sql.dao.AssistantVoList

class AlbumMusicAdapter @JvmOverloads constructor(var isVip: Boolean, var isTopic: Boolean = false) :
    BaseQuickAdapter<AssistantVoList, BaseViewHolder>(R.layout.item_album_music) {

    override fun convert(helper: BaseViewHolder, item: AssistantVoList) {
        // The index comes from the adapter position, so position 3 shows "03"; positions past 99
        // show three digits.
        val pos = helper.adapterPosition
        helper.setText(R.id.title_tv, item.assistantTitle)
            .setText(R.id.index_tv, String.format("%02d", pos))
            .setText(R.id.time_tv, TimeUtils.millis2String(item.assistantDuration, "mm:ss"))
        val image = helper.getView<ImageView>(R.id.label_iv)
        // Topic lists map access directly: 2 shows the pro icon, 3 the limited-free icon, and
        // anything else hides the label but keeps its space.
        if (isTopic) {
            when (item.userAccess) {
                2 -> {
                    image.visibility = View.VISIBLE
                    image.setImageResource(R.drawable.improve_pro_icon)
                }
                3 -> {
                    image.setImageResource(R.drawable.limited_free)
                    image.visibility = View.VISIBLE
                }
                else -> {
                    image.visibility = View.INVISIBLE
                }
            }
        } else {
            // Outside topics the pro icon wins over the VIP label. VIP rows show limited-free
            // unless userAccess is 2, and non-VIP rows show the pro icon or nothing.
            if (isVip) {
                image.visibility = View.VISIBLE
                image.setImageResource(R.drawable.limited_free)
            }
            if (item.userAccess == 2) {
                image.visibility = View.VISIBLE
                image.setImageResource(R.drawable.improve_pro_icon)
            } else if (!isVip) {
                image.visibility = View.INVISIBLE
            }
        }
        updatePlayState(helper, item)
    }

    /**
     * Only "PLAYING" and "BUFFERING" change the look; every other state, an unknown string and a
     * null playState all fall through to showStopped.
     */
    fun updatePlayState(holder: BaseViewHolder, item: AssistantVoList) {
        val titleTv = holder.getView<TextView>(R.id.title_tv)
        val loadingIv = holder.getView<ImageView>(R.id.play_loading_iv)
        val playIv = holder.getView<ImageView>(R.id.play_iv)
        item.playState?.let {
            when (it) {
                "PLAYING" -> showPlaying(titleTv, loadingIv, playIv)
                "PAUSE" -> showStopped(titleTv, loadingIv, playIv)
                "BUFFERING" -> showBuffering(titleTv, loadingIv, playIv)
                "STOP" -> showStopped(titleTv, loadingIv, playIv)
                "IDEA" -> showStopped(titleTv, loadingIv, playIv)
                "ERROR" -> showStopped(titleTv, loadingIv, playIv)
                else -> showStopped(titleTv, loadingIv, playIv)
            }
        } ?: run {
            showStopped(titleTv, loadingIv, playIv)
        }
    }

    /**
     * Each show method sets all three views, so whichever runs last decides the row's look; null
     * views are skipped.
     */
    fun showPlaying(titleTv: TextView?, loadingIv: ImageView?, playIv: ImageView?) {
        titleTv?.apply {
            setTextColor(MyApplication.getContext().resources.getColor(R.color.primary_red_color2))
        }
        loadingIv?.apply {
            visibility = View.GONE
        }
        playIv?.apply {
            isSelected = true
        }
    }

    fun showStopped(titleTv: TextView?, loadingIv: ImageView?, playIv: ImageView?) {
        titleTv?.apply {
            setTextColor(MyApplication.getContext().resources.getColor(R.color.comn_white_text_color))
        }
        loadingIv?.apply {
            visibility = View.GONE
        }
        playIv?.apply {
            isSelected = false
        }
    }

    fun showBuffering(titleTv: TextView?, loadingIv: ImageView?, playIv: ImageView?) {
        titleTv?.apply {
            setTextColor(MyApplication.getContext().resources.getColor(R.color.comn_white_text_color))
        }
        loadingIv?.apply {
            visibility = View.VISIBLE
            // Buffering reveals the loading view and plays the loading GIF in it; the adapter's
            // context is forced non-null here, so it must be attached.
            Glide.with(this@AlbumMusicAdapter.context!!).asGif().load(R.drawable.help_music_loading_icon).into(loadingIv)
        }
        playIv?.apply {
            isSelected = false
        }
    }

}
