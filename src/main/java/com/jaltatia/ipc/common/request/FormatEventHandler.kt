package com.jaltatia.ipc.common.request

import com.jaltatia.ipc.app.IPCApplication
import com.jaltatia.ipc.bean.BaseEvent
import com.jaltatia.ipc.bean.IPCAppEvent

/**
 * A storage format: 161 reports progress (param1 in percent) to a BaseEventListener and keeps the
 * handler registered; 162 ends with success, 163 or any other code with an error.
 */
class FormatEventHandler : BaseEventHandler(), IPCAppEvent.AppEventHandler {

    override fun onEventMainThread(appEvent: IPCAppEvent.AppEvent) {
        if (!blocked.get() && eventId == appEvent.id) {
            val baseEvent = BaseEvent(appEvent)
            when (appEvent.param0) {
                161 -> (callback as? BaseEventListener)?.onProgress(baseEvent)
                162 -> {
                    unregister()
                    callback?.onSuccess(baseEvent)
                }
                else -> {
                    unregister()
                    baseEvent.errorMsg = IPCApplication.INSTANCE.appContext.getErrorMessage(appEvent.param1)
                    callback?.onFailure(baseEvent)
                }
            }
        }
    }
}
