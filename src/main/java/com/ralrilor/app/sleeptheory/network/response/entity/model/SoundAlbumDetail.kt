/*
 * Pairs an album's base info with its tone list; either may be null.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model

data class SoundAlbumDetail(
    var assistantConfigVo: SoundAlbumBaseInfo? = null,
    var list: List<SoundAlbumTone>? = null
)
