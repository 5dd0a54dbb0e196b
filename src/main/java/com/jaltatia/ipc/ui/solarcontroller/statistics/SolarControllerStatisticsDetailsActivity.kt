package com.jaltatia.ipc.ui.solarcontroller.statistics

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.ipc.R
import com.jaltatia.ipc.common.BaseVMActivity
import com.jaltatia.ipc.common.TitleBar
import com.jaltatia.ipc.ui.solarcontroller.statistics.status.SolarControllerStatisticsStatusViewModel

/**
 * A solar controller's statistics, opened from the device lists: its live status (battery charge
 * and state, input and output power, temperature), or offline; a tap on the status refreshes it.
 */
class SolarControllerStatisticsDetailsActivity :
    BaseVMActivity<SolarControllerStatisticsStatusViewModel>(false) {

    companion object {
        fun start(activity: Activity, page: Int, deviceId: Long, channelId: Int, listType: Int) {
            activity.startActivity(Intent(activity, SolarControllerStatisticsDetailsActivity::class.java)
                .putExtra("extra_page", page).putExtra("extra_device_id", deviceId)
                .putExtra("extra_channel_id", channelId).putExtra("extra_list_type", listType))
        }
    }

    private lateinit var statusTv: TextView

    override fun initVM(): SolarControllerStatisticsStatusViewModel =
        ViewModelProvider(this).get(SolarControllerStatisticsStatusViewModel::class.java)

    override fun getLayoutResId(): Int = R.layout.activity_solar_controller_statistics_details

    override fun initData() {
        mViewModel.setDeviceID(intent.getLongExtra("extra_device_id", -1L))
        mViewModel.setChannelID(intent.getIntExtra("extra_channel_id", -1))
        mViewModel.setListType(intent.getIntExtra("extra_list_type", -1))
    }

    override fun initView() {
        findViewById<TitleBar>(R.id.solar_controller_details_title_bar)
            .updateCenterText(getString(R.string.solar_controller_details))
            .setLeftImage(R.drawable.titlebar_back_light) { finish() }
        statusTv = findViewById(R.id.solar_controller_details_status_tv)
        statusTv.setOnClickListener { mViewModel.reqGetSolarControllerStatusStatistics() }
        mViewModel.getUiSate().observe(this) { showStatus() }
        mViewModel.reqGetSolarControllerStatusStatistics()
    }

    private fun showStatus() {
        statusTv.text = if (mViewModel.getDeviceOffline().get() == true) {
            getString(R.string.solar_controller_details_offline)
        } else {
            getString(R.string.solar_controller_details_status, mViewModel.getBatteryEnergyPercentage().get(),
                mViewModel.getBatteryStatus().get(), mViewModel.getInputPowerInWatt().get(),
                mViewModel.getOutputPowerInWatt().get(), mViewModel.getEnvironmentTemperature().get())
        }
    }
}
