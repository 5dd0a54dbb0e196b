/*
 * Shows and edits one deposited device, keyed by the ids from the launching Intent. initView asks
 * the ViewModel for the device's deposit. Each bean the ViewModel publishes fills the texts and
 * the playback box and starts the countdown listener, whose getTimeDuration values then redraw the
 * remaining time. The playback box and the finish button each send a request, and a successful
 * cancel closes the page. The countdown listener is cleared in onDestroy.
 */
package com.jaltatia.ipc.ui.deposit

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.ipc.R
import com.jaltatia.ipc.common.BaseVMActivity
import com.jaltatia.ipc.common.TitleBar
import com.jaltatia.ipc.ui.deposit.viewmodel.DepositSettingViewModel

/**
 * A deposited device of the account: whom it is deposited with, for how long, the time left
 * (counted down each second), whether the depositary may play back its recordings, and the end of
 * the deposit. When the time runs out the deposit ends and the page closes.
 */
class DepositSettingActivity : BaseVMActivity<DepositSettingViewModel>(false) {

    companion object {
        @JvmStatic
        fun start(activity: Activity, deviceId: Long, cloudDeviceId: String) {
            val intent = Intent(activity, DepositSettingActivity::class.java)
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_cloud_device_id", cloudDeviceId)
            activity.startActivity(intent)
        }
    }

    private lateinit var playbackCb: CheckBox

    override fun getLayoutResId(): Int = R.layout.activity_deposit_setting

    override fun initVM(): DepositSettingViewModel = ViewModelProvider(this).get(DepositSettingViewModel::class.java)

    override fun initData() {
        // -1 when the extra is missing.
        mViewModel.setDeviceId(intent.getLongExtra("extra_device_id", -1L))
        mViewModel.setCloudDeviceId(intent.getStringExtra("extra_cloud_device_id"))
    }

    override fun initView() {
        findViewById<TitleBar>(R.id.deposit_setting_titlebar).setLeftImage(R.drawable.selector_titlebar_back_light) { finish() }
                .updateCenterText(getString(R.string.deposit_setting_title))
        playbackCb = findViewById(R.id.deposit_playback_cb)
        // A click listener rather than a checked-change one, so setting isChecked from the
        // observer sends no request; only the user's tap does.
        playbackCb.setOnClickListener { mViewModel.reqUpdatePlaybackPermission(playbackCb.isChecked) }
        findViewById<View>(R.id.deposit_finish_btn).setOnClickListener { mViewModel.reqCancelDeposit() }
        mViewModel.reqGetDepositDeviceInfo(true)
    }

    override fun startObserve() {
        super.startObserve()
        mViewModel.getDepositBean().observe(this, Observer { bean ->
            if (bean == null) {
                // A null bean leaves the page as it is.
                return@Observer
            }
            findViewById<TextView>(R.id.deposit_setting_account_tv).text = getString(R.string.deposit_setting_account, bean.depositAccount)
            findViewById<TextView>(R.id.deposit_setting_duration_tv).text = bean.depositDuration
            showRemain(bean.remainTime)
            playbackCb.isChecked = bean.supportPlayback
            // Set again on every bean the ViewModel publishes, and cleared only in onDestroy.
            mViewModel.setCountDownListener()
        })
        mViewModel.getTimeDuration().observe(this, Observer { remain -> showRemain(remain) })
        mViewModel.isUpdateSuccess().observe(this, Observer { updated ->
            if (updated) {
                showToast(getString(R.string.deposit_setting_saved))
            }
        })
        mViewModel.isCancelSuccess().observe(this, Observer { cancelled ->
            if (cancelled) {
                finish()
            }
        })
    }

    private fun showRemain(remainMs: Long) {
        // Negative time shows as zero. For example, 3,725,000 ms is 3725 s, shown as 1 hour, 2
        // minutes and 5 seconds.
        val seconds = Math.max(remainMs, 0L) / 1000L
        findViewById<TextView>(R.id.deposit_setting_remain_tv).text =
                getString(R.string.deposit_setting_remain, seconds / 3600, seconds / 60 % 60, seconds % 60)
    }

    /** The deposit of this device ended (its time ran out, or it was ended elsewhere). */
    override fun onDepositorExit(deviceId: String) {
        // Matched on the cloud device id, not the numeric one, so exits for other devices are
        // ignored.
        if (deviceId == mViewModel.getCloudDeviceId()) {
            showToast(getString(R.string.deposit_setting_ended))
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mViewModel.clearCountDownListener()
    }
}
