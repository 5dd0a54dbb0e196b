/*
 * Shows the selectable bitrates for one video stream and sends the user's choice to the device
 * through the shared stream-info view model. initData picks the stream from the arguments and
 * prepares the view model's data. initView then builds the adapter around the current bitrate's
 * index, attaches it to the list and asks for fresh info. The two observers redraw the list and
 * selection after each get or set that reports success. The filtered bitrate list and its string
 * list are used in parallel, so a row position maps straight to a bitrate value.
 */
package com.jaltatia.ipc.ui.deviceSetting

import android.graphics.Color
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import com.jaltatia.ipc.R
import com.jaltatia.ipc.ui.deviceSetting.viewmodel.SettingVideoStreamInfoViewModel

class SettingVideoBitrateFragment : BaseDeviceDetailSettingVMFragment<SettingVideoStreamInfoViewModel>(false) {

    private lateinit var mBitrateAdapter: SettingStringSelectListAdapter

    override fun getLayoutResId() = R.layout.fragment_setting_video_capability_list

    /**
     * Pull-to-refresh re-requests the stream info, passing false where the first load in initView
     * passes showLoading = true.
     */
    override fun onSwipeLayoutRefresh() {
        viewModel.reqGetVideoInfo(false)
    }

    override fun startObserve() {
        super.startObserve()
        // updateDataSource runs whether or not the request succeeded, but the adapter is only
        // refilled on success, so a failed fetch leaves the last shown rows in place.
        viewModel.getVideoInfoFinished.observe(this, Observer { success ->
            viewModel.updateDataSource()
            if (success) {
                mBitrateAdapter.setData(viewModel.getFilteredBitrateStrList())
                // The row index is the current bitrate's index in the filtered list, for example 1
                // when the list is [512, 1024, 2048] and the bitrate is 1024. A bitrate missing
                // from the list gives -1.
                mBitrateAdapter.updateSelectedPosition(viewModel.getFilteredBitrateList().indexOf(viewModel.videoInfoBean.bitrate))
            }
        })
        // After a successful set, the list and check mark are rebuilt from the updated bean, so
        // the selection follows the device's stored bitrate.
        viewModel.setVideoInfoSucceed.observe(this, Observer { success ->
            viewModel.updateDataSource()
            if (success) {
                mBitrateAdapter.setData(viewModel.getFilteredBitrateStrList())
                mBitrateAdapter.updateSelectedPosition(viewModel.getFilteredBitrateList().indexOf(viewModel.videoInfoBean.bitrate))
            }
        })
    }

    override fun initVM(): SettingVideoStreamInfoViewModel = ViewModelProvider(this).get(SettingVideoStreamInfoViewModel::class.java)

    override fun initData() {
        // Falls back to stream type 0 when there is no arguments bundle or it has no such key.
        viewModel.streamType = arguments?.getInt("extra_video_stream_type", 0) ?: 0
        viewModel.updateDataSource()
    }

    override fun initView() {
        titleBar.setOnLeftClickListener {
            settingActivity.finish()
        }.updateCenterText(getString(R.string.setting_video_bitrate_maximum)).setTitleBarBackgroundColor(Color.TRANSPARENT)

        val bitratePosition = viewModel.getFilteredBitrateList().indexOf(viewModel.videoInfoBean.bitrate)
        mBitrateAdapter = SettingStringSelectListAdapter(settingActivity, bitratePosition,
                object : SettingStringSelectListAdapter.OnItemSelectedListener {
                    override fun onItemSelected(position: Int) {
                        // The position indexes the filtered numeric list, which lines up with the
                        // string list shown in the rows.
                        viewModel.reqSetVideoInfo(bitrate = viewModel.getFilteredBitrateList()[position])
                    }
                })
        requireView().findViewById<RecyclerView>(ViewIds.setting_video_capability_recycler_view).layoutManager =
                LinearLayoutManager(settingActivity, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(ViewIds.setting_video_capability_recycler_view).adapter = mBitrateAdapter

        mBitrateAdapter.setData(viewModel.getFilteredBitrateStrList())
        // Issued after the adapter is created, because the getVideoInfoFinished observer uses the lateinit
        // adapter.
        viewModel.reqGetVideoInfo(showLoading = true)
    }
}
