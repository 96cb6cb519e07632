/*
 * Handles a tap on a collected album row's collect icon in the same way as the music row. The
 * icon's selected state picks collect or uncollect, and the request goes to
 * HelpMusicCollectUtils.collectMusic with the entry's ids and type.
 */
package com.ralrilor.app.sleeptheory.ui.alarm.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrilor.app.sleeptheory.common.analytics.DataAnalytics
import com.ralrilor.app.sleeptheory.common.analytics.EventProperty
import com.ralrilor.app.sleeptheory.network.response.entity.model.CollectInfo
import com.ralrilor.app.sleeptheory.sql.dao.CollectedAlbumInfo
import com.ralrilor.app.sleeptheory.ui.alarm.utils.HelpMusicCollectUtils
import com.ralrilor.app.sleeptheory.utils.LoginUtils

class CollectType2ClickListener(val collectView: ImageView, type: CollectItemType2, holder: BaseViewHolder,
                                val info: CollectInfo,
                                musicInfo: CollectedAlbumInfo) : View.OnClickListener {
    override fun onClick(view: View) {
        val userId = LoginUtils.getUserId()
        var selectStatus = 0//收藏动作
        // Selected means the album is already collected, so the tap is a removal; only removals
        // send the unlike analytics event.
        if (collectView.isSelected) {
            DataAnalytics.getInstance().sendEventLog(EventProperty.FAVORATEPAGE_UNLIKE)
            selectStatus = 1//取消收藏动作
        }
        HelpMusicCollectUtils.collectMusic(userId, collectView, info.collectIds, selectStatus, info.type)
    }
}
