/*
 * Lets the user pick the encoder for one video stream, where encode type 1 is offered as H.264 and
 * 2 as H.265. initData selects the stream from the arguments and loads its data into the shared
 * view model. initView shows only the rows whose type isSupportEncodeType accepts, and wires each
 * row to send its type. The check icons are then set from the bean's current encodeType.
 */
package com.jaltatia.ipc.ui.deviceSetting

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import app.ids.ViewIds
import com.jaltatia.ipc.R
import com.jaltatia.ipc.ui.deviceSetting.viewmodel.SettingVideoStreamInfoViewModel

class SettingVideoEncodeTypeFragment : BaseDeviceDetailSettingVMFragment<SettingVideoStreamInfoViewModel>(false) {

    override fun getLayoutResId() = R.layout.fragment_setting_video_encode_type_info

    override fun initVM(): SettingVideoStreamInfoViewModel = ViewModelProvider(this).get(SettingVideoStreamInfoViewModel::class.java)

    override fun initData() {
        // No arguments or no key means stream type 0.
        viewModel.streamType = arguments?.getInt("extra_video_stream_type", 0) ?: 0
        viewModel.updateDataSource()
    }

    override fun initView() {
        titleBar.setOnLeftClickListener {
            settingActivity.finish()
        }.updateCenterText(getString(R.string.setting_video_encode_type)).setTitleBarBackgroundColor(Color.TRANSPARENT)

        // encode type 1 is H.264, 2 is H.265
        requireView().findViewById<RelativeLayout>(ViewIds.setting_video_h264_layout).also { rl ->
            rl.isVisible = viewModel.isSupportEncodeType(1)
            // The listener is attached even when the row is hidden. A gone view takes no taps, so
            // an unsupported type cannot be sent from here.
            rl.setOnClickListener {
                viewModel.reqSetVideoInfo(encodeType = 1)
            }
        }
        requireView().findViewById<RelativeLayout>(ViewIds.setting_video_h265_layout).also { rl ->
            rl.isVisible = viewModel.isSupportEncodeType(2)
            rl.setOnClickListener {
                viewModel.reqSetVideoInfo(encodeType = 2)
            }
        }
        updateEncodeTypeSelectedIvs()
    }

    /**
     * Each icon depends only on encodeType, not on row visibility. A value other than 1 or 2
     * leaves both icons hidden.
     */
    private fun updateEncodeTypeSelectedIvs() {
        requireView().findViewById<ImageView>(ViewIds.setting_video_h264_select_iv).visibility =
                if (viewModel.videoInfoBean.encodeType == 1) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        requireView().findViewById<ImageView>(ViewIds.setting_video_h265_select_iv).visibility =
                if (viewModel.videoInfoBean.encodeType == 2) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
    }
}
