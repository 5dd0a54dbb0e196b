package com.jaltatia.ipc.bean

/** The items of the NVR check, in the order the check shows them. */
enum class NVRDetectItem {
    NETWORK,
    CHN_CONN,
    CHN_NETWORK,
    IP_CONFLICT,
    HARD_DISK,
    HARD_DISK_DISCONNECT,
    HARD_DISK_UNFORMAT,
    CHN_RECORD,
    CHN_CODEC,
    CHN_OSD,
    CHN_SECURITY,
    FIRMWARE
}
