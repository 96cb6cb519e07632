package com.ralrilor.app.sleeptheory.network.response.entity.model

import com.ralrilor.app.sleeptheory.sql.dao.CollectedAlbumInfo
import com.ralrilor.app.sleeptheory.sql.dao.CollectedHelpMusicInfo

/**
 * 收藏信息
 */
data class CollectInfo(val collectIds: String = "",
                       val type: Long = 0,
                       var musicInfo: CollectedHelpMusicInfo? = null,
                       var albumInfo: CollectedAlbumInfo? = null)
