package com.jaltatia.ipc.bean

/** A row of the NVR check with a value and a hint below it. */
data class ItemWithBottomDesc(val name: String, val desc: String, val bottomDesc: String)
