package com.jaltatia.ipc.bean

/** The state of one item of the NVR check. */
enum class NVRDetectionStatus {
    NORMAL,
    OPTIMIZABLE,
    ABNORMAL,
    UNDETERMINED,
    DETECTING,
    INTERRUPT,
    NONE
}
