/*
 * Shows a selectable list of frame rates for one video stream and sends the chosen rate to the
 * device through the view model. initData stores the stream type from the arguments, and initView
 * builds the adapter, preselects the current rate and requests fresh video info. Results of both
 * the fetch and the set arrive through observed LiveData. On success, the list and its selection
 * are rebuilt from the view model.
 */
package com.jaltatia.ipc.ui.deviceSetting

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import com.jaltatia.ipc.R
import com.jaltatia.ipc.ui.deviceSetting.viewmodel.SettingVideoStreamInfoViewModel

class SettingVideoFrameRateFragment : BaseDeviceDetailSettingVMFragment<SettingVideoStreamInfoViewModel>(false) {

    /**
     * lateinit, so any access before initView assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var frameRateAdapter: SettingStringSelectListAdapter
    override fun onSwipeLayoutRefresh() {
        viewModel.reqGetVideoInfo(false)
    }

    override fun startObserve() {
        super.startObserve()
        // updateDataSource runs for every result, but the list is redrawn only on success; indexOf
        // gives -1 when the current rate is missing from the filtered list.
        viewModel.getVideoInfoFinished.observe(this, Observer {
            viewModel.updateDataSource()
            if (it) {
                frameRateAdapter.setData(viewModel.getFilteredFrameRateStrList())
                frameRateAdapter.updateSelectedPosition(viewModel.getFilteredFrameRateList().indexOf(viewModel.videoInfoBean.frameRate))
            }
        })
        // Same refresh as after a fetch, so the selection follows the rate the view model holds
        // after a set.
        viewModel.setVideoInfoSucceed.observe(this, Observer {
            viewModel.updateDataSource()
            if (it) {
                frameRateAdapter.setData(viewModel.getFilteredFrameRateStrList())
                frameRateAdapter.updateSelectedPosition(viewModel.getFilteredFrameRateList().indexOf(viewModel.videoInfoBean.frameRate))
            }

        })
    }

    override fun initData() {
        // Key matches the entrance fragment's bundle; missing arguments give stream 0, the value
        // the entrance uses for the main item.
        viewModel.streamType = arguments?.getInt("extra_video_stream_type", 0) ?: 0
        viewModel.updateDataSource()
    }

    override fun initView() {
        titleBar.setOnLeftClickListener {
                    settingActivity.finish()
        }.updateCenterText(getString(R.string.setting_video_frame_rate)).setStyle(0)

        val index = viewModel.getFilteredFrameRateList().indexOf(viewModel.videoInfoBean.frameRate)
        // The string list is displayed but a tapped position indexes the numeric list, so both
        // lists must share order and length; tapping row 2 sends element 2 of
        // getFilteredFrameRateList.
        frameRateAdapter = SettingStringSelectListAdapter(settingActivity, index, object : SettingStringSelectListAdapter.OnItemSelectedListener {
            override fun onItemSelected(position: Int) {
                viewModel.reqSetVideoInfo(frameRate = viewModel.getFilteredFrameRateList()[position])
            }
        })

        requireView().findViewById<RecyclerView>(ViewIds.setting_video_capability_recycler_view).apply {
            layoutManager = LinearLayoutManager(settingActivity, RecyclerView.VERTICAL, false)
        }
        requireView().findViewById<RecyclerView>(ViewIds.setting_video_capability_recycler_view).adapter = frameRateAdapter
        frameRateAdapter.setData(viewModel.getFilteredFrameRateStrList())

        viewModel.reqGetVideoInfo(true)
    }

    override fun initVM(): SettingVideoStreamInfoViewModel {
        return ViewModelProvider(this).get(SettingVideoStreamInfoViewModel::class.java)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_setting_video_capability_list
    }
}
