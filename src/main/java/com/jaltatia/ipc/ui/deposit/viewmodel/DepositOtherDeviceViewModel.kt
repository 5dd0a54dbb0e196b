/*
 * Loads the other deposit list kept by DepositRepository, with the same flow as
 * DepositMyDeviceViewModel. A new request first cancels the previous one. Progress goes to
 * isSwipeRefreshLoading for a pull-to-refresh and to getDepositListState (0 start, 1 success, 2
 * failure) otherwise. On success deviceInfos is refilled from the repository before its countdown
 * handling runs, and on failure the list is left as it was and the error is shown as a toast.
 */
package com.jaltatia.ipc.ui.deposit.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.jaltatia.ipc.bean.BaseEvent
import com.jaltatia.ipc.bean.DepositDeviceBean
import com.jaltatia.ipc.common.BaseViewModel
import com.jaltatia.ipc.common.request.RequestCallback
import com.jaltatia.ipc.common.request.RequestTask
import com.jaltatia.ipc.ui.deposit.repository.DepositRepository

class DepositOtherDeviceViewModel : BaseViewModel() {

    private val deviceInfosMutable = MutableLiveData<List<DepositDeviceBean>>() /*提供托管服务的托管设备列表*/
    val isSwipeRefreshLoading = MutableLiveData<Boolean>(false)
    private var mGetOtherDepositListReq: RequestTask? = null /*提供托管服务的托管设备请求任务*/
    val getDepositListState = MutableLiveData<Int>() /*0：请求开始，1：请求成功，2：请求失败*/

    /**
     * 请求提供服务提供托管服务的设备列表
     */
    fun reqGetOtherDepositList(isPullRefresh: Boolean) {
        // Cancels the earlier request so that overlapping refreshes do not both go on to update
        // the list.
        mGetOtherDepositListReq?.apply { cancel() }
        RequestTask().apply {
            prepare()
            setCallback(object : RequestCallback {
                override fun onRequest(reqId: Int) {
                    if (isPullRefresh) {
                        isSwipeRefreshLoading.value = true
                    } else {
                        getDepositListState.value = 0
                    }
                }

                override fun onSuccess(event: BaseEvent) {
                    if (isPullRefresh) {
                        isSwipeRefreshLoading.value = false
                    } else {
                        getDepositListState.value = 1
                    }
                    // The list comes from DepositRepository.getOtherDepositList(), not from the
                    // reply event.
                    getOtherDepositList()
                    DepositRepository.handleOtherDepositInfoAndStartCountDown()
                }

                override fun onFailure(event: BaseEvent) {
                    if (isPullRefresh) {
                        isSwipeRefreshLoading.value = false
                    } else {
                        getDepositListState.value = 2
                    }
                    updateBaseUIState(showToastMsg = event.errorMsg)
                }
            })
            // The true argument is always passed here, whatever isPullRefresh is.
            execute(DepositRepository.reqGetOtherDepositList(true))
            mGetOtherDepositListReq = this
        }
    }

    fun getOtherDepositList() {
        deviceInfosMutable.value = DepositRepository.getOtherDepositList()
    }

    /**
     * 托管设备列表观察的数据项
     */
    val deviceInfos: LiveData<List<DepositDeviceBean>>
        get() = deviceInfosMutable

    companion object {
    }
}
