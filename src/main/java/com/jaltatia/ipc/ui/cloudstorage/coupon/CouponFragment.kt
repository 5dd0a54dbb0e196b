/*
 * Lists the account's coupon groups of one status and turns taps into exchanges, transfers or
 * navigation. newInstance packs the status, device id and channel id as arguments, initData reads
 * them back and resolves the device, and initView wires the list, pull-to-refresh and the links
 * whose visibility depends on the status and on whether a device was found. onResume reloads
 * through refresh, and startObserve binds the view model's live data to the list, the empty and
 * loading layouts, the refresh spinner and the order id. A tap on an unused group either opens the
 * device chooser or an exchange dialog whose choice is kept in exchanged and exchangedCount until
 * the order id arrives.
 */
package com.jaltatia.ipc.ui.cloudstorage.coupon

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.databinding.CouponFragmentBindingBase
import com.jaltatia.ipc.R
import com.jaltatia.ipc.app.IPCApplication
import com.jaltatia.ipc.bean.CouponGroupBean
import com.jaltatia.ipc.bean.DeviceBean
import com.jaltatia.ipc.common.BaseVMFragment
import com.jaltatia.ipc.ui.cloudstorage.coupon.adapter.CouponGroupAdapter
import com.jaltatia.ipc.ui.cloudstorage.coupon.viewmodel.CloudStorageCouponViewModel
import com.jaltatia.ipc.util.IpcCommonUtils

/**
 * The account's coupons by product: the unused ones (status 0) or the used and expired ones
 * (status 1). A tap on a product's coupons exchanges some of them for the cloud storage of the
 * device channel given, else of the channels chosen; the history opens from the unused list.
 */
class CouponFragment : BaseVMFragment<CloudStorageCouponViewModel>() {

    companion object {
        /**
         * The keys written here are the ones initData reads; the history link calls this path with
         * status 1, device -1 and channel -1.
         */
        @JvmStatic
        fun newInstance(couponStatus: Int, deviceId: Long, channelId: Int): CouponFragment {
            val fragment = CouponFragment()
            fragment.arguments = Bundle().apply {
                putInt("coupon_status", couponStatus)
                putLong("extra_device_id", deviceId)
                putInt("extra_channel_id", channelId)
            }
            return fragment
        }
    }

    private lateinit var adapter: CouponGroupAdapter
    private var couponStatus = 0
    private var deviceBean: DeviceBean? = null
    /**
     * -1 means the whole device, for which channelName uses the device alias instead of a channel
     * name.
     */
    private var channelId = -1
    /**
     * The group and count of the exchange last requested, read by the order-id observer; cleared
     * on the first order id, so a value the live data delivers again to a new view does not open
     * the success page twice.
     */
    private var exchanged: CouponGroupBean? = null
    private var exchangedCount = 0

    override fun getLayoutResId(): Int = R.layout.fragment_coupon

    override fun initVM(): CloudStorageCouponViewModel = ViewModelProvider(this).get(CloudStorageCouponViewModel::class.java)

    override fun initData() {
        (mBinding as CouponFragmentBindingBase).setViewModel(mViewModel)
        // No default is given, so a missing status reads as 0, the unused coupons.
        couponStatus = requireArguments().getInt("coupon_status")
        channelId = requireArguments().getInt("extra_channel_id", -1)
        // When this lookup gives null the fragment acts as the account-wide list: no choose tip,
        // the transfer button shown, and taps open the device chooser.
        deviceBean = IPCApplication.INSTANCE.appContext.devGetDeviceBeanById(requireArguments().getLong("extra_device_id", -1L), 0, -1)
        adapter = CouponGroupAdapter(requireContext(), R.layout.listitem_coupon_group)
        // getItem may give null, which onGroupClick ignores.
        adapter.setOnItemClickListener { _, position -> onGroupClick(adapter.getItem(position)) }
    }

