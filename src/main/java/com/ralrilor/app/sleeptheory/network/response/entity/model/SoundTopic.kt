package com.ralrilor.app.sleeptheory.network.response.entity.model

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Parcelize writes only these two constructor properties; state inherited from SoundAlbum is not
 * parcelled.
 */
@Parcelize
class SoundTopic(
    var specialTopic: String,
    var typeDescribe: String
) : SoundAlbum(), Parcelable
