/*
 * Routes one request's events by the code in param0, once they pass the blocked and eventId
 * checks. Codes 111, 112 and 113 go to onInfoChanged, onStateChanged and onConfigChanged and leave
 * the handler registered. Code 0 reports success, and any other code reports failure with a
 * message from param1; both end the request.
 */
package com.jaltatia.ipc.common.request

import com.jaltatia.ipc.app.IPCApplication
import com.jaltatia.ipc.bean.BaseEvent
import com.jaltatia.ipc.bean.IPCAppEvent

class PlugEventHandler : BaseEventHandler(), IPCAppEvent.AppEventHandler {

    override fun onEventMainThread(appEvent: IPCAppEvent.AppEvent) {
        var baseEvent: BaseEvent

        if (!blocked.get() && eventId == appEvent.id) {
            baseEvent = BaseEvent(appEvent)

            // The three notification codes reach the callback only when it implements
            // PlugEventListener. A plain RequestCallback drops them silently.
            when (appEvent.param0) {
                111 -> (callback as? PlugEventListener)?.onInfoChanged(
                    baseEvent
                )
                112 -> (callback as? PlugEventListener)?.onStateChanged(
                    baseEvent
                )
                113 -> (callback as? PlugEventListener)?.onConfigChanged(
                    baseEvent
                )
                0 -> {
                    callback?.onSuccess(
                        baseEvent
                    )
                    unregister()
                }

                -111, -110 -> {
                    baseEvent.errorMsg = IPCApplication.INSTANCE.appContext.getErrorMessage(appEvent.param1)
                    callback?.onFailure(baseEvent)
                    unregister()
                }

                else -> {
                    baseEvent.errorMsg = IPCApplication.INSTANCE.appContext.getErrorMessage(appEvent.param1)
                    callback?.onFailure(baseEvent)
                    unregister()
                }
            }
        }
    }
}
