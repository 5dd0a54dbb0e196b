package com.jaltatia.ipc.ui.deposit

import androidx.lifecycle.Observer
import com.jaltatia.ipc.common.BaseActivity
import com.jaltatia.ipc.common.BaseViewModel

/** Shows a second view model's loading and toasts on a page, as its own view model's are. */
internal fun BaseActivity.followUiState(viewModel: BaseViewModel) {
    viewModel.mBaseUIState.observe(this, Observer { uiModel ->
        uiModel.showLoadingMsg?.let { onTransferSucceeded(it) }
        if (uiModel.dismissLoading) {
            hideLoadingDialog()
        }
        uiModel.showToastMsg?.let { showToast(it) }
    })
}
