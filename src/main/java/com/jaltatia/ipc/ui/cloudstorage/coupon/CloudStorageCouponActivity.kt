package com.jaltatia.ipc.ui.cloudstorage.coupon

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.jaltatia.ipc.R
import com.jaltatia.ipc.common.BaseActivity
import com.jaltatia.ipc.common.TitleBar

/**
 * The account's coupons on a page of their own: the unused ones, to be exchanged for the device
 * channel given (from its cloud service page), or the history of used and expired ones.
 */
class CloudStorageCouponActivity : BaseActivity() {

    companion object {
        /** The coupons of a status (0 unused, 1 history), for a device channel or none (-1). */
        @JvmStatic
        fun start(activity: Activity, couponStatus: Int, deviceId: Long, channelId: Int) {
            val intent = Intent(activity, CloudStorageCouponActivity::class.java)
            intent.putExtra("coupon_status", couponStatus)
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_channel_id", channelId)
            activity.startActivity(intent)
        }

        /** Back to the coupon page open below, reloading its coupons when asked. */
        @JvmStatic
        fun launch(activity: Activity, refresh: Boolean) {
            val intent = Intent(activity, CloudStorageCouponActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            intent.putExtra("refresh_view", refresh)
            activity.startActivity(intent)
        }
    }

    private lateinit var fragment: CouponFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cloud_storage_coupon_list)
        val couponStatus = intent.getIntExtra("coupon_status", 0)
        findViewById<TitleBar>(R.id.coupon_list_titlebar).setLeftImage(R.drawable.selector_titlebar_back_light) { finish() }
                .updateCenterText(getString(if (couponStatus == 1) R.string.coupon_history_title else R.string.coupon_list_title))
        fragment = CouponFragment.newInstance(couponStatus, intent.getLongExtra("extra_device_id", -1L),
                intent.getIntExtra("extra_channel_id", -1))
        supportFragmentManager.beginTransaction().replace(R.id.coupon_list_container, fragment).commitNow()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (intent.getBooleanExtra("refresh_view", false)) {
            fragment.refresh()
        }
    }
}
