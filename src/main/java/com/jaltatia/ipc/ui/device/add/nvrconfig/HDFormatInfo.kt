/*
 * Wraps one disk's storage info with a mutable selection flag.
 */
package com.jaltatia.ipc.ui.device.add.nvrconfig

import com.jaltatia.ipc.bean.DeviceStorageInfo

data class HDFormatInfo(
    val hdInfo:DeviceStorageInfo,
    var selected:Boolean
)
