/*
 * Named label whose isSelect has no default and so must always be passed; unlike name and id, it
 * can be changed.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model

data class ToneLabel(
    val name: String = "",
    val id: Long = 0L,
    var isSelect: Boolean
)
