/*
 * Tracks adding the selected probed cameras to an NVR and splits them into failed and succeeded
 * lists, exposed as LiveData. reqAddCamera sends the request for deviceID and listType. When the
 * request starts, it sets uiStatus to 0 and seeds the failed list with every selected camera. On
 * success it waits, sets uiStatus to 1, fetches the per-camera results into mResultList and
 * rebuilds both lists by matching uuid. updateAddSuccessResult later moves a single camera from
 * the failed list to the success list.
 */
package com.jaltatia.ipc.ui.deviceSetting

import android.os.Handler
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.jaltatia.ipc.bean.BaseEvent
import com.jaltatia.ipc.bean.CameraDisplayProbeDeviceBean
import com.jaltatia.ipc.bean.NVRAddCameraBean
import com.jaltatia.ipc.bean.NVRAddMultiCamerasResult
import com.jaltatia.ipc.common.BaseViewModel
import com.jaltatia.ipc.common.request.RequestCallback
import com.jaltatia.ipc.common.request.RequestTask

class NVRAddCameraViewModel : BaseViewModel() {
    /**
     * Both deviceID and listType are passed to the add request and to the result query; they stay
     * -1 until the caller sets them.
     */
    var deviceID: Long = -1
    var listType = -1
    /**
     * Holds the per-camera outcomes from getAddCameraResult; updateAddResult reads it and matches
     * each entry to a camera by uuid.
     */
    private var mResultList = ArrayList<NVRAddMultiCamerasResult>()

    private val _resultListType = MutableLiveData<Int>()
    val resultListType: LiveData<Int> = _resultListType
    fun setResultListType(type: Int) {
        _resultListType.value = type
    }

    private val _uiStatus = MutableLiveData<Int>()
    val uiStatus: LiveData<Int> = _uiStatus
    /**
     * These are the cameras sent by reqAddCamera; initAddResult copies each one into the failed
     * list with status 0.
     */
    var selectedCameraList: ArrayList<CameraDisplayProbeDeviceBean> = arrayListOf()

    private fun updateUIStatus(status: Int) {
        _uiStatus.value = status
    }

    companion object

    fun getAddCameraResult() {
        mResultList = mIPCAppContext.devGetNVRAddMutilDevsResult(deviceID, listType)
    }

    /* failed list */
    private val _addFailCameraList = MutableLiveData<ArrayList<NVRAddCameraBean>>()
    val addFailCameraList: LiveData<ArrayList<NVRAddCameraBean>> = _addFailCameraList

    /* success list*/
    private val _addSuccesslCameraList = MutableLiveData<ArrayList<NVRAddCameraBean>>()
    val addSuccesslCameraList: LiveData<ArrayList<NVRAddCameraBean>> = _addSuccesslCameraList

    /**
     * Every selected camera starts out as not yet added. updateAddResult looks cameras up in this
     * list by uuid, so this must run first.
     */
    fun initAddResult() {
        val failedList = ArrayList<NVRAddCameraBean>()
        failedList.clear()
        selectedCameraList.forEach {
            failedList.add(NVRAddCameraBean(it, 0))
        }
        _addFailCameraList.value = failedList
    }

    fun setSyncPwd(sync: Boolean) {}

    fun reqAddCamera() {
        RequestTask().apply {
            prepare()
            setCallback(object : RequestCallback {
                override fun onRequest(reqId: Int) {
                    updateUIStatus(0)
                    initAddResult()
                }

                override fun onSuccess(event: BaseEvent) {
                    // Waits 2000 ms before asking for the per-camera results; the no-argument
                    // Handler posts to the Looper of the thread that creates it.
                    Handler().postDelayed({
                        updateUIStatus(1)
                        getAddCameraResult()
                        updateAddResult()
                    }, 2000)
                }

                override fun onFailure(event: BaseEvent) {
                    // On failure the failed list stays as onRequest seeded it, and only the error
                    // message is shown.
                    updateUIStatus(1)
                    updateBaseUIState(showToastMsg = event.errorMsg)
                }
            })
        }.execute(
            mIPCAppContext.devReqNVRAddMutilDevs(
                deviceID,
                listType,
                selectedCameraList,
                ""
            )
        )
    }

    /**
     * Rebuilds both lists from mResultList. For example, results A(0), B(-71554) and C(-5) give
     * success [A:1] and failed [B:2, C:0]. A result whose uuid is missing from the current failed
     * list is dropped. A selected camera with no result entry ends up in neither list.
     */
    fun updateAddResult() {
        val failedList = ArrayList<NVRAddCameraBean>()
        val successList = ArrayList<NVRAddCameraBean>()
        failedList.clear()
        successList.clear()
        mResultList.forEach {
            val bean = findDeviceByUUID(_addFailCameraList.value as ArrayList<NVRAddCameraBean>, it.uuid)
            if (bean != null) {
                // add status: 1 added, 2 failed with -71554, 0 any other failure
                when (it.errorCode) {
                    0 -> successList.add(
                        NVRAddCameraBean(
                            bean,
                            1
                        )
                    )
                    -71554 -> failedList.add(
                        NVRAddCameraBean(
                            bean,
                            2
                        )
                    )
                    else -> failedList.add(
                        NVRAddCameraBean(
                            bean,
                            0
                        )
                    )
                }
            }
        }
        _addFailCameraList.value = failedList
        _addSuccesslCameraList.value = successList
    }

    /**
     * Scans the list in order and returns the first matching camera, so a duplicate uuid resolves
     * to the earliest entry; it returns null when nothing matches.
     */
    private fun findDeviceByUUID(
        list: ArrayList<NVRAddCameraBean>,
        uuid: String
    ): CameraDisplayProbeDeviceBean? {
        list.forEach {
            if (it.cameraDisplayProbeDeviceBean.uuid == uuid) {
                return it.cameraDisplayProbeDeviceBean
            }
        }
        return null
    }

    /**
     * Every failed entry with this uuid moves to the end of the success list, with addStatus set
     * to 1 on the same bean object; the other entries keep their order. An unknown uuid still
     * republishes both lists as new objects with the same contents.
     */
    fun updateAddSuccessResult(uuid: String) {
        val successList = ArrayList<NVRAddCameraBean>()
        val failedList = ArrayList<NVRAddCameraBean>()
        successList.clear()
        failedList.clear()
        _addSuccesslCameraList.value?.forEach {
            successList.add(it)
        }
        _addFailCameraList.value?.forEach {
            if (it.cameraDisplayProbeDeviceBean.uuid == uuid) {
                it.addStatus = 1
                successList.add(it)
            } else {
                failedList.add(it)
            }
        }
        _addFailCameraList.value = failedList
        _addSuccesslCameraList.value = successList
    }
}
