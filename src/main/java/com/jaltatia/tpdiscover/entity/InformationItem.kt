/*
 * Carries one article between screens as a Parcelable: writeToParcel writes the eleven fields in
 * declaration order, and the Parcel constructor reads them back in that same order. The two lists
 * must therefore change together, or fields would be read into the wrong slots.
 */
package com.jaltatia.tpdiscover.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * One article of the information list. previewMode 3 marks an article that holds a video.
 * localThumbUps is the count shown, thumbUps plus the user's own thumb-up.
 */
class InformationItem(
    var id: Int = 0,
    var title: String = "",
    var informationUrl: String = "",
    var thumbnails: List<String> = listOf(),
    var previewMode: Int = 0,
    var thumbUps: Int = 0,
    var localThumbUps: Int = 0,
    var comments: Int = 0,
    var type: String = "",
    var isFavor: Boolean = false,
    var isthumbUp: Boolean = false,
) : Parcelable {

    /**
     * Reads in write order; a null string or null thumbnail list comes back empty, and a flag is
     * true only when its byte is exactly 1.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.createStringArrayList() ?: listOf<String>(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readByte() == 1.toByte(),
        parcel.readByte() == 1.toByte(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeString(informationUrl)
        parcel.writeStringList(thumbnails)
        parcel.writeInt(previewMode)
        parcel.writeInt(thumbUps)
        parcel.writeInt(localThumbUps)
        parcel.writeInt(comments)
        parcel.writeString(type)
        // Each boolean travels as one byte, 1 for true and 0 for false, matching the == 1 checks
        // in the reading constructor.
        parcel.writeByte(if (isFavor) 1 else 0)
        parcel.writeByte(if (isthumbUp) 1 else 0)
    }

    override fun describeContents(): Int = 0

    /**
     * The companion is named CREATOR, the name Android looks up to rebuild items from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<InformationItem> {
        override fun createFromParcel(parcel: Parcel): InformationItem = InformationItem(parcel)

        override fun newArray(size: Int): Array<InformationItem?> = arrayOfNulls(size)
    }
}
