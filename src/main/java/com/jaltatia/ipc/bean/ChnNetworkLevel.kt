package com.jaltatia.ipc.bean

import com.jaltatia.ipc.R
import com.jaltatia.ipc.app.IPCApplication

/** A channel's network quality; value is the level the NVR reports. */
enum class ChnNetworkLevel(val value: Int, private val textId: Int) {
    NORMAL(0, R.string.nvr_detect_level_normal),
    CONGESTION(1, R.string.nvr_detect_level_congestion),
    DISCONNECT(2, R.string.nvr_detect_level_disconnect);

    val text: String
        get() = IPCApplication.INSTANCE.getString(textId)
}
