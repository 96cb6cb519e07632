/*
 * Mutable holder for one topic's fields, compared and copied by value since it is a data class.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model

import com.ralrilor.app.sleeptheory.sql.dao.AssistantVoList

/**
 * Every property has a default, so it can be built with no arguments; id falls back to -1.
 */
data class SoundTopicDetail(
    var id: Long = -1,
    var title: String = "",
    var userAccess: Int = 0,
    var typeLanguageImg: String = "",
    var count: Int = 0,
    var assistantVoList: List<AssistantVoList>? = null,
    var typeDescribe: String = "",
    var backColour: String = "",
    var specialTopic: String = "",
    var author: String = ""
)
