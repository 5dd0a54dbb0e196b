package com.jaltatia.ipc.bean

/** Whether a channel's camera has newer firmware. */
data class ChnFirmwareStatus(val chnID: Int, val name: String, val firmwareStatus: Boolean)
