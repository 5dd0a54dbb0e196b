/*
 * Lets the user pick devices to deposit with the account passed in, setting each one's length and
 * playback before confirming. initData hands the account to the ViewModel, takes its device list,
 * and resets every entry to 24 hours and permission 7 before the adapter shows it. The adapter
 * reports duration and playback taps back here, where a replacement bean is built and swapped in.
 * It also reports the selection count, which enables the confirm button. A successful creation
 * returns to DepositMainActivity on tab 0 with its lists reloaded.
 */
package com.jaltatia.ipc.ui.deposit

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.ipc.R
import com.jaltatia.ipc.bean.DepositDeviceBean
import com.jaltatia.ipc.common.BaseVMActivity
import com.jaltatia.ipc.common.TitleBar
import com.jaltatia.ipc.ui.deposit.adapter.DepositDeviceAdapter
import com.jaltatia.ipc.ui.deposit.viewmodel.DepositSelectDeviceViewModel

/**
 * Chooses the devices deposited with an account, each with its length (a tap steps through 24,
 * 72 and 168 hours) and whether playback is allowed (a tap switches it); the deposit is made for
 * the chosen ones, a part of them may fail.
 */
class DepositSelectDeviceActivity : BaseVMActivity<DepositSelectDeviceViewModel>(false), DepositDeviceAdapter.OnItemSelectListener {

    companion object {
        /**
         * The order of the entries is the cycle that a duration tap steps through.
         */
        private val DURATIONS = intArrayOf(24, 72, 168)

        @JvmStatic
        fun launch(activity: Activity, depositAccount: String) {
            val intent = Intent(activity, DepositSelectDeviceActivity::class.java)
            intent.putExtra("deposit_account", depositAccount)
            activity.startActivity(intent)
        }
    }

    private lateinit var adapter: DepositDeviceAdapter
    private lateinit var confirmBtn: Button

    override fun getLayoutResId(): Int = R.layout.activity_deposit_select_device

    override fun initVM(): DepositSelectDeviceViewModel = ViewModelProvider(this).get(DepositSelectDeviceViewModel::class.java)

    override fun initData() {
        mViewModel.setDepositAccount(intent.getStringExtra("deposit_account"))
        adapter = DepositDeviceAdapter(this, R.layout.listitem_deposit_device, true, true)
        adapter.selectListener = this
        val devices = mViewModel.getDeviceListForDeposit()
        // Overwrites whatever durations and permissions the ViewModel returned, so every row
        // starts at 24 hours and permission 7.
        devices.forEach {
            it.durationTime = DURATIONS[0]
            it.permission = 1 or 2 or 4
        }
        adapter.setData(devices)
    }

    override fun initView() {
        findViewById<TitleBar>(R.id.deposit_select_titlebar).setLeftImage(R.drawable.selector_titlebar_back_light) { finish() }
                .updateCenterText(getString(R.string.deposit_select_device_title))
        val recyclerView = findViewById<RecyclerView>(R.id.deposit_select_rv)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        confirmBtn = findViewById(R.id.deposit_select_confirm_btn)
        // Starts disabled; only onSelectedCountChanged with a count above 0 enables it.
        confirmBtn.isEnabled = false
        // ArrayList copies the selection, so the request gets the rows that were chosen at the
        // moment of the tap.
        confirmBtn.setOnClickListener { mViewModel.reqCreateDeposit(ArrayList(adapter.selectedInfos)) }
        // Checked once, after initData has filled the adapter; it is not updated later.
        findViewById<View>(R.id.deposit_select_empty_tv).visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
    }

    override fun startObserve() {
        super.startObserve()
        mViewModel.isCreateSuccess().observe(this, Observer { created ->
            if (created) {
                DepositMainActivity.start(this, true, 0)
                finish()
            }
        })
    }

    override fun onDurationClick(position: Int, depositDeviceBean: DepositDeviceBean) {
        val next = DepositDeviceBean(depositDeviceBean.deviceId, depositDeviceBean.cloudDeviceId)
        next.permission = depositDeviceBean.permission
        // Steps to the next entry: 24 is index 0 and gives 72, 168 is index 2 and wraps to 24, and
        // a value not in the table gives indexOf -1 and so 24.
        next.durationTime = DURATIONS[(DURATIONS.indexOf(depositDeviceBean.durationTime) + 1) % DURATIONS.size]
        adapter.updateDepositInfo(position, next)
    }

    override fun onPermissionClick(position: Int, depositDeviceBean: DepositDeviceBean) {
        val next = DepositDeviceBean(depositDeviceBean.deviceId, depositDeviceBean.cloudDeviceId)
        next.durationTime = depositDeviceBean.durationTime
        next.permission = depositDeviceBean.permission
        // Only supportPlayback is flipped; permission is copied unchanged.
        next.supportPlayback = !depositDeviceBean.supportPlayback
        adapter.updateDepositInfo(position, next)
    }

    override fun onSelectedCountChanged(count: Int) {
        confirmBtn.isEnabled = count > 0
    }
}
