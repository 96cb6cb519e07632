/*
 * Groups AssistantVoList entries under one timbre title; the list may be null.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model

import com.ralrilor.app.sleeptheory.sql.dao.AssistantVoList

data class SoundAlbumTone(
    var timbreTitle: String = "",
    var assistantVoList: List<AssistantVoList>? = null
)
