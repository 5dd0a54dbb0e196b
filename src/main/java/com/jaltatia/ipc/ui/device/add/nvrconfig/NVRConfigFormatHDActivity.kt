package com.jaltatia.ipc.ui.device.add.nvrconfig

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.ipc.R
import com.jaltatia.ipc.common.BaseActivity
import com.jaltatia.ipc.common.TitleBar
import com.jaltatia.ipc.ui.deviceSetting.observeBaseUIState

/**
 * The NVR setup's hard disks (NVRConfigFormatHDViewModel): those picked are kept for formatting in
 * the setup's data, and the step ends with result 1.
 */
class NVRConfigFormatHDActivity : BaseActivity() {

    private lateinit var viewModel: NVRConfigFormatHDViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nvr_config_format_hd)
        findViewById<TitleBar>(R.id.nvr_format_hd_title_bar).updateCenterText(getString(R.string.nvr_config_format_hd_title))
        viewModel = ViewModelProvider(this).get(NVRConfigFormatHDViewModel::class.java)
        viewModel.deviceID = intent.getLongExtra("extra_device_id", -1L)
        viewModel.listType = intent.getIntExtra("extra_list_type", -1)
        observeBaseUIState(viewModel)
        val disks = findViewById<LinearLayout>(R.id.nvr_format_hd_list_layout)
        viewModel.hdList.observe(this) { list ->
            disks.removeAllViews()
            list.forEachIndexed { position, disk ->
                val check = CheckBox(this)
                check.text = disk.hdInfo.toString()
                check.isChecked = disk.selected
                check.setOnCheckedChangeListener { _, checked -> viewModel.updateHDSelect(position, checked) }
                disks.addView(check, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
        viewModel.loadState.observe(this) { if (it.loading) showLoading(null) else dismissLoading() }
        findViewById<View>(R.id.nvr_format_hd_next_btn).setOnClickListener {
            viewModel.updateConfigContext()
            setResult(1)
            finish()
        }
        viewModel.reqGetHDInfos()
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity, deviceId: Long, listType: Int) {
            activity.startActivity(Intent(activity, NVRConfigFormatHDActivity::class.java).apply {
                putExtra("extra_device_id", deviceId)
                putExtra("extra_list_type", listType)
            })
        }
    }
}
