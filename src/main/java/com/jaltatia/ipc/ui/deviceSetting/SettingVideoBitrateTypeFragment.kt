/*
 * Lets the user switch one video stream between the "vbr" and "cbr" bitrate types. A tap on either
 * row sends that type through the shared stream-info view model. The stream comes from the
 * fragment arguments and is loaded into the view model by initData. The check icons reflect
 * whatever bitrateTypeStr holds in videoInfoBean when initView runs.
 */
package com.jaltatia.ipc.ui.deviceSetting

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.lifecycle.ViewModelProvider
import app.ids.ViewIds
import com.jaltatia.ipc.R
import com.jaltatia.ipc.ui.deviceSetting.viewmodel.SettingVideoStreamInfoViewModel

class SettingVideoBitrateTypeFragment : BaseDeviceDetailSettingVMFragment<SettingVideoStreamInfoViewModel>(false) {

    override fun getLayoutResId() = R.layout.fragment_setting_video_bitrate_type_info

    override fun initVM(): SettingVideoStreamInfoViewModel = ViewModelProvider(this).get(SettingVideoStreamInfoViewModel::class.java)

    override fun initData() {
        // A missing arguments bundle or key selects stream type 0.
        viewModel.streamType = arguments?.getInt("extra_video_stream_type", 0) ?: 0
        viewModel.updateDataSource()
    }

    override fun initView() {
        titleBar.setOnLeftClickListener {
            settingActivity.finish()
        }.updateCenterText(getString(R.string.setting_video_bitrate_type)).setTitleBarBackgroundColor(Color.TRANSPARENT)

        requireView().findViewById<RelativeLayout>(ViewIds.setting_video_vbr_layout).setOnClickListener {
            // Only the bitrate type is passed by name. Any other fields follow reqSetVideoInfo's
            // own handling.
            viewModel.reqSetVideoInfo(bitrateTypeStr = "vbr")
        }
        requireView().findViewById<RelativeLayout>(ViewIds.setting_video_cbr_layout).setOnClickListener {
            viewModel.reqSetVideoInfo(bitrateTypeStr = "cbr")
        }
        updateBitrateTypeSelectedIvs()
    }

    /**
     * At most one icon is visible. Any value other than exactly "vbr" or "cbr", including a
     * different letter case or null, hides both.
     */
    private fun updateBitrateTypeSelectedIvs() {
        requireView().findViewById<ImageView>(ViewIds.setting_video_vbr_select_iv).visibility =
                if (viewModel.videoInfoBean.bitrateTypeStr == "vbr") {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        requireView().findViewById<ImageView>(ViewIds.setting_video_cbr_select_iv).visibility =
                if (viewModel.videoInfoBean.bitrateTypeStr == "cbr") {
                    View.VISIBLE
                } else {
                    View.GONE
                }
    }
}
