/*
 * Holds the device-management logic. It reports login state from the app context and runs the
 * find-password request for the configured phone number. Depending on the outcome, it opens the
 * reset-password screen or the register screen.
 */
package com.jaltatia.ipc.ui.mine.viewmodel

import android.app.Activity
import com.jaltatia.ipc.bean.BaseEvent
import com.jaltatia.ipc.common.BaseViewModel
import com.jaltatia.ipc.common.request.RequestCallback
import com.jaltatia.ipc.common.request.RequestTask
import com.jaltatia.ipc.ui.mine.tool.MineToolRegisterAccountActivity
import com.jaltatia.ipc.ui.mine.tool.MineToolResetPwdActivity

class MineDeviceManagerViewModel : BaseViewModel() {

    fun isLogin(): Boolean {
        return mIPCAppContext.appIsLogin()
    }

    fun reqFindPwdRequestReset(activity: Activity) {
        RequestTask().apply {
            prepare()
            setCallback(object : RequestCallback {
                override fun onRequest(busInvokeErrorCode: Int) {
                    updateBaseUIState("")
                }

                override fun onSuccess(baseEvent: BaseEvent) {
                    updateBaseUIState(dismissLoading = true)

                    MineToolResetPwdActivity.start(activity,
                        mIPCAppContext.AppConfigGetFindPwdPhoneNum())
                }

                override fun onFailure(baseEvent: BaseEvent) {
                    updateBaseUIState(dismissLoading = true)

                    // Register is chosen only when param0 is -10 and lparam is -7, -8 or -13. For
                    // example, param0 -10 with lparam -8 opens register with false, while lparam
                    // -7 passes true. Any other pair shows the error message as a toast.
                    val shouldGotoRegister: Boolean =
                        -10 == baseEvent.param0 && (baseEvent.lparam == -7L || baseEvent.lparam == -8L || baseEvent.lparam == -13L)

                    if (shouldGotoRegister) {
                        MineToolRegisterAccountActivity.start(activity, baseEvent.lparam == -7L)
                    }else{
                        updateBaseUIState(showToastMsg = baseEvent.errorMsg)
                    }
                }

            })
        }.execute(mIPCAppContext.serviceReqFindPwdRequestReset(mIPCAppContext.AppConfigGetFindPwdPhoneNum()))
    }
}
