/*
 * Shows and toggles a camera's Bluetooth. onInit wires the view model to the device and channel,
 * and observes the on/off info, the connection info and the end of a set request. It then loads
 * both states, and loadState runs again after each request finishes.
 */
package com.jaltatia.ipc.ui.deviceSetting

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.ipc.R
import com.jaltatia.ipc.ui.deviceSetting.viewmodel.BlueToothViewModel

/**
 * Page 52: the camera's Bluetooth, a switch, and under it what the camera is connected to.
 */
class SettingBlueToothFragment : BaseModifyDeviceSettingInfoFragment(), SettingItemView.OnItemViewClickListener {

    private lateinit var viewModel: BlueToothViewModel
    private lateinit var switchItem: SettingItemView

    override fun getLayoutId(): Int = R.layout.fragment_setting_blue_tooth

    override fun onInit(savedInstanceState: Bundle?) {
        titleBar.updateCenterText(getString(R.string.setting_blue_tooth_item_title))
        switchItem = rootView.findViewById(R.id.setting_blue_tooth_switch_item)
        switchItem.setOnItemViewClickListener(this)
        val tipTv = rootView.findViewById<TextView>(R.id.setting_blue_tooth_tip_tv)
        viewModel = ViewModelProvider(this).get(BlueToothViewModel::class.java)
        viewModel.deviceId = settingActivity.deviceID
        viewModel.channelId = channelIndex
        // Hands the view model's base UI state to the hosting activity to display.
        settingActivity.observeBaseUIState(viewModel)
        viewModel.getBlueToothInfo().observe(viewLifecycleOwner) { switchItem.updateSwitchStatus(it.isEnable) }
        viewModel.getBlueToothConnectInfo().observe(viewLifecycleOwner) {
            // When connected, the tip shows the peer's name; otherwise it shows a fixed text.
            tipTv.text = if (it.isConnected) getString(R.string.setting_blue_tooth_connected, it.name)
            else getString(R.string.setting_blue_tooth_not_connected)
        }
        viewModel.getReqFinish().observe(viewLifecycleOwner) {
            if (it) {
                // the hub shows the new state; the camera's connection follows its switch
                settingActivity.setResult(1)
                loadState()
            }
        }
        loadState()
    }

    private fun loadState() {
        viewModel.requestBlueToothInfo()
        viewModel.requestBlueToothConnect()
    }

    /**
     * Tapping the row acts like tapping its switch.
     */
    override fun onItemViewClicked(view: SettingItemView) {
        onItemSwitchClicked(view)
    }

    override fun onItemSwitchClicked(view: SettingItemView) {
        // Asks for the opposite of what the switch shows. The switch is then set again from the
        // info reloaded once the request finishes.
        viewModel.setBlueTooth(!switchItem.isSwitchOn)
    }
}
