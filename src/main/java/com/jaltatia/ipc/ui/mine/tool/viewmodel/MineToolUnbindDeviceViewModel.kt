/*
 * Lists the user's own devices and unbinds them one at a time or in bulk. updateDeviceListData
 * fetches the list and drops entries marked isOthers. refreshView derives the empty flag and asks
 * for a title update, and selection state lives in isSelectedMode and selectedStatus. Each unbind
 * runs a RequestTask, and on success it reloads the list and posts a UI model.
 */
package com.jaltatia.ipc.ui.mine.tool.viewmodel

import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.jaltatia.ipc.bean.BaseEvent
import com.jaltatia.ipc.bean.DeviceBean
import com.jaltatia.ipc.common.BaseViewModel
import com.jaltatia.ipc.common.request.RequestCallback
import com.jaltatia.ipc.common.request.RequestTask

class MineToolUnbindDeviceViewModel : BaseViewModel() {

    companion object

    private val _deviceListBeans = MutableLiveData<ArrayList<DeviceBean>>()
    val deviceListBeans: LiveData<ArrayList<DeviceBean>>
        get() = _deviceListBeans

    /**
     * True while the list is in multi-select mode. refreshView clears it when the list is empty.
     */
    var isSelectedMode = ObservableField(false)
    /**
     * Select-all flag, where 1 means all are selected and 0 means none;
     * selectedOrUnselectedAllDevice flips between the two.
     */
    var selectedStatus = MutableLiveData(0)

    private val _uiState = MutableLiveData<MineToolUnbindDeviceUIModel>()
    val mUiSate: LiveData<MineToolUnbindDeviceUIModel>
        get() = _uiState

    var isDeviceEmpty = ObservableField(false)

    /**
     * Reloads the list before posting the model, so observers see the data as it is after the
     * unbind.
     */
    private fun onUnbindSuccess() {
        updateBaseUIState(dismissLoading = true)
        refreshData()
        updateUnbindDeviceUIState(updateListData = true, onModifyListSuccess = true)
    }

    /**
     * Each call replaces the whole model, so any flag not passed reads false.
     */
    private fun updateUnbindDeviceUIState(updateRightTv: Boolean = false, updateListData: Boolean = false, onModifyListSuccess: Boolean = false) {
        _uiState.value = MineToolUnbindDeviceUIModel(updateRightTv, updateListData, onModifyListSuccess)
    }

    fun onSelectChange() {
        if (isSelectedMode.get() == true) {
            // 退出选择模式时重置选择状态并刷新列表
            selectedStatus.value = 0
            updateDeviceListData()
        }
        isSelectedMode.set(isSelectedMode.get() == false)
        updateUnbindDeviceUIState(updateRightTv = true, updateListData = true)
    }

    fun refreshData() {
        updateDeviceListData()
        refreshView()
    }

    fun refreshView() {
        // A list that was never loaded is null, which compares unequal to 0, so it does not count
        // as empty.
        isDeviceEmpty.set(deviceListBeans.value?.size == 0)
        if (isDeviceEmpty.get() == true) {
            isSelectedMode.set(false)
        }
        updateUnbindDeviceUIState(updateRightTv = true)
    }

    /**
     * toggles the selected status between 1 and 0
     */
    fun selectedOrUnselectedAllDevice() {
        selectedStatus.value = if (selectedStatus.value == 1) 0 else 1
        updateUnbindDeviceUIState(updateListData = true)
    }

    fun updateDeviceListData() {
        val list = mIPCAppContext.devGetDeviceList(0)
        var i = 0
        // Removing at i shifts the next item into slot i, so i is stepped back to check that item
        // too. For example, [own, other, other, own] keeps only the first and last entries.
        while (i < list.size) {
            if (list[i].isOthers) {
                list.removeAt(i)
                i--
            }
            i++
        }
        _deviceListBeans.value = list
    }

    fun setSelectedStatus(status : Int) {
        selectedStatus.value = status
    }

    /**
     * unbind the selected devices, their ids are written into deviceIDsToUnbind
     */
    fun unbindSelectedDevices(deviceIDsToUnbind: LongArray) {
        // i counts the selected devices. deviceIDsToUnbind needs at least one slot per device
        // whose selectedMask is 1, and the whole array is passed to the request.
        var i = 0
        deviceListBeans.value?.let { list ->
            for (j in list.indices) {
                if (list[j].selectedMask == 1) {
                    deviceIDsToUnbind[i++] = list[j].deviceID
                }
            }
        }
        val requestTask = RequestTask().apply { prepare() }
        requestTask.setCallback(object : RequestCallback {
            override fun onRequest(requestId: Int) {
                updateBaseUIState("")
            }

            override fun onSuccess(event: BaseEvent) {
                onUnbindSuccess()
            }

            override fun onFailure(event: BaseEvent) {
                updateBaseUIState(dismissLoading = true, showToastMsg = event.errorMsg)
            }
        })
        requestTask.execute(mIPCAppContext.devReqRemoveDevices(deviceIDsToUnbind, 0))
    }

    /**
     * unbind the single device
     */
    fun unbindSingleDevice(deviceID: Long) {
        val requestTask = RequestTask().apply { prepare() }
        requestTask.setCallback(object : RequestCallback {
            override fun onRequest(requestId: Int) {
                updateBaseUIState("")
            }

            override fun onSuccess(event: BaseEvent) {
                onUnbindSuccess()
            }

            // After a failed unbind, the list is fetched again and a list update is posted, so the
            // screen redraws from current data.
            override fun onFailure(event: BaseEvent) {
                updateBaseUIState(dismissLoading = true, showToastMsg = event.errorMsg)
                updateDeviceListData()
                updateUnbindDeviceUIState(updateListData = true)
            }
        })
        requestTask.execute(mIPCAppContext.devReqRemoveDevice(deviceID, 0))
    }
}
