/*
 * Binds the power supply time page to its view model. Observers copy the view model's switch, mode
 * and times into the views, and the switch and radio listeners write changes back. Save parses
 * both fields, stores them in the view model and asks it to send the plan. When the view model
 * signals needFinish, the setting activity returns result 1 and closes.
 */
package com.jaltatia.ipc.ui.solarcontroller.setting

import android.os.Bundle
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.ipc.R
import com.jaltatia.ipc.ui.deviceSetting.BaseModifyDeviceSettingInfoFragment
import com.jaltatia.ipc.ui.deviceSetting.observeBaseUIState

/**
 * Page 48: when a solar controller supplies power (SolarControllerPowerSupplyTimeViewModel): on
 * or off, supplying within the period or stopping within it, and the period's start and end
 * (HH:mm); saving checks that the period starts before it ends.
 */
class SolarControllerPowerSupplyTimeFragment : BaseModifyDeviceSettingInfoFragment() {

    private lateinit var viewModel: SolarControllerPowerSupplyTimeViewModel

    override fun getLayoutId() = R.layout.fragment_solar_controller_power_supply_time

    override fun onInit(savedInstanceState: Bundle?) {
        viewModel = ViewModelProvider(this).get(SolarControllerPowerSupplyTimeViewModel::class.java)
        // Device, list type and channel are set before reqGetSupplyTimePlan runs at the end of
        // this method.
        viewModel.setDeviceID(deviceBean.deviceID)
        viewModel.setListType(listType)
        viewModel.setChannelID(channelIndex)
        settingActivity.observeBaseUIState(viewModel)
        val root = rootView
        val supplyCb = root.findViewById<CheckBox>(R.id.solar_supply_enable_cb)
        val modeRg = root.findViewById<RadioGroup>(R.id.solar_supply_mode_rg)
        val startEt = root.findViewById<EditText>(R.id.solar_supply_start_et)
        val endEt = root.findViewById<EditText>(R.id.solar_supply_end_et)
        titleBar.updateCenterText(getString(R.string.setting_solar_controller_title))
            .setRightText(getString(R.string.common_save)) { save(startEt, endEt) }
        viewModel.getSupplyMode().observe(viewLifecycleOwner) { supplyCb.isChecked = it }
        // The radio choice and the mode label are refreshed together each time the mode changes.
        viewModel.isCustomMode().observe(viewLifecycleOwner) {
            modeRg.check(if (it) R.id.solar_supply_within_rb else R.id.solar_supply_stop_within_rb)
            root.findViewById<TextView>(R.id.solar_supply_mode_tv).text = viewModel.getSupplyModeStr()
        }
        viewModel.getStartTimeString().observe(viewLifecycleOwner) { startEt.setText(it) }
        viewModel.getEndTimeString().observe(viewLifecycleOwner) { endEt.setText(it) }
        viewModel.getNeedFinish().observe(viewLifecycleOwner) {
            if (it) {
                settingActivity.setResult(1)
                settingActivity.finish()
            }
        }
        supplyCb.setOnCheckedChangeListener { _, checked -> viewModel.setSupplyEnabled(checked) }
        modeRg.setOnCheckedChangeListener { _, id -> viewModel.setCustomMode(id == R.id.solar_supply_within_rb) }
        // Called last, after every observer and listener is in place.
        viewModel.reqGetSupplyTimePlan(true)
    }

    /**
     * A period that is not HH:mm, or that does not start before it ends, is refused.
     */
    private fun save(startEt: EditText, endEt: EditText) {
        // matchEntire needs the whole text to match, so "07:45" gives hours 7 and minutes 45,
        // while "7:45" or "24:00" yields null.
        val start = TIME.matchEntire(startEt.text)
        val end = TIME.matchEntire(endEt.text)
        if (start == null || end == null) {
            showToast(getString(R.string.setting_solar_controller_time_illegal))
            return
        }
        viewModel.setStartTime(start.groupValues[1].toInt(), start.groupValues[2].toInt())
        viewModel.setEndTime(end.groupValues[1].toInt(), end.groupValues[2].toInt())
        // The order of the times is checked only when supply is on. A switched-off plan is saved
        // with any well-formed times, and a null switch value counts as off.
        if (viewModel.getSupplyMode().value == true && !viewModel.isTimeLegal()) {
            showToast(getString(R.string.setting_solar_controller_time_illegal))
            return
        }
        viewModel.reqSetSupplyTimePlan()
    }

    companion object {
        /**
         * Group 1 is the hour, 00 to 23, and group 2 is the minute, 00 to 59.
         */
        private val TIME = Regex("([01]\\d|2[0-3]):([0-5]\\d)")
    }
}
