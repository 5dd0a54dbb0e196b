/*
 * Makes a video list entry Parcelable so it can be passed between screens. writeToParcel and the
 * Parcel constructor handle all thirteen fields in one fixed order, with the length as a Long and
 * each flag as a single byte. Adding or moving a field means editing both sides the same way.
 */
package com.jaltatia.tpdiscover.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * One video of the video list. videoTimeStamp is the length in milliseconds; productUrl, when set,
 * is the shop page of the product the video shows.
 */
class VideoListItem(
    var id: Int = 0,
    var title: String = "",
    var videoUrl: String = "",
    var thumbnail: String = "",
    var videoTimeStamp: Long = 0,
    var productUrl: String = "",
    var isHorizontal: Boolean = false,
    var thumbUps: Int = 0,
    var localThumbUps: Int = 0,
    var comments: Int = 0,
    var isFavor: Boolean = false,
    var isThumbUp: Boolean = false,
    var views: Int = 0,
) : Parcelable {

    /**
     * Reads in write order; null strings become empty, and each flag is true only when its byte is
     * 1.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readLong(),
        parcel.readString() ?: "",
        parcel.readByte() == 1.toByte(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readByte() == 1.toByte(),
        parcel.readByte() == 1.toByte(),
        parcel.readInt(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeString(videoUrl)
        parcel.writeString(thumbnail)
        // The length goes through writeLong, so values beyond the Int range survive the trip.
        parcel.writeLong(videoTimeStamp)
        parcel.writeString(productUrl)
        parcel.writeByte(if (isHorizontal) 1 else 0)
        parcel.writeInt(thumbUps)
        parcel.writeInt(localThumbUps)
        parcel.writeInt(comments)
        // isFavor and isThumbUp are written in this order and read back in this order; swapping
        // them here alone would swap the two flags.
        parcel.writeByte(if (isFavor) 1 else 0)
        parcel.writeByte(if (isThumbUp) 1 else 0)
        parcel.writeInt(views)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<VideoListItem> {
        override fun createFromParcel(parcel: Parcel): VideoListItem = VideoListItem(parcel)

        override fun newArray(size: Int): Array<VideoListItem?> = arrayOfNulls(size)
    }
}
