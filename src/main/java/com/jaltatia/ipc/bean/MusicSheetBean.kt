package com.jaltatia.ipc.bean

/** A play list on a device. */
data class MusicSheetBean(val sheetId: Int, val name: String)
