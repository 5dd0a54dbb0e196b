/*
 * Checks whether an entered account can take a deposited device and publishes the result through
 * isCheckIdSuccess, with problems reported as toasts through BaseViewModel's UI state. reqCheckId
 * rejects the signed-in user's own name without a request. Otherwise it sends a cloud
 * account-status request, and the callback maps the returned code to success or a message. The
 * other two methods forward straight to the app context and DepositRepository.
 */
package com.jaltatia.ipc.ui.deposit.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jaltatia.ipc.R
import com.jaltatia.ipc.bean.BaseEvent
import com.jaltatia.ipc.common.BaseViewModel
import com.jaltatia.ipc.common.request.RequestCallback
import com.jaltatia.ipc.common.request.RequestTask
import com.jaltatia.ipc.ui.deposit.repository.DepositRepository

class DepositChooseDepositaryViewModel : BaseViewModel() {
    
    val isCheckIdSuccess = MutableLiveData<Boolean>(false)

    /**
     * Counts reqCheckId calls so that only the newest call's reply can mark success: calls for IDs
     * A then B get seq 1 and 2, and a late success for A compares 1 with 2 and is ignored.
     */
    private var checkIdSeq = 0

    fun reqCheckId(inputId: String) {
        val seq = ++checkIdSeq
        // Cleared first so a success from an earlier ID does not remain while this one is checked,
        // including when the ID is rejected just below.
        isCheckIdSuccess.value = false
        
        if (inputId == mIPCAppContext.username) {
            updateBaseUIState(showToastMsg = mContext.getString(R.string.deposit_account_is_self))
            return
        }
        
        RequestTask().apply {
            prepare()
            setCallback(object : RequestCallback {
                override fun onRequest(reqId: Int) {
                    updateBaseUIState("")
                }

                override fun onSuccess(event: BaseEvent) {
                    updateBaseUIState(dismissLoading = true)
                    // param1 holds the account status: only 1 counts as success, 0 and 2 show
                    // their messages, and any other value just dismisses loading.
                    when (event.param1) {
                        0 -> updateBaseUIState(showToastMsg = mContext.getString(R.string.deposit_account_not_exist))
                        1 -> if (seq == checkIdSeq) isCheckIdSuccess.value = true
                        2 -> updateBaseUIState(showToastMsg = mContext.getString(R.string.deposit_account_lock))
                    }
                }

                override fun onFailure(event: BaseEvent) {
                    // A failure marked isBeforeResponse neither dismisses loading nor shows a
                    // message here.
                    if (!event.isBeforeResponse)
                        updateBaseUIState(
                            dismissLoading = true,
                            showToastMsg = mContext.getString(R.string.share_import_tplinkid_format_error)
                        )
                }
            })
            execute(mIPCAppContext.cloudReqGetAccountStatus(inputId))
        }
    }

    fun isShareExist(deviceId: Long, inputId: String) = mIPCAppContext.shareIsShareExist(deviceId, inputId)

    fun getHistoryDepositAccount() = DepositRepository.getHistoryDepositAccount()
}
