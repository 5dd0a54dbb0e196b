package com.jaltatia.ipc.ui.deviceSetting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.ipc.R
import com.jaltatia.ipc.bean.NVRDetectResult
import com.jaltatia.ipc.common.BaseActivity
import com.jaltatia.ipc.common.TitleBar

/**
 * The NVR's self-diagnosis (NVRDetectViewModel): its progress, the overall result and the state of
 * each checked item; the run starts when the screen opens and can be stopped or run again.
 */
class NVRDetectActivity : BaseActivity() {

    private lateinit var viewModel: NVRDetectViewModel
    private var detecting = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nvr_detect)
        findViewById<TitleBar>(R.id.nvr_detect_title_bar).updateCenterText(getString(R.string.setting_nvr_detect))
            .setLeftImage(R.drawable.titlebar_back_light) { finish() }
        viewModel = ViewModelProvider(this).get(NVRDetectViewModel::class.java)
        viewModel.deviceID = intent.getLongExtra("extra_device_id", -1L)
        viewModel.listType = intent.getIntExtra("extra_list_type", -1)
        viewModel.deviceBean = appContext.devGetDeviceBeanById(viewModel.deviceID, viewModel.listType)
        observeBaseUIState(viewModel)
        val progressTv = findViewById<TextView>(R.id.nvr_detect_progress_tv)
        val actionBtn = findViewById<Button>(R.id.nvr_detect_action_btn)
        viewModel.detectProgress.observe(this) { progressTv.text = getString(R.string.setting_nvr_detect_progress, it) }
        viewModel.detectResult.observe(this) {
            detecting = it == NVRDetectResult.DETECTING
            actionBtn.setText(if (detecting) R.string.setting_nvr_detect_stop else R.string.setting_nvr_detect_again)
            findViewById<TextView>(R.id.nvr_detect_result_tv).text = it.name
        }
        val itemNames = resources.getStringArray(R.array.setting_nvr_detect_items)
        val itemsLayout = findViewById<LinearLayout>(R.id.nvr_detect_items_layout)
        viewModel.statusList.forEachIndexed { index, status ->
            val itemTv = TextView(this)
            itemsLayout.addView(itemTv)
            status.observe(this) { itemTv.text = itemNames[index] + ": " + it.name }
        }
        actionBtn.setOnClickListener {
            if (detecting) viewModel.stopDetect() else viewModel.startDetect()
        }
        viewModel.startDetect()
    }

    override fun onDestroy() {
        if (detecting) {
            viewModel.reqStopAllDetect()
        }
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity?, deviceId: Long, listType: Int) {
            val intent = Intent(activity, NVRDetectActivity::class.java)
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_list_type", listType)
            activity?.startActivity(intent)
        }
    }
}
