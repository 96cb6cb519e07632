/*
 * Holds a category's id, title and icon string, each with a default value.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model

data class SoundCategory (
    var id: Long = 0,
    var title: String = "",
    var typeIcon: String = ""
)
