/*
 * Names the favorite kinds whose type names are sent to the API, and lets each kind pass through a
 * parcel as the same singleton. Three kinds share the type name "video", so a parcel carries each
 * kind's position in a fixed list rather than its value.
 */
package com.veltavo.luna.data.models

import android.os.Parcel
import android.os.Parcelable

/**
 * The kinds of favorite the Sonic API keeps; [value] is the type name sent with the request.
 * Episodes are stored as videos.
 */
sealed class FavoriteType(val value: String) : Parcelable {
    object SHOW : FavoriteType("show")
    object VIDEO : FavoriteType("video")
    object EPISODE : FavoriteType("video")
    object DEFAULT : FavoriteType("video")

    fun toValue(): String = value

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Reading back picks the same position, so EPISODE stays EPISODE even though its value
        // equals VIDEO's.
        dest.writeInt(all.indexOf(this))
    }

    override fun toString(): String = this::class.java.simpleName

    companion object {
        val Show: FavoriteType get() = SHOW
        val Video: FavoriteType get() = VIDEO
        val Episode: FavoriteType get() = EPISODE

        /**
         * The order fixes the parcel index, for example SHOW is 0 and EPISODE is 2.
         */
        private val all: List<FavoriteType> by lazy { listOf(SHOW, VIDEO, EPISODE, DEFAULT) }

        @JvmField
        val CREATOR = object : Parcelable.Creator<FavoriteType> {
            override fun createFromParcel(source: Parcel): FavoriteType = all[source.readInt()]
            override fun newArray(size: Int): Array<FavoriteType?> = arrayOfNulls(size)
        }
    }
}
