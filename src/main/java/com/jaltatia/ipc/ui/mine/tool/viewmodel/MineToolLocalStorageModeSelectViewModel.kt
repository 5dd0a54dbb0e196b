/*
 * Loads an integer storage mode from AppPrefs when constructed and publishes it through uiState.
 * changeLocalStorageMode publishes the new mode first and then saves it under the same key, so
 * observers see the change before the write happens.
 */
package com.jaltatia.ipc.ui.mine.tool.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.jaltatia.ipc.app.AppPrefs
import com.jaltatia.ipc.common.BaseViewModel

class MineToolLocalStorageModeSelectViewModel : BaseViewModel() {

    private val localStorageModeKey = "mine_tool_local_storage_mode"

    private val _uiState = MutableLiveData<MineToolLocalStorageModeUIModel>()
    val uiState: LiveData<MineToolLocalStorageModeUIModel>
        get() = _uiState

    init {
        setLocalStorageMode()
    }

    private fun updateLocalStorageUIState(localStorageMode: Int) {
        _uiState.value = MineToolLocalStorageModeUIModel(localStorageMode)
    }

    private fun setLocalStorageMode() {
        // Falls back to mode 0 when nothing is stored yet, which matches the UI model's default.
        val localStorageMode = AppPrefs.getInt(mContext, localStorageModeKey, 0)
        updateLocalStorageUIState(localStorageMode)
    }

    fun changeLocalStorageMode(mode: Int) {
        updateLocalStorageUIState(mode)
        AppPrefs.putInt(mContext, localStorageModeKey, mode)
    }

    data class MineToolLocalStorageModeUIModel(
        val localStorageMode: Int = 0
    )
}
