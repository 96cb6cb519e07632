package com.ralrilor.app.sleeptheory.network.response.entity.model

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 *  @desc :定义声音专辑的数据模型
 */
@Parcelize
open class SoundAlbum(
        var id: Long = -1,
        var title: String = "",
        var userAccess: Int = 0,
        var typeLanguageImg: String = "",
        var count: Int = 0,
        var isTimbre: Boolean = false) : Parcelable {

    /**
     * Albums compare equal by id alone; title, count and other fields are ignored.
     */
    override fun equals(other: Any?): Boolean {
        return this.id == (other as SoundAlbum).id
    }
}
