/*
 * Loads a device's hard-disk list and keeps the user's per-disk selection for the configuration
 * flow. reqGetHDInfos sends the request and reports progress through loadState. On success,
 * updateDataSource rebuilds hdList from the device's storage infos. updateHDSelect changes
 * selections, and updateConfigContext then copies the selected disks into NVRConfigDataManager.
 * deviceID and listType must be set before the request is made.
 */
package com.jaltatia.ipc.ui.device.add.nvrconfig

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.jaltatia.ipc.bean.BaseEvent
import com.jaltatia.ipc.common.BaseViewModel
import com.jaltatia.ipc.common.request.RequestCallback
import com.jaltatia.ipc.common.request.RequestTask

class NVRConfigFormatHDViewModel: BaseViewModel() {

    /**
     * Both fields start at -1 and are passed unchanged to the request and to the storage lookup.
     */
    var deviceID: Long = -1
    var listType = -1

    private val _hdList = MutableLiveData<ArrayList<HDFormatInfo>>()
    val hdList: LiveData<ArrayList<HDFormatInfo>>
        get() = _hdList

    private val _loadState = MutableLiveData<HDInfoGetState>()
    val loadState: LiveData<HDInfoGetState>
        get() = _loadState


    fun reqGetHDInfos() {
        val task = RequestTask()
        task.prepare()
        task.setCallback(object :RequestCallback{
            override fun onRequest(taskID: Int) {
                updateLoadState(loading = true)
            }

            override fun onSuccess(baseEvent: BaseEvent) {
                updateDataSource()
                updateLoadState(loadSuccess = true)
            }

            override fun onFailure(baseEvent: BaseEvent) {
                updateBaseUIState(showToastMsg = baseEvent.errorMsg)
                updateLoadState(loadFail = true)
            }
        })
        task.execute(mIPCAppContext.devReqGetHardDiskInfo(deviceID, listType))
    }

    fun updateConfigContext() {
        // Adds entries without clearing earlier ones, so each call appends the current selection
        // again.
        hdList.value?.forEach {
            if (it.selected) {
                NVRConfigDataManager.storageInfos.add(it.hdInfo)
            }
        }
    }

    fun updateDataSource() {
        val newlists = ArrayList<HDFormatInfo>()
        val origin = mIPCAppContext.devGetStorageInfos(deviceID, listType, -1)
        origin?.forEach {
            // Invalid storages are skipped, so list positions count only valid disks, and each
            // entry starts unselected.
            if (!it.isStorageInvalid) {
                newlists.add(HDFormatInfo(it, false))
            }
        }
        _hdList.value = newlists
    }


    fun updateHDSelect(position: Int, select: Boolean) {
        // Changes the entry in place without reassigning the LiveData, so observers are not
        // notified. An out-of-range position throws.
        hdList.value?.get(position)?.selected = select
    }

    /**
     * Each caller sets one flag, and the others default to false.
     */
    private fun updateLoadState(loading: Boolean = false, loadSuccess: Boolean = false, loadFail: Boolean = false) {
        _loadState.value = HDInfoGetState(loading = loading, loadFail = loadFail, loadSuccess = loadSuccess)
    }

}
