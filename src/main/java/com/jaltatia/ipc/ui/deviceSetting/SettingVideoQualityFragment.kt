/*
 * Lets the user pick one of three quality levels for a video stream. Tapping the high, middle or
 * low row asks the view model to set quality 5, 3 or 1. The stream type comes from the arguments
 * in initData, with the same key as the frame-rate screen. Check marks show the quality in the
 * view model's videoInfoBean, and this file sets them only through initViewModelParams at the end
 * of initView.
 */
package com.jaltatia.ipc.ui.deviceSetting

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.lifecycle.ViewModelProvider
import app.ids.ViewIds
import com.jaltatia.ipc.R
import com.jaltatia.ipc.ui.deviceSetting.viewmodel.SettingVideoStreamInfoViewModel

class SettingVideoQualityFragment : BaseDeviceDetailSettingVMFragment<SettingVideoStreamInfoViewModel>(false) {

    /**
     * Shows at most one mark, for quality 5, 3 or 1; any other value hides all three, so quality 4
     * shows no mark.
     */
    private fun initViewModelParams() {
        requireView().findViewById<ImageView>(ViewIds.setting_video_quality_high_select_iv).visibility = if (viewModel.videoInfoBean.quality == 5) View.VISIBLE else View.GONE
        requireView().findViewById<ImageView>(ViewIds.setting_video_quality_middle_select_iv).visibility = if (viewModel.videoInfoBean.quality == 3) View.VISIBLE else View.GONE
        requireView().findViewById<ImageView>(ViewIds.setting_video_quality_low_select_iv).visibility = if (viewModel.videoInfoBean.quality == 1) View.VISIBLE else View.GONE
    }

    override fun initData() {
        // Missing arguments fall back to stream 0, the main stream as sent by the entrance screen.
        viewModel.streamType = arguments?.getInt("extra_video_stream_type", 0) ?: 0
        viewModel.updateDataSource()
    }

    override fun initView() {
        titleBar.setOnLeftClickListener {
                    settingActivity.finish()
        }.updateCenterText(getString(R.string.setting_video_quality)).setStyle(0)
        // Only quality is passed, so the remaining parameters of reqSetVideoInfo take their
        // default values.
        requireView().findViewById<RelativeLayout>(ViewIds.setting_video_quality_high_layout).setOnClickListener {
            viewModel.reqSetVideoInfo(quality = 5)
        }
        requireView().findViewById<RelativeLayout>(ViewIds.setting_video_quality_middle_layout).setOnClickListener {
            viewModel.reqSetVideoInfo(quality = 3)
        }
        requireView().findViewById<RelativeLayout>(ViewIds.setting_video_quality_low_layout).setOnClickListener {
            viewModel.reqSetVideoInfo(quality = 1)
        }
        initViewModelParams()
    }

    override fun initVM(): SettingVideoStreamInfoViewModel {
        return ViewModelProvider(this).get(SettingVideoStreamInfoViewModel::class.java)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_setting_video_quality_info
    }
}
