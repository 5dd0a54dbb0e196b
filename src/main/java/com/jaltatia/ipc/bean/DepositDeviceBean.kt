/*
 * Describes one deposited device and carries it between Android components as a Parcelable.
 * deviceId and cloudDeviceId are fixed at creation, while the other fields can change and are
 * written and read back in one fixed order by writeToParcel and CREATOR. Two properties are
 * derived from other state: isHasTrustee comes from depositAccount, and supportPlayback comes from
 * bit 4 of permission.
 */
package com.jaltatia.ipc.bean

import android.os.Parcel
import android.os.Parcelable
import com.jaltatia.ipc.R
import com.jaltatia.ipc.app.IPCApplication

/**
 * A device handed over to another account for a time. permission is a mask: 1 settings,
 * 2 preview, 4 playback. durationTime is the deposit's length in hours, remainTime the time left
 * in ms.
 */
class DepositDeviceBean(val deviceId: Long, val cloudDeviceId: String) : Parcelable {
    var deviceAlias: String = ""
    var isSelected: Boolean = false
    var permission: Int = 0
    var durationTime: Int = 0
    var remainTime: Long = 0
    var depositAccount: String = ""
    var depositCode: String = ""
    var ownerAccount: String = ""

    /**
     * True for any non-empty depositAccount, so the empty default gives false.
     */
    val isHasTrustee: Boolean
        get() = depositAccount.isNotEmpty()

    /**
     * Formats durationTime into a string resource's placeholder, so a value of 24 passes 24.
     */
    val depositDuration: String
        get() = IPCApplication.INSTANCE.getString(R.string.bean_deposit_duration_hours, durationTime)

    var supportPlayback: Boolean
        get() = permission and 4 != 0
        set(value) {
            // Sets or clears only bit 4. With permission 3, true gives 7 and false leaves 3. With
            // permission 7, false gives 3.
            permission = if (value) permission or 4 else permission and 4.inv()
        }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(deviceId)
        dest.writeString(cloudDeviceId)
        dest.writeString(deviceAlias)
        dest.writeByte(if (isSelected) 1 else 0)
        dest.writeInt(permission)
        dest.writeInt(durationTime)
        dest.writeLong(remainTime)
        dest.writeString(depositAccount)
        dest.writeString(depositCode)
        dest.writeString(ownerAccount)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DepositDeviceBean> {
            override fun createFromParcel(source: Parcel): DepositDeviceBean {
                // A null string from the parcel becomes an empty string, so the non-null String
                // properties never hold null.
                val bean = DepositDeviceBean(source.readLong(), source.readString() ?: "")
                bean.deviceAlias = source.readString() ?: ""
                // Any nonzero byte counts as selected, which matches the 1 that writeToParcel
                // writes.
                bean.isSelected = source.readByte().toInt() != 0
                bean.permission = source.readInt()
                bean.durationTime = source.readInt()
                bean.remainTime = source.readLong()
                bean.depositAccount = source.readString() ?: ""
                bean.depositCode = source.readString() ?: ""
                bean.ownerAccount = source.readString() ?: ""
                return bean
            }

            override fun newArray(size: Int): Array<DepositDeviceBean?> = arrayOfNulls(size)
        }
    }
}
