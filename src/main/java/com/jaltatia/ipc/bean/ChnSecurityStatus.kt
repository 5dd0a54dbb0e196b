package com.jaltatia.ipc.bean

/** Whether a channel's video is encrypted. */
data class ChnSecurityStatus(val chnID: Int, val name: String, val securityStatus: Boolean)
