package com.jaltatia.ipc.ui.deviceSetting.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.jaltatia.ipc.common.BaseViewModel

/**
 * Base of the view models of the device setting pages: the device, list type and channel the page
 * works on (handed on by the page before it loads), whether a request without the loading dialog
 * is running, and whether the page is done and should close.
 */
open class BaseSettingViewModel : BaseViewModel() {

    var deviceID = -1L
    var listType = -1
    var channelID = -1

    private val _processing = MutableLiveData(false)
    val processing: LiveData<Boolean>
        get() = _processing

    private val _finished = MutableLiveData(false)
    val finished: LiveData<Boolean>
        get() = _finished

    protected fun setProcessing(processing: Boolean) {
        _processing.value = processing
    }

    protected fun setFinished(finished: Boolean) {
        _finished.value = finished
    }
}
