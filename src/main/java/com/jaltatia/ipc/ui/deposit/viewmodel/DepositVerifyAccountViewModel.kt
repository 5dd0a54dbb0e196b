/*
 * Runs the account-verification flow: request a verify code, count the seconds since it was sent,
 * then check the code the user enters. A successful send resets the stale-code flag and starts a
 * countdown that runs on the main-looper handler. The countdown reads lastSendTime, so onPause can
 * stop it and onResume can restart it without losing time. A successful check triggers the
 * history-deposit-account request, and that request's completion is what sets isVerifySuccess.
 */
package com.jaltatia.ipc.ui.deposit.viewmodel

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.jaltatia.ipc.R
import com.jaltatia.ipc.bean.BaseEvent
import com.jaltatia.ipc.common.BaseViewModel
import com.jaltatia.ipc.common.request.RequestCallback
import com.jaltatia.ipc.common.request.RequestTask
import com.jaltatia.ipc.ui.deposit.repository.DepositRepository

class DepositVerifyAccountViewModel : BaseViewModel() {
    val isVerifySuccess = MutableLiveData<Boolean>(false)

    fun reqGetHistoryDepositAccount() {
        RequestTask().apply {
            prepare()
            setCallback(object : RequestCallback {
                override fun onRequest(requestId: Int) {
                }

                override fun onFailure(event: BaseEvent) {
                    updateBaseUIState(dismissLoading = true)
                    // Failure and success both set the flag to true, so the history request's
                    // result never changes it.
                    isVerifySuccess.value = true
                }

                override fun onSuccess(event: BaseEvent) {
                    updateBaseUIState(dismissLoading = true)
                    isVerifySuccess.value = true
                }
            })
            execute(DepositRepository.reqGetHistoryDepositAccount())
        }
    }

    fun sendVerifyCode() {
        RequestTask().apply {
            prepare()
            setCallback(object : RequestCallback {
                override fun onFailure(event: BaseEvent) {
                    //send fail
                    updateBaseUIState(dismissLoading = true, showToastMsg = event.errorMsg)
                }

                override fun onRequest(requestId: Int) {
                    updateBaseUIState("")
                }

                override fun onSuccess(event: BaseEvent) {
                    //send success
                    updateBaseUIState(dismissLoading = true)
                    // A fresh code clears the flag, so the next failed check shows the server's
                    // own message again.
                    isVerifyCodeInvalid = false
                    startCountDownTask()
                }
            })
            execute(DepositRepository.reqGetDevVeriCode())
        }
    }

    var lastSendTime: Long = 0
    /**
     * The handler is bound to the main looper, so the runnable can assign LiveData.value, which
     * must happen on the main thread.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    /**
     * Holds seconds elapsed since the send, not seconds remaining, and -1 once the window is over.
     */
    val timeDuration = MutableLiveData<Long>()

    fun startCountDownTask() {
        lastSendTime = System.currentTimeMillis() / 1000
        mHandler.post(mTimeCountDownRunnable)
    }

    var isVerifyCodeInvalid = false

    fun verifyAccount(verifyCode: String) {
        RequestTask().apply {
            prepare()
            setCallback(object : RequestCallback {
                override fun onRequest(requestId: Int) {
                    updateBaseUIState("")
                }

                override fun onFailure(event: BaseEvent) {
                    updateBaseUIState(dismissLoading = true)
                    // The flag is read before this failure can set it below. The first failure
                    // with that error code shows the server message, and later failures show the
                    // stale-code string.
                    if (!isVerifyCodeInvalid) {
                        updateBaseUIState(showToastMsg = event.errorMsg)
                    } else {
                        updateBaseUIState(showToastMsg = mContext.getString(R.string.account_vericode_lose_efficacy))
                    }
                    // error code for a verify code that is no longer valid
                    if (event.lparam == -20676L) {
                        isVerifyCodeInvalid = true
                    }
                }

                override fun onSuccess(event: BaseEvent) {
                    reqGetHistoryDepositAccount()
                }
            })
            execute(DepositRepository.reqVerifyDevVeriCode(verifyCode))
        }
    }

    private val mTimeCountDownRunnable = object : Runnable {
        override fun run() {
            // Example: lastSendTime 1000 and now 1030 posts 30 and repeats a second later. At
            // 1061, 61 > 60 posts -1 and stops; 60 itself is still posted.
            val duration = System.currentTimeMillis() / 1000 - lastSendTime
            // A zero lastSendTime means no code was sent yet, so -1 is posted at once.
            if (lastSendTime == 0L || duration > 60) {
                timeDuration.value = -1
                mHandler.removeCallbacks(this)
            } else {
                timeDuration.value = duration
                mHandler.postDelayed(this, 1000)
            }
        }
    }

    fun onPause() {
        mHandler.removeCallbacks(mTimeCountDownRunnable)
    }

    fun onResume() {
        // Only restarts if a code was sent. An expired window is caught by the runnable, which
        // posts -1.
        if (lastSendTime > 0) {
            mHandler.post(mTimeCountDownRunnable)
        }
    }

    companion object
}
