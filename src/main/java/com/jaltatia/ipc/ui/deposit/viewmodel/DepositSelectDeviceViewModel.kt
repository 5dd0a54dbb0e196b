/*
 * View model for a page where the user picks devices to deposit under an account. The caller first
 * sets the deposit account, which then scopes both the device list from DepositRepository and the
 * existing-share count. reqCreateDeposit runs one RequestTask whose callback drives the shared
 * loading and toast state through updateBaseUIState. When at least one device succeeds, the
 * callback sets createSuccess to true and starts the repository countdown.
 */
package com.jaltatia.ipc.ui.deposit.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jaltatia.ipc.bean.BaseEvent
import com.jaltatia.ipc.bean.DepositDeviceBean
import com.jaltatia.ipc.common.BaseViewModel
import com.jaltatia.ipc.common.request.RequestCallback
import com.jaltatia.ipc.common.request.RequestTask
import com.jaltatia.ipc.ui.deposit.repository.DepositRepository

class DepositSelectDeviceViewModel : BaseViewModel() {

    private val _deviceInfos = MutableLiveData<List<DepositDeviceBean>>()
    /**
     * Stays null until setDepositAccount is called, and is passed on unchanged, so the account
     * must be set before the list or the share count is queried.
     */
    private var depositAccount: String? = null
    private val createSuccess = MutableLiveData<Boolean>(false)

    fun setDepositAccount(account: String?) {
        depositAccount = account
    }

    fun getDeviceListForDeposit(): List<DepositDeviceBean> {
        return DepositRepository.getDeviceListForDeposit(depositAccount)
    }

    fun isCreateSuccess(): MutableLiveData<Boolean> {
        return createSuccess
    }

    /**
     * Counts the given devices that already have a share for the current account, for example 1
     * for three devices where one is shared, and 0 for an empty list.
     */
    fun getShareCount(depositDeviceBeans: ArrayList<DepositDeviceBean>): Int {
        var result = 0
        for (bean in depositDeviceBeans) {
            if (mIPCAppContext.shareIsShareExist(bean.deviceId, depositAccount)) {
                result++
            }
        }
        return result
    }

    fun reqCreateDeposit(depositDeviceBeans: ArrayList<DepositDeviceBean>) {
        // Resets the flag before each request, so observers only see true for the request now in
        // flight.
        createSuccess.value = false
        val task = RequestTask()
        task.prepare()
        task.setCallback(object : RequestCallback { // 创建寄存
            override fun onRequest(loadingStatus: Int) {
                updateBaseUIState("")
            }

            override fun onFailure(baseEvent: BaseEvent) {
                updateBaseUIState(dismissLoading = true, showToastMsg = baseEvent.errorMsg)
            }

            override fun onSuccess(baseEvent: BaseEvent) {
                updateBaseUIState(
                    dismissLoading = true,
                    showToastMsg = DepositRepository.getCreateDepositResult(depositDeviceBeans.size)
                )
                // only refresh when at least one device was deposited
                if (DepositRepository.getCreateDepositFailCount() != depositDeviceBeans.size) {
                    createSuccess.value = true
                    DepositRepository.startCountDownTask(true)
                }
            }
        })
        // The callback is attached before execute, so the callbacks are in place for the request
        // that execute starts.
        task.execute(DepositRepository.reqCreateNewDeposit(depositDeviceBeans))
    }
}
