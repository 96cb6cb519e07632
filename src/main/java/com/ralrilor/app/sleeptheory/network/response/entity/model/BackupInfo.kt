package com.ralrilor.app.sleeptheory.network.response.entity.model

/**
 * 备份记录信息
 */
data class BackupInfo(
        var time: Long,
        var value: Float
)
