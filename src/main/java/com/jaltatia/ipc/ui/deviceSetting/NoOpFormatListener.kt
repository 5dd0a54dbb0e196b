package com.jaltatia.ipc.ui.deviceSetting

import com.jaltatia.ipc.bean.BaseEvent
import com.jaltatia.ipc.common.request.RequestCallback

/**
 * Ignores every status and event; used where the outcome of a call is not needed.
 */
internal class NoOpFormatListener : RequestCallback {
    override fun onStatusChanged(status: Int) {}
    override fun onEventIgnored(event: BaseEvent?) {}
    override fun onEventCompleted(event: BaseEvent?) {}
}
