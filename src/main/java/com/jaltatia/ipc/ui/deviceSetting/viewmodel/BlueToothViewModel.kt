/*
 * Reads and writes a device channel's Bluetooth state through three requests that share one
 * pattern. Each one prepares a RequestTask, shows a loading dialog on request and dismisses it on
 * success or failure, toasting the event's errorMsg when it fails. On success the two get requests
 * copy the info cached in mIPCAppContext into blueToothInfo or blueToothConnectInfo, while
 * setBlueTooth marks reqFinish true. deviceId and channelId must be set before any request.
 */
package com.jaltatia.ipc.ui.deviceSetting.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jaltatia.ipc.bean.BaseEvent
import com.jaltatia.ipc.bean.BlueToothConnectInfo
import com.jaltatia.ipc.bean.BlueToothInfo
import com.jaltatia.ipc.common.BaseViewModel
import com.jaltatia.ipc.common.request.RequestCallback
import com.jaltatia.ipc.common.request.RequestTask

class BlueToothViewModel : BaseViewModel() {
    private val blueToothInfo = MutableLiveData<BlueToothInfo>()
    private val blueToothConnectInfo = MutableLiveData<BlueToothConnectInfo>()
    /**
     * Starts false and is set true only after a successful setBlueTooth, so observers can tell
     * that the write went through.
     */
    private val reqFinish = MutableLiveData(false)

    var deviceId: Long = -1
    var channelId = -1

    fun requestBlueToothConnect() {
        val task = RequestTask()
        task.prepare()
        task.setCallback(object : RequestCallback {
            override fun onRequest(result: Int) {
                // The result code is not checked here; the loading dialog is shown with an empty
                // message for any result.
                updateBaseUIState(
                        showLoadingMsg = ""
                )
            }

            override fun onSuccess(baseEvent: BaseEvent) {
                updateBaseUIState(dismissLoading = true)
                // The response is not read from baseEvent; the info is fetched from mIPCAppContext
                // by the same device and channel once the request succeeds.
                blueToothConnectInfo.setValue(mIPCAppContext.getBlueToothConnectInfo(deviceId, channelId));
            }

            override fun onFailure(baseEvent: BaseEvent) {
                updateBaseUIState(
                        dismissLoading = true,
                        showToastMsg = baseEvent.errorMsg
                )
            }
        })
        task.execute(mIPCAppContext.devReqGetBlueToothConnectInfo(deviceId, channelId))
    }

    fun getBlueToothConnectInfo(): MutableLiveData<BlueToothConnectInfo> {
        return blueToothConnectInfo
    }

    fun getBlueToothInfo(): MutableLiveData<BlueToothInfo> {
        return blueToothInfo
    }

    fun getReqFinish(): MutableLiveData<Boolean> {
        return reqFinish
    }

    fun noOp(event: Int) {
    }

    fun requestBlueToothInfo() {
        val task = RequestTask()
        task.prepare()
        task.setCallback(object : RequestCallback {
            override fun onRequest(result: Int) {
                updateBaseUIState(
                        showLoadingMsg = ""
                )
            }

            override fun onSuccess(baseEvent: BaseEvent) {
                updateBaseUIState(dismissLoading = true)
                blueToothInfo.setValue(mIPCAppContext.getBlueToothInfo(deviceId, channelId));
            }

            override fun onFailure(baseEvent: BaseEvent) {
                updateBaseUIState(
                        dismissLoading = true,
                        showToastMsg = baseEvent.errorMsg
                )
            }
        })
        task.execute(mIPCAppContext.devReqGetBlueToothInfo(deviceId, channelId))
    }

    fun setBlueTooth(enable: Boolean) {
        val task = RequestTask()
        task.prepare()
        task.setCallback(object : RequestCallback {
            override fun onRequest(result: Int) {
                updateBaseUIState(
                        showLoadingMsg = ""
                )
            }

            override fun onSuccess(baseEvent: BaseEvent) {
                updateBaseUIState(dismissLoading = true)
                // This class never resets the flag to false, and setting true again still notifies
                // observers, because LiveData dispatches on every value set.
                reqFinish.value = true
            }

            override fun onFailure(baseEvent: BaseEvent) {
                updateBaseUIState(
                        dismissLoading = true,
                        showToastMsg = baseEvent.errorMsg
                )
            }
        })
        // enable sits between deviceId and channelId here, unlike the argument order of the get
        // requests.
        task.execute(mIPCAppContext.devReqSetBlueToothInfo(deviceId, enable, channelId))
    }
}
