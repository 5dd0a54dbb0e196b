package com.jaltatia.ipc.bean

/** A row of the NVR check: a name and its state. */
data class ItemWithDesc(val name: String, val desc: String)
