package com.jaltatia.ipc.bean

/** A channel's network row of the NVR check: delay and loss texts and the level. */
data class ItemOfChnNetwork(val name: String, val delay: String, val lost: String, val level: ChnNetworkLevel)
