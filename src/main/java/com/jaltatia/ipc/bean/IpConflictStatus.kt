package com.jaltatia.ipc.bean

/** Whether another device on the network has the NVR's address. */
data class IpConflictStatus(val conflictStatus: Boolean, val nvrIp: String)
