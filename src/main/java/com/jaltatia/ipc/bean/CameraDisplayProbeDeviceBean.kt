package com.jaltatia.ipc.bean

/** A camera found on the network by an NVR or display device, known by its uuid. */
data class CameraDisplayProbeDeviceBean(val uuid: String)
