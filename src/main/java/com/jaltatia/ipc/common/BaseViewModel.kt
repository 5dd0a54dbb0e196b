/*
 * Base view model that lets subclasses post loading and toast commands as LiveData and reach the
 * application context.
 */
package com.jaltatia.ipc.common

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.jaltatia.ipc.app.IPCApplication
import com.jaltatia.ipc.core.IPCAppContext

open class BaseViewModel : ViewModel() {

    data class BaseUIModel(
        val showLoadingMsg: String? = null,
        val dismissLoading: Boolean = false,
        val showToastMsg: String? = null
    )

    protected val mContext: IPCApplication = IPCApplication.INSTANCE

    protected val mIPCAppContext: IPCAppContext = mContext.appContext

    private val _mBaseUIState = MutableLiveData<BaseUIModel>()
    /**
     * Read-only view, so only subclasses can post states, through updateBaseUIState.
     */
    val mBaseUIState: LiveData<BaseUIModel>
        get() = _mBaseUIState

    val mException: MutableLiveData<Throwable> = MutableLiveData()

    protected fun updateBaseUIState(
        showLoadingMsg: String? = null,
        dismissLoading: Boolean = false,
        showToastMsg: String? = null
    ) {
        // LiveData's value setter must run on the main thread; each call replaces every field, so
        // omitted ones return to their defaults.
        _mBaseUIState.value = BaseUIModel(showLoadingMsg, dismissLoading, showToastMsg)
    }

}
