/*
 * Adapts the NVR discover-camera screen as a step of NVR setup. It relabels the title and button,
 * hides the title bar's left item and shows its right one, and keeps the button enabled. initVM
 * supplies NVRConfigCameraSelectionViewModel, which receives the selected cameras before the
 * format-HD step opens. A device-add success listener is registered in initView and removed in
 * onDestroy, and back presses are ignored.
 */
package com.jaltatia.ipc.ui.device.add.nvrconfig

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.ipc.R
import com.jaltatia.ipc.common.TitleBar
import com.jaltatia.ipc.core.IPCAppContext
import com.jaltatia.ipc.ui.device.add.success.DeviceAddSuccessNotifier
import com.jaltatia.ipc.ui.deviceSetting.NVRDiscoverCameraActivity
import com.jaltatia.ipc.ui.deviceSetting.NVRDiscoverCameraViewModel
import com.jaltatia.ipc.ui.main.MainActivity
import com.jaltatia.ipc.ui.mine.MineLocalDeviceActivity

class NVRConfigAddCameraActivity : NVRDiscoverCameraActivity() {
    /**
     * The setup ends with the NVR named: the device list that holds it comes back, over this screen
     * and the NVR's overview (the flow's own screens close themselves).
     */
    private val setupDone = DeviceAddSuccessNotifier.OnDeviceAddSuccessListener {
        // LIST_LOCAL opens the local device list; any other list type opens the main screen.
        if (mViewModel.getListType() == IPCAppContext.LIST_LOCAL) MineLocalDeviceActivity.start(this, true, null)
        else MainActivity.start(this)
    }

    override fun onSelectedStatusChanged(selectedStatus: Int) {
        // the next step stays enabled whatever is selected
        findViewById<TextView>(R.id.nvr_add_camera_tv).isEnabled = true
    }

    override fun initView() {
        super.initView()
        findViewById<TitleBar>(R.id.title_bar).apply {
            setLeftVisibility(View.GONE)
            setRightVisibility(View.VISIBLE)
        }
        findViewById<TextView>(R.id.nvr_discover_camera_title_tv).text = getString(R.string.nvr_add_camera_title)
        findViewById<TextView>(R.id.nvr_add_camera_tv).text = getString(R.string.common_next_step)
        // Paired with the unregister in onDestroy, which runs before super so the notifier stops
        // holding this activity.
        DeviceAddSuccessNotifier.observable.registerObserver(setupDone)
    }

    override fun onDestroy() {
        DeviceAddSuccessNotifier.observable.unregisterObserver(setupDone)
        super.onDestroy()
    }

    override fun onAddBtnClickedSuccess() {
        (mViewModel as NVRConfigCameraSelectionViewModel).updateSelectedCameras(getSelectedCameras())
        NVRConfigFormatHDActivity.start(this, mViewModel.getDeviceID(), mViewModel.getListType())
    }

    /**
     * Keeps the label fixed instead of letting the base class change it with the selection.
     */
    override fun updateAddCameraTvText() {
        findViewById<TextView>(R.id.nvr_add_camera_tv).text = getString(R.string.common_next_step)
    }

    override fun initVM(): NVRDiscoverCameraViewModel {
        return ViewModelProvider(this).get(NVRConfigCameraSelectionViewModel::class.java)
    }

    override fun onBackPressed() {

    }

    companion object {
        @JvmStatic
        fun start(activity: Activity, deviceId: Long, listType: Int) {
            activity.startActivity(Intent(activity, NVRConfigAddCameraActivity::class.java).apply {
                // This list-type key differs from the "list_type" key that NVRConfigActivity
                // reads.
                putExtra("extra_list_type", listType)
                putExtra("extra_device_id", deviceId)
            })
        }
    }

}
