/*
 * Shows two tabs in a ViewPager and keeps the selected tab index in the view model. Swiping writes
 * the index there, and the observer moves the pager and shows the matching divider. This way the
 * start index from the intent and later ones from onNewIntent take the same path. The coupon count
 * is requested during view setup and again on a refresh intent, and its observer writes it into
 * the coupon tab label.
 */
package com.jaltatia.ipc.ui.cloudstorage.coupon

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.databinding.CloudStorageCouponBinding
import com.jaltatia.ipc.R
import com.jaltatia.ipc.common.BaseVMActivity
import com.jaltatia.ipc.common.TitleBar
import com.jaltatia.ipc.ui.cloudstorage.coupon.viewmodel.CloudStorageMainViewModel

/**
 * The cloud storage page of the account: the service status of every own device channel (tab 0)
 * and the unused coupons with their count (tab 1). The tabs are switched through the view model.
 */
class CloudStorageMainActivity : BaseVMActivity<CloudStorageMainViewModel>() {

    companion object {
        /** Opens the page (back to it when it is open below) on a tab, refreshing it when asked. */
        @JvmStatic
        fun start(activity: Activity, refresh: Boolean, index: Int) {
            val intent = Intent(activity, CloudStorageMainActivity::class.java)
            // With these flags, an instance already in the task is brought to the top and receives
            // onNewIntent instead of a new instance being made.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            intent.putExtra("refresh_view", refresh)
            intent.putExtra("tab_index", index)
            activity.startActivity(intent)
        }
    }

    private lateinit var viewPager: ViewPager
    /**
     * Index 0 is the status tab and index 1 the coupon tab; the dividers and onNewIntent rely on
     * this order.
     */
    private val fragments = ArrayList<Fragment>()

    override fun getLayoutResId(): Int = R.layout.activity_cloud_storage_coupon

    override fun initVM(): CloudStorageMainViewModel = ViewModelProvider(this).get(CloudStorageMainViewModel::class.java)

    override fun initData() {
        (mBinding as CloudStorageCouponBinding).setViewModel(mViewModel)
        fragments.add(CloudStorageStatusFragment())
        // Status 0 with -1 ids means the unused coupons, tied to no device channel.
        fragments.add(CouponFragment.newInstance(0, -1L, -1))
    }

    override fun initView() {
        findViewById<TitleBar>(R.id.titleBar).setLeftImage(R.drawable.selector_titlebar_back_light) { finish() }
                .updateCenterText(getString(R.string.cloud_storage))
        viewPager = findViewById(R.id.viewPager)
        // FragmentPagerAdapter calls getItem only for pages the fragment manager does not already
        // hold.
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount(): Int = fragments.size

            override fun getItem(position: Int): Fragment = fragments[position]
        }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Swipes go to the view model, and the observer below turns them back into divider
                // changes.
                mViewModel.setCurrentIndex(position)
            }
        })
        // A missing tab_index opens tab 0.
        mViewModel.setCurrentIndex(intent.getIntExtra("tab_index", 0))
        mViewModel.reqGetCouponCount()
    }

    override fun startObserve() {
        super.startObserve()
        mViewModel.getCurrentIndex().observe(this, Observer { index ->
            viewPager.currentItem = index
            // At most one divider is visible; an index other than 0 or 1 hides both.
            findViewById<View>(R.id.cloudStorageStatusDivider).visibility = if (index == 0) View.VISIBLE else View.INVISIBLE
            findViewById<View>(R.id.couponDivider).visibility = if (index == 1) View.VISIBLE else View.INVISIBLE
        })
        mViewModel.getCouponCount().observe(this, Observer { count ->
            findViewById<TextView>(R.id.couponTv).text = getString(R.string.cloud_storage_my_coupon_with_count, count)
        })
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Every new intent sets the tab, even one that asks for no refresh.
        mViewModel.setCurrentIndex(intent.getIntExtra("tab_index", 0))
        if (intent.getBooleanExtra("refresh_view", false)) {
            // Reloads the count, then refreshes both tabs. After the activity is recreated, the
            // pager's fragments are restored by the fragment manager and may not be the ones in
            // fragments, so the attached instance is looked up first and the list entry is used
            // only when none is attached.
            mViewModel.reqGetCouponCount(false)
            (supportFragmentManager.fragments.filterIsInstance<CloudStorageStatusFragment>().firstOrNull()
                    ?: fragments[0] as CloudStorageStatusFragment).refresh()
            (supportFragmentManager.fragments.filterIsInstance<CouponFragment>().firstOrNull()
                    ?: fragments[1] as CouponFragment).refresh()
        }
    }
}
