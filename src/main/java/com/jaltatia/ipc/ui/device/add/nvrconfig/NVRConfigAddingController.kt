package com.jaltatia.ipc.ui.device.add.nvrconfig

import com.jaltatia.ipc.app.IPCApplication
import com.jaltatia.ipc.bean.IPCAppEvent
import com.jaltatia.ipc.ui.device.add.ConfigProgressListener
import com.jaltatia.ipc.ui.device.add.ConnectStateListener

/**
 * Runs the NVR's first-time setup for NVRConfigActivity, in the two steps of the adding screen:
 * the NVR adds the cameras chosen in NVRConfigDataManager.probeDevices (with its own admin
 * password), then formats the disks chosen in NVRConfigDataManager.storageInfos. Each step ends
 * whatever its results, which the success screen reads from the device: the first step with
 * onConnectWifiComplete, the second with onDeviceAdded. start starts the first step, and
 * addDevice (sent by the screen once the first step is shown as done) starts the second.
 */
class NVRConfigAddingController(
    private val listener: ConnectStateListener,
    private val listType: Int,
    private val deviceId: Long
) : ConfigProgressListener {

    private val appContext = IPCApplication.INSTANCE.getAppContext()
    private var addRequestId = 0
    private val formatRequestIds = mutableListOf<Int>()
    private var registered = false

    private val eventHandler = object : IPCAppEvent.AppEventHandler {
        override fun onEventMainThread(event: IPCAppEvent.AppEvent) {
            if (addRequestId > 0 && event.id == addRequestId) {
                addRequestId = 0
                listener.onConnectWifiComplete()
            } else if (formatRequestIds.remove(event.id) && formatRequestIds.isEmpty()) {
                listener.onDeviceAdded(deviceId)
            }
        }
    }

    override fun start() {
        register()
        listener.startConnectAnimation()
        if (NVRConfigDataManager.probeDevices.isEmpty()) {
            listener.onConnectWifiComplete()
            return
        }
        val password = appContext.devGetDeviceBeanById(deviceId, listType)?.password ?: ""
        addRequestId = appContext.devReqNVRAddMutilDevs(deviceId, listType, ArrayList(NVRConfigDataManager.probeDevices), password)
        if (addRequestId <= 0) {
            // Not sent: the step ends at once and the success screen lists the cameras not added.
            addRequestId = 0
            listener.onConnectWifiComplete()
        }
    }

    override fun addDevice(port: Int, password: String?) {
        register()
        listener.startSuccessAnimation()
        formatRequestIds.clear()
        NVRConfigDataManager.storageInfos.forEach {
            val id = appContext.devReqFormatSD(deviceId, it.diskName, -1)
            if (id > 0) {
                formatRequestIds.add(id)
            }
        }
        if (formatRequestIds.isEmpty()) {
            listener.onDeviceAdded(deviceId)
        }
    }

    override fun stop() {
        unregister()
    }

    /** Called when the screen goes away: no more results are listened for. */
    override fun release() {
        unregister()
    }

    private fun register() {
        if (!registered) {
            appContext.registerEventListener(eventHandler)
            registered = true
        }
    }

    private fun unregister() {
        if (registered) {
            appContext.unregisterEventListener(eventHandler)
            registered = false
        }
    }
}
