package com.jaltatia.ipc.bean

/** A package bought for a SIM card: packageStatus 1 in use, 0 not started yet. */
data class FlowCardPackageInfoBean(val packageStatus: Int, val packageInfo: FlowPackageInfoBean)
