package com.jaltatia.ipc.bean

/** The connect status values of ChnConnStatus. */
enum class ChnConnectStatus(val value: Int) {
    UNKNOWN_ERROR(1),
    CONNECTION_TIMEOUT(2),
    ENCODING_TYPE_NOT_SUPPORTED(3),
    USER_NAME_OR_PASSWORD_INCORRECT(4)
}
