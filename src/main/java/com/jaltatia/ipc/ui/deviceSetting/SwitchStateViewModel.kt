/*
 * Holds one on/off flag as LiveData that starts false; setEnabled writes it and views observe it
 * through getEnabled.
 */
package com.jaltatia.ipc.ui.deviceSetting

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.jaltatia.ipc.common.BaseViewModel

class SwitchStateViewModel : BaseViewModel() {

    private val enabled = MutableLiveData<Boolean>(false)

    fun setEnabled(enabled: Boolean) {
        this.enabled.value = enabled
    }

    fun getEnabled(): LiveData<Boolean> {
        return enabled
    }
}
