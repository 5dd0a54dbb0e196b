/*
 * Shows one channel's flow card and routes its actions. The start variants store the device,
 * channel, cloud device id and a refresh flag, and initView asks for the card info and the
 * upgradeable list. The card-info observer fills the ICCID and the data left, enables the recharge
 * and data-bag buttons by isTPCard, and keeps the card for onClick. The start that takes only a
 * flag brings an existing instance back with CLEAR_TOP and SINGLE_TOP, and onNewIntent then
 * reloads the card when the flag is set.
 */
package com.jaltatia.ipc.ui.cloudstorage.order

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.ipc.R
import com.jaltatia.ipc.bean.FlowCardInfoBean
import com.jaltatia.ipc.common.BaseVMActivity
import com.jaltatia.ipc.common.TitleBar
import com.jaltatia.ipc.ui.cloudstorage.order.flowcard.FlowCardInfoViewModel

/**
 * The 4G flow card (SIM) of a device channel: its ICCID, the data left in the packages in use, and
 * the ways to more: recharge a service package (fewer than 6 held), buy a data bag, the packages
 * to be used, and the card's orders. Only the vendor's cards can be recharged here.
 */
class FlowCardServiceActivity : BaseVMActivity<FlowCardInfoViewModel>(false), View.OnClickListener {

    companion object {
        @JvmStatic
        fun start(activity: Activity, deviceId: Long, channelId: Int, cloudDeviceId: String, refresh: Boolean) {
            val intent = Intent(activity, FlowCardServiceActivity::class.java)
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_channel_id", channelId)
            intent.putExtra("extra_cloud_device_id", cloudDeviceId)
            intent.putExtra("refresh_view", refresh)
            activity.startActivity(intent)
        }

        /** From a device's settings page. */
        @JvmStatic
        fun start(fragment: Fragment, deviceId: Long, channelId: Int, cloudDeviceId: String, refresh: Boolean) {
            // Uses the fragment's host activity to start the page.
            start(fragment.requireActivity(), deviceId, channelId, cloudDeviceId, refresh)
        }

        /** Back to the flow-card page open below, reloading the card when asked. */
        @JvmStatic
        fun start(activity: Activity, refresh: Boolean) {
            val intent = Intent(activity, FlowCardServiceActivity::class.java)
            // An instance already in the task is brought to the top, closing the pages above it,
            // and takes this intent in onNewIntent; the intent carries no device extras, so the
            // fields from initData stay as they are.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            intent.putExtra("refresh_view", refresh)
            activity.startActivity(intent)
        }
    }

    private var deviceId = -1L
    private var channelId = 0
    private var cloudDeviceId = ""
    /**
     * The last card received; null until the first answer, and while it is null the recharge and
     * data-bag buttons do nothing.
     */
    private var cardInfo: FlowCardInfoBean? = null

    override fun getLayoutResId(): Int = R.layout.activity_flow_card_service

    override fun initVM(): FlowCardInfoViewModel = ViewModelProvider(this).get(FlowCardInfoViewModel::class.java)

    override fun initData() {
        deviceId = intent.getLongExtra("extra_device_id", -1L)
        channelId = intent.getIntExtra("extra_channel_id", 0)
        cloudDeviceId = intent.getStringExtra("extra_cloud_device_id") ?: ""
    }

    override fun initView() {
        // The back image and the right text also report to onClick, which tells them apart by view
        // id.
        findViewById<TitleBar>(R.id.flow_card_titlebar).setLeftImage(R.drawable.selector_titlebar_back_light, this)
                .updateCenterText(getString(R.string.flow_card_service_title))
                .setRightText(getString(R.string.order), this)
        listOf(R.id.flow_card_recharge_btn, R.id.flow_card_buy_bag_btn, R.id.flow_card_to_be_used_tv).forEach {
            findViewById<View>(it).setOnClickListener(this)
        }
        // A missing refresh_view counts as true, so the first argument is false; starting with
        // refresh false makes it true.
        mViewModel.getFlowCardInfo(!intent.getBooleanExtra("refresh_view", true), cloudDeviceId)
        mViewModel.cloudFlowCardReqUpgradeableList()
    }

    override fun startObserve() {
        super.startObserve()
        mViewModel.cardInfoBeanLiveData.observe(this, Observer { info ->
            cardInfo = info
            if (info == null) {
                // A null card clears cardInfo but leaves the views as they were.
                return@Observer
            }
            findViewById<TextView>(R.id.flow_card_iccid_tv).text = getString(R.string.flow_card_iccid, info.iccID)
            val remain = FlowCardInfoViewModel.formatRemainText(this, FlowCardInfoViewModel.getRemainFlowStatus(info))
            val remainTv = findViewById<TextView>(R.id.flow_card_remain_tv)
            // formatRemainText gives a pair: the text colour first, then the text.
            remainTv.setTextColor(remain.first)
            remainTv.text = remain.second
            findViewById<View>(R.id.flow_card_recharge_btn).isEnabled = info.isTPCard
            findViewById<View>(R.id.flow_card_buy_bag_btn).isEnabled = info.isTPCard
        })
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Reloads only when asked, a missing flag counting as false here, and uses the
        // cloudDeviceId from initData because the new intent carries none.
        if (intent.getBooleanExtra("refresh_view", false)) {
            mViewModel.getFlowCardInfo(false, cloudDeviceId)
        }
    }

    override fun onClick(v: View) {
        val info = cardInfo
        when (v.id) {
            R.id.title_bar_left_back_iv -> finish()
            R.id.title_bar_right_tv -> OrderActivity.start(this, 0, -2)
            R.id.flow_card_recharge_btn -> if (info != null) {
                // At most 6 packages are held: with 5 the shop opens, with 6 a toast names the
                // limit. Passing false makes MealSelectActivity sell the card's service type 8.
                if (info.packageList.size < 6) {
                    MealSelectActivity.start(this, deviceId, channelId, info.iccID, false)
                } else {
                    showToast(getString(R.string.setting_flow_card_package_max_own, 6))
                }
            }
            R.id.flow_card_buy_bag_btn -> if (info != null) {
                // The four-argument start passes true for the preview flag, so the data-bag shop
                // uses service type 9.
                MealSelectActivity.start(this, deviceId, channelId, info.iccID)
            }
            // Needs no card info, so it opens even before the card has loaded.
            R.id.flow_card_to_be_used_tv -> FlowCardPackageToBeUsedActivity.start(this, deviceId, channelId, cloudDeviceId)
        }
    }
}
