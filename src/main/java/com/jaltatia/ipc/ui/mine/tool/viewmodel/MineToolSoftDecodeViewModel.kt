/*
 * Keeps the decode-mode setting in memory, loads it from the app config and writes it back there,
 * and notifies the screen through uiState when a switch succeeds.
 */
package com.jaltatia.ipc.ui.mine.tool.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.jaltatia.ipc.common.BaseViewModel

class MineToolSoftDecodeViewModel : BaseViewModel() {

    private val _uiState = MutableLiveData<MineToolSoftDecodeVUIModel>()
    val uiState: LiveData<MineToolSoftDecodeVUIModel> = _uiState

    private var decodeMode: Boolean = false

    private fun updateSoftDecodeUIState(switchDecodeMode: Boolean) {
        _uiState.value = MineToolSoftDecodeVUIModel(switchDecodeMode)
    }

    /**
     * 先去app content里去加载decode mode的数据到内存
     */
    fun loadDecodeMode() {
        // A stored value of 1 means soft decoding, and any other value reads as false.
        decodeMode = mIPCAppContext.AppConfigGetDecodeMode() == 1
    }

    fun isSoftDecodeMode() = decodeMode

    /**
     * 更改解码模式， 需要去app content更新下config数据
     */
    fun toggleDecodeMode() {
        // The inverted value is written first, and decodeMode flips only when the write returns 0,
        // so memory stays in step with the stored config. For example, false writes 1 and then
        // becomes true.
        val errorCode = mIPCAppContext.AppConfigUpdateDecodeMode(if (!decodeMode) 1 else 0)
        if (errorCode == 0) {
            decodeMode = !decodeMode
            updateSoftDecodeUIState(true)
        } else {
            updateBaseUIState(showToastMsg = mIPCAppContext.getErrorMessage(errorCode))
        }
    }
}
