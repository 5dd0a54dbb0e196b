/*
 * Keeps process-wide state for adding cameras to an NVR and formatting its disks, in mutable lists
 * shared with the view models. probeDevices and storageInfos must be filled first. The load
 * functions query the app context and sort each result that matches a stored entry into a success
 * or failure list: cameras are matched by uuid and disks by diskName. Results with no stored match
 * are dropped. The refresh functions re-query after a retry and move entries that now succeed out
 * of the failure lists.
 */
package com.jaltatia.ipc.ui.device.add.nvrconfig

import com.jaltatia.ipc.app.IPCApplication
import com.jaltatia.ipc.bean.CameraDisplayProbeDeviceBean
import com.jaltatia.ipc.bean.DeviceStorageInfo
import com.jaltatia.ipc.bean.NVRDiscoverCameraBean

object NVRConfigDataManager {
    /**
     * Filled by NVRConfigCameraSelectionViewModel.updateSelectedCameras; any add result whose uuid
     * matches none of these is ignored.
     */
    val probeDevices = mutableListOf<CameraDisplayProbeDeviceBean>()
    val storageInfos = mutableListOf<DeviceStorageInfo>()
    val addFailCameras = arrayListOf<CameraAddResult>()
    val selectedCameras = arrayListOf<NVRDiscoverCameraBean>()
    val formatFailHDs = arrayListOf<HDFormatInfo>()
    val formattingHDs = arrayListOf<HDFormatInfo>()

    fun clearAll() {
        probeDevices.clear()
        storageInfos.clear()
        selectedCameras.clear()
        addFailCameras.clear()
        formatFailHDs.clear()
        formattingHDs.clear()
    }

    /**
     * 加载添加结果
     */
    fun loadAddResults(deviceId: Long, listType: Int) {
        // Only the output lists are reset, not probeDevices, so calling this again rebuilds the
        // lists rather than appending to them.
        selectedCameras.clear()
        addFailCameras.clear()
        val addResult = IPCApplication.INSTANCE.getAppContext().devGetNVRAddMutilDevsResult(deviceId, listType)

        // Each result is compared with every probe device, so a uuid present twice in probeDevices
        // yields two entries.
        addResult.forEach { result ->
            probeDevices.forEach { bean ->
                if (result.uuid == bean.uuid) {
                    when {
                        result.errorCode == 0 -> {
                            selectedCameras.add(NVRDiscoverCameraBean(bean, false))
                        }
                        // failures with this code are listed first
                        result.errorCode == -71554 -> {
                            addFailCameras.add(0, CameraAddResult(NVRDiscoverCameraBean(bean, false), result.errorCode))
                        }
                        else -> {
                            // All other nonzero codes are appended in result order after the
                            // front-inserted ones; for codes 5, -71554, 7 the list becomes -71554,
                            // 5, 7.
                            addFailCameras.add(CameraAddResult(NVRDiscoverCameraBean(bean, false), result.errorCode))
                        }
                    }
                }
            }
        }
    }

    /**
     * 加载格式化结果
     */
    fun loadStorageInfos(deviceId: Long, listType: Int) {
        // storageInfos is not cleared here, because it is the source that fresh results are
        // matched against.
        formatFailHDs.clear()
        formattingHDs.clear()
        val hdInfosResult = IPCApplication.INSTANCE.getAppContext().devGetStorageInfos(deviceId, listType, -1)
        hdInfosResult.forEach { info ->
            storageInfos.forEach { savedInfo ->
                if (savedInfo.diskName == info.diskName) {
                    // The status comes from the fresh result; the stored entry is kept from
                    // storageInfos, matched by diskName.
                    if (info.status == 2) {
                        formattingHDs.add(HDFormatInfo(savedInfo, false))
                    } else {
                        formatFailHDs.add(HDFormatInfo(savedInfo, false))
                    }
                }
            }
        }
    }

    /**
     * 刷新格式化结果
     */
    fun refreshFormatResults(deviceId: Long, listType: Int, hdInfos: ArrayList<DeviceStorageInfo>) {
        // Nothing is cleared here; disks from hdInfos now reporting status 2 are appended to
        // formattingHDs unless already listed there.
        val hdInfosResult = IPCApplication.INSTANCE.getAppContext().devGetStorageInfos(deviceId, listType, -1)
        // Keeps only the fresh entries with status 2 whose diskName appears in hdInfos.
        val hds = hdInfosResult.filter { info -> info.status == 2 && hdInfos.any { it.diskName == info.diskName } }
        hds.forEach { info ->
            if (formattingHDs.none { it.hdInfo.diskName == info.diskName }) {
                // Unlike loadStorageInfos, this stores the fresh entry rather than the one from
                // storageInfos.
                formattingHDs.add(HDFormatInfo(info, false))
            }
        }
        // After this loop, each disk in hds is in formattingHDs and is no longer in formatFailHDs.
        val iterator = formatFailHDs.iterator()
        while (iterator.hasNext()) {
            val formatInfo = iterator.next()
            hds.forEach { info ->
                if (formatInfo.hdInfo.diskName == info.diskName) {
                    // Removing through the iterator avoids a ConcurrentModificationException on
                    // the ArrayList during the scan.
                    iterator.remove()
                }
            }
        }
    }

    /**
     * 刷新添加结果
     */
    fun refreshAddResults(deviceId: Long, listType: Int, reAddDevices: java.util.ArrayList<CameraDisplayProbeDeviceBean>) {
        // Only successes are acted on. A retried device that fails again keeps its earlier entry
        // and error code in addFailCameras.
        val addResult = IPCApplication.INSTANCE.getAppContext().devGetNVRAddMutilDevsResult(deviceId, listType)
        val add = mutableListOf<CameraDisplayProbeDeviceBean>()

        // For example, if reAddDevices holds uuids A and B and only A reports code 0, only A goes
        // to selectedCameras and B stays failed.
        addResult.filter { it.errorCode == 0 }.forEach { result ->
            reAddDevices.forEach { bean ->
                if (result.uuid == bean.uuid) {
                    add.add(bean)
                }
            }
        }
        add.forEach {
            selectedCameras.add(NVRDiscoverCameraBean(it, false))
        }

        // Drops each failure whose camera uuid now reports success.
        val iterator = addFailCameras.iterator()
        while (iterator.hasNext()) {
            val failResult = iterator.next()
            add.forEach { bean ->
                if (failResult.camera.cameraDisplayProbeDeviceBean.uuid == bean.uuid) {
                    iterator.remove()
                }
            }
        }
    }
}
