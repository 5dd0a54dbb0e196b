/*
 * Tracks whether local storage is enabled, reading and writing the flag under one AppPrefs key.
 * setLocalStorage has to run before switchLocalStorage for the in-memory flag to match the stored
 * value; until then the flag starts as true.
 */
package com.jaltatia.ipc.ui.mine.tool.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.jaltatia.ipc.app.AppPrefs
import com.jaltatia.ipc.common.BaseViewModel
import com.jaltatia.ipc.util.PermissionUtils

class MineToolLocalStorageViewModel : BaseViewModel() {

    private val localStorageKey = "mine_tool_local_storage"
    var localStorage: Boolean = true

    private val _uiState = MutableLiveData<MineToolLocalStorageUIModel>()
    val uiState: LiveData<MineToolLocalStorageUIModel>
        get() = _uiState

    private fun updateLocalStorageUIState(switchLocalStorage: Boolean = false) {
        val uiModel = MineToolLocalStorageUIModel(switchLocalStorage)
        _uiState.setValue(uiModel)
    }

    fun setLocalStorage() {
        // If either external storage permission is missing, the flag is forced off and saved, so
        // later reads also return false.
        if (!PermissionUtils.hasPermission(mContext, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")) {
            localStorage = false
            AppPrefs.putBoolean(mContext, localStorageKey, localStorage)
        } else {
            localStorage = AppPrefs.getBoolean(mContext, localStorageKey, true)
        }
    }

    fun switchLocalStorage() {
        localStorage = !localStorage
        // This always emits true to signal that a toggle happened; observers read the new value
        // from localStorage.
        updateLocalStorageUIState(true)
        AppPrefs.putBoolean(mContext, localStorageKey, localStorage)
    }

    data class MineToolLocalStorageUIModel(
        val switchLocalStorage: Boolean = false
    )
}
