/*
 * Reuses the smart-config adding screen to configure an NVR. initDeviceData reads the device ID
 * and list type from the intent and registers the device's QR code with the add-device producer.
 * It then lets the superclass initialise, swaps in NVR images and texts, and installs
 * NVRConfigAddingController as the progress listener, which onCreate starts once the views exist.
 * Each progress callback hides the Wi-Fi section when NVRConfigDataManager has no probe devices,
 * and some hide the add section when it has no storage infos. onDeviceAdded also loads results and
 * opens the success screen.
 */
package com.jaltatia.ipc.ui.device.add.nvrconfig

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.jaltatia.ipc.R
import com.jaltatia.ipc.producer.BaseAddDeviceProducer
import com.jaltatia.ipc.ui.device.add.SmartConfigStepThreeActivity

class NVRConfigActivity : SmartConfigStepThreeActivity() {
    /**
     * Stays -1 when the intent carries no device ID.
     */
    private var mDeviceID: Long = -1

    override fun initDeviceData() {
        listType = intent.getIntExtra("list_type", -1)
        mDeviceID = intent.getLongExtra("extra_device_id", -1)
        val deviceBean = appContext.devGetDeviceBeanById(mDeviceID, listType)
        // Registers this device's QR code with the add-device producer before super.initDeviceData()
        // runs.
        BaseAddDeviceProducer.getInstance().setDeviceBeanForAdd(deviceBean.qrCode, false, listType)
        super.initDeviceData()
        // Applied after super.initDeviceData(), so these values take effect. A 0 leaves the LED and
        // light resources unset.
        smartConfigResource.apply {
            deviceImgResID = R.drawable.nvr_96_96
            connectWifiLightResID = 0

            guideTitle = R.string.nvr_config_title
            connectWifiTv = R.string.nvr_config_adding_dev
            // The fail texts reuse the in-progress strings, so a failed step keeps the same
            // wording as a running one.
            connectWifiFailTv = R.string.nvr_config_adding_dev
            connectWifiSuccessTv = R.string.nvr_config_adding_dev_success
            deviceAddTv = R.string.nvr_config_format_hd
            deviceAddFailTv = R.string.nvr_config_format_hd
            deviceAddSuccessTv = R.string.nvr_config_format_hd_success

            connectWifiFailForLedTv = 0
            ledWifiFailTv = 0
            lefWifiSuccessTv = 0
            addFailReason = 0
        }
        progressListener = NVRConfigAddingController(this, listType, mDeviceID)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initDeviceData must come before the views, and the controller starts last, so progress
        // callbacks find an inflated layout.
        initDeviceData()
        setContentView(R.layout.activity_add_device_adding)
        initViews()
        progressListener.start()
    }

    override fun onConnectWifiComplete() {
        super.onConnectWifiComplete()
        // A size is never negative, so this test only means the list is empty.
        if (NVRConfigDataManager.probeDevices.size <= 0) {
            connectWifiLayout.visibility = View.GONE
        }
    }

    override fun onDeviceAdded(deviceID: Long) {
        super.onDeviceAdded(deviceID)
        if (NVRConfigDataManager.probeDevices.size <= 0) {
            connectWifiLayout.visibility = View.GONE
        }
        // These checks read NVRConfigDataManager before the two loads below refresh it.
        if (NVRConfigDataManager.storageInfos.size <= 0) {
            addDeviceLayout.visibility = View.GONE
        }
        NVRConfigDataManager.loadAddResults(mDeviceID, listType)
        NVRConfigDataManager.loadStorageInfos(mDeviceID, listType)
        // This call takes list type before device ID, the reverse of this class's own start.
        NVRConfigSuccessActivity.start(this, listType, mDeviceID)
    }

    override fun startConnectAnimation() {
        super.startConnectAnimation()
        if (NVRConfigDataManager.probeDevices.size <= 0) {
            connectWifiLayout.visibility = View.GONE
        }
    }

    override fun startSuccessAnimation() {
        super.startSuccessAnimation()
        if (NVRConfigDataManager.probeDevices.size <= 0) {
            connectWifiLayout.visibility = View.GONE
        }

        if (NVRConfigDataManager.storageInfos.size <= 0) {
            addDeviceLayout.visibility = View.GONE
        }
    }

    /**
     * The empty body consumes back presses without calling super, so the screen stays open.
     */
    override fun onBackPressed() {

    }

    companion object {
        /**
         * The extra keys must match the ones initDeviceData reads. Note the argument order: device ID,
         * then list type.
         */
        fun start(activity: Activity, deviceID: Long, mListType: Int) {
            val intent = Intent(activity, NVRConfigActivity::class.java).apply {
                putExtra("extra_device_id", deviceID)
                putExtra("list_type", mListType)
            }
            activity.startActivity(intent)
        }
    }
}
