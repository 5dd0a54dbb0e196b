package com.jaltatia.ipc.bean

/** An NVR hard disk found disconnected, and when (s). */
data class HardDiskConnectStatus(val hardDiskID: Int, val detectTime: Long)
