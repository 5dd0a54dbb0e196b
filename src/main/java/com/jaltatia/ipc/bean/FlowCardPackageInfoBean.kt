package com.jaltatia.ipc.bean

/** A package bought for a SIM card (bindID): packageStatus 1 in use, 0 not started yet. */
data class FlowCardPackageInfoBean @JvmOverloads constructor(val packageStatus: Int, val packageInfo: FlowPackageInfoBean, val bindID: String = "")
