/*
 * Requests a solar controller's status for one device, channel and list type, then turns the
 * stored status model into bound fields for battery level, input and output power, temperature and
 * a battery status text. Callers set the three keys first, then call
 * reqGetSolarControllerStatusStatistics. Success and failure both end in updateDataSource, which
 * reads the model back from the app context. The status text also depends on statusState from the
 * previous refresh, so results near a threshold keep the last status instead of flipping on every
 * refresh.
 */
package com.jaltatia.ipc.ui.solarcontroller.statistics.status

import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.jaltatia.ipc.R
import com.jaltatia.ipc.bean.BaseEvent
import com.jaltatia.ipc.bean.SolarControllerStatusModel
import com.jaltatia.ipc.common.BaseViewModel
import com.jaltatia.ipc.common.request.RequestCallback
import com.jaltatia.ipc.common.request.RequestTask

class SolarControllerStatisticsStatusViewModel : BaseViewModel() {

    /**
     * Stays -1 until its setter runs; the same three keys drive both the request and the model
     * lookup in updateDataSource.
     */
    private var deviceID: Long = -1
    private var channelID: Int = -1
    private var listType: Int = -1

    // UI 数据
    private val batteryEnergyPercentage: ObservableField<String> = ObservableField("0")
    private val inputPowerInWatt: ObservableField<Float> = ObservableField(0f)
    private val outputPowerInWatt: ObservableField<Float> = ObservableField(0f)
    private val batteryStatus: ObservableField<String> = ObservableField(mContext.getString(R.string.solar_controller_statistics_battery_status_normal))
    private val environmentTemperature: ObservableField<Int> = ObservableField(0)
    private val deviceOffline: ObservableField<Boolean> = ObservableField(false)
    private val isInitLoading: ObservableField<Boolean> = ObservableField(true)
    private val isInitLoadingFailed: ObservableField<Boolean> = ObservableField(false)

    // 状态流
    private val uiStateData: MutableLiveData<SolarControllerStatusUIModel> = MutableLiveData()
    private val progressData: MutableLiveData<Int> = MutableLiveData() // 用于进度条

    /**
     * 0 means normal, 1 auxiliary heat and 2 high temperature, matching the strings chosen in
     * getStatusString; it is kept between refreshes.
     */
    private var statusState: Int = 0


    fun setListType(listType: Int) {
        this.listType = listType
    }

    fun getBatteryEnergyPercentage(): ObservableField<String> {
        return batteryEnergyPercentage
    }

    fun getBatteryStatus(): ObservableField<String> {
        return batteryStatus
    }

    fun getDeviceOffline(): ObservableField<Boolean> {
        return deviceOffline
    }

    fun getEnvironmentTemperature(): ObservableField<Int> {
        return environmentTemperature
    }

    fun getInputPowerInWatt(): ObservableField<Float> {
        return inputPowerInWatt
    }

    fun getOutputPowerInWatt(): ObservableField<Float> {
        return outputPowerInWatt
    }

    fun getProgress(): LiveData<Int> = progressData

    fun getUiSate(): LiveData<SolarControllerStatusUIModel> = uiStateData

    fun isInitLoading(): ObservableField<Boolean> = isInitLoading

    fun isInitLoadingFailed(): ObservableField<Boolean> = isInitLoadingFailed

    fun reqGetSolarControllerStatusStatistics() {
        val reqTask = RequestTask()
        reqTask.prepare()
        reqTask.setCallback(object : RequestCallback {

            override fun onRequest(protocol: Int) {
                this@SolarControllerStatisticsStatusViewModel.setRefreshing(true)
                isInitLoadingFailed.set(false)
            }

            override fun onFailure(baseEvent: BaseEvent) {
                // Only error -20571 sets deviceOffline; that case shows no toast and ends initial
                // loading without marking it failed.
                deviceOffline.set(baseEvent.lparam.toInt() == -20571)
                if (baseEvent.lparam.toInt() != -20571) {
                    this@SolarControllerStatisticsStatusViewModel.updateBaseUIState(showToastMsg = baseEvent.errorMsg)
                    // Marked as failed only while the first load is still pending, so a failed
                    // later refresh keeps the shown data.
                    this@SolarControllerStatisticsStatusViewModel.isInitLoadingFailed.set(this@SolarControllerStatisticsStatusViewModel.isInitLoading.get() == true)
                } else {
                    isInitLoading.set(false)
                    isInitLoadingFailed.set(false)
                }
                this@SolarControllerStatisticsStatusViewModel.setRefreshing(false)
                // Even after a failure the fields are refreshed from whatever model the app
                // context still holds.
                updateDataSource()
            }

            override fun onSuccess(baseEvent: BaseEvent) {
                deviceOffline.set(false)
                isInitLoading.set(false)
                isInitLoadingFailed.set(false)
                this@SolarControllerStatisticsStatusViewModel.setRefreshing(false)
                //成功回调时更新数据源
                updateDataSource()
            }
        })
        reqTask.execute(
            mIPCAppContext.devReqGetSolarControllerStatus(
                deviceID,
                channelID,
                listType
            )
        )
    }

