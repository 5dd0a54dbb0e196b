package com.jaltatia.ipc.bean

/** A song in a play list. */
data class SheetMusicBean(val musicId: Int)
