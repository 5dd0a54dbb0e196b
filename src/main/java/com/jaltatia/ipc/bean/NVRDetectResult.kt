package com.jaltatia.ipc.bean

/** The overall result of the NVR check. */
enum class NVRDetectResult {
    DETECTING,
    PERFECT,
    EXCELLENT,
    OPTIMIZABLE,
    INTERRUPT
}
