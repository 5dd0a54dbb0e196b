package com.jaltatia.ipc.bean

/** An NVR hard disk's health check: SMART and bad track tests passed. */
data class HardDiskStatus(val hardDiskID: Int, val smartStatus: Boolean, val badTrackStatus: Boolean)
