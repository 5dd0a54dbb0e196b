package com.jaltatia.ipc.common.request

import com.jaltatia.ipc.app.IPCApplication
import com.jaltatia.ipc.bean.BaseEvent
import com.jaltatia.ipc.bean.IPCAppEvent

/**
 * The first answer ends the request: param0 0 is success, any other value an error. An
 * intermediate report (param0 100) is passed over. A request of the album (a device's recordings
 * asked for a download) answers with an album event.
 */
class DefaultEventHandler : BaseEventHandler(), IPCAppEvent.AppEventHandler, IPCAppEvent.AlbumEventHandler {

    override fun onEventMainThread(appEvent: IPCAppEvent.AppEvent) = answer(appEvent)

    override fun onEventMainThread(albumEvent: IPCAppEvent.AlbumEvent) = answer(albumEvent)

    private fun answer(appEvent: IPCAppEvent) {
        if (!blocked.get() && eventId == appEvent.id && appEvent.param0 != 100) {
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