    /**
     * Input power is panel current times panel voltage, and output power is load current times a
     * fixed 12. For example, 2 A at 18 V gives 36 W in, and 1.5 A gives 18 W out.
     */
    fun updateDataSource() {
        val solarControllerStatus = mIPCAppContext.devGetSolarControllerStatusMode(deviceID, channelID, listType)
        batteryEnergyPercentage.set(solarControllerStatus.batteryPercentage.toInt().toString())
        inputPowerInWatt.set(solarControllerStatus.panelCurrent * solarControllerStatus.panelVoltage)
        outputPowerInWatt.set(solarControllerStatus.payloadOutPutCurrent * 12)
        environmentTemperature.set(solarControllerStatus.environmentTemperature.toInt())
        // Must run after both power fields are set, because getStatusString reads them back.
        batteryStatus.set(getStatusString(solarControllerStatus))
    }

    private fun getStatusString(solarControllerStatusModel: SolarControllerStatusModel): String {
        // Readings of -40 are dropped. If all three are dropped, the defaults 49 and 4 avoid both
        // the hot and the cold branch.
        val temps = listOf(
            solarControllerStatusModel.battery1Temperature,
            solarControllerStatusModel.battery2Temperature,
            solarControllerStatusModel.battery3Temperature
        ).filter { it != -40 }
        val maxTemp = temps.maxOrNull() ?: 49
        val minTemp = temps.minOrNull() ?: 4
        val inputPower = inputPowerInWatt.get() ?: 0f
        val outPutPower = outputPowerInWatt.get() ?: 0f //输出功率使用电压*电流的公式计算得到

        var status = R.string.solar_controller_statistics_battery_status_auxiliary_heat
        // At 50 or above the percentage text is replaced and the progress gets -1, whatever the
        // power readings are.
        if (maxTemp >= 50) {
            progressData.value = -1
            batteryEnergyPercentage.set(mContext.getString(R.string.solar_controller_statistics_battery_progress_ignored))
            this.statusState = 2
            status = R.string.solar_controller_statistics_battery_status_high_temperature
        } else if(minTemp <=3 && inputPower > outPutPower) {
            progressData.value = solarControllerStatusModel.batteryPercentage.toInt()
            batteryEnergyPercentage.set(solarControllerStatusModel.batteryPercentage.toInt().toString())
            if (statusState != 0) {
                this.statusState = 1
            } else {
                if (inputPower - outPutPower > 1.0) {
                    this.statusState = 1
                } else {
                    this.statusState = 0
                    status = R.string.solar_controller_statistics_battery_status_normal
                }
            }
        } else {
            progressData.value = solarControllerStatusModel.batteryPercentage.toInt()
            batteryEnergyPercentage.set(solarControllerStatusModel.batteryPercentage.toInt().toString())
            // Auxiliary heat ends only when output exceeds input by more than 1 W. For example, 10
            // W in and 12 W out returns to normal. A previous state 2 drops straight to normal.
            if (statusState == 1) {
                if (inputPower - outPutPower < -1.0) {
                    this.statusState = 0
                    status = R.string.solar_controller_statistics_battery_status_normal
                } else {
                    this.statusState = 1
                }
            } else {
                this.statusState = 0
                status = R.string.solar_controller_statistics_battery_status_normal
            }
        }
        return mContext.getString(status)
    }

    /**
     * Posts a new UI model carrying only the refreshing flag.
     */
    private fun setRefreshing(isRefreshing: Boolean) {
        val uiModel = SolarControllerStatusUIModel(setRefreshing = isRefreshing)
        uiStateData.value = uiModel
    }

    fun setDeviceID(deviceID: Long) {
        this.deviceID = deviceID
    }

    fun setChannelID(channelID: Int) {
        this.channelID = channelID
    }

    companion object {

    }
}
