package com.jaltatia.ipc.bean

/** How an NVR channel's camera is connected: connectStatus is a ChnConnectStatus value, ipChange 1 when its address changed. */
data class ChnConnStatus(val chnID: Int, val name: String, val connectStatus: Int, val ipChange: Int)
