/*
 * Models a sound album that Android can pass between components as a Parcelable. Identity rests on
 * id alone, so two albums with the same id count as one in sets and maps. writeToParcel and
 * CREATOR must read and write the fields in the same order.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model

import android.os.Parcel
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
     * A null or non-SoundAlbum argument makes the right side null, which never equals the non-null
     * Long id, so the result is false.
     */
    override fun equals(other: Any?): Boolean {
        return this.id == (other as? SoundAlbum)?.id
    }

    override fun hashCode(): Int = id.hashCode()

    // The parcelize compiler plug-in can't run under the Maven Kotlin compiler, so the
    // Parcelable members it would generate are written out.
    override fun describeContents() = 0

    /**
     * The Boolean is written as Int 1 or 0 because it is read back with readInt() != 0; any new
     * field must go at the same position here and in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id); dest.writeString(title); dest.writeInt(userAccess)
        dest.writeString(typeLanguageImg); dest.writeInt(count); dest.writeInt(if (isTimbre) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SoundAlbum> {
            // Reads the fields in the order they were written; readString()!! throws if the parcel
            // holds a null string at that place.
            override fun createFromParcel(p: Parcel) = SoundAlbum(p.readLong(), p.readString()!!,
                    p.readInt(), p.readString()!!, p.readInt(), p.readInt() != 0)
            override fun newArray(size: Int) = arrayOfNulls<SoundAlbum>(size)
        }
    }
}
