/*
 * Lists the available resolutions for one video stream and lets the user pick one. It loads the
 * stream settings through the view model and marks the current resolution. A selection sends a set
 * request, and the list is redrawn after each get or set reply. The list it shows and the list
 * used to look up a selection both come from getFilteredResolutionStrList, so their positions line
 * up.
 */
package com.jaltatia.ipc.ui.deviceSetting

import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.ipc.R
import com.jaltatia.ipc.ui.deviceSetting.viewmodel.SettingVideoStreamInfoViewModel

class SettingVideoResolutionFragment : BaseDeviceDetailSettingVMFragment<SettingVideoStreamInfoViewModel>(false) {

    override fun getLayoutResId(): Int = R.layout.fragment_setting_video_capability_list

    private lateinit var mResolutionAdapter: SettingStringSelectListAdapter

    /**
     * The provider is scoped to this fragment, so this view model is separate from the one used by
     * the stream info screen.
     */
    override fun initVM(): SettingVideoStreamInfoViewModel =ViewModelProvider(this).get(SettingVideoStreamInfoViewModel::class.java)

    override fun onSwipeLayoutRefresh() {
        // A pull-to-refresh fetches again without the loading indicator.
        viewModel.reqGetVideoInfo(false)
    }

    override fun startObserve() {
        super.startObserve()

        // updateDataSource runs before the filtered list is read, so the list reflects the newly
        // fetched info. The list and selection are only reloaded when the fetch reports true.
        viewModel.getVideoInfoFinished.observe(this@SettingVideoResolutionFragment, object : Observer<Boolean> {
            override fun onChanged(it: Boolean?) {
                viewModel.updateDataSource()
                if (it!!) {
                    mResolutionAdapter.setData(viewModel.getFilteredResolutionStrList())
                    // indexOf gives -1 when the current resolution is not among the filtered
                    // strings.
                    mResolutionAdapter.updateSelectedPosition(viewModel.getFilteredResolutionStrList().indexOf(viewModel.videoInfoBean.resolutionStr))
                }
            }
        })

        // This mirrors the fetch observer, so after a set the row that now matches the device's
        // resolution is checked.
        viewModel.setVideoInfoSucceed.observe(this@SettingVideoResolutionFragment, object : Observer<Boolean> {
            override fun onChanged(it: Boolean?) {
                viewModel.updateDataSource()
                if (it!!) {
                    mResolutionAdapter.setData(viewModel.getFilteredResolutionStrList())
                    mResolutionAdapter.updateSelectedPosition(viewModel.getFilteredResolutionStrList().indexOf(viewModel.videoInfoBean.resolutionStr))
                }
            }
        })
    }

    override fun initData() {
        // The stream type falls back to 0 both when the key is absent and when there are no
        // arguments.
        viewModel.streamType = arguments?.getInt("extra_video_stream_type", 0) ?: 0
        // The data source is rebuilt for this stream type before initView reads the filtered
        // resolution list.
        viewModel.updateDataSource()
    }

    override fun initView() {

        titleBar
                .setOnLeftClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        settingActivity.finish()
                    }
                })
                .updateCenterText(getString(R.string.setting_video_resolution))
                .setRightVisibility(View.VISIBLE)

        // This is the initial checked row, which is -1 if the stored resolution is not in the
        // list.
        val resolutionIndex = viewModel.getFilteredResolutionStrList().indexOf(viewModel.videoInfoBean.resolutionStr)

        mResolutionAdapter = SettingStringSelectListAdapter(settingActivity, resolutionIndex,object : SettingStringSelectListAdapter.OnItemSelectedListener {
            // The position is looked up in a freshly filtered list, so it stays correct only while
            // that list matches what the adapter was given.
            override fun onItemSelected(position: Int) {
                viewModel.reqSetVideoInfo(
                    resolutionStr = viewModel.getFilteredResolutionStrList()[position]
                )
            }
        })
        requireView().findViewById<RecyclerView>(R.id.setting_video_capability_recycler_view).layoutManager = LinearLayoutManager(settingActivity, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.setting_video_capability_recycler_view).adapter = mResolutionAdapter
        // Rows from the cached data are shown at once, and reqGetVideoInfo then fetches current
        // values, which arrive through getVideoInfoFinished.
        mResolutionAdapter.setData(viewModel.getFilteredResolutionStrList())
        viewModel.reqGetVideoInfo(true)
    }

    override fun onDestroyView() {
        // The override only delegates to the base class.
        super.onDestroyView()
    }
}
