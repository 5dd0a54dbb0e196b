/*
 * Holds one device channel's power supply time plan for a settings screen, keeping the start and
 * end times as zero-padded "HH:mm" strings in LiveData. setDeviceID, setChannelID and setListType
 * should be called before any request, since each id otherwise stays at -1. reqGetSupplyTimePlan
 * loads the plan and reqSetSupplyTimePlan saves the edited one. After either succeeds,
 * updateDataSource reads the plan back from mIPCAppContext and refreshes every field, and getTime
 * turns the strings back into numbers for sending.
 */
package com.jaltatia.ipc.ui.solarcontroller.setting

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.jaltatia.ipc.R
import com.jaltatia.ipc.bean.BaseEvent
import com.jaltatia.ipc.bean.SupplyTimePlanBean
import com.jaltatia.ipc.common.BaseViewModel
import com.jaltatia.ipc.common.request.RequestCallback
import com.jaltatia.ipc.common.request.RequestTask
import java.util.Locale

class SolarControllerPowerSupplyTimeViewModel : BaseViewModel() {
    /**
     * Starts true so the refresh indicator shows before the first load finishes.
     */
    private val isRefreshing = MutableLiveData(true)
    private val needFinish = MutableLiveData(false)
    private val startTimeString = MutableLiveData("00:00")
    private val endTimeString = MutableLiveData("23:59")
    private val isCustomMode = MutableLiveData(true)
    private val supplyMode = MutableLiveData(false)

    private var listType = -1

    private var deviceID = -1L

    private var channelID = -1

    private fun updateDataSource() {
        // Reads the plan from the app context after a request succeeds. supplyMode is true when
        // any time field is nonzero, so a 00:00–00:00 plan reads as supply off, which is the state
        // setSupplyEnabled(false) writes.
        getSupplyTimePlanBean().run {
            setStartTime(startHour, startMin)
            setEndTime(endHour, endMin)
            setCustomMode(enabled)
            supplyMode.value = (startHour != 0 || startMin != 0 || endHour != 0 || endMin != 0)
        }
    }

    fun getEndTimeString(): LiveData<String> {
        return endTimeString
    }

    fun getNeedFinish(): LiveData<Boolean> {
        return needFinish
    }

    fun getStartTimeString(): LiveData<String> {
        return startTimeString
    }

    fun isCustomMode(): LiveData<Boolean> {
        return isCustomMode
    }

    /**
     * A null custom-mode value counts as false and picks the stop-supply label.
     */
    fun getSupplyModeStr(): String {
        return mContext.getString(
            if (isCustomMode().value == true) R.string.setting_solar_controller_period_above_supply else R.string.setting_solar_controller_period_above_stop_supply
        )
    }

    fun getSupplyMode(): LiveData<Boolean> {
        return supplyMode
    }

    fun isRefreshing(): LiveData<Boolean> {
        return isRefreshing
    }

    private fun getSupplyTimePlanBean(): SupplyTimePlanBean {
        return mIPCAppContext.devGetPowerSupplyTimePlan(deviceID, channelID, listType)
    }

    /**
     * Compares minutes since midnight. For example, 08:30 gives 510 and 23:59 gives 1439, so that
     * pair is legal. Equal times are rejected, so 00:00–00:00 returns false.
     */
    fun isTimeLegal(): Boolean {
        val startList = getTime(startTimeString.value.toString())
        val endList = getTime(endTimeString.value.toString())

        if (startList.isEmpty() || endList.isEmpty()) {
            return false
        }

        val startMinute = startList[0] * 60 + startList[1]
        val endMinute = endList[0] * 60 + endList[1]
        return startMinute < endMinute
    }

    /**
     * Sends the current start and end hour and minute with the custom-mode flag, which is treated
     * as true when null. On success it refreshes local state, hides the loading dialog and sets
     * needFinish so the screen can close. On failure it shows the error message.
     */
    fun reqSetSupplyTimePlan() {
        val task = RequestTask()
        task.prepare()
        task.setCallback(object : RequestCallback {
            override fun onRequest(reqID: Int) {
                updateBaseUIState("")
            }

            override fun onSuccess(event: BaseEvent) {
                updateDataSource()
                updateBaseUIState(dismissLoading = true)
                needFinish.value = true
            }

            override fun onFailure(event: BaseEvent) {
                updateBaseUIState(dismissLoading = true, showToastMsg = event.errorMsg)
            }
        })

        task.execute(
            mIPCAppContext.devReqSetPowerSupplyTime(
                deviceID, channelID, listType,
                getTime(startTimeString.value ?: "")[0],
                getTime(startTimeString.value ?: "")[1],
                getTime(endTimeString.value ?: "")[0],
                getTime(endTimeString.value ?: "")[1],
                isCustomMode.value ?: true
            )
        )
    }


    fun setDeviceID(deviceID: Long) {
        this.deviceID = deviceID
    }

    fun setListType(type: Int) {
        this.listType = type
    }

    fun setCustomMode(isCustom: Boolean) {
        isCustomMode.value = isCustom
    }

    fun setChannelID(channelID: Int) {
        this.channelID = channelID
    }

    fun setSupplyEnabled(enabled: Boolean) {
        // Turning supply off zeroes both times, which is the form updateDataSource later reads as
        // off.
        if (!enabled) {
            setStartTime(0, 0)
            setEndTime(0, 0)
        }
        supplyMode.value = enabled
    }

    // Splits a time string such as "08:30" into its hour and minute values
    private fun getTime(timeStr: String): List<Int> {
        return timeStr.split(":").map { it.toInt() }
    }

    fun setStartTime(startHour: Int, startMin: Int) {
        // Pads each value to two digits, so (8, 5) becomes "08:05", the form getTime splits on
        // ':'.
        startTimeString.value = String.format(Locale.getDefault(), "%02d:%02d", startHour, startMin)
    }

    fun setEndTime(endHour: Int, endMin: Int) {
        endTimeString.value = String.format(Locale.getDefault(), "%02d:%02d", endHour, endMin)
    }

    /**
     * needLoading picks either the loading dialog or the refresh indicator for this request. Both
     * are cleared whether the request succeeds or fails.
     */
    fun reqGetSupplyTimePlan(needLoading: Boolean = false) {
        val task = RequestTask()
        task.prepare()
        task.setCallback(object : RequestCallback {
            override fun onRequest(reqID: Int) {
                if (needLoading) updateBaseUIState("")
                // The refresh indicator is only shown when no loading dialog is used
                isRefreshing.value = !needLoading
            }

            override fun onSuccess(event: BaseEvent) {
                updateDataSource()
                updateBaseUIState(dismissLoading = needLoading)
                isRefreshing.value = false
            }

            override fun onFailure(event: BaseEvent) {
                updateBaseUIState(dismissLoading = needLoading, showToastMsg = event.errorMsg)
                isRefreshing.value = false
            }
        })
        task.execute(mIPCAppContext.devReqGetPowerSupplyTime(deviceID, channelID, listType))
    }

    companion object
}
