/*
 * Product is one catalogue entry that Android can pass between components as a Parcelable. The
 * parcel constructor reads the fields in the same order that writeToParcel writes them: the id,
 * four strings, then two flag bytes. CREATOR rebuilds instances through that constructor. Reading
 * productUrl runs it through getProductUrl and stores the result.
 */
package com.jaltatia.tpdiscover.entity

import android.os.Parcel
import android.os.Parcelable
import com.jaltatia.tpdiscover.data.getProductUrl

class Product(
    val id: Int = 0,
    var productName: String = "",
    val productModel: String = "",
    productUrl: String = "",
    val thumbnail: String = "",
    var isFavor: Boolean = false,
    var isTitle: Boolean = false,
) : Parcelable {

    /**
     * A null string reads back as empty. Each flag is true only when its byte equals 1.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readByte() == 1.toByte(),
        parcel.readByte() == 1.toByte(),
    )

    /**
     * Built from the product's own id when read (Gson sets the id after the constructor) and kept;
     * getProductUrl keeps an address that already carries its suffix.
     */
    var productUrl: String = productUrl
        get() = getProductUrl(id, field).also { field = it }

    /**
     * A null parcel writes nothing. Any change to this order must also be made in the parcel
     * constructor, or the fields read back shifted.
     */
    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        parcel?.run {
            writeInt(id)
            writeString(productName)
            writeString(productModel)
            // This reads through the getter, so the parcel carries the URL already processed by
            // getProductUrl, not the raw constructor argument.
            writeString(productUrl)
            writeString(thumbnail)
            writeByte(if (isFavor) 1 else 0)
            writeByte(if (isTitle) 1 else 0)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Product> {
        override fun createFromParcel(parcel: Parcel): Product {
            return Product(parcel)
        }

        override fun newArray(size: Int): Array<Product?> {
            return arrayOfNulls(size)
        }
    }
}
