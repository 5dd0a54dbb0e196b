/*
 * Shows the summary of one video stream's encoding settings and opens a detail screen for each
 * setting. The stream type comes from the arguments and selects the title. The view model is bound
 * to the layout and fetches the settings. Tapping a row opens DeviceSettingModifyActivity with a
 * numeric tag and the stream type, and any result coming back triggers a silent refetch. The smart
 * codec row is a switch that toggles the setting directly.
 */
package com.jaltatia.ipc.ui.deviceSetting

import android.content.Intent
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.ipc.R
import app.databinding.SettingBinding
import com.jaltatia.ipc.ui.deviceSetting.viewmodel.SettingVideoStreamInfoViewModel

/**
 * The fragment registers itself as the click listener for every setting row, so both callbacks
 * below must tell the rows apart.
 */
class SettingVideoStreamInfoFragment : BaseDeviceDetailSettingVMFragment<SettingVideoStreamInfoViewModel>(true), SettingItemView.OnItemViewClickListener {

    override fun getLayoutResId(): Int = R.layout.fragment_setting_video_stream_info

    /**
     * The provider is scoped to this fragment, so the view model is not shared with the detail
     * screens it opens.
     */
    override fun initVM(): SettingVideoStreamInfoViewModel=ViewModelProvider(this).get(SettingVideoStreamInfoViewModel::class.java)

    override fun onSwipeLayoutRefresh() {
        viewModel.reqGetVideoInfo(showLoading = false)
    }

        override fun onItemSwitchClicked(switchView: SettingItemView) {
        // The clicked view is matched by identity against the view found by ID. Only the smart
        // codec row reacts; other switches fall through.
        when (switchView) {
            requireView().findViewById<SettingItemView>(R.id.setting_smart_codec_item) -> {
                viewModel.reqToggleSmartCodecSwitch()
            }
        }

    }

    override fun onItemViewClicked(itemView: SettingItemView) {
        // Each row maps to the integer tag the detail activity is started with; for example, the
        // resolution row sends 4902 and the frame rate row 4903. Views with no match do nothing.
        when (itemView) {
            requireView().findViewById<SettingItemView>(R.id.setting_resolution_item) -> {
                jumpToVideoInfoDetailFragmentByTag(4902)
            }
            requireView().findViewById<SettingItemView>(R.id.setting_bitrate_type_item) -> {
                jumpToVideoInfoDetailFragmentByTag(4904)
            }
            requireView().findViewById<SettingItemView>(R.id.setting_frame_rate_item) -> {
                jumpToVideoInfoDetailFragmentByTag(4903)
            }
            requireView().findViewById<SettingItemView>(R.id.setting_quality_item) -> {
                jumpToVideoInfoDetailFragmentByTag(4905)
            }
            requireView().findViewById<SettingItemView>(R.id.setting_bitrate_maximum_item) -> {
                jumpToVideoInfoDetailFragmentByTag(4906)
            }
            requireView().findViewById<SettingItemView>(R.id.setting_encode_type_item) -> {
                jumpToVideoInfoDetailFragmentByTag(4907)
            }
        }
    }



    override fun initData() {
        // The stream type defaults to 0 when the key or the arguments are missing; 0 also selects
        // the main-stream title below.
        viewModel.streamType = arguments?.getInt("extra_video_stream_type", 0) ?: 0

        viewModel.updateDataSource()
        // This first fetch shows the loading indicator, unlike later refreshes.
        viewModel.reqGetVideoInfo(showLoading = true)

    }

    override fun initView() {
        (binding as SettingBinding).setViewModel(viewModel)

        // Only 0 gets the main title; any other stream type is shown as minor.
        val streamTitle = if (viewModel.streamType == 0) {
            R.string.setting_video_main_item_title
        } else {
            R.string.setting_video_minor_item_title
        }

        titleBar
                .setOnLeftClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        settingActivity.finish()
                    }
                })
                .updateCenterText(getString(streamTitle))
                .setRightVisibility(View.VISIBLE)

        // ObservableField.get() reads the value once, so these texts show whatever the view model
        // holds at this moment.
        requireView().findViewById<SettingItemView>(R.id.setting_resolution_item)
                .setRightText(viewModel.resolutionStr.get())
                .setOnItemViewClickListener(this)

        requireView().findViewById<SettingItemView>(R.id.setting_bitrate_type_item)
                .setRightText(viewModel.bitrateTypeStr.get())
                .setOnItemViewClickListener(this)

        requireView().findViewById<SettingItemView>(R.id.setting_frame_rate_item)
                .setRightText(viewModel.frameRateStr.get())
                .setOnItemViewClickListener(this)

        requireView().findViewById<SettingItemView>(R.id.setting_quality_item)
                .setRightText(viewModel.videoQualityStr.get())
                .setOnItemViewClickListener(this)

        requireView().findViewById<SettingItemView>(R.id.setting_bitrate_maximum_item)
                .setRightText(viewModel.bitrateMaximumStr.get())
                .setOnItemViewClickListener(this)

        requireView().findViewById<SettingItemView>(R.id.setting_smart_codec_item)
                .updateSwitchStatus(viewModel.supportSmartCodec.get()?.let { it==true }?:false)
                .setOnItemViewClickListener(this)

        requireView().findViewById<SettingItemView>(R.id.setting_encode_type_item)
                .setRightText(viewModel.encodeTypeStr.get())
                .setOnItemViewClickListener(this)

    }


    private fun jumpToVideoInfoDetailFragmentByTag(fragmentTag: Int) {
        // The target screen reads the stream type from the same "extra_video_stream_type" key that
        // initData reads here.
        val extra = bundleOf(
                "extra_video_stream_type" to viewModel.streamType
        )
        // This fragment is passed as the caller, so the result comes back to onActivityResult
        // below.
        DeviceSettingModifyActivity.start(activity, this, deviceBean.deviceID, channelIndex, listType, fragmentTag, extra)
    }



    /**
     * Every returning result refetches without the loading indicator, whatever the request or
     * result code, so changes made on a detail screen show up here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        onSwipeLayoutRefresh()
    }

    override fun onDestroyView() {
        // The override only delegates to the base class.
        super.onDestroyView()
    }
}
