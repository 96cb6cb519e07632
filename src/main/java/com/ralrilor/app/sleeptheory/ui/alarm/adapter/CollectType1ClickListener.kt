/*
 * Handles a tap on a help-music row's collect icon. The icon's current selected state decides
 * whether to collect or uncollect. The user id, icon, ids, chosen action and entry type are then
 * passed to HelpMusicCollectUtils.collectMusic.
 */
package com.ralrilor.app.sleeptheory.ui.alarm.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrilor.app.sleeptheory.common.analytics.DataAnalytics
import com.ralrilor.app.sleeptheory.common.analytics.EventProperty
import com.ralrilor.app.sleeptheory.network.response.entity.model.CollectInfo
import com.ralrilor.app.sleeptheory.sql.dao.CollectedHelpMusicInfo
import com.ralrilor.app.sleeptheory.ui.alarm.utils.HelpMusicCollectUtils
import com.ralrilor.app.sleeptheory.utils.LoginUtils

class CollectType1ClickListener(val collectView: ImageView, type: CollectItemType1, holder: BaseViewHolder,
                                val info: CollectInfo,
                                musicInfo: CollectedHelpMusicInfo) : View.OnClickListener {
    override fun onClick(view: View) {
        val userId = LoginUtils.getUserId()
        var selectStatus = 0//收藏动作
        // A selected icon means the entry is already collected, so the tap becomes a removal; only
        // this path logs the unlike event.
        if (collectView.isSelected) {
            DataAnalytics.getInstance().sendEventLog(EventProperty.FAVORATEPAGE_UNLIKE)
            selectStatus = 1//取消收藏动作
        }
        HelpMusicCollectUtils.collectMusic(userId, collectView, info.collectIds, selectStatus, info.type)
    }
}
