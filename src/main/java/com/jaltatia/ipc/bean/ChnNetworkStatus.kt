package com.jaltatia.ipc.bean

/** An NVR channel's network check: delay and loss as the NVR reports them, and the level (a ChnNetworkLevel value). */
data class ChnNetworkStatus(val name: String, val delay: Int, val lost: Int, val level: Int)
