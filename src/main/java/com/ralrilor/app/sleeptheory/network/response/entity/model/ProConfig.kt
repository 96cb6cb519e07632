/*
 * Holds four Int settings in one value; as a data class, equality and copy cover all four.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model

data class ProConfig(
    var time: Int,
    var switch: Int,
    var guideVipSwitch: Int,
    var nightGuideVipSwitch: Int
)
