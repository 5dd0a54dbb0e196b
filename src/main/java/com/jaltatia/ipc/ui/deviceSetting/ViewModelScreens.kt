package com.jaltatia.ipc.ui.deviceSetting

import com.jaltatia.ipc.common.BaseActivity
import com.jaltatia.ipc.common.BaseViewModel

/**
 * Shows what a view model asks the screen for: the loading dialog, its end, and a toast (one state
 * may carry all three, in that order).
 */
fun BaseActivity.observeBaseUIState(viewModel: BaseViewModel) {
    viewModel.mBaseUIState.observe(this) {
        it.showLoadingMsg?.let { msg -> showLoading(msg) }
        if (it.dismissLoading) {
            dismissLoading()
        }
        it.showToastMsg?.let { msg -> showToast(msg) }
    }
}
