/*
 * Routes one request's events by param0, once they pass the blocked and eventId checks. Codes 161,
 * 162 and 163 report progress, success and failure without unregistering, so several may arrive.
 * Code 164 calls onUpgradeFinished and ends the request, and any other code fails with a param1
 * message and also ends it.
 */
package com.jaltatia.ipc.common.request

import com.jaltatia.ipc.app.IPCApplication
import com.jaltatia.ipc.bean.BaseEvent
import com.jaltatia.ipc.bean.IPCAppEvent

class UpgradeEventHandler : BaseEventHandler(), IPCAppEvent.AppEventHandler {
    override fun onEventMainThread(appEvent: IPCAppEvent.AppEvent) {
        var baseEvent: BaseEvent

        if (!blocked.get() && eventId == appEvent.id) {
            baseEvent = BaseEvent(appEvent)

            when (appEvent.param0) {
                // Progress and finished events need the callback to be an UpgradeEventListener or
                // they are dropped, though 164 still unregisters.
                161 -> {
                    (callback as? UpgradeEventListener)?.onUpgradeProgress(baseEvent)
                }

                162 -> {
                    callback?.onSuccess(baseEvent)
                }

                163 -> {
                    baseEvent.errorMsg = IPCApplication.INSTANCE.appContext.getErrorMessage(appEvent.param1)
                    callback?.onFailure(baseEvent)
                }

                164 -> {
                    (callback as? UpgradeEventListener)?.onUpgradeFinished(baseEvent)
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
