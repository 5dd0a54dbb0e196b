package com.jaltatia.ipc.common.request

import com.jaltatia.ipc.app.IPCApplication
import com.jaltatia.ipc.bean.BaseEvent
import com.jaltatia.ipc.bean.IPCAppEvent

/**
 * The first event of the request ends it: param0 0 is success, any other value an error.
 */
class DefaultEventHandler : BaseEventHandler(), IPCAppEvent.AppEventHandler {

    override fun onEventMainThread(appEvent: IPCAppEvent.AppEvent) {
        if (!blocked.get() && eventId == appEvent.id) {
            val baseEvent = BaseEvent(appEvent)
            unregister()
            if (appEvent.param0 == 0) {
                callback?.onSuccess(baseEvent)
            } else {
                baseEvent.errorMsg = IPCApplication.INSTANCE.appContext.getErrorMessage(appEvent.param1)
                callback?.onFailure(baseEvent)
            }
        }
    }
}
