/*
 * Holds one secondary product class and makes it Parcelable, writing id, name and thumbnail in the
 * same order the Parcel constructor reads them.
 */
package com.jaltatia.tpdiscover.entity

import android.os.Parcel
import android.os.Parcelable

class ProductSecondaryClassification(
    var id: Int = 0,
    var name: String = "",
    var thumbnail: String = "",
) : Parcelable {

    /**
     * A null name or thumbnail read from the parcel becomes an empty string.
     */
    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readString() ?: "", parcel.readString() ?: "")

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(thumbnail)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ProductSecondaryClassification> {
        override fun createFromParcel(parcel: Parcel) = ProductSecondaryClassification(parcel)

        override fun newArray(size: Int): Array<ProductSecondaryClassification?> = arrayOfNulls(size)
    }
}
