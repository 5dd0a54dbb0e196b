/*
 * Lets the user tick device channels loaded through the view model, up to the coupon count passed
 * in the intent. The ticks are kept in the chosen set, which each row reads when it is bound.
 * Confirm sends the chosen services and the product id to the view model. When the view model
 * publishes a non-empty order id, the success page opens with the chosen names and count, and this
 * screen closes.
 */
package com.jaltatia.ipc.ui.cloudstorage.coupon

import android.app.Activity
import android.content.Intent
import android.widget.CheckedTextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.ipc.R
import com.jaltatia.ipc.bean.CloudStorageServiceInfo
import com.jaltatia.ipc.common.BaseRecyclerAdapter
import com.jaltatia.ipc.common.BaseRecyclerViewHolder
import com.jaltatia.ipc.common.BaseVMActivity
import com.jaltatia.ipc.common.TitleBar
import com.jaltatia.ipc.ui.cloudstorage.coupon.viewmodel.CloudStorageChooseDeviceViewModel
import com.jaltatia.ipc.util.IpcCommonUtils

/**
 * The own device channels with cloud storage, to use a product's coupons on: one coupon each, as
 * many channels as coupons. The exchange is an order paid with coupons; its success page follows.
 */
class CloudStorageChooseDeviceActivity : BaseVMActivity<CloudStorageChooseDeviceViewModel>(false) {

    companion object {
        @JvmStatic
        fun start(activity: Activity, productId: Int, productName: String, couponCount: Int) {
            activity.startActivity(Intent(activity, CloudStorageChooseDeviceActivity::class.java)
                    .putExtra("product_id", productId).putExtra("product_name", productName).putExtra("coupon_count", couponCount))
        }
    }

    /**
     * Insertion order is kept, so the request and the joined names follow the order in which
     * channels were ticked; being a set, it holds each channel at most once.
     */
    private val chosen = LinkedHashSet<CloudStorageServiceInfo>()
    private lateinit var adapter: BaseRecyclerAdapter<CloudStorageServiceInfo>

    override fun getLayoutResId(): Int = R.layout.activity_cloud_storage_choose_device

    override fun initVM(): CloudStorageChooseDeviceViewModel = ViewModelProvider(this).get(CloudStorageChooseDeviceViewModel::class.java)

    override fun initData() {
        // Created here because initView and startObserve both use it, so initData must run before
        // them.
        adapter = object : BaseRecyclerAdapter<CloudStorageServiceInfo>(this, android.R.layout.simple_list_item_multiple_choice) {
            override fun bindItem(holder: BaseRecyclerViewHolder, position: Int) {
                val row = holder.getView<CheckedTextView>(android.R.id.text1)
                row.text = channelName(items[position])
                // The check mark is read from chosen on every bind, so notifyItemChanged is enough
                // to show a change.
                row.isChecked = items[position] in chosen
            }
        }
        adapter.setOnItemClickListener { _, position ->
            val service = adapter.getItem(position)
            // Clicking a ticked row unticks it; otherwise the row is ticked only while fewer are
            // chosen than there are coupons. Example: with coupon_count 2 and two rows ticked, a
            // third row stays unticked until one is removed. A missing extra counts as 0, so
            // nothing can be ticked.
            if (!chosen.remove(service) && chosen.size < intent.getIntExtra("coupon_count", 0)) {
                chosen.add(service)
            }
            adapter.notifyItemChanged(position)
        }
    }

    override fun initView() {
        findViewById<TitleBar>(R.id.cloud_storage_choose_device_title_bar).setLeftImage(R.drawable.selector_titlebar_back_light) { finish() }
                .updateCenterText(intent.getStringExtra("product_name"))
                .setRightText(getString(R.string.common_confirm)) {
                    // With nothing ticked, confirm does nothing.
                    if (chosen.isNotEmpty()) {
                        // A copy of the set is sent as a list in tick order; a missing product id
                        // is sent as 0.
                        mViewModel.reqExchangeCoupon(intent.getIntExtra("product_id", 0), ArrayList(chosen))
                    }
                }
        val list = findViewById<RecyclerView>(R.id.cloud_storage_choose_device_rv)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        // Requested after the adapter is attached, so the result has a list to land in.
        mViewModel.reqGetServiceDeviceInfos()
    }

    override fun startObserve() {
        super.startObserve()
        mViewModel.getServiceInfos().observe(this) { adapter.setData(it) }
        mViewModel.getOrderId().observe(this) { orderId ->
            if (orderId.isNotEmpty()) {
                // Names are joined with the default ", " separator, and the chosen count is passed
                // twice.
                CouponExchangeSuccessActivity.launch(this, orderId, chosen.size, chosen.joinToString { channelName(it) },
                        chosen.size, intent.getStringExtra("product_name"), 30)
                // Finished so that pressing back on the success page does not return here.
                finish()
            }
        }
    }

    private fun channelName(service: CloudStorageServiceInfo): String =
            IpcCommonUtils.getChannelDisplayName(appContext.devGetDeviceBeanByCloudId(service.cloudDeviceID, 0, service.channelID), service.channelID)
}
