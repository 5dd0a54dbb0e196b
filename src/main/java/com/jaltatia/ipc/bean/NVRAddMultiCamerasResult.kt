package com.jaltatia.ipc.bean

/** The result of adding one camera (by uuid) to an NVR: errorCode 0 added. */
data class NVRAddMultiCamerasResult(val uuid: String, val errorCode: Int)
