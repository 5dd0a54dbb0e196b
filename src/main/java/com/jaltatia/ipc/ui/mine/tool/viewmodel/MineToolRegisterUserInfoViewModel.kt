/*
 * Sends the find-password user-info registration request. On success it stores the phone through
 * AppConfigUpdateFindPwdPhoneNum, then opens the reset guide. Loading appears when the request
 * starts and is dismissed whether the request succeeds or fails.
 */
package com.jaltatia.ipc.ui.mine.tool.viewmodel

import android.app.Activity
import com.jaltatia.ipc.bean.BaseEvent
import com.jaltatia.ipc.common.BaseViewModel
import com.jaltatia.ipc.common.request.RequestCallback
import com.jaltatia.ipc.common.request.RequestTask
import com.jaltatia.ipc.ui.mine.tool.MineToolPwdResetGuideActivity

class MineToolRegisterUserInfoViewModel : BaseViewModel() {

    //修改用户信息的网络请求
    fun modifyUserInfo(activity: Activity, phone: String, name: String, address: String, type: String, company: String) {
        RequestTask().apply {
            prepare()
            callback = object : RequestCallback {
                override fun onRequest(tag: Int) {
                    updateBaseUIState(showLoadingMsg = "")
                }

                override fun onSuccess(event: BaseEvent) {
                    updateBaseUIState(dismissLoading = true)
                    // Saving the phone lets the account view model send this same number straight
                    // to password reset in verify mode.
                    mIPCAppContext.AppConfigUpdateFindPwdPhoneNum(phone)
                    //导航到密码重设引导页面
                    MineToolPwdResetGuideActivity.start(activity, phone)
                }

                override fun onFailure(event: BaseEvent) {
                    // A failure only dismisses loading and shows the error as a toast, so the user
                    // stays on the form and can retry.
                    updateBaseUIState(dismissLoading = true, showToastMsg = event.errorMsg)
                }
            }
        }.execute(mIPCAppContext.serviceReqFindPasswordRegister(phone, name, address, type, company))
    }
}
