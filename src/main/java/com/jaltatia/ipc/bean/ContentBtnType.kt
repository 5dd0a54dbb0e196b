/*
 * Maps each NVR check button action to a string resource, and NONE carries id 0.
 */
package com.jaltatia.ipc.bean

import com.jaltatia.ipc.R
import com.jaltatia.ipc.app.IPCApplication

/** The action of an NVR check row's button. */
enum class ContentBtnType(private val textId: Int) {
    RE_ADD_IPC(R.string.nvr_detect_btn_re_add),
    REVALIDATE_IPC(R.string.nvr_detect_btn_revalidate),
    VIEW_HELP(R.string.nvr_detect_btn_view_help),
    SET_UP_OSD(R.string.nvr_detect_btn_set_up_osd),
    ENCRYPT_IPC(R.string.nvr_detect_btn_encrypt),
    NONE(0);

    /**
     * Resolved on every read, and id 0 gives an empty string without any resource lookup.
     */
    val text: String
        get() = if (textId == 0) "" else IPCApplication.INSTANCE.getString(textId)
}
