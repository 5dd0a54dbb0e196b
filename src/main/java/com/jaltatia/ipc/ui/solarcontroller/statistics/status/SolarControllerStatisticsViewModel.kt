/*
 * Holds the state behind a solar controller statistics screen that shows one day of hourly points
 * or one month of daily points for battery percentage, power produced and power consumed. Each
 * mode keeps its own period start, and switching mode or stepping back or forward goes through
 * updateTimeRelatedVariables, which resets the start, the label and the navigation flags and
 * starts a cloud request. A successful request makes updateDataSource read the cached monitor data
 * per type, filter and sort it, and publish the average and totals. In month mode the request is
 * chained: aggregation mode 3 loads battery data first, then mode 4 loads power data, and only
 * then is the UI marked loaded. The provide, setup and label methods turn the stored lists into
 * entries, styles and axis text for the chart library's bar and line charts.
 */
package com.jaltatia.ipc.ui.solarcontroller.statistics.status

import androidx.annotation.ColorRes
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.log.DisplayUtils
import com.jaltatia.ipc.R
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import com.jaltatia.ipc.bean.BaseEvent
import com.jaltatia.ipc.bean.SolarControllerChartPointModel
import com.jaltatia.ipc.common.BaseViewModel
import com.jaltatia.ipc.common.request.RequestCallback
import com.jaltatia.ipc.common.request.RequestTask
import com.jaltatia.ipc.util.IpcCommonUtils
import java.util.Calendar
import java.util.Locale

class SolarControllerStatisticsViewModel: BaseViewModel() {

    /**
     * These three ids must be set before any request, because reqGetSolarControllerDataStatistics
     * and getDataSourceList both look up the device bean with them.
     */
    var deviceID = -1L
    var channelID = -1
    var listType = -1
    /**
     * Starts at the beginning of the current GMT+8 day, so the screen opens on today.
     */
    private var dayModeStartTime: Long = DisplayUtils.getDayStartCalendar(IpcCommonUtils.getGmt8Calendar().timeInMillis).timeInMillis
    /**
     * Built from the current GMT+8 year and month with day 1, so month mode opens on the current
     * month.
     */
    private var monthModeStartTime: Long = DisplayUtils.getTimeInMillis(IpcCommonUtils.getGmt8Calendar().get(Calendar.YEAR), IpcCommonUtils.getGmt8Calendar().get(Calendar.MONTH), 1)
    /**
     * These three lists are replaced wholesale by updateDataSource and are the only source for the
     * chart entries and marker labels.
     */
    private var batteryPercentageList: List<SolarControllerChartPointModel> = mutableListOf()
    private var powerProducedList: List<SolarControllerChartPointModel> = mutableListOf()
    private var powerConsumedList: List<SolarControllerChartPointModel> = mutableListOf()
    /**
     * Recomputed by updateDataSource after each successful response.
     */
    val averageBatteryPercentage = ObservableField(0F)
    val powerProducedAccumulation = ObservableField(0F)
    val powerConsumedAccumulation = ObservableField(0F)
    private val _isDayMode = MutableLiveData(true)
    val isDayMode: LiveData<Boolean> = _isDayMode 
    private val _uiSate = MutableLiveData<SolarControllerDataUIState>()
    val uiSate: LiveData<SolarControllerDataUIState> = _uiSate
    /**
     * Starts false with hasLastDate true, which matches the initial period being the current day.
     */
    private val _hasNextDate = MutableLiveData(false)
    val hasNextDate: LiveData<Boolean> = _hasNextDate
    private val _hasLastDate = MutableLiveData(true)
    val hasLastDate: LiveData<Boolean> = _hasLastDate
    /**
     * Computed at construction from dayModeStartTime, so that field must stay declared above this
     * one.
     */
    val dateString = ObservableField(getDayModeDateString())
    /**
     * Day mode labels every third hour and month mode every fourth day. getXFormattedValue uses
     * this value to blank the other ticks.
     */
    val xAxisGranularity get() = if (isDayMode.value == true) 3f else 4f
    val xAxisMaximum get() = if (isDayMode.value == true) 23f else 31f
    val batteryPercentageBarChartYAxisInterval get() = 20f
    val batteryPercentageBarChartYAxisMaximum get() = 100f
    val yLabelCount get() = 9

    companion object {
        const val DAY_MODE_DATE_FORMAT = "yyyy-MM-dd HH:mm"
        const val MONTH_MODE_DATE_FORMAT = "yyyy-MM-dd"
    }

    /**
     * Multiplies power values (types 1 and 2) by 24 in month mode and leaves them unchanged in day
     * mode. Battery values are never scaled.
     */
    private fun getTimeUnitMultiplier(): Int {
        return if (isDayMode.value == true) 1 else 24
    }

