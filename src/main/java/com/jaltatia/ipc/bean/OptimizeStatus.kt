package com.jaltatia.ipc.bean

/** The state of fixing one item of the NVR check. */
enum class OptimizeStatus {
    WAIT_OPTIMIZE,
    OPTIMIZING,
    SUCCESS,
    FAIL
}
