/*
 * Loads a device's LTE status and LTE base info for the flow card detail screen, each through its
 * own RequestTask. Both request methods take the same device, list type and channel arguments and
 * send the request built by mIPCAppContext. On success they read the data back through the
 * matching getter with those same arguments, into a LiveData the screen observes. They share
 * loadingCount, so the loading view stays up until the last of the overlapping requests finishes,
 * whichever one that is.
 */
package com.jaltatia.ipc.ui.cloudstorage.order.flowcard

import androidx.lifecycle.MutableLiveData
import com.jaltatia.ipc.bean.BaseEvent
import com.jaltatia.ipc.bean.DeviceLTEBaseInfoBean
import com.jaltatia.ipc.bean.DeviceLTEStatusInfoBean
import com.jaltatia.ipc.common.BaseViewModel
import com.jaltatia.ipc.common.request.RequestCallback
import com.jaltatia.ipc.common.request.RequestTask

class FlowCardInfoDetailViewModel : BaseViewModel() {

    val lteStatusBean = MutableLiveData<DeviceLTEStatusInfoBean?>()
    val lteBaseInfoBean = MutableLiveData<DeviceLTEBaseInfoBean?>()

    // Requests still running; the loading view is dismissed once it drops back to zero
    var loadingCount = 0

    /**
     * onRequest raises loadingCount before loading is shown, and both outcomes lower it. The count
     * returns to zero only if each started request ends in exactly one of onSuccess or onFailure.
     */
    fun requestDeviceLTEStatusBean(deviceID: Long, listType: Int, channelID: Int) {
        val task = RequestTask()
        task.prepare()
        task.setCallback(object : RequestCallback {
            override fun onRequest(requestedTime: Int) {
                loadingCount++
                updateBaseUIState(showLoadingMsg = "")
            }

            override fun onSuccess(event: BaseEvent?) {
                // Decrementing before the compare means only the last of the overlapping requests
                // dismisses loading, e.g. with both running the count goes 2 → 1 (stays up) → 0
                // (dismissed).
                updateBaseUIState(
                    dismissLoading = --loadingCount == 0
                )
                lteStatusBean.value = mIPCAppContext.devGetDeviceLTEStatus(deviceID, listType, channelID)
            }

            // A failure leaves lteStatusBean as it was and toasts event?.errorMsg, which is null
            // when the event itself is null.
            override fun onFailure(event: BaseEvent?) {
                updateBaseUIState(
                    dismissLoading = --loadingCount == 0,
                    showToastMsg = event?.errorMsg
                )
            }

        })
        task.execute(mIPCAppContext.devReqGetDeviceLTEStatus(deviceID, listType, channelID))
    }

    fun requestDeviceLTEInfoBean(deviceID: Long, listType: Int, channelID: Int) {
        val task = RequestTask()
        task.prepare()
        task.setCallback(object : RequestCallback {
            override fun onRequest(requestedTime: Int) {
                loadingCount++
                updateBaseUIState(showLoadingMsg = "")
            }

            override fun onSuccess(event: BaseEvent?) {
                updateBaseUIState(
                    dismissLoading = --loadingCount == 0
                )
                lteBaseInfoBean.value = mIPCAppContext.devGetDeviceLTEBaseInfo(deviceID, listType, channelID)
            }

            override fun onFailure(event: BaseEvent?) {
                updateBaseUIState(
                    dismissLoading = --loadingCount == 0,
                    showToastMsg = event?.errorMsg
                )
            }

        })
        task.execute(mIPCAppContext.devReqGetDeviceLTEBaseInfo(deviceID, listType, channelID))
    }

    companion object
}
