package com.jaltatia.ipc.bean

/** A video stream's settings: frameRate carries the device's 65536 offset, bitrate is in Kbps. */
data class DeviceVideoInfoBean(
    val encodeType: Int,
    val resolutionStr: String,
    val bitrateTypeStr: String,
    val quality: Int,
    val frameRate: Int,
    val bitrate: Long,
    val smartCodec: Int
)
