/*
 * Picks a row layout and a source label for each collected item from its numeric type. The init
 * block registers two item providers, getItemType chooses between them per row, and getFrom maps
 * the same type codes to localized strings.
 */
package com.ralrilor.app.sleeptheory.ui.alarm.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.ralrilor.app.sleeptheory.R
import com.ralrilor.app.sleeptheory.network.response.entity.model.CollectInfo

class CollectedMusicAdapter : BaseProviderMultiAdapter<CollectInfo>() {

    init {
        //添加不同的布局
        addItemProvider(CollectItemType1())
        addItemProvider(CollectItemType2())
    }


    override fun getItemType(data: List<CollectInfo>, position: Int): Int {
        // Types 1 and 2 use the first layout, and 164, 165 and 0 use the second; any other code,
        // such as 7, falls back to TYPE_1.
        return when (data[position].type) {
            1L, 2L -> TYPE_1
            164L, 165L, 0L -> TYPE_2
            else -> TYPE_1
        }
    }

    companion object {
        /**
         * 164 - > 电台列表
         * 165 - > 指南
         * 0  -> 每日推荐
         */

        const val TYPE_1 = 0
        const val TYPE_2 = 1

        fun getFrom(context: Context, type: Long): String {
            // Unknown codes get the same label as types 1 and 2.
            return when (type.toLong()) {
                1L, 2L -> context.getString(R.string.help_sleep_music2)
                164L -> context.getString(R.string.sleep_radio_station)
                165L -> context.getString(R.string.sleep_guide)
                0L -> context.getString(R.string.topic_recommend)
                else -> context.getString(R.string.help_sleep_music2)
            }
        }
    }


}
