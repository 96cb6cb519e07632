package com.ralrilor.app.sleeptheory.network.response.entity.model

/**
 * 提升 统一工具模板
 */
data class ImproveItem(
        var tagId: Int = -1,
        var title: String = "",
        var bgResId: Int = 0,
        var h5Url: String = ""
)
