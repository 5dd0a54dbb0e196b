package com.jaltatia.ipc.bean

import com.jaltatia.ipc.R
import com.jaltatia.ipc.app.IPCApplication

/** The state of an NVR check row's action; NONE shows the button's own text. */
enum class BtnActionStatus(private val textId: Int) {
    NONE(0),
    DOING(R.string.nvr_detect_btn_doing),
    SUCCESS(R.string.nvr_detect_btn_success),
    FAIL(R.string.nvr_detect_btn_fail);

    val text: String
        get() = if (textId == 0) "" else IPCApplication.INSTANCE.getString(textId)
}
