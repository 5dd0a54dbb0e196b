/*
 * Passes one request's events to its callback once a non-null event arrives while not blocked and
 * with an id matching eventId. A nonzero param0 fails with a message from param1 and unregisters.
 * A zero param0 succeeds but unregisters only when param1 equals SDCARD_DETECT_SUCCESS (100), so
 * other param1 values can succeed repeatedly.
 */
package com.jaltatia.ipc.common.request

import com.jaltatia.ipc.app.IPCApplication
import com.jaltatia.ipc.bean.BaseEvent
import com.jaltatia.ipc.bean.IPCAppEvent

class NVRDetectEventHandler : BaseEventHandler(), IPCAppEvent.AppEventHandler {
    companion object {
        private const val SDCARD_DETECT_SUCCESS = 100
    }

    override fun onEventMainThread(appEvent: IPCAppEvent.AppEvent?) {
        var baseEvent : BaseEvent

        if (appEvent == null){
            return
        }

        if (!blocked.get() && eventId == appEvent.id) {
            baseEvent = BaseEvent(appEvent)

            if (appEvent.param0 != 0){
                baseEvent.errorMsg = IPCApplication.INSTANCE.appContext.getErrorMessage(appEvent.param1)
                callback?.onFailure(baseEvent)
                unregister()
            } else {
                callback?.onSuccess(baseEvent)

                if (appEvent.param1 == SDCARD_DETECT_SUCCESS){
                    unregister()
                }
            }
        }
    }
}
