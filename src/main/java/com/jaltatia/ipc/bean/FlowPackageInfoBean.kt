package com.jaltatia.ipc.bean

/**
 * A data package of a SIM card (packageName): sizes in MB, dates as yyyyMMdd, number the count of
 * such packages, packageStatus as the cloud gives it (5 ended).
 */
data class FlowPackageInfoBean @JvmOverloads constructor(
    val packageSize: Double = 0.0,
    val usedFlowSize: Double = 0.0,
    val remainFlowSize: Double = 0.0,
    val startDate: String = "",
    val endDate: String = "",
    val packageStatus: Int = 0,
    val number: Int = 1,
    val packageName: String = ""
)
