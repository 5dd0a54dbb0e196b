package com.jaltatia.ipc.bean

/** A song file on the phone: display name, path, length in ms and size in bytes. */
data class LocalSongBean(var name: String, val path: String, val length: Int, val size: Long)
