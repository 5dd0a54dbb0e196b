/*
 * Drives a screen that discovers cameras for one NVR device, chosen by deviceID and listType,
 * which must be set before any request. discoverCamera runs a RequestTask through mIPCAppContext.
 * On success, updateDataSource rebuilds the camera list with nothing selected, and the UI state
 * then reports whether cameras were found. Selection, password-sync and UI state are exposed as
 * LiveData for the screen to observe, and select-all flips every bean and the flag together.
 */
package com.jaltatia.ipc.ui.deviceSetting

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.jaltatia.ipc.bean.BaseEvent
import com.jaltatia.ipc.bean.NVRDiscoverCameraBean
import com.jaltatia.ipc.common.BaseViewModel
import com.jaltatia.ipc.common.request.RequestCallback
import com.jaltatia.ipc.common.request.RequestTask

open class NVRDiscoverCameraViewModel : BaseViewModel() {

    /**
     * Both default to -1 until setDeviceID and setListType run, and every mIPCAppContext call here
     * passes them as a pair.
     */
    private var deviceID: Long = -1
    private var listType = -1

    private val _cameraList = MutableLiveData<ArrayList<NVRDiscoverCameraBean>>()

    fun getCameraList(): LiveData<ArrayList<NVRDiscoverCameraBean>> {
        return _cameraList
    }

    /**
     * Starts at 0, so the first selectAllOrNoneCamera call selects everything.
     */
    private val _selectedStatus = MutableLiveData<Int>(0)

    // 0表示不是全选， 1表示全选
    fun getSelectedStatus(): LiveData<Int> {
        return _selectedStatus
    }

    // 同步密码状态
    private val _syncPwdStatus = MutableLiveData<Boolean>(false)

    fun getSyncPwdStastus(): LiveData<Boolean> {
        return _syncPwdStatus
    }

    fun updateSelectedStatus(status: Int) {
        _selectedStatus.value = status
    }

    fun updateSyncPwdStatus(checked: Boolean) {
        _syncPwdStatus.value = checked
    }

    /**
     * UI state codes used here are 0 for a request in progress, 1 for cameras found, 2 for none
     * found or a failed request, and 3 for a changed selection. There is no initial value, so
     * observers receive nothing until the first update.
     */
    private val _uiState = MutableLiveData<Int>()

    fun getUiSate(): LiveData<Int> {
        return _uiState
    }


    fun updateUIStatus(state: Int) {
        _uiState.value = state
    }


    /**
     * 请求查找前端页的摄像机
     */
    fun discoverCamera() {
        val task = RequestTask()
        task.prepare()
        task.setCallback(object : RequestCallback {
            override fun onRequest(what: Int) {
                updateUIStatus(0)
            }

            // updateDataSource must run first because the choice below reads the freshly replaced
            // _cameraList; an empty or null list yields 2.
            override fun onSuccess(result: BaseEvent) {
                updateDataSource()
                // 1: 有摄像机, 2: 无摄像机
                updateUIStatus(
                    if (_cameraList.value?.isNotEmpty() == true) {
                        1
                    } else {
                        2
                    }
                )

            }

            // A failure shows the error as a toast and reports the same state 2 as an empty
            // result, leaving the previous list untouched.
            override fun onFailure(error: BaseEvent) {
                updateBaseUIState(showToastMsg = error.errorMsg)
                updateUIStatus(2)
            }

        })

        task.execute(mIPCAppContext.devReqDiscoverDisplayDevs(deviceID, listType))
    }

    /**
     * No-op callback for requests whose outcome is ignored.
     */
    private class EmptyDiscoverListener : RequestCallback {

        override fun onRequest(what: Int) {}

        override fun onFailure(error: BaseEvent) {}

        override fun onSuccess(result: BaseEvent) {}
    }

    /**
     * 全选或者全不选
     */
    fun selectAllOrNoneCamera() {
        // Any status other than 1, null included, counts as not all selected. For example, status
        // 0 sets every bean true and the status to 1, and a second call sets them false and the
        // status back to 0.
        if (_selectedStatus.value == null || _selectedStatus.value != 1) {
            _cameraList.value?.forEach {
                it.setSelectedStatus(true)
            }
            updateSelectedStatus(1)
        } else {
            _cameraList.value?.forEach {
                it.setSelectedStatus(false)
            }
            updateSelectedStatus(0)
        }

        updateUIStatus(3)
    }

    fun reqTurnOffSimpleMode() {
        val task = RequestTask()
        task.prepare()
        task.setCallback(EmptyDiscoverListener())
        task.execute(mIPCAppContext.DevReqTurnOffSimpleMode(deviceID, listType))
    }

    /**
     *  更新DataSource
     **/
    fun updateDataSource() {
        // Each device is wrapped with its selected flag false, and the select-all status is reset
        // to 0 to match the fresh list.
        val devList =
            mIPCAppContext.devGetDisplayDiscoverProbeDevices(deviceID, listType)
        val newDevList = ArrayList<NVRDiscoverCameraBean>()
        devList.forEach {
            newDevList.add(NVRDiscoverCameraBean(it, false))
        }
        // 数据源的状态全部归零
        _cameraList.value = newDevList
        updateSelectedStatus(0)
    }

    /**
     * Counts channels whose isActive is false, so four channels with one active gives 3.
     */
    fun getAvailableChannelNum(): Int {
        var available = 0

        mIPCAppContext.devGetDeviceBeanById(deviceID, listType).channelList.forEach {
            if (!it.isActive) {
                available++
            }
        }

        return available
    }

    fun setDeviceID(deviceId: Long) {
        this.deviceID = deviceId
    }

    fun setListType(deviceListType: Int) {
        this.listType = deviceListType
    }

    fun getDeviceID() = deviceID

    fun getListType() = listType

    companion object
}
