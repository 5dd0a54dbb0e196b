/*
 * Drives a password-reset request and publishes its progress. resetPassword prepares a
 * RequestTask, attaches a callback and executes the request built from the phone and security
 * code. The callback sends loading and toast signals through the base UI state, puts a temporary
 * code or error text into tempCode, and posts a MineToolResetPwdUIModel that the screen observes
 * through mUiSate.
 */
package com.jaltatia.ipc.ui.mine.tool.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.jaltatia.ipc.bean.BaseEvent
import com.jaltatia.ipc.common.BaseViewModel
import com.jaltatia.ipc.common.request.RequestCallback
import com.jaltatia.ipc.common.request.RequestTask

class MineToolResetPwdViewModel : BaseViewModel() {
    /**
     * Holds the result of serviceOnGetTempDevicePassword on success, or error text for failures
     * whose lparam is -19.
     */
    var tempCode = MutableLiveData<String>()

    private val _uiState = MutableLiveData<MineToolResetPwdUIModel>()
    val mUiSate: LiveData<MineToolResetPwdUIModel>
        get() = _uiState


    fun resetPassword(phone: String, securityCode: String) {
        val requestTask = RequestTask().apply { prepare() }
        requestTask.setCallback(object : RequestCallback {
            override fun onRequest(requestId: Int) {
                updateBaseUIState("")
                updateResetPwdUIState(resetRequested = true)
            }

            override fun onSuccess(event: BaseEvent) {
                tempCode.value = mIPCAppContext.serviceOnGetTempDevicePassword(event.param1)
                updateBaseUIState(dismissLoading = true)
                updateResetPwdUIState(resetSuccess = true)
            }

            override fun onFailure(event: BaseEvent) {
                updateBaseUIState(dismissLoading = true)
                // Failures raised before any response only show a toast and post no reset model,
                // so observers keep the previous reset state.
                if (event.isBeforeResponse) {
                    updateBaseUIState(showToastMsg = event.errorMsg)
                } else {
                    if (event.lparam == -19L) {
                        tempCode.value = mIPCAppContext.getErrorMessage(event.param1)
                    } else {
                        updateBaseUIState(showToastMsg = event.errorMsg)
                    }
                    updateResetPwdUIState(resetFail = true)
                }
            }

        })
        requestTask.execute(mIPCAppContext.serviceReqFindPasswordResetPassword(phone, securityCode))
    }

    private fun updateResetPwdUIState(
        resetRequested: Boolean = false,
        resetSuccess: Boolean = false,
        resetFail: Boolean = false
    ) {
        // Each call replaces the whole model, so any flag not passed reads false.
        _uiState.value = MineToolResetPwdUIModel(resetRequested, resetSuccess, resetFail)
    }
}
