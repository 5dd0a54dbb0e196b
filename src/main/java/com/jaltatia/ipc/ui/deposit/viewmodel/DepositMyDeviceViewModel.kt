/*
 * Backs a screen with the user's own deposit list and a device verification-code request.
 * reqGetMyDepositList cancels the previous list request, then reports progress through
 * isSwipeRefreshLoading for a pull-to-refresh or through getDepositListState otherwise. On success
 * it copies the list held by DepositRepository into deviceInfos and then lets the repository
 * handle the data and start its countdown. Views observe deviceInfos read-only while the mutable
 * holder stays private.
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

class DepositMyDeviceViewModel : BaseViewModel() {
    private val deviceInfosMutable = MutableLiveData<List<DepositDeviceBean>>() /*托管设备列表*/
    val isSwipeRefreshLoading = MutableLiveData<Boolean>(false)
    val sendVerifyCodeSuccess = MutableLiveData<Boolean>(false)
    /**
     * Keeps the latest list request so the next call can cancel it before starting another.
     */
    private var mGetMyDepositListReq: RequestTask? = null /*托管我的设备的请求任务*/
    val getDepositListState = MutableLiveData<Int>() /*0：请求开始，1：请求成功，2：请求失败*/

    /**
     * On success this sets sendVerifyCodeSuccess, which is never reset here, so each later success
     * posts true again.
     */
    fun reqGetDevVeriCode() {
        RequestTask().apply {
            prepare()
            setCallback(object : RequestCallback {
                override fun onRequest(reqId: Int) {
                    updateBaseUIState("")
                }

                override fun onSuccess(event: BaseEvent) {
                    updateBaseUIState(dismissLoading = true)
                    sendVerifyCodeSuccess.value = true
                }

                override fun onFailure(event: BaseEvent) {
                    updateBaseUIState(dismissLoading = true, showToastMsg = event.errorMsg)
                }
            })
            execute(DepositRepository.reqGetDevVeriCode())
        }
    }


    /**
     * 请求我的托管设备列表
     */
    fun reqGetMyDepositList(isPullRefresh: Boolean) {
        mGetMyDepositListReq?.apply { cancel() }
        RequestTask().apply {
            prepare()
            setCallback(object : RequestCallback {
                override fun onRequest(reqId: Int) {
                    // A pull-to-refresh only moves the swipe indicator, and any other load only
                    // changes getDepositListState, so each mode's observers see start, success and
                    // failure.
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
                    // The reply event is not read here; the list shown is whatever
                    // DepositRepository.getMyDepositList() returns once the request succeeds.
                    getMyDepositList()
                    // Runs after deviceInfos has been refreshed, so observers get the new list
                    // before the countdown handling.
                    DepositRepository.handleMyDepositInfoAndStartCountDown()
                }

                override fun onFailure(event: BaseEvent) {
                    if (isPullRefresh) {
                        isSwipeRefreshLoading.value = false
                    } else {
                        getDepositListState.value = 2
                    }
                    // Shown in both modes, while the current deviceInfos value stays unchanged on
                    // failure.
                    updateBaseUIState(showToastMsg = event.errorMsg)
                }
            })
            execute(DepositRepository.reqGetMyDepositList())
            // Assigned after execute, so this task is what the next call cancels.
            mGetMyDepositListReq = this
        }
    }

    fun getMyDepositList() {
        deviceInfosMutable.value = DepositRepository.getMyDepositList()
    }

    fun getDeviceListForDepositSize() = DepositRepository.getDeviceListForDepositSize()

    /**
     * 托管设备列表观察的数据项
     */
    val deviceInfos: LiveData<List<DepositDeviceBean>>
        get() = deviceInfosMutable

    companion object {
    }
}
