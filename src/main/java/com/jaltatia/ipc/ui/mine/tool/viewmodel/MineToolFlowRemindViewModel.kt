/*
 * Exposes the cellular usage reminder switch and limit size as observable fields for data binding.
 * loadCellularUsage fills both fields from stored config, where iParam0 equal to 1 means on.
 * toggleUpdateSwitch flips the switch, posts a UI model with updateSwitch true and saves the new
 * switch state with the current limit.
 */
package com.jaltatia.ipc.ui.mine.tool.viewmodel

import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.jaltatia.ipc.common.BaseViewModel

class MineToolFlowRemindViewModel : BaseViewModel() {

    private var updateSwitchField = ObservableField<Boolean>(false)

    private var limitSizeField = ObservableField<Int>(0)

    private val uiModelLiveData = MutableLiveData<MineToolFlowRemindUIModel>()

    private fun postUiModel(updateSwitch: Boolean) {
        // Assigning value must happen on the main thread, so toggleUpdateSwitch must be called
        // from there.
        uiModelLiveData.value = MineToolFlowRemindUIModel(updateSwitch)
    }

    fun toggleUpdateSwitch() {
        // A null value is not equal to false, so a null switch is set to false.
        updateSwitchField.set(updateSwitchField.get() == false)
        postUiModel(true)
        mIPCAppContext.AppConfigUpdateCellularUsageRemind(updateSwitchField.get() == true, limitSizeField.get() ?: 0)
    }

    fun getUiModelLiveData(): LiveData<MineToolFlowRemindUIModel> {
        return uiModelLiveData
    }

    fun getLimitSizeField(): ObservableField<Int> {
        return limitSizeField
    }

    fun getUpdateSwitchField(): ObservableField<Boolean> {
        return updateSwitchField
    }

    fun loadCellularUsage () {
        val updateCellularUsageRemind = mIPCAppContext.AppConfigGetCellularUsageRemind()
        updateSwitchField.set(updateCellularUsageRemind.iParam0 == 1)
        limitSizeField.set(updateCellularUsageRemind.iParam1)
    }
}
