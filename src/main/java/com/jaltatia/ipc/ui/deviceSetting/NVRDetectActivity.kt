package com.jaltatia.ipc.ui.deviceSetting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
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
            val item = layoutInflater.inflate(R.layout.layout_nvr_detect_item, itemsLayout, false) as ViewGroup
            itemsLayout.addView(item)
            status.observe(this) { SimpleTextHolder(item, itemNames[index] + ": " + it.name) }
            showItemList(index, item)
        }
        actionBtn.setOnClickListener {
            if (detecting) viewModel.stopDetect() else viewModel.startDetect()
        }
        viewModel.startDetect()
    }

    /** The rows of a checked item (its index in statusList) under its state, in the item's own list view. */
    private fun showItemList(index: Int, item: ViewGroup) {
        when (index) {
            0 -> NVRDetectItemWithLongDescView(item, emptyList()).let { view ->
                viewModel.networkStatusList.observe(this) { view.setDataList(it) }
            }
            1, 9, 10 -> NVRDetectItemWithDescAndBtnView(item, emptyList()).let { view ->
                view.getAdapter().reAddIPCListener = object : NVRDetectItemWithDescAndBtnAdapter.OnReAddIPCClickListener {
                    override fun onReAddIPCClick(chnId: Int) = viewModel.reAddIPC(chnId)
                }
                when (index) {
                    1 -> viewModel.chnConnStatusList
                    9 -> viewModel.chnOSDStatusList
                    else -> viewModel.chnSecurityStatusList
                }.observe(this) { view.setDataList(it) }
            }
            2 -> NVRDetectChnNetworkHelper(item, emptyList()).let { view ->
                viewModel.chnNetworkStatusList.observe(this) { view.setListData(it) }
            }
            3 -> NVRDetectItemWithBottomDescHelper(item, emptyList()).let { view ->
                viewModel.ipConflictStatusList.observe(this) { view.setListData(it) }
            }
            else -> NVRDetectItemWithDescView(item, emptyList()).let { view ->
                mapOf(4 to viewModel.hardDiskStatusList, 5 to viewModel.hardDiskDisconnectStatusList,
                    6 to viewModel.hardDiskUnformatStatusList, 7 to viewModel.chnRecordStatusList,
                    8 to viewModel.chnCodecStatusList, 11 to viewModel.firmwareStatusList)[index]
                    ?.observe(this) { view.setDataList(it) }
            }
        }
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