    /**
     * Sets the earliest reachable period from today. If today is the 10th of month M, day mode's
     * bound is the 12th of M-1. The check passes only while the start is on or after that bound,
     * so stepping back stops at the 11th of M-1. In month mode with current month M of year Y, the
     * bound is the 1st of M+2 in Y-1, so stepping back stops at M+1 of Y-1. That gives twelve
     * months, counting the current one.
     */
    private fun canSwitchToLastDate(): Boolean {
        val currentStartTime = getCurrentStartTime()
        val calendar = DisplayUtils.getDayStartCalendar(IpcCommonUtils.getGmt8Calendar().timeInMillis)
        if (isDayMode.value == true) {
            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 1)
            val lastMonthCellNum = DisplayUtils.getTimeInMillis(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH) + 2)
            if (currentStartTime > lastMonthCellNum - 1) {
                return true
            }
        } else {
            calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 1)
            val lastYearCellNum = DisplayUtils.getTimeInMillis(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 2, 1)
            if (currentStartTime > lastYearCellNum - 1) {
                return true
            }
        }
        return false
    }

    /**
     * True only while the start lies before today's start or this month's first day, so the
     * current day or month is the last one reachable.
     */
    private fun canSwitchToNextDate(): Boolean {
        val currentStartTime = getCurrentStartTime()
        val calendar = IpcCommonUtils.getGmt8Calendar()

        return if (isDayMode.value == true) {
            currentStartTime < DisplayUtils.getTimeInMillis(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        } else {
            currentStartTime < DisplayUtils.getTimeInMillis(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1)
        }
    }

    /**
     * Snaps the start of the active mode to a day start or a month's first day, then refreshes the
     * label and requests data. The flags are recomputed last, after the new start is in place. If
     * the mode value is null, only the flags are updated.
     */
    private fun updateTimeRelatedVariables() {
        val calendar = IpcCommonUtils.getGmt8Calendar().apply { timeInMillis = getCurrentStartTime() }
        isDayMode.value?.let {
            if (it) {
                dayModeStartTime = DisplayUtils.getTimeInMillis(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
                dateString.set(getDayModeDateString())
            } else {
                monthModeStartTime = DisplayUtils.getTimeInMillis(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1)
                dateString.set(getMonthModeDateString())
            }

            reqGetSolarControllerDataStatistics()
        }
        _hasNextDate.value = canSwitchToNextDate()
        _hasLastDate.value = canSwitchToLastDate()
    }

    /**
     * Formats the marker time as date and minutes in day mode and as date only in month mode.
     */
    private fun formatDateTime(value: Long): String {
        val dateFormat = if (isDayMode.value == true) DAY_MODE_DATE_FORMAT else MONTH_MODE_DATE_FORMAT
        return IpcCommonUtils.createGmt8DateFormat(dateFormat).format(value)
    }

    private fun getCalendarFieldType(): Int {
        return if (isDayMode.value == true) Calendar.HOUR_OF_DAY else Calendar.DAY_OF_MONTH
    }

    /**
     * Returns one millisecond before the next day or month starts, so the request covers the whole
     * period. A day starting at 00:00 ends at 23:59:59.999.
     */
    private fun getCurrentEndTime():Long {
        val calendar = IpcCommonUtils.getGmt8Calendar().apply { timeInMillis = getCurrentStartTime() }
        val endTime = if (isDayMode.value == true) {
            DisplayUtils.getTimeInMillis(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH) + 1)
        } else {
            DisplayUtils.getTimeInMillis(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, 1)
        }
        return endTime - 1
    }

    private fun getCurrentStartTime(): Long {
        return if (isDayMode.value == true) dayModeStartTime else monthModeStartTime
    }

    /**
     * Gives "yesterday" when the start falls in [yesterday 00:00, today 00:00 - 1], "today" when
     * it falls within today, and otherwise the plain yyyy-MM-dd date.
     */
    private fun getDayModeDateString(): String {
        val calendar = IpcCommonUtils.getGmt8Calendar()
        val yesterdayStartTime = DisplayUtils.getTimeInMillis(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH ) - 1)
        val todayStartTime = DisplayUtils.getTimeInMillis(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        val todayEndTime = DisplayUtils.getTimeInMillis(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH) + 1) - 1
        return when {
            yesterdayStartTime <= dayModeStartTime && todayStartTime - 1 >= dayModeStartTime -> mContext.getString(R.string.common_yesterday)
            todayStartTime <= dayModeStartTime && todayEndTime >= dayModeStartTime -> mContext.getString(R.string.common_today)
            else -> IpcCommonUtils.createGmt8DateFormat("yyyy-MM-dd").format(dayModeStartTime)
        }
    }

    /**
     * updateDataSource reads -1 as all three types, 3 as battery only and 4 as power only. Month
     * mode therefore starts with 3 and chains to 4.
     */
    private fun getDefaultAggregationMode(): Int {
        return if (isDayMode.value == true) -1 else 3
    }

    /**
     * Uses the year-bearing pattern only for months before January 1 of the current year.
     */
    private fun getMonthDateFormat(): String {
        val calendar = IpcCommonUtils.getGmt8Calendar()
        val thisYear = DisplayUtils.getTimeInMillis(calendar.get(Calendar.YEAR), 0, 1)
        return if (monthModeStartTime < thisYear) "yyyy年M月" else "M月"
    }

    /**
     * Shows the current-month string when the start lies in this month, and otherwise the month
     * formatted by getMonthDateFormat.
     */
    private fun getMonthModeDateString(): String {
        val calendar = IpcCommonUtils.getGmt8Calendar()
        val thisMonthStartTime = DisplayUtils.getTimeInMillis(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1)
        val thisMonthEndTime = DisplayUtils.getTimeInMillis(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, 1) - 1
        return if (thisMonthStartTime <= monthModeStartTime && thisMonthEndTime >= monthModeStartTime) {
            mContext.getString(R.string.common_current_month)
        } else {
            val dateString = IpcCommonUtils.createGmt8DateFormat(getMonthDateFormat()).format(monthModeStartTime)
            dateString
        }
    }

    /**
     * Each call builds its own RequestTask. onRequest marks the UI as loading, onFailure shows the
     * error message and clears loading, and onSuccess refreshes the data.
     */
    fun reqGetSolarControllerDataStatistics(aggregationMode: Int = getDefaultAggregationMode()) {
        val deviceBean = mIPCAppContext.devGetDeviceBeanById(deviceID, listType, channelID)
        val cloudDeviceID = deviceBean.cloudDeviceID
        val requestTask = RequestTask()
        requestTask.prepare()
        requestTask.setCallback(object : RequestCallback {
            override fun onRequest(process: Int) {
                updateUIState(
                    loading = true,
                    state = false
                )
            }

            override fun onSuccess(response: BaseEvent) {
                updateDataSource(aggregationMode)
                // In month mode the battery-only response triggers a second request with mode 4.
                // Loading stays true until that second request finishes.
                if (aggregationMode == 3 && isDayMode.value == false) {
                    reqGetSolarControllerDataStatistics(4)
                } else {
                    updateUIState(
                        loading = false,
                        state = true
                    )
                }
            }

            override fun onFailure(errorResponse: BaseEvent) {
                updateBaseUIState(
                    showToastMsg = errorResponse.errorMsg
                )
                updateUIState(
                    loading = false,
                    state = false
                )
            }
        })
        // The time range is read when execute is called, so it reflects the start that is current
        // at that moment.
        requestTask.execute(mIPCAppContext.cloudReqGetSolarControllerMonitorData(
            cloudDeviceID,
            getCurrentStartTime(),
            getCurrentEndTime(),
            aggregationMode
        ))
    }

    /**
     * Only the lists covered by the aggregation mode are reloaded, and the others keep their
     * previous contents. The average and totals below therefore mix fresh lists with lists from
     * earlier loads.
     */
    fun updateDataSource(aggregationMode: Int = getDefaultAggregationMode()) {
        if (aggregationMode == -1 || aggregationMode == 3) {
            batteryPercentageList = getDataSourceList(0) // batteryPercentage
        }
        if (aggregationMode == -1 || aggregationMode == 4) {
            powerProducedList = getDataSourceList(1)
            powerConsumedList = getDataSourceList(2)
        }

        // Points with a value of zero or less are left out of the average. Values 80, 0 and 60
        // give (80+60)/2 = 70, and an empty result gives 0.
        val validBatteryPercentageList = batteryPercentageList.filter { it.value > 0 }
        val averageBatteryPercentage = if (validBatteryPercentageList.isEmpty()) {
            0F
        } else {
            validBatteryPercentageList.sumOf { it.value }.toFloat() / validBatteryPercentageList.size
        }
        this.averageBatteryPercentage.set(averageBatteryPercentage)
        this.powerProducedAccumulation.set(if (powerProducedList.isEmpty()) 0F else powerProducedList.sumOf { it.value }.toFloat())
        this.powerConsumedAccumulation.set(if (powerConsumedList.isEmpty()) 0F else powerConsumedList.sumOf { it.value }.toFloat())
    }

    /**
     * Reads the cached data for one type and drops points with a non-positive time or a time after
     * the current GMT+8 instant. The rest are sorted by time, and for types other than 0 they are
     * rebuilt with scaled values.
     */
    private fun getDataSourceList(type: Int): List<SolarControllerChartPointModel> {
        val deviceBean = mIPCAppContext.devGetDeviceBeanById(deviceID, listType, channelID)
        val cloudDeviceID = deviceBean.cloudDeviceID
        val cloudDeviceMonitorDataByType = mIPCAppContext.cloudGetSolarControllerMonitorDataByType(cloudDeviceID, type)
        val flatten = cloudDeviceMonitorDataByType.filter {
            it.time > 0 && it.time <= IpcCommonUtils.getGmt8Calendar().timeInMillis
        }
            .sortedWith(ChartPointTimeComparator())
        val modifiedList = if (type == 0) flatten
        else {
            flatten.map { model ->
                SolarControllerChartPointModel(
                    model.time,
                    model.value * getTimeUnitMultiplier(),
                )
            }
        }
        return modifiedList
    }

    /**
     * Orders points by time. With compareValues, a null point or a null time sorts before a
     * non-null one.
     */
    class ChartPointTimeComparator:Comparator<SolarControllerChartPointModel> {
        override fun compare(o1: SolarControllerChartPointModel?, o2: SolarControllerChartPointModel?): Int {
            return compareValues(o1?.time, o2?.time)
        }

    }

    /**
     * Any type other than 0, 1 or 2 yields an empty list, which makes getMarkedTimeStr return an
     * empty string.
     */
    private fun getChartPointList(type: Int): List<SolarControllerChartPointModel> {
       return when(type) {
           0 -> batteryPercentageList
           1 -> powerProducedList
           2 -> powerConsumedList
           else -> listOf()
       }
    }

    /**
     * Setting the LiveData first matters, because every helper called by
     * updateTimeRelatedVariables branches on isDayMode.
     */
    fun switchTimeMode(isDayMode: Boolean) {
        _isDayMode.value = isDayMode
        updateTimeRelatedVariables()
    }

    /**
     * Returns early only when the flag is explicitly false. Month mode keeps the day of month,
     * which is always 1 after updateTimeRelatedVariables, and that method then normalizes the new
     * start.
     */
    fun switchToLastDate() {
        if (hasLastDate.value == false) {
            return
        }
        val calendar = IpcCommonUtils.getGmt8Calendar().apply { timeInMillis = getCurrentStartTime() }
        isDayMode.value?.let {
            if (it) {
                dayModeStartTime = DisplayUtils.getTimeInMillis(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH) - 1)
            } else {
                monthModeStartTime = DisplayUtils.getTimeInMillis(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) - 1, calendar.get(Calendar.DAY_OF_MONTH))
            }
        }
        updateTimeRelatedVariables()
    }

    /**
     * Mirrors switchToLastDate, moving one day or one month forward and stopping only when
     * hasNextDate is explicitly false.
     */
    fun switchToNextDate() {
        if (hasNextDate.value == false) {
            return
        }
        val calendar = IpcCommonUtils.getGmt8Calendar().apply { timeInMillis = getCurrentStartTime() }
        isDayMode.value?.let {
            if (it) {
                dayModeStartTime = DisplayUtils.getTimeInMillis(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH) + 1)
            } else {
                monthModeStartTime = DisplayUtils.getTimeInMillis(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH))
            }
        }
        updateTimeRelatedVariables()
    }

    /**
     * The x value is the hour (0 to 23) in day mode and the day minus one in month mode, so the
     * 1st maps to 0. Values are rounded to one decimal through US-locale formatting so the text
     * parses back with a dot; 57.46 becomes 57.5.
     */
    fun provideBatteryBarEntryList(): List<BarEntry> {
        val barEntries = mutableListOf<BarEntry>()
        val calendar = IpcCommonUtils.getGmt8Calendar()
        batteryPercentageList.forEach { chartPointValue ->
            calendar.timeInMillis = chartPointValue.time
            val stampValue = if (isDayMode.value == true) calendar.get(getCalendarFieldType()).toFloat() else (calendar.get(getCalendarFieldType()) -1).toFloat()
            val entryValue = String.format(Locale.US, "%.1f", chartPointValue.value.toFloat()).toFloat()
            barEntries.add(BarEntry(stampValue, entryValue))
        }
        return barEntries
    }

    /**
     * Reverses the x mapping. It adds 1 back in month mode and sets that hour or day on the first
     * point's date. In month mode x = 4.0 gives the 5th of that point's month.
     */
    fun getMarkedTimeStr(lineType: Int, markedValue: Float): String {
        var markedFieldValue = markedValue.toInt()
        val chartPointList = getChartPointList(lineType)
        if (chartPointList.isEmpty()) {
            return ""
        }
        if (isDayMode.value != true) {
            markedFieldValue += 1
        }
        val calendar = IpcCommonUtils.getGmt8Calendar()
        calendar.timeInMillis = chartPointList[0].time
        calendar.set(getCalendarFieldType(), markedFieldValue)
        val timeStr = formatDateTime(calendar.timeInMillis)
        return timeStr
    }

    /**
     * Uses the same x and rounding rules as provideBatteryBarEntryList, for whichever list
     * lineType selects.
     */
    fun provideEntryList(lineType: Int): List<Entry> {
        val chartPointList = getChartPointList(lineType)
        val entries = mutableListOf<Entry>()
        val calendar = IpcCommonUtils.getGmt8Calendar()
        chartPointList.forEach { chartPointValue ->
            calendar.timeInMillis = chartPointValue.time
            val stampValue = if (isDayMode.value == true) calendar.get(getCalendarFieldType()).toFloat() else (calendar.get(getCalendarFieldType()) -1).toFloat()
            val entryValue = String.format(Locale.US, "%.1f", chartPointValue.value.toFloat()).toFloat()
            entries.add(Entry(stampValue, entryValue))
        }
        return entries
    }

    /**
     * Each line takes the color of its type, is drawn as a smooth curve without circles or values,
     * shows only a vertical highlight and is plotted against the right axis.
     */
    fun setupLineDataSet(lineDataSet: LineDataSet, lineType: Int) {

        lineDataSet.color = mContext.resources.getColor(getDataLineColor(lineType))
        lineDataSet.lineWidth = DisplayUtils.dpToPx(1.5f, mContext) * 1.0f
        lineDataSet.setDrawCircles(false)
        lineDataSet.setDrawValues(false)
        lineDataSet.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
        lineDataSet.setDrawFilled(false)
        lineDataSet.setHighLightColor(mContext.resources.getColor(R.color.black_20))
        lineDataSet.setHighlightLineWidth(DisplayUtils.dpToPx(1, mContext).toFloat())
        lineDataSet.setHighlightEnabled(true)
        lineDataSet.setDrawVerticalHighlightIndicator(true)
        lineDataSet.setDrawHorizontalHighlightIndicator(false)
        lineDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT)

    }

    /**
     * The bars use the battery color (type 0) and are plotted against the right axis like the
     * lines.
     */
    fun setupBatteryDataSet(barDataSet: BarDataSet) {
        barDataSet.color = mContext.resources.getColor(getDataLineColor(0))
        barDataSet.setBarBorderWidth(DisplayUtils.dpToPx(1.5f, mContext) * 1.0f)
        barDataSet.setDrawValues(false)
        barDataSet.setHighLightColor(mContext.resources.getColor(R.color.chart_line_color_blue))
        barDataSet.setHighlightEnabled(true)
        barDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT)
    }

    /**
     * Labels only the positions divisible by the granularity. In day mode 6 becomes "6" plus the
     * hour string and 7 becomes empty. In month mode 8 becomes "9" plus the day string, undoing
     * the minus-one offset.
     */
    fun getXFormattedValue(value: Float): String {
        val position = value.toInt()
        return if (position % xAxisGranularity.toInt() == 0) {
            if (isDayMode.value == true) {
                position.toString() + mContext.getString(R.string.common_hour) 
            } else {
                (position + 1).toString() + mContext.getString(R.string.common_day)
            }
        } else {
            ""
        }
    }

    @ColorRes
    private fun getDataLineColor(lineType: Int): Int {
        return when (lineType) {
            0 -> {R.color.chart_line_color_blue}
            1 -> {R.color.chart_line_color_green}
            2 -> {R.color.chart_line_color_purple}
            else -> {R.color.chart_line_color_blue}
        }
    }

    /**
     * Battery (type 0) gets 11 x labels, the two power lines get 7, and any other type gets 0.
     */
    fun getXLabelCount(lineType: Int): Int {
        return when (lineType) {
            0 -> {11}
            1, 2 -> {7}
            else -> {0}
        }
    }

    /**
     * Replaces the whole UI state on every call, so observers always receive both the loading and
     * the state flags together.
     */
    private fun updateUIState(
        loading: Boolean,
        state: Boolean,
    ) {
        _uiSate.value = SolarControllerDataUIState(
            loading,
            state,
        )
    }
}
