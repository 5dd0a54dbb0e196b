package com.jaltatia.ipc.bean

/** A song in a device's music library. */
data class MusicBean(val musicId: Int)
