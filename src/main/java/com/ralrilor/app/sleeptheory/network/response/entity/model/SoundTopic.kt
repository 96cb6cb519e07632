/*
 * Parcelable topic holding two strings, written and read back in the same order through a
 * hand-written CREATOR.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model

import android.os.Parcel
import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
class SoundTopic(
    var specialTopic: String,
    var typeDescribe: String
) : SoundAlbum(), Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Write order must match createFromParcel, which reads specialTopic first and then
        // typeDescribe.
        dest.writeString(specialTopic); dest.writeString(typeDescribe)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SoundTopic> {
            // Throws NullPointerException if either string read from the parcel is null.
            override fun createFromParcel(p: Parcel) = SoundTopic(p.readString()!!, p.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<SoundTopic>(size)
        }
    }
}
