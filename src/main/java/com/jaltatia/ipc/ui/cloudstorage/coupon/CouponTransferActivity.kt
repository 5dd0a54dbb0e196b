/*
 * Shows the coupon groups chosen on the coupon page and sends them to the account typed in.
 * initView attaches the list and the button, then asks the view model for the saved selection,
 * which arrives through transferCouponInfos and fills the adapter. The button passes the account
 * text, trimmed of surrounding spaces, to startTransfer; this page makes no check of its own on
 * it.
 */
package com.jaltatia.ipc.ui.cloudstorage.coupon

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.ipc.R
import com.jaltatia.ipc.common.BaseVMActivity
import com.jaltatia.ipc.common.TitleBar
import com.jaltatia.ipc.ui.cloudstorage.coupon.adapter.CouponGroupAdapter
import com.jaltatia.ipc.ui.cloudstorage.coupon.viewmodel.CouponTransferViewModel

/** Gives the coupons chosen on the coupon page to another account, once the cloud knows it. */
class CouponTransferActivity : BaseVMActivity<CouponTransferViewModel>(false) {

    companion object {
        @JvmStatic
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, CouponTransferActivity::class.java))
        }
    }

    private lateinit var adapter: CouponGroupAdapter

    override fun getLayoutResId(): Int = R.layout.activity_coupon_transfer

    override fun initVM(): CouponTransferViewModel = ViewModelProvider(this).get(CouponTransferViewModel::class.java)

    override fun initData() {
        adapter = CouponGroupAdapter(this, R.layout.listitem_coupon_group)
    }

    override fun initView() {
        // The back image finishes the page, leaving the coupon page below it.
        findViewById<TitleBar>(R.id.coupon_transfer_titlebar).setLeftImage(R.drawable.selector_titlebar_back_light) { finish() }
                .updateCenterText(getString(R.string.coupon_transfer_title))
        val recyclerView = findViewById<RecyclerView>(R.id.coupon_transfer_rv)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        findViewById<View>(R.id.coupon_transfer_btn).setOnClickListener {
            // The text is read at each tap, so the account typed last is the one sent.
            mViewModel.startTransfer(findViewById<EditText>(R.id.coupon_transfer_account_et).text.toString().trim())
        }
        // Loads the selection the coupon page saved before it started this page.
        mViewModel.updateSelectedCouponInfo()
    }

    override fun startObserve() {
        super.startObserve()
        // Each answer replaces the list shown.
        mViewModel.transferCouponInfos.observe(this, Observer { adapter.setData(it) })
    }
}
