package com.jaltatia.ipc.bean

/** A device's SIM card: whether it is the maker's card, its ICCID, its packages and its data bags. */
data class FlowCardInfoBean(
    val isTPCard: Boolean,
    val iccID: String,
    val packageList: List<FlowCardPackageInfoBean>,
    val bagList: List<FlowPackageInfoBean>
)
