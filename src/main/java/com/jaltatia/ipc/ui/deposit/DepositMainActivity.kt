/*
 * Shows two deposit lists, one per tab, each fed by its own ViewModel: mViewModel for the own
 * devices and otherViewModel for those deposited with this account. selectTab only switches which
 * layout is visible. reload asks both ViewModels again, and each deviceInfos update is copied into
 * its adapter. Two actions send requests whose success moves the page on: a new deposit leads to
 * account verification, and an added deposit code makes tab 1 read again. The lists are loaded on
 * creation, on returning to the page, and on a new start that asks for a refresh.
 */
package com.jaltatia.ipc.ui.deposit

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.ipc.R
import com.jaltatia.ipc.bean.DepositDeviceBean
import com.jaltatia.ipc.common.BaseVMActivity
import com.jaltatia.ipc.common.TitleBar
import com.jaltatia.ipc.ui.deviceSetting.observeBaseUIState
import com.jaltatia.ipc.ui.deposit.adapter.DepositDeviceAdapter
import com.jaltatia.ipc.ui.deposit.viewmodel.DepositInputCodeViewModel
import com.jaltatia.ipc.ui.deposit.viewmodel.DepositMyDeviceViewModel
import com.jaltatia.ipc.ui.deposit.viewmodel.DepositOtherDeviceViewModel

/**
 * The account's deposits: tab 0 the own devices deposited with others (a tap opens one's deposit),
 * tab 1 the devices deposited with this account, which a deposit code adds to. New deposits start
 * with a verification code sent to the account, then its verification.
 */
class DepositMainActivity : BaseVMActivity<DepositMyDeviceViewModel>(false) {

    companion object {
        @JvmStatic
        fun start(activity: Activity, refresh: Boolean, index: Int) {
            val intent = Intent(activity, DepositMainActivity::class.java)
            // With CLEAR_TOP and SINGLE_TOP, an instance already in the task is reused: the
            // screens above it close and it gets onNewIntent instead of a second copy being
            // created.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            // Only onNewIntent reads refresh_view; a newly created page loads its lists in
            // initView regardless.
            intent.putExtra("refresh_view", refresh)
            intent.putExtra("tab_index", index)
            activity.startActivity(intent)
        }
    }

    private lateinit var otherViewModel: DepositOtherDeviceViewModel
    private lateinit var codeViewModel: DepositInputCodeViewModel
    private lateinit var myAdapter: DepositDeviceAdapter
    private lateinit var otherAdapter: DepositDeviceAdapter

    override fun getLayoutResId(): Int = R.layout.activity_deposit_main

    override fun initVM(): DepositMyDeviceViewModel = ViewModelProvider(this).get(DepositMyDeviceViewModel::class.java)

    override fun initData() {
        otherViewModel = ViewModelProvider(this).get(DepositOtherDeviceViewModel::class.java)
        codeViewModel = ViewModelProvider(this).get(DepositInputCodeViewModel::class.java)
        myAdapter = DepositDeviceAdapter(this, R.layout.listitem_deposit_device, true, false)
        // Only the own-devices adapter gets a click listener, so only tab 0 rows open
        // DepositSettingActivity.
        myAdapter.clickListener = object : DepositDeviceAdapter.OnItemClickListener {
            override fun onItemClick(depositDeviceBean: DepositDeviceBean) {
                DepositSettingActivity.start(this@DepositMainActivity, depositDeviceBean.deviceId, depositDeviceBean.cloudDeviceId)
            }
        }
        otherAdapter = DepositDeviceAdapter(this, R.layout.listitem_deposit_device, false, false)
    }

    override fun initView() {
        findViewById<TitleBar>(R.id.deposit_main_titlebar).setLeftImage(R.drawable.selector_titlebar_back_light) { finish() }
                .updateCenterText(getString(R.string.deposit_setting_title))
        findViewById<RecyclerView>(R.id.deposit_my_rv).apply {
            layoutManager = LinearLayoutManager(this@DepositMainActivity)
            adapter = myAdapter
        }
        findViewById<RecyclerView>(R.id.deposit_other_rv).apply {
            layoutManager = LinearLayoutManager(this@DepositMainActivity)
            adapter = otherAdapter
        }
        findViewById<View>(R.id.deposit_my_tab_tv).setOnClickListener { selectTab(0) }
        findViewById<View>(R.id.deposit_other_tab_tv).setOnClickListener { selectTab(1) }
        findViewById<View>(R.id.deposit_new_btn).setOnClickListener { mViewModel.reqGetDevVeriCode() }
        findViewById<View>(R.id.deposit_code_btn).setOnClickListener {
            // The code is trimmed before it is sent; an empty field is sent as an empty string.
            codeViewModel.addDeviceByDepositCode(findViewById<EditText>(R.id.deposit_code_et).text.toString().trim())
        }
        // Defaults to tab 0; an index other than 0 or 1 leaves both layouts hidden.
        selectTab(intent.getIntExtra("tab_index", 0))
        reload()
    }

    /**
     * Both calls pass false, as does every other list request on this page.
     */
    private fun reload() {
        mViewModel.reqGetMyDepositList(false)
        otherViewModel.reqGetOtherDepositList(false)
    }

    private fun selectTab(index: Int) {
        findViewById<View>(R.id.deposit_my_layout).visibility = if (index == 0) View.VISIBLE else View.GONE
        findViewById<View>(R.id.deposit_other_layout).visibility = if (index == 1) View.VISIBLE else View.GONE
    }

    override fun startObserve() {
        super.startObserve()
        observeBaseUIState(otherViewModel)
        observeBaseUIState(codeViewModel)
        mViewModel.sendVerifyCodeSuccess.observe(this, Observer { sent ->
            if (sent) {
                DepositVerifyAccountActivity.launchForBatch(this)
            }
        })
        mViewModel.deviceInfos.observe(this, Observer { myAdapter.setData(it) })
        otherViewModel.deviceInfos.observe(this, Observer { otherAdapter.setData(it) })
        // A device added by code only changes tab 1, so only that list is requested again.
        codeViewModel.isAddSuccess.observe(this, Observer { added ->
            if (added) {
                otherViewModel.reqGetOtherDepositList(false)
            }
        })
    }

    /** Back from another page (a deposit's settings may have ended it): the lists are read again. */
    override fun onRestart() {
        super.onRestart()
        reload()
    }

    /**
     * The new Intent is read directly, because getIntent still returns the first one when
     * setIntent is not called. The tab always follows the extra, defaulting to 0, but the lists
     * reload only when refresh_view is true, which DepositSelectDeviceActivity sends after a
     * deposit.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        selectTab(intent.getIntExtra("tab_index", 0))
        if (intent.getBooleanExtra("refresh_view", false)) {
            reload()
        }
    }
}
