/*
 * Edits a camera's broadcast assistant. onInit wires the rows and the volume bar, sets up the view
 * model for the device, channel and list type, and requests the current info; showInfo draws that
 * info whenever it arrives. Each change the user makes sets result 1 on the hosting activity
 * before the view model is asked to apply it. Picking a clip opens page 24, and the choice comes
 * back through onActivityResult.
 */
package com.jaltatia.ipc.ui.deviceSetting

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.foundation.dialog.TipsDialog
import com.jaltatia.ipc.R
import com.jaltatia.ipc.bean.BroadcastAssistantBean
import com.jaltatia.ipc.common.VolumeSeekBar
import com.jaltatia.ipc.ui.deviceSetting.viewmodel.SettingBroadcastAssistantViewModel

/**
 * Page 53: the camera's broadcast assistant, a switch, and while it is on the audio clip it plays
 * (a text made into a clip of the camera's audio library on page 24), the pause between plays and
 * the volume.
 */
class SettingBroadcastAssistantFragment : BaseModifyDeviceSettingInfoFragment(), SettingItemView.OnItemViewClickListener {

    private lateinit var viewModel: SettingBroadcastAssistantViewModel
    private lateinit var switchItem: SettingItemView
    private lateinit var contentItem: SettingItemView
    private lateinit var intervalItem: SettingItemView
    private lateinit var volumeBar: VolumeSeekBar
    private lateinit var volumeTv: TextView

    override fun getLayoutId(): Int = R.layout.fragment_setting_broadcast_assistant

    override fun onInit(savedInstanceState: Bundle?) {
        titleBar.updateCenterText(getString(R.string.setting_broadcast_assistant_item_title))
        // setOnItemViewClickListener returns the item, so each row is found and wired in one step.
        switchItem = rootView.findViewById<SettingItemView>(R.id.setting_broadcast_assistant_switch_item).setOnItemViewClickListener(this)
        contentItem = rootView.findViewById<SettingItemView>(R.id.setting_broadcast_assistant_content_item).setOnItemViewClickListener(this)
        intervalItem = rootView.findViewById<SettingItemView>(R.id.setting_broadcast_assistant_cycle_interval_item).setOnItemViewClickListener(this)
        volumeTv = rootView.findViewById(R.id.setting_broadcast_assistant_volume_percent_tv)
        volumeBar = rootView.findViewById(R.id.setting_broadcast_assistant_volume_seekbar)
        volumeBar.setResponseOnTouch(object : VolumeSeekBar.VolumeResponseListener {
            // Runs while the bar is dragged and only updates the percent text.
            override fun onVolumeChanged(value: Int) {
                volumeTv.text = getString(R.string.setting_broadcast_assistant_volume_percent, value)
            }

            // Only the value at release is sent to the camera.
            override fun onVolumeChangeFinished(value: Int) {
                settingActivity.setResult(1)
                viewModel.reqSetVolume(value)
            }
        })
        viewModel = ViewModelProvider(this).get(SettingBroadcastAssistantViewModel::class.java)
        viewModel.deviceID = settingActivity.deviceID
        viewModel.channelID = channelIndex
        viewModel.listType = listType
        settingActivity.observeBaseUIState(viewModel)
        viewModel.broadcastAssistantInfo.observe(viewLifecycleOwner) { showInfo(it) }
        // After a volume change succeeds, the info is fetched again so the bar and text follow the
        // camera's value.
        viewModel.reqSetVolumeFinish.observe(viewLifecycleOwner) {
            if (it) {
                viewModel.refreshBroadcastAssistantInfo()
            }
        }
        viewModel.requestBroadcastAssistantInfo()
    }

    private fun showInfo(info: BroadcastAssistantBean) {
        switchItem.updateSwitchStatus(info.isEnable)
        // The content area is shown only while the assistant is on.
        rootView.findViewById<View>(R.id.setting_broadcast_assistant_content_layout).visibility = if (info.isEnable) View.VISIBLE else View.GONE
        contentItem.setRightText(if (info.audioName.isNullOrEmpty()) getString(R.string.setting_broadcast_assistant_no_content) else info.audioName)
        // No interval gives empty text rather than a formatted value.
        intervalItem.setRightText(info.interval?.let { getString(R.string.setting_broadcast_assistant_interval_value, it) } ?: "")
        // Both the bar and the text are reset from the info, replacing any value left from
        // dragging.
        volumeBar.progress = info.volume
        volumeTv.text = getString(R.string.setting_broadcast_assistant_volume_percent, info.volume)
    }

    override fun onItemViewClicked(view: SettingItemView) {
        when (view) {
            switchItem -> onItemSwitchClicked(view)
            // the clip is made from a text and put into the camera's audio library (4)
            contentItem -> DeviceSettingModifyActivity.start(activity, this, settingActivity.deviceID, channelIndex, listType, 24,
                    bundleOf("extra_upload_for" to 4))
            intervalItem -> showIntervals()
        }
    }

    override fun onItemSwitchClicked(view: SettingItemView) {
        // Asks for the opposite of the switch as it is shown.
        settingActivity.setResult(1)
        viewModel.setBroadcastAssistantEnabled(!switchItem.isSwitchOn)
    }

    private fun showIntervals() {
        val intervals = resources.getStringArray(R.array.setting_broadcast_assistant_intervals)
        val dialog = TipsDialog.newInstance(getString(R.string.setting_broadcast_assistant_cycle_interval), null, false, true)
        // Each dialog button's id is its index in the array, so the click id maps straight back to
        // the chosen entry. For example, the button with id 2 sends intervals[2].
        intervals.forEachIndexed { i, interval -> dialog.addButton(i, getString(R.string.setting_broadcast_assistant_interval_value, interval)) }
        dialog.setOnClickListener { id, tips ->
            tips.dismiss()
            settingActivity.setResult(1)
            // The raw array string is sent, not the formatted label.
            viewModel.setBroadcastAssistantAudioLoop(intervals[id])
        }.show(childFragmentManager, TipsDialog.TAG)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 24 with result 1 and data applies a clip; a missing id or name extra
        // becomes an empty string.
        if (requestCode == 24 && resultCode == 1 && data != null) {
            settingActivity.setResult(1)
            viewModel.setBroadcastAssistantAudioInfo(data.getStringExtra("setting_audio_lib_audio_id") ?: "",
                    data.getStringExtra("setting_audio_lib_audio_name") ?: "")
        }
    }
}
