/*
 * Redeems a deposit code for a device. addDeviceByDepositCode sends the request built by
 * DepositRepository and shows loading when it starts. On success it sets isAddSuccess and starts
 * the repository's countdown task, and on failure it shows the event's error message.
 */
package com.jaltatia.ipc.ui.deposit.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jaltatia.ipc.bean.BaseEvent
import com.jaltatia.ipc.common.BaseViewModel
import com.jaltatia.ipc.common.request.RequestCallback
import com.jaltatia.ipc.common.request.RequestTask
import com.jaltatia.ipc.ui.deposit.repository.DepositRepository

class DepositInputCodeViewModel : BaseViewModel() {
    val isAddSuccess = MutableLiveData<Boolean>(false)

    fun addDeviceByDepositCode(depositCode: String) {
        RequestTask().apply {
            prepare()
            setCallback(object : RequestCallback {
                override fun onRequest(reqId: Int) {
                    updateBaseUIState("")
                }

                override fun onSuccess(event: BaseEvent) {
                    updateBaseUIState(dismissLoading = true)
                    // Nothing in this class sets it back to false, so it stays true after the
                    // first success.
                    isAddSuccess.value = true
                    DepositRepository.startCountDownTask(true)
                }

                override fun onFailure(event: BaseEvent) {
                    updateBaseUIState(dismissLoading = true, showToastMsg = event.errorMsg)
                }
            })
            execute(DepositRepository.reqTakeOverDevByDepositCode(depositCode))
        }
    }
}
