/*
 * Holds one startup entry: id, image URL, link URL, title and a read-only button type.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model

data class SleepKnowledge(
        var startupId: Int,
        var startupImgUrl: String,
        var linkUrl: String,
        var imgTitle: String,
        val buttonType: Int
)
