/*
 * Binds a collected help-music entry (view type 0) into a list row: title, two-digit position,
 * source label, access badge, a selected-state look and click handlers. Taps on the collect icon
 * go to CollectType1ClickListener. Taps on the play icon log an analytics event and then call
 * NoxMusicPlayer's hybridPlayStopAll. Rows without musicInfo get a blank placeholder.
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
import com.ralrilor.app.sleeptheory.sql.manager.CollectedHelpMusicMgr

class CollectItemType1 : BaseItemProvider<CollectInfo>() {
    override val itemViewType: Int = 0
    override val layoutId: Int = R.layout.item_music_collection_1

    override fun convert(helper: BaseViewHolder, item: CollectInfo) {
        // A selected entry swaps its index for the play icon and shows a red title; adapter
        // position 4 is shown as "05".
        item.musicInfo?.let { musicInfo ->
            helper.setText(R.id.title_tv, musicInfo.assistantTitle)
                    .setText(R.id.index_tv, String.format("%02d", helper.adapterPosition + 1))
                    .setText(R.id.from_tv, CollectedMusicAdapter.getFrom(context, item.type))
                    .setVisible(R.id.index_tv, !musicInfo.isSelect)
                    .setGone(R.id.play_iv, !musicInfo.isSelect)
            val labelView: ImageView = helper.getView(R.id.label_iv)
            val isVip = musicInfo.isVip
            // isVip 2 shows the pro badge and 3 the limited-free badge; any other value makes the
            // badge invisible but keeps its space.
            when (isVip) {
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
            if (musicInfo.isSelect) {
                helper.setTextColor(R.id.title_tv, ContextCompat.getColor(context, R.color.comn_red_text_color))
            } else {
                helper.setTextColor(R.id.title_tv, ContextCompat.getColor(context, R.color.comn_white_text_color))
            }
            val collectView: ImageView = helper.getView(R.id.collect_iv)
            // Set on every bind because holders are recycled; a fresh listener captures this item,
            // so a click never acts on an entry bound earlier.
            collectView.isSelected = CollectedHelpMusicMgr.isCollect(item.collectIds)
            collectView.setOnClickListener(CollectType1ClickListener(collectView, this, helper, item, musicInfo))
            helper.getView<ImageView>(R.id.play_iv).setOnClickListener {
                // Maps isVip onto the analytics pro value in the same order as the badge: 2 to
                // "1", 3 to "2", anything else to "0".
                val pro =
                        when (musicInfo.isVip) {
                            2 -> "1"
                            3 -> "2"
                            else -> "0"
                        }
                DataAnalytics.getInstance().sendEventLog(EventProperty.FAVORATEPAGE_PLAY.id,
                        BundleWrapper().apply {
                            putHowProperty("0")
                            putCategoryProperty("3")
                            putProProperty(pro)
                        })
                // The play icon only shows on the selected entry, and tapping it calls
                // hybridPlayStopAll rather than starting anything.
                NoxMusicPlayer.getInstance().hybridPlayStopAll()
            }
        } ?: {
            helper.setText(R.id.title_tv, "")
                    .setText(R.id.index_tv, String.format("%02d", helper.adapterPosition + 1))
                    .setText(R.id.from_tv, "")
                    .setVisible(R.id.label_iv, false)
                    .setVisible(R.id.index_tv, false)
                    .setGone(R.id.play_iv, true)
        }()
    }
}
