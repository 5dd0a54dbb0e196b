/*
 * Builds the doorbell ring settings screen on a view model scoped to this fragment. initData asks
 * for the capability and the current ring info, and initView shows the supported sections.
 * LiveData observers then write the view model's volume, type and schedule into the views. User
 * changes go back through the view model, first as a local update and then as a set request.
 */
package com.jaltatia.ipc.ui.doorbell

import android.view.View
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.ipc.R
import com.jaltatia.ipc.ui.deviceSetting.BaseDeviceDetailSettingVMFragment

/**
 * Page 51: how a doorbell rings (DoorbellSettingViewModel): its ring volume, its ring type and the
 * times of day it rings, each shown when the doorbell supports it.
 */
class DoorbellSettingFragment : BaseDeviceDetailSettingVMFragment<DoorbellSettingViewModel>(false) {

    override fun getLayoutResId() = R.layout.fragment_doorbell_setting

    /**
     * ViewModelProvider(this) scopes the view model to this fragment, so it survives configuration
     * changes but not the fragment itself.
     */
    override fun initVM() = ViewModelProvider(this).get(DoorbellSettingViewModel::class.java)

    override fun initData() {
        viewModel.getDoorbellCapability()
        viewModel.reqDoorbellInfo(true)
    }

    override fun initView() {
        val root = rootView!!
        titleBar.updateCenterText(getString(R.string.door_bell_setting_title))
        val capability = viewModel.doorbellCapabilityBean
        // The visibility of each section is decided once here, from the capability bean held when
        // initView runs.
        root.findViewById<View>(R.id.door_bell_volume_layout).visibility = if (capability.isSupportRingVolume) View.VISIBLE else View.GONE
        root.findViewById<View>(R.id.door_bell_ring_type_rg).visibility = if (capability.isSupportRingType) View.VISIBLE else View.GONE
        root.findViewById<View>(R.id.door_bell_schedule_tv).visibility = if (capability.isSupportRingSchedule) View.VISIBLE else View.GONE
        val volumeTv = root.findViewById<TextView>(R.id.door_bell_volume_tv)
        val volumeSb = root.findViewById<SeekBar>(R.id.door_bell_volume_sb)
        volumeSb.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only drags by the user update the value. Progress set by the ringVolume observer
                // below arrives with fromUser false, so it does not feed back.
                if (fromUser) {
                    viewModel.updateDoorbellRingVolume(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // The set request goes out once, on release, with the final progress rather than
                // at every step of the drag.
                viewModel.reqSetDoorbellRingVolume(seekBar.progress)
            }
        })
        val typeRg = root.findViewById<RadioGroup>(R.id.door_bell_ring_type_rg)
        typeRg.setOnCheckedChangeListener { _, checkedId ->
            val type = if (checkedId == R.id.door_bell_ring_type_chime_rb) 1 else 0
            // The observer's check() also fires this listener, and comparing with ringType stops
            // that from sending a request. Example: ringType becomes 1, the chime button is
            // checked, type works out to 1 again, and nothing is sent.
            if (type != viewModel.ringType.value) {
                viewModel.updateDoorbellRingType(type)
                viewModel.reqSetDoorbellRingType(type)
            }
        }
        viewModel.ringVolume.observe(viewLifecycleOwner) {
            volumeSb.progress = it
            volumeTv.text = it.toString()
        }
        viewModel.ringType.observe(viewLifecycleOwner) {
            typeRg.check(if (it == 1) R.id.door_bell_ring_type_chime_rb else R.id.door_bell_ring_type_ring_rb)
        }
        viewModel.ringSchedule.observe(viewLifecycleOwner) { schedule ->
            root.findViewById<TextView>(R.id.door_bell_schedule_tv).text =
                if (schedule.isEmpty()) getString(R.string.door_bell_setting_ring_all_day)
                else schedule.joinToString("\n") { viewModel.getRingScheduleItemDesc(it) }
        }
    }
}
