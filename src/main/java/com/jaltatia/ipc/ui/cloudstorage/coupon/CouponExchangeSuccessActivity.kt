/*
 * Shows the result of a coupon exchange for cloud service. launch packs the order id, device
 * count, device name, coupon count and product name into intent extras, and onCreate reads them
 * back in initData before initView fills the text views from those fields. Both the finish button
 * and Back go through leave, which picks the next screen from the application's entry flags.
 */
package com.jaltatia.ipc.ui.cloudstorage.coupon

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import com.jaltatia.ipc.R
import com.jaltatia.ipc.app.IPCApplication
import com.jaltatia.ipc.common.BaseActivity
import com.jaltatia.ipc.ui.cloudstorage.order.CloudServiceActivity

class CouponExchangeSuccessActivity : BaseActivity() {

    private var orderId: String? = null
    private var deviceCount = 0   //本次兑换云服务的设备个数
    private var couponCount = 0   //本次兑换云服务所消耗的优惠券数
    private var deviceName: String? = null
    private var productName: String? = null

    companion object {

        /**
         * The extra keys written here must match the ones initData reads, since both sides use
         * bare string literals.
         */
        @JvmStatic
        fun launch(activity: Activity, orderId: String, boundDevice: Int, deviceName: String, exchangeCouponCount: Int, productName: String?, payType: Int) {
            val intent = Intent(activity, CouponExchangeSuccessActivity::class.java)
            intent.apply {
                putExtra("order_id", orderId)
                putExtra("device_count", boundDevice)
                putExtra("device_name", deviceName)
                putExtra("coupon_count", exchangeCouponCount)
                putExtra("product_name", productName)
                putExtra("pay_type", payType)
            }
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coupon_exchange_success)

        // initData has to run first, because initView formats the tip and fills every text view
        // from the fields it sets.
        initData()
        initView()
    }

    /**
     * Back leaves as the finish button does, for the screen that picks the next one.
     */
    override fun onBackPressed() {
        leave()
    }

    fun initData() {
        orderId = intent.getStringExtra("order_id")
        deviceName = intent.getStringExtra("device_name")
        productName = intent.getStringExtra("product_name")
        // A missing count extra reads as 0, so the tip falls through to the single-device branch
        // in initView.
        deviceCount = intent.getIntExtra("device_count", 0)
        couponCount = intent.getIntExtra("coupon_count", 0)
        val bindDeviceCount = intent.getIntExtra("device_count", 30)
    }

    fun initView() {
        // More than one device uses the batch tip with the count, for example 3 gives the batch
        // text with 3; 0 or 1 uses the single tip with deviceName instead.
        findViewById<TextView>(R.id.openSuccessTipTv).text = if (deviceCount > 1) {
            getString(R.string.cloud_storage_exchange_success_tip_batch, deviceCount)
        } else {
            getString(R.string.cloud_storage_exchange_success_tip, deviceName)
        }
        // 套餐类型
        findViewById<TextView>(R.id.mealTypeTv).text = productName
        // 优惠券张数
        findViewById<TextView>(R.id.couponCountTv).text= couponCount.toString()
        // 订单号
        findViewById<TextView>(R.id.orderNumberTv).text = orderId
        // 完成
        findViewById<Button>(R.id.finishBtn).setOnClickListener { leave() }
    }

    private fun leave() {
        // The cloud service entry is checked first, so if both entry flags are set it wins; with
        // neither set the coupon list screen is opened.
        if (IPCApplication.INSTANCE.isCloudServiceEntry())
            CloudServiceActivity.startRefresh(this, true)
        else if (IPCApplication.INSTANCE.isCloudStorageEntry())
            CloudStorageMainActivity.start(this, true, 0)
        else CloudStorageCouponActivity.launch(this, true)
    }
}
