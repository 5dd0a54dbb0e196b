package com.jaltatia.ipc.bean

/** The NVR hard disks that are not formatted. */
data class HardDiskUnformatStatus(val hardDiskIDs: List<Int>)
