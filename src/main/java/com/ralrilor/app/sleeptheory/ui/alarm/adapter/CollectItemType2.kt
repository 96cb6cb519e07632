/*
 * Binds a collected album entry (view type 1) into a list row, showing title, two-digit position,
 * source, track count and an access badge. The row looks selected when NoxMusicPlayer's current
 * album id matches the album's id. Collect taps go to CollectType2ClickListener. Play taps log an
 * analytics event and then call hybridPlayStopAll. Rows without albumInfo fall back to a blank
 * placeholder.
 */
package com.ralrilor.app.sleeptheory.ui.alarm.adapter

import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrilor.app.sleeptheory.R
import com.ralrilor.app.sleeptheory.common.analytics.BundleWrapper
import com.ralrilor.app.sleeptheory.common.analytics.DataAnalytics
import com.ralrilor.app.sleeptheory.common.analytics.EventProperty
import com.ralrilor.app.sleeptheory.music.NoxMusicPlayer
import com.ralrilor.app.sleeptheory.network.response.entity.model.CollectInfo
import com.ralrilor.app.sleeptheory.sql.manager.CollectedAlbumMgr

class CollectItemType2 : BaseItemProvider<CollectInfo>() {
    override val itemViewType:Int=1
    override val layoutId: Int = R.layout.item_music_collection_2

    override fun convert(helper: BaseViewHolder, item: CollectInfo) {
            item.albumInfo?.let {
                // Adapter position 2 renders as "03"; the album_size string formats the album's
                // count.
                helper.setText(R.id.title_tv, it.title)
                        .setText(R.id.index_tv, String.format("%02d", helper.adapterPosition + 1))
                        .setText(R.id.from_tv, CollectedMusicAdapter.getFrom(context, item.type))
                        .setText(R.id.count_tv, context.getString(R.string.album_size, it.count))
                val labelView:ImageView=helper.getView(R.id.label_iv)
                // userAccess 2 shows the pro badge and 3 the limited-free badge; anything else
                // makes the badge invisible while keeping its space.
                when (it.userAccess) {
                    2 -> {
                        labelView.visibility = View.VISIBLE
                        labelView.setImageResource(R.drawable.improve_pro_icon)
                    }
                    3 -> {
                        labelView.setImageResource(R.drawable.limited_free)
                        labelView.visibility = View.VISIBLE
                    }
                    else -> {
                        labelView.visibility = View.INVISIBLE
                    }
                }
                // The player's albumId is turned into a string to match the album's id. A match
                // hides the index, shows play and paints the title red. Both branches set every
                // one of these views, so a recycled holder keeps no stale state.
                NoxMusicPlayer.getInstance().let { player ->
                    if (player.albumId.toString() == it.id) {
                        helper.setVisible(R.id.index_tv, false)
                                .setGone(R.id.play_iv, false)
                        helper.setTextColor(R.id.title_tv, ContextCompat.getColor(context, R.color.comn_red_text_color))

                    } else {
                        helper.setTextColor(R.id.title_tv, ContextCompat.getColor(context, R.color.comn_white_text_color))
                        helper.setVisible(R.id.index_tv, true)
                                .setGone(R.id.play_iv, true)
                    }
                }
                val collectView:ImageView=helper.getView(R.id.collect_iv)
                // Collected state is read from CollectedAlbumMgr on each bind, and the listener is
                // recreated so that it captures the current item and album.
                collectView.isSelected = CollectedAlbumMgr.isSelect(item.collectIds.toLong())
                collectView.setOnClickListener(CollectType2ClickListener(collectView, this, helper, item, it))
                helper.getView<ImageView>(R.id.play_iv).setOnClickListener { _ ->
                    val pro =
                            when (it.userAccess) {
                                2 -> "1"
                                3 -> "2"
                                else -> "0"
                            }
                    val category =
                            when (item.type) {
                                164L -> "2"
                                165L -> "1"
                                else -> "0"
                            }
                    DataAnalytics.getInstance().sendEventLog(EventProperty.FAVORATEPAGE_PLAY.id,
                            BundleWrapper().apply {
                                putHowProperty("0")
                                putCategoryProperty(category)
                                putProProperty(pro)
                            })
                    // As in the music row, tapping play calls hybridPlayStopAll rather than
                    // starting playback.
                    NoxMusicPlayer.getInstance().hybridPlayStopAll()
                }
            }  ?: run {
                helper.setText(R.id.title_tv, "")
                        .setText(R.id.index_tv, String.format("%02d", helper.adapterPosition + 1))
                        .setText(R.id.from_tv, "")
                        .setVisible(R.id.label_iv, false)
                        .setVisible(R.id.index_tv, false)
                        .setGone(R.id.play_iv, true)
            }
    }
}
