/*
 * Passes one request's events to its callback, but only while blocked is false and the event id
 * equals eventId. A param0 of 0 reports success and keeps the handler registered until param1
 * equals UPGRADE_PROGRESS_FINAL_SUCCESS (2). Any other param0 reports failure with a message
 * looked up from param1, and ends the request.
 */
package com.jaltatia.ipc.common.request

import com.jaltatia.ipc.app.IPCApplication
import com.jaltatia.ipc.bean.BaseEvent
import com.jaltatia.ipc.bean.IPCAppEvent

class AIPlugUpgradeEventHandler : BaseEventHandler(), IPCAppEvent.AppEventHandler {

    companion object {
        private const val UPGRADE_PROGRESS_FINAL_SUCCESS = 2
    }

    override fun onEventMainThread(appEvent: IPCAppEvent.AppEvent) {
        var baseEvent: BaseEvent

        if (!blocked.get() && eventId == appEvent.id) {
            baseEvent = BaseEvent(appEvent)

            if (appEvent.param0 == 0) {
                callback?.onSuccess(baseEvent)

                if (appEvent.param1 == UPGRADE_PROGRESS_FINAL_SUCCESS) {
                    unregister()
                }
            } else {
                baseEvent.errorMsg = IPCApplication.INSTANCE.appContext.getErrorMessage(appEvent.param1)
                callback?.onFailure(baseEvent)
                unregister()
            }
        }
    }
}
