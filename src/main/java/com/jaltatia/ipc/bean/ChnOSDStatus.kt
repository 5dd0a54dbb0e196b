package com.jaltatia.ipc.bean

/** Whether a channel's on-screen display is set. */
data class ChnOSDStatus(val chnID: Int, val osdStatus: Boolean)
