package com.ralrilor.app.sleeptheory.network.response.entity.model

/**
 * banner 的简介
 */
data class IntroductionBannerInfo(val title1: String,
                                  val title2: String,
                                  val icon: Int
)
