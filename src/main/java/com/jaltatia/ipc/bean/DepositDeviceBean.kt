package com.jaltatia.ipc.bean

import com.jaltatia.ipc.R
import com.jaltatia.ipc.app.IPCApplication

/**
 * A device handed over to another account for a time. permission is a mask: 1 settings,
 * 2 preview, 4 playback. durationTime is the deposit's length in hours, remainTime the time left
 * in ms.
 */
class DepositDeviceBean(val deviceId: Long, val cloudDeviceId: String) {
    var deviceAlias: String = ""
    var isSelected: Boolean = false
    var permission: Int = 0
    var durationTime: Int = 0
    var remainTime: Long = 0
    var depositAccount: String = ""
    var depositCode: String = ""
    var ownerAccount: String = ""

    val isHasTrustee: Boolean
        get() = depositAccount.isNotEmpty()

    val depositDuration: String
        get() = IPCApplication.INSTANCE.getString(R.string.bean_deposit_duration_hours, durationTime)

    var supportPlayback: Boolean
        get() = permission and 4 != 0
        set(value) {
            permission = if (value) permission or 4 else permission and 4.inv()
        }
}
