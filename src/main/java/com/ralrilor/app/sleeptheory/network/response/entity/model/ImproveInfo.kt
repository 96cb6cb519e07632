/*
 * Pairs an integer type with a replaceable, nullable item list and two fixed, nullable id lists.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model

class ImproveInfo<T>(val type: Int,
                     var list: ArrayList<T>? = null,
                     val listIds: List<Long>? = null,
                     val listRecommendIds: List<Long>? = null
)
