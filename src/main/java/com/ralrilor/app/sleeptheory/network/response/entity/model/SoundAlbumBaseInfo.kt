/*
 * Mutable data class where every field has a default, so an instance can be built even when values
 * are missing.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model

data class SoundAlbumBaseInfo(
    var id: Long = -1L,
    var title: String = "",
    var userAccess: Int = 0,
    var typeLanguageImg: String = "",
    var count: Int = 0,
    var typeDescribe: String = "",
    var backColour: String = "",
    var specialTopic: String = "",
    var author: String = "",
    var isTimbre: Boolean = false
)
