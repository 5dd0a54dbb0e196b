/*
 * Pairs a discovered camera with the error code returned when it was added.
 */
package com.jaltatia.ipc.ui.device.add.nvrconfig

import com.jaltatia.ipc.bean.NVRDiscoverCameraBean

data class CameraAddResult(
    val camera: NVRDiscoverCameraBean,
    val error: Int
)