    override fun initView() {
        val root = requireView()
        val recyclerView = root.findViewById<RecyclerView>(R.id.coupon_rv)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        // A pull reloads with the flag true, refresh passes false; the spinner is stopped through
        // isSwipeRefreshLoading.
        root.findViewById<SwipeRefreshLayout>(R.id.coupon_swipe_refresh_layout)
                .setOnRefreshListener { mViewModel.reqGetCoupons(couponStatus, true) }
        // the history is a list of its own; it is reached from the unused coupons
        val history = if (couponStatus == 0) View.VISIBLE else View.GONE
        root.findViewById<View>(R.id.coupon_history_tv1).visibility = history
        root.findViewById<View>(R.id.coupon_history_tv2).visibility = history
        val openHistory = View.OnClickListener { CloudStorageCouponActivity.start(requireActivity(), 1, -1L, -1) }
        root.findViewById<View>(R.id.coupon_history_tv1).setOnClickListener(openHistory)
        root.findViewById<View>(R.id.coupon_history_tv2).setOnClickListener(openHistory)
        root.findViewById<View>(R.id.coupon_choose_tip_tv).visibility =
                if (couponStatus == 0 && deviceBean != null) View.VISIBLE else View.GONE
        // without a device the unused coupons can be given to another account
        val toOther = root.findViewById<View>(R.id.coupon_to_other_btn)
        toOther.visibility = if (couponStatus == 0 && deviceBean == null) View.VISIBLE else View.GONE
        // A copy of the shown groups is passed, so the saved selection does not follow later
        // changes to the adapter's list.
        toOther.setOnClickListener { giveToOther(ArrayList(adapter.data)) }
    }

    /** Shown again after coupons were given away or used on another page: they are loaded again. */
    override fun onResume() {
        super.onResume()
        refresh()
    }

    fun refresh() {
        // Does nothing while detached or without a view, since the reload's results are shown
        // through the view's observers.
        if (isAdded && view != null) {
            mViewModel.reqGetCoupons(couponStatus, false)
        }
    }

    override fun startObserve() {
        super.startObserve()
        mViewModel.getCouponGroupInfos().observe(viewLifecycleOwner, Observer { groups ->
            adapter.setData(groups)
            // An empty answer shows the empty layout and hides the content; any group does the
            // reverse.
            requireView().findViewById<View>(R.id.coupon_empty_layout).visibility = if (groups.isEmpty()) View.VISIBLE else View.GONE
            requireView().findViewById<View>(R.id.coupon_content_layout).visibility = if (groups.isEmpty()) View.GONE else View.VISIBLE
        })
        mViewModel.getCouponState().observe(viewLifecycleOwner, Observer { state ->
            requireView().findViewById<View>(R.id.coupon_loading_layout).visibility =
                    if (state == CloudStorageCouponViewModel.COUPON_LOADING) View.VISIBLE else View.GONE
        })
        mViewModel.isSwipeRefreshLoading().observe(viewLifecycleOwner, Observer { loading ->
            requireView().findViewById<SwipeRefreshLayout>(R.id.coupon_swipe_refresh_layout).isRefreshing = loading
        })
        mViewModel.getOrderId().observe(viewLifecycleOwner, Observer { orderId ->
            val group = exchanged ?: return@Observer
            val device = deviceBean ?: return@Observer
            exchanged = null
            CouponExchangeSuccessActivity.launch(requireActivity(), orderId, 1, channelName(device), exchangedCount, group.productName, 30)
        })
    }

    /**
     * For example channel 2 of a device gives that channel's display name, and channel -1 gives
     * the device's alias.
     */
    private fun channelName(device: DeviceBean): String =
            if (channelId == -1) device.alias else IpcCommonUtils.getChannelDisplayName(device, channelId)

    private fun giveToOther(groups: ArrayList<CouponGroupBean>) {
        // An empty list starts nothing; otherwise the selection is saved before the transfer page
        // starts, as that page asks its view model for the selected coupons in initView.
        if (groups.isNotEmpty()) {
            mViewModel.saveSelectedCouponInfo(groups)
            CouponTransferActivity.start(requireActivity())
        }
    }

    private fun onGroupClick(group: CouponGroupBean?) {
        // Exchanges apply only to unused coupons, so taps in the history list do nothing.
        if (group == null || couponStatus != 0) {
            return
        }
        // without a device, the device channels to use a product's coupons on are chosen
        val device = deviceBean ?: return CloudStorageChooseDeviceActivity.start(requireActivity(),
                group.productId, group.productName, group.couponCount)
        val dialog = CouponExchangeDialog(channelName(device), group.productName, group.couponCount)
        // The group and count are recorded before the request, so the order-id observer finds them
        // when the answer arrives.
        dialog.setOnExchangeListener { count ->
            exchanged = group
            exchangedCount = count
            mViewModel.reqExchangeCoupon(group.productId, count, device, channelId)
        }
        // Shown in the child fragment manager, so the dialog belongs to this fragment; a touch
        // outside cancels it.
        dialog.setDimAmount(0.3f).setOutCancel(true).show(childFragmentManager)
    }
}
