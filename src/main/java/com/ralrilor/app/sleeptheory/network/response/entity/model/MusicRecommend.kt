/*
 * Groups a title, an image string and a list of assistant items, and works out one access level
 * for the whole group from those items each time it is read.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model

import com.ralrilor.app.sleeptheory.sql.dao.AssistantVoList

data class MusicRecommend(
        var typeLanguageImg: String = "",
        var title: String = "",
        var assistantVoList: ArrayList<AssistantVoList>? = null) {
    // Derived from the items: 2 if any item has access 2, else 3 if any has 3, else 0
    var userAccess = 0
        get() {
            var userAccess = 0
            // A null list gives 0, and an empty list also ends at 0 because neither check matches.
            if (assistantVoList != null) {
                if (assistantVoList!!.any { it.userAccess == 2 }) {
                    userAccess = 2
                } else if (assistantVoList!!.any { it.userAccess == 3 }) {
                    userAccess = 3
                }
            }
            return userAccess
        }
}
