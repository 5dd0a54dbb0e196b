/*
 * Checks an account with the cloud, then either deposits one device with it or passes it on to
 * device selection. The next button sends the trimmed field text to mViewModel.reqCheckId. When
 * isCheckIdSuccess turns true, onDepositaryChecked branches on depositDeviceBean. Without one (the
 * batch launch) it opens DepositSelectDeviceActivity; with one it fills in defaults and asks
 * settingViewModel to create the deposit, and that success opens DepositSettingActivity. Taps on
 * the history list only fill the field, so the user still presses next.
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
import com.jaltatia.ipc.ui.deposit.adapter.DepositHistoryAccountAdapter
import com.jaltatia.ipc.ui.deposit.viewmodel.DepositChooseDepositaryViewModel
import com.jaltatia.ipc.ui.deposit.viewmodel.DepositSettingViewModel

/**
 * Chooses the account the device is deposited with (typed, or one deposited with before). Once
 * the cloud knows the account, one device is deposited with it at once (24 hours, settings,
 * preview and playback) and its deposit page opens with the countdown; for several devices, they
 * are chosen next.
 */
class DepositChooseDepositaryActivity : BaseVMActivity<DepositChooseDepositaryViewModel>(false) {

    /**
     * Sends no device bean, so depositDeviceBean stays null and a checked account leads to device
     * selection.
     */
    companion object {
        @JvmStatic
        fun launchForBatch(activity: Activity) {
            val intent = Intent(activity, DepositChooseDepositaryActivity::class.java)
            intent.putExtra("deposit_is_batch", true)
            activity.startActivity(intent)
        }

        @JvmStatic
        fun launchWithDevice(activity: Activity, depositDeviceBean: DepositDeviceBean) {
            val intent = Intent(activity, DepositChooseDepositaryActivity::class.java)
            intent.putExtra("deposit_device_bean", depositDeviceBean)
            intent.putExtra("deposit_is_batch", false)
            activity.startActivity(intent)
        }
    }

    private lateinit var accountEt: EditText
    private lateinit var historyAdapter: DepositHistoryAccountAdapter
    private lateinit var settingViewModel: DepositSettingViewModel
    private var depositDeviceBean: DepositDeviceBean? = null

    override fun getLayoutResId(): Int = R.layout.activity_deposit_choose_depositary

    override fun initVM(): DepositChooseDepositaryViewModel = ViewModelProvider(this).get(DepositChooseDepositaryViewModel::class.java)

    override fun initData() {
        depositDeviceBean = intent.getParcelableExtra("deposit_device_bean")
        // A second ViewModel from the same provider, used only to create the single-device deposit
        // and report its success.
        settingViewModel = ViewModelProvider(this).get(DepositSettingViewModel::class.java)
        // Built here and attached to the list in initView, so initData must run before initView or
        // this lateinit is still unset.
        historyAdapter = DepositHistoryAccountAdapter(this, R.layout.listitem_deposit_history_account, "")
        historyAdapter.listener = object : DepositHistoryAccountAdapter.OnItemClickListener {
            override fun onItemClick(account: String) {
                accountEt.setText(account)
                historyAdapter.updateSelectedValue(account)
            }
        }
        historyAdapter.setData(mViewModel.getHistoryDepositAccount())
    }

    override fun initView() {
        findViewById<TitleBar>(R.id.deposit_choose_titlebar).setLeftImage(R.drawable.selector_titlebar_back_light) { finish() }
                .updateCenterText(getString(R.string.deposit_choose_depositary_title))
        accountEt = findViewById(R.id.deposit_account_et)
        val historyRv = findViewById<RecyclerView>(R.id.deposit_history_rv)
        historyRv.layoutManager = LinearLayoutManager(this)
        historyRv.adapter = historyAdapter
        findViewById<View>(R.id.deposit_next_btn).setOnClickListener {
            mViewModel.reqCheckId(accountEt.text.toString().trim())
        }
    }

    override fun startObserve() {
        super.startObserve()
        mViewModel.isCheckIdSuccess.observe(this, Observer { success ->
            if (success) {
                // The account is read again from the field when the answer arrives, not taken from
                // the request that was sent.
                onDepositaryChecked(accountEt.text.toString().trim())
            }
        })
        observeBaseUIState(settingViewModel)
        settingViewModel.isCreateSuccess().observe(this, Observer { created ->
            val bean = depositDeviceBean
            // bean is null after a batch launch; that path never starts a creation, because it
            // leaves through onDepositaryChecked instead.
            if (created && bean != null) {
                DepositSettingActivity.start(this, bean.deviceId, bean.cloudDeviceId)
                finish()
            }
        })
    }

    private fun onDepositaryChecked(account: String) {
        val bean = depositDeviceBean
        if (bean == null) {
            DepositSelectDeviceActivity.launch(this, account)
            finish()
            return
        }
        bean.depositAccount = account
        // Defaults for a device that came without settings: a duration of 0 or less becomes 24, so
        // 0 gives 24 while 72 is kept.
        if (bean.durationTime <= 0) {
            bean.durationTime = 24
        }
        if (bean.permission == 0) {
            // 1 or 2 or 4 is 7, with all three bits set; a nonzero permission is left as it came.
            bean.permission = 1 or 2 or 4
        }
        settingViewModel.reqCreateDeposit(bean)
    }
}
