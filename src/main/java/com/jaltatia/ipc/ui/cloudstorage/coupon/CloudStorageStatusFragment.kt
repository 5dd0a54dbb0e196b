/*
 * Shows one card per service from the view model's serviceInfos, while three more observed values
 * drive the empty view, the loading view and the swipe spinner. A plain refresh and a swipe both
 * ask the view model to update, passing false and true respectively. refresh can also be called
 * from outside, and it does nothing until the fragment has a view. The adapter reports clicks to
 * three handlers, which look up the device and then ask for a trial, open the shop page or open
 * the service page.
 */
package com.jaltatia.ipc.ui.cloudstorage.coupon

import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.databinding.CloudStatusBindingBase
import com.jaltatia.ipc.R
import com.jaltatia.ipc.app.IPCApplication
import com.jaltatia.ipc.bean.CloudStorageServiceInfo
import com.jaltatia.ipc.bean.DeviceBean
import com.jaltatia.ipc.common.BaseVMFragment
import com.jaltatia.ipc.ui.cloudstorage.coupon.adapter.CloudStorageStatusAdapter
import com.jaltatia.ipc.ui.cloudstorage.coupon.viewmodel.CloudStorageStatusViewModel
import com.jaltatia.ipc.ui.cloudstorage.order.CloudServiceActivity
import com.jaltatia.ipc.ui.cloudstorage.order.MealSelectActivity

/**
 * The cloud storage of every own device channel, one service card each: a card whose trial is
 * still open starts it, the others lead to the shop page; the card itself opens the channel's
 * service page.
 */
class CloudStorageStatusFragment : BaseVMFragment<CloudStorageStatusViewModel>(), CloudStorageStatusAdapter.OnItemClickListener {

    private lateinit var adapter: CloudStorageStatusAdapter

    override fun getLayoutResId(): Int = R.layout.fragment_cloud_status

    override fun initVM(): CloudStorageStatusViewModel = ViewModelProvider(this).get(CloudStorageStatusViewModel::class.java)

    override fun initData() {
        (mBinding as CloudStatusBindingBase).setViewModel(mViewModel)
        adapter = CloudStorageStatusAdapter(requireContext(), R.layout.listitem_cloud_storage_status)
        // The adapter reports its clicks back to this fragment through the listener interface.
        adapter.listener = this
    }

    override fun initView() {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.cloud_status_rv)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        requireView().findViewById<SwipeRefreshLayout>(R.id.cloud_status_swipe_refresh_layout)
                .setOnRefreshListener { mViewModel.updateCloudStorageStatusInfos(true) }
        // The first load happens here, when the view is set up.
        refresh()
    }

    fun refresh() {
        // Guarded because the activity may call this before the pager has created this fragment's
        // view; initView loads anyway once the view exists.
        if (isAdded && view != null) {
            mViewModel.updateCloudStorageStatusInfos(false)
        }
    }

    override fun startObserve() {
        super.startObserve()
        // The observers are tied to the view's lifecycle, so requireView inside them only runs
        // while the view exists.
        mViewModel.serviceInfos.observe(viewLifecycleOwner, Observer { infos ->
            adapter.setData(infos)
            // An empty result shows the empty layout; any non-empty result hides it.
            requireView().findViewById<View>(R.id.cloud_status_empty_layout).visibility = if (infos.isEmpty()) View.VISIBLE else View.GONE
        })
        mViewModel.isSwipeRefreshLoading.observe(viewLifecycleOwner, Observer { loading ->
            requireView().findViewById<SwipeRefreshLayout>(R.id.cloud_status_swipe_refresh_layout).isRefreshing = loading
        })
        mViewModel.getListState.observe(viewLifecycleOwner, Observer { state ->
            // 0 loading, then 1 loaded or 2 failed
            requireView().findViewById<View>(R.id.cloud_status_loading_layout).visibility = if (state == 0) View.VISIBLE else View.GONE
        })
    }

    override fun onServiceClick(deviceId: Long, channelId: Int) {
        // The device is looked up by id; if none is found, the click does nothing.
        val deviceBean = IPCApplication.INSTANCE.appContext.devGetDeviceBeanById(deviceId, 0, -1) ?: return
        // The match uses the device bean's cloud id together with the channel id.
        val service = adapter.data.firstOrNull { it.cloudDeviceID == deviceBean.cloudDeviceID && it.channelID == channelId }
        // Only a matching service in state 0 requests a trial. Any other state, or no matching
        // service at all, records a pay event and opens the shop page for that device and channel.
        if (service != null && service.state == 0) {
            mViewModel.recordTryOrPayEvent(requireActivity(), deviceBean.type, true)
            mViewModel.reqTryCloudService(deviceBean, channelId)
        } else {
            mViewModel.recordTryOrPayEvent(requireActivity(), deviceBean.type, false)
            MealSelectActivity.start(requireActivity(), deviceId, channelId, 0)
        }
    }

    override fun onServiceInfoClick(deviceId: Long, channelId: Int, service: CloudStorageServiceInfo) {
        CloudServiceActivity.start(requireActivity(), deviceId, channelId, false)
    }

    /**
     * Uses the id from the bean; both the info click and the device click open the same service
     * page.
     */
    override fun onServiceDeviceClick(device: DeviceBean, channelId: Int, service: CloudStorageServiceInfo) {
        CloudServiceActivity.start(requireActivity(), device.deviceID, channelId, false)
    }
}
