/*
 * Holds one user comment as three non-null strings: name, location and content.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model

data class ProCommentBean(
        var userName: String,
        var userLocation: String,
        var commentContent: String
)
