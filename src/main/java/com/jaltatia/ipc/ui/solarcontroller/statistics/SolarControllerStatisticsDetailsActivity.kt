/*
 * Shows a solar controller's live status and its day or month statistics on one screen, each
 * driven by its own view model. Both view models get the same device, channel and list type from
 * the intent before either request is made. The status observer rewrites one text line whenever
 * progress changes. Once loading ends, the statistics observer stops the pull-to-refresh and
 * rebuilds the summary and both charts. The mode label and arrows follow the statistics view
 * model, and taps on them ask it to switch mode or date.
 */
package com.jaltatia.ipc.ui.solarcontroller.statistics

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.databinding.StatisticsBinding
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.jaltatia.ipc.R
import com.jaltatia.ipc.common.BaseActivity
import com.jaltatia.ipc.common.TitleBar
import com.jaltatia.ipc.ui.deviceSetting.observeBaseUIState
import com.jaltatia.ipc.ui.solarcontroller.statistics.status.SolarControllerStatisticsStatusViewModel
import com.jaltatia.ipc.ui.solarcontroller.statistics.status.SolarControllerStatisticsViewModel

/**
 * A solar controller's live status (battery, temperature, power in and out) and its statistics of
 * a day or a month (battery level bars, power produced and consumed lines), a period at a time.
 */
class SolarControllerStatisticsDetailsActivity : BaseActivity() {

    private lateinit var statusViewModel: SolarControllerStatisticsStatusViewModel
    private lateinit var statisticsViewModel: SolarControllerStatisticsViewModel
    private lateinit var binding: StatisticsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // DataBindingUtil both sets the content view and returns the binding that gives access to
        // the refresh layout and the arrows.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_solar_controller_statistics)
        findViewById<TitleBar>(R.id.solar_statistics_title_bar).updateCenterText(getString(R.string.solar_controller_statistics_title))
            .setLeftImage(R.drawable.titlebar_back_light) { finish() }
        // Missing extras default to -1 for the device and channel and to 0 for the list type.
        val deviceId = intent.getLongExtra("extra_device_id", -1L)
        val channelId = intent.getIntExtra("extra_channel_id", -1)
        val listType = intent.getIntExtra("extra_list_type", 0)
        statusViewModel = ViewModelProvider(this).get(SolarControllerStatisticsStatusViewModel::class.java)
        statusViewModel.setDeviceID(deviceId)
        statusViewModel.setChannelID(channelId)
        statusViewModel.setListType(listType)
        statisticsViewModel = ViewModelProvider(this).get(SolarControllerStatisticsViewModel::class.java)
        statisticsViewModel.deviceID = deviceId
        statisticsViewModel.channelID = channelId
        statisticsViewModel.listType = listType
        // Hands the statistics view model to the data-binding layout.
        binding.setViewModel(statisticsViewModel)
        observeBaseUIState(statusViewModel)
        observeBaseUIState(statisticsViewModel)
        // the status fields are filled after the refresh flag is emitted; the progress follows them, on failure too
        statusViewModel.getProgress().observe(this) { showStatus() }
        statisticsViewModel.uiSate.observe(this) {
            // Each change with loading false stops the refresh animation and redraws from the view
            // model's current values.
            if (!it.loading) {
                binding.refreshLayout.finishRefresh()
                showStatistics()
            }
        }
        statisticsViewModel.isDayMode.observe(this) {
            // The label names the mode that a tap switches to, so day mode shows the month label.
            findViewById<TextView>(R.id.solar_statistics_mode_tv).setText(
                if (it) R.string.solar_controller_statistics_show_month else R.string.solar_controller_statistics_show_day)
        }
        statisticsViewModel.hasLastDate.observe(this) { binding.leftButton.isEnabled = it }
        statisticsViewModel.hasNextDate.observe(this) { binding.rightButton.isEnabled = it }
        findViewById<View>(R.id.solar_statistics_mode_tv).setOnClickListener {
            // Passes the opposite of the current mode. A mode not yet set counts as not day, so
            // the tap asks for day mode.
            statisticsViewModel.switchTimeMode(statisticsViewModel.isDayMode.value != true)
        }
        binding.leftButton.setOnClickListener { statisticsViewModel.switchToLastDate() }
        binding.rightButton.setOnClickListener { statisticsViewModel.switchToNextDate() }
        // Pull-to-refresh reloads only the statistics, because the status has its own refresh
        // text.
        binding.refreshLayout.setOnRefreshListener { statisticsViewModel.reqGetSolarControllerDataStatistics() }
        findViewById<View>(R.id.solar_status_refresh_tv).setOnClickListener { statusViewModel.reqGetSolarControllerStatusStatistics() }
        // Both requests start only after every observer is set.
        statusViewModel.reqGetSolarControllerStatusStatistics()
        statisticsViewModel.reqGetSolarControllerDataStatistics()
    }

    private fun showStatus() {
        // A null offline flag counts as online, and the five status values fill the format string
        // in this order.
        findViewById<TextView>(R.id.solar_status_tv).text = if (statusViewModel.getDeviceOffline().get() == true) {
            getString(R.string.solar_controller_statistics_offline)
        } else {
            getString(R.string.solar_controller_statistics_status,
                statusViewModel.getBatteryEnergyPercentage().get(), statusViewModel.getBatteryStatus().get(),
                statusViewModel.getEnvironmentTemperature().get(), statusViewModel.getInputPowerInWatt().get(),
                statusViewModel.getOutputPowerInWatt().get())
        }
    }

    private fun showStatistics() {
        val vm = statisticsViewModel
        findViewById<TextView>(R.id.solar_statistics_date_tv).text = vm.dateString.get()
        findViewById<TextView>(R.id.solar_statistics_summary_tv).text = getString(R.string.solar_controller_statistics_summary,
            vm.averageBatteryPercentage.get(), vm.powerProducedAccumulation.get(), vm.powerConsumedAccumulation.get())
        // New data sets are built on each call and replace the chart data, so nothing from the
        // previous period remains.
        val battery = BarDataSet(vm.provideBatteryBarEntryList(), getString(R.string.solar_controller_statistics_battery))
        vm.setupBatteryDataSet(battery)
        findViewById<BarChart>(R.id.solar_statistics_battery_chart).data = BarData(battery)
        // The 1 and 2 that pick the produced and consumed entries are passed again to
        // setupLineDataSet, so each pair must keep the same number.
        val produced = LineDataSet(vm.provideEntryList(1), getString(R.string.solar_controller_statistics_produced))
        val consumed = LineDataSet(vm.provideEntryList(2), getString(R.string.solar_controller_statistics_consumed))
        vm.setupLineDataSet(produced, 1)
        vm.setupLineDataSet(consumed, 2)
        findViewById<LineChart>(R.id.solar_statistics_power_chart).data = LineData(produced, consumed)
    }

    companion object {
        fun start(activity: Activity, type: Int, deviceId: Long, channelId: Int, listType: Int) {
            val intent = Intent(activity, SolarControllerStatisticsDetailsActivity::class.java)
            intent.putExtra("extra_statistics_type", type)
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_channel_id", channelId)
            intent.putExtra("extra_list_type", listType)
            activity.startActivity(intent)
        }
    }
}
