/*
 * Entry screen with a main-stream item and a minor-stream item. Each opens
 * DeviceSettingModifyActivity with the stream type in its arguments bundle. Both items are shown
 * only while the device is online, so navigation happens only then. initView registers this
 * fragment as the items' click listener. Switch clicks are ignored.
 */
package com.jaltatia.ipc.ui.deviceSetting

import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import app.ids.ViewIds
import com.jaltatia.ipc.R
import com.jaltatia.ipc.ui.deviceSetting.viewmodel.DeviceSettingBaseViewModel

class SettingVideoInfoEntranceFragment : BaseDeviceDetailSettingVMFragment<DeviceSettingBaseViewModel>(false), SettingItemView.OnItemViewClickListener {

    private fun jumpToVideoStreamInfoFragment(streamType: Int) {
        // Same key the frame-rate and quality fragments read in initData; 0 is sent for the main
        // item and 1 for the minor item.
        val bundle = bundleOf(Pair("extra_video_stream_type", streamType))
        // 4901 is the request code handed to the modify activity
        DeviceSettingModifyActivity.start(activity, this, deviceBean.getDeviceID(), channelIndex, listType, 4901, bundle)
    }

    override fun initVM(): DeviceSettingBaseViewModel {
        return ViewModelProvider(this).get(DeviceSettingBaseViewModel::class.java)
    }

    override fun onItemViewClicked(view: SettingItemView?) {
        // Compares the clicked view with each item found in the layout; null or any other view
        // matches no branch and nothing happens.
        when (view) {
            requireView().findViewById<SettingItemView>(ViewIds.setting_video_main_item) -> {
                jumpToVideoStreamInfoFragment(0)
            }
            requireView().findViewById<SettingItemView>(ViewIds.setting_video_minor_item) -> {
                jumpToVideoStreamInfoFragment(1)
            }
        }
    }

    override fun initData() {

    }

    override fun initView() {
        titleBar.setOnLeftClickListener {
                    settingActivity.finish()
        }.updateCenterText(getString(R.string.setting_video_info_main_title)).setStyle(0)
        // Subtitles are cleared and visibility is set only here, from the online state at the time
        // initView runs.
        requireView().findViewById<SettingItemView>(ViewIds.setting_video_main_item).setSubTitle("").setOnItemViewClickListener(this).visibility = if(deviceBean.isOnline()) View.VISIBLE else View.GONE
        requireView().findViewById<SettingItemView>(ViewIds.setting_video_minor_item).setSubTitle("").setOnItemViewClickListener(this).visibility = if(deviceBean.isOnline()) View.VISIBLE else View.GONE
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_video_info_entrance
    }

    override fun onItemSwitchClicked(view: SettingItemView?) {

    }
}
