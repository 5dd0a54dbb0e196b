/*
 * Shows a camera's AI plug-ins and runs their upgrade through AIPlugUpgradeViewModel. onCreate
 * passes the device and channel ids to the view model, observes the plug-in list and the upgrade
 * progress, wires the check and upgrade buttons, and calls init last.
 */
package com.jaltatia.ipc.ui.deviceSetting

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.ipc.R
import com.jaltatia.ipc.common.BaseActivity
import com.jaltatia.ipc.common.TitleBar
import com.jaltatia.ipc.ui.deviceSetting.viewmodel.AIPlugUpgradeViewModel

/**
 * The AI plug-ins of a camera: their versions, a check for new ones and the upgrade with its
 * progress (AIPlugUpgradeViewModel).
 */
class SettingAIPlugUpgradeActivity : BaseActivity() {

    private lateinit var viewModel: AIPlugUpgradeViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_ai_plug_upgrade)
        findViewById<TitleBar>(R.id.ai_plug_title_bar).updateCenterText(getString(R.string.setting_ai_plug_upgrade))
            .setLeftImage(R.drawable.titlebar_back_light) { finish() }
        viewModel = ViewModelProvider(this).get(AIPlugUpgradeViewModel::class.java)
        // A missing extra leaves -1.
        viewModel.deviceId = intent.getLongExtra("extra_device_id", -1L)
        viewModel.channelId = intent.getIntExtra("extra_channel_id", -1)
        observeBaseUIState(viewModel)
        val plugsTv = findViewById<TextView>(R.id.ai_plug_list_tv)
        val progressTv = findViewById<TextView>(R.id.ai_plug_progress_tv)
        val upgradeBtn = findViewById<Button>(R.id.ai_plug_upgrade_btn)
        viewModel.getAIPlugList().observe(this) { plugs ->
            plugsTv.text = plugs.joinToString("\n") {
                // One line per plug-in: its name and version, plus a marked suffix when a newer
                // version exists.
                it.getMPlugName() + " " + it.getMPlugVersion() + if (it.getMNewVersion()) " (" + getString(R.string.setting_ai_plug_new_version) + ")" else ""
            }
        }
        viewModel.getProgress().observe(this) {
            // The upgrade button shows only while an upgrade is needed or after the last one
            // failed, so a failure can be retried. It is hidden during download and upgrade.
            upgradeBtn.visibility = if (it.status == AIPlugUpgradeViewModel.UpgradeStatus.NEED_UPGRADE
                || it.status == AIPlugUpgradeViewModel.UpgradeStatus.FAIL) View.VISIBLE else View.GONE
            // Download and upgrade show their percent; any status not listed here empties the
            // text.
            progressTv.text = when (it.status) {
                AIPlugUpgradeViewModel.UpgradeStatus.DOWNLOADING -> getString(R.string.setting_ai_plug_downloading, it.percentProgress)
                AIPlugUpgradeViewModel.UpgradeStatus.UPGRADING -> getString(R.string.setting_ai_plug_upgrading, it.percentProgress)
                AIPlugUpgradeViewModel.UpgradeStatus.COMPLETE -> getString(R.string.setting_ai_plug_upgrade_complete)
                AIPlugUpgradeViewModel.UpgradeStatus.FAIL -> getString(R.string.setting_ai_plug_upgrade_fail)
                else -> ""
            }
        }
        findViewById<View>(R.id.ai_plug_check_btn).setOnClickListener { viewModel.checkAIPlugUpgrade() }
        upgradeBtn.setOnClickListener { viewModel.upgradeAIPlug() }
        viewModel.init()
    }

    companion object {
        /**
         * Uses the fragment's activity as the intent's context and starts the screen through the
         * fragment.
         */
        fun start(fragment: Fragment, deviceId: Long, listType: Int) {
            val intent = Intent(fragment.activity, SettingAIPlugUpgradeActivity::class.java)
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_list_type", listType)
            fragment.startActivity(intent)
        }
    }
}
