/*
 * Drives the camera selection step of NVR setup. Creating it clears all shared data in
 * NVRConfigDataManager. updateSelectedCameras then refills probeDevices with the probe beans of
 * the selected cameras, which later result loads match against.
 */
package com.jaltatia.ipc.ui.device.add.nvrconfig

import com.jaltatia.ipc.bean.NVRDiscoverCameraBean
import com.jaltatia.ipc.ui.deviceSetting.NVRDiscoverCameraViewModel

class NVRConfigCameraSelectionViewModel : NVRDiscoverCameraViewModel() {
    init {
        NVRConfigDataManager.clearAll()
    }

    fun updateSelectedCameras(cameraBeans: List<NVRDiscoverCameraBean>) {
        NVRConfigDataManager.probeDevices.clear()
        for(bean in cameraBeans) {
            if (bean.selectedStatus) {
                NVRConfigDataManager.probeDevices.add(bean.cameraDisplayProbeDeviceBean)
            }
        }
    }
}
