/*
 * Drives the account verification screen: isRegister picks the title and decides which screen
 * opens after the code check. sendVerifyCode and checkVerifyCode each wrap one mIPCAppContext
 * request in a RequestTask. Its callbacks push loading, toast and MineToolRegisterAccountUIModel
 * updates.
 */
package com.jaltatia.ipc.ui.mine.tool.viewmodel

import android.app.Activity
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.jaltatia.ipc.R
import com.jaltatia.ipc.bean.BaseEvent
import com.jaltatia.ipc.common.BaseViewModel
import com.jaltatia.ipc.common.request.RequestCallback
import com.jaltatia.ipc.common.request.RequestTask
import com.jaltatia.ipc.ui.mine.tool.MineToolRegisterUserInfoActivity
import com.jaltatia.ipc.ui.mine.tool.MineToolResetPwdActivity

class MineToolRegisterAccountViewModel : BaseViewModel() {

    /**
     * Starts false, so the verify-account title and routing apply until setRegisterState is
     * called.
     */
    var isRegister = ObservableField(false)
    fun setRegisterState(isRegister: Boolean) {
        this.isRegister.set(isRegister)
    }

    private val _mUiState = MutableLiveData<MineToolRegisterAccountUIModel>()
    val mUiSate: LiveData<MineToolRegisterAccountUIModel>
        get() = _mUiState

    //页面标题
    fun getAccountTitle(): Int {
        // Returns a string resource id. Only an exact true selects the register title; false or
        // null gives the verify title.
        return if (isRegister.get() == true) {
            R.string.mine_tool_pwd_reset_register_account
        } else {
            R.string.mine_tool_pwd_reset_verify_account
        }
    }

    fun sendVerifyCode(phone: String) {
        RequestTask().apply {
            prepare()
            callback = object : RequestCallback {
                override fun onRequest(tag: Int) {
                    // Marks the send as successful as soon as the request starts. If the request
                    // fails, onFailure replaces this with sendFail.
                    updateRegisterAccountUIState(true, false, null)
                }

                override fun onSuccess(event: BaseEvent) {

                }

                override fun onFailure(event: BaseEvent) {
                    updateBaseUIState(showToastMsg = event.errorMsg)
                    // On failure the error appears as a toast and sendFail is set. checkFailMsg
                    // stays null because this is only the send step.
                    updateRegisterAccountUIState(false, true, null)
                }
            }
        }.execute(mIPCAppContext.serviceReqFindPasswordSendVerifyCode(phone))
    }

    fun checkVerifyCode(activity: Activity, phone: String, verifyCode: String) {
        RequestTask().apply {
            prepare()
            callback = object : RequestCallback {
                override fun onRequest(tag: Int) {
                    updateBaseUIState(showLoadingMsg = "")
                }

                override fun onSuccess(event: BaseEvent) {
                    updateBaseUIState(dismissLoading = true)
                    // In verify mode, a phone matching the stored find-password number (e.g. 123
                    // vs 123) opens the reset screen. A different phone, or register mode, opens
                    // user-info registration.
                    if (isRegister.get() == false && phone == mIPCAppContext.AppConfigGetFindPwdPhoneNum()) {
                        //已登记的手机号，直接进入密码重设页面
                        MineToolResetPwdActivity.start(activity, phone)
                    } else {
                        //导航到用户信息注册页面
                        MineToolRegisterUserInfoActivity.start(activity, phone)
                    }
                }

                override fun onFailure(event: BaseEvent) {
                    updateBaseUIState(dismissLoading = true)
                    // A failed check leaves the user on the page and passes the error through
                    // checkFailMsg rather than a toast.
                    updateRegisterAccountUIState(false, false, event.errorMsg)
                }
            }
        }.execute(mIPCAppContext.serviceReqFindPasswordCheckVerifyCode(phone, verifyCode))
    }


    private fun updateRegisterAccountUIState(sendSuccess: Boolean = false, sendFail: Boolean = false, checkFailMsg: String? = null) {
        val uiModel = MineToolRegisterAccountUIModel(sendSuccess, sendFail, checkFailMsg)
        _mUiState.setValue(uiModel)
    }
}
