/*
 * Implements RequestCallback with empty bodies, for requests whose callbacks need no handling.
 */
package com.jaltatia.ipc.ui.deviceSetting

import com.jaltatia.ipc.bean.BaseEvent
import com.jaltatia.ipc.common.request.RequestCallback

internal class NoOpFormatListener : RequestCallback {
    override fun onRequest(status: Int) {}
    override fun onFailure(event: BaseEvent?) {}
    override fun onSuccess(event: BaseEvent?) {}
}
