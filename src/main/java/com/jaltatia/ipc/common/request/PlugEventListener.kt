package com.jaltatia.ipc.common.request

import com.jaltatia.ipc.bean.BaseEvent

/**
 * Receives PlugEventHandler's notifications. onSuccess or onFailure still ends the request.
 */
interface PlugEventListener : RequestCallback {
    fun onStateChanged(baseEvent: BaseEvent)

    fun onConfigChanged(baseEvent: BaseEvent)

    fun onInfoChanged(baseEvent: BaseEvent)
}
