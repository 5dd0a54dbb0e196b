/*
 * Submits a password so the NVR adds the given cameras, using a single RequestTask, and reports
 * its progress to the PasswordView. Loading is shown when the request starts and hidden on either
 * outcome. A non-null event is rebuilt as an IPCAppEvent.AppEvent for the view, and a null event
 * only hides loading. The port argument is not used.
 */
package com.jaltatia.ipc.ui.device.add.nvrconfig

import com.jaltatia.ipc.app.IPCApplication
import com.jaltatia.ipc.bean.BaseEvent
import com.jaltatia.ipc.bean.CameraDisplayProbeDeviceBean
import com.jaltatia.ipc.bean.IPCAppEvent
import com.jaltatia.ipc.common.request.RequestCallback
import com.jaltatia.ipc.common.request.RequestTask
import com.jaltatia.ipc.ui.device.add.password.PasswordSubmitter
import com.jaltatia.ipc.ui.device.add.password.PasswordView

class NVRConfigEnterPwdPresenter(
    private val view: PasswordView,
    private val deviceId: Long,
    private val listType: Int,
    private val cameraList: ArrayList<CameraDisplayProbeDeviceBean>
) : PasswordSubmitter {

    override fun submit(pwd: String?, port: Int) {
        RequestTask().apply {
            prepare()
            setCallback(object : RequestCallback {
                override fun onRequest(reqId: Int) {
                    view.showLoading()
                }

                override fun onSuccess(event: BaseEvent?) {
                    view.hideLoading()
                    if (event != null) {
                        view.onAppEvent(
                            IPCAppEvent.AppEvent(event.id, event.param0, event.param1, event.lparam, event.buffer)
                        )
                    }
                }

                override fun onFailure(event: BaseEvent?) {
                    view.hideLoading()
                    if (event != null) {
                        // The event's param1 is passed as the error value together with the full
                        // rebuilt event.
                        view.showError(event.param1, IPCAppEvent.AppEvent(event.id, event.param0, event.param1, event.lparam, event.buffer))
                    }
                }
            })
            // deviceId, listType, cameraList and pwd, which may be null, are passed unchanged to
            // build the request that the task executes.
            execute(IPCApplication.INSTANCE.getAppContext().devReqNVRAddMutilDevs(deviceId, listType, cameraList, pwd))
        }
    }

    override fun cancel() {}
}
