/*
 * Exposes NVR setup state to the UI as LiveData. This covers the camera lists taken from
 * NVRConfigDataManager, a format result type that starts at ResultFail, and a disk select-all
 * state that starts at SELECTED_NONE. The caller must set deviceId and listType before calling
 * reAddDevices, which retries through the manager and republishes both camera lists.
 */
package com.jaltatia.ipc.ui.device.add.nvrconfig

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.jaltatia.ipc.bean.CameraDisplayProbeDeviceBean
import com.jaltatia.ipc.bean.NVRDiscoverCameraBean
import com.jaltatia.ipc.common.BaseViewModel

class NVRConfigViewModel : BaseViewModel() {
    private val _addResults = MutableLiveData<ArrayList<CameraAddResult>>()
    val addResults: LiveData<ArrayList<CameraAddResult>> get() = _addResults
    private val _discoverCameras = MutableLiveData<ArrayList<NVRDiscoverCameraBean>>()
    val discoverCameras: LiveData<ArrayList<NVRDiscoverCameraBean>> get() = _discoverCameras
    private val _resultType = MutableLiveData<FormatResult>(FormatResult.ResultFail)
    val resultType: LiveData<FormatResult> get() = _resultType
    private val _selectStatus = MutableLiveData<HDSelectState>(HDSelectState.SELECTED_NONE)
    val selectStatus: LiveData<HDSelectState> get() = _selectStatus
    /**
     * Stays at -1 until assigned; reAddDevices passes whatever value is here to the manager.
     */
    var deviceId: Long = -1
    var listType = -1

    fun toggleSelectAll() {
        // Any state other than SELECTED_ALL switches to all, and only SELECTED_ALL switches back
        // to none.
        if(_selectStatus.value != HDSelectState.SELECTED_ALL) {
            setSelectStatus(HDSelectState.SELECTED_ALL)
        } else {
            setSelectStatus(HDSelectState.SELECTED_NONE)
        }
    }

    fun refreshCameraLists() {
        // The values are the manager's own list objects, not copies. Observers are notified only
        // on these assignments, even though later edits change the same lists.
        _discoverCameras.value = NVRConfigDataManager.selectedCameras
        _addResults.value = NVRConfigDataManager.addFailCameras
    }

    fun reAddDevices(reAddDevs: ArrayList<CameraDisplayProbeDeviceBean>) {
        NVRConfigDataManager.refreshAddResults(deviceId, listType, reAddDevs)
        // Republished after the refresh so observers see cameras moved from the failure list to
        // the selected list.
        _discoverCameras.value = NVRConfigDataManager.selectedCameras
        _addResults.value = NVRConfigDataManager.addFailCameras
    }

    fun setResultType(type: FormatResult) {
        _resultType.value = type
    }

    fun setSelectStatus(status: HDSelectState) {
        _selectStatus.value = status
    }
}
