/*
 * Shows the NVR's self-check. onCreate reads the device id and list type from the intent into
 * NVRDetectViewModel, builds one row per entry of statusList, and starts detection once every
 * observer is in place. Each row's state text follows its own LiveData. showItemList fills each
 * row's inner list by the row's index and, for a few indices, adds an optimize button bound to a
 * matching view-model action. The detecting flag is set by the result observer and read by the
 * action button and by onDestroy. recheckOnReturn carries a check across a trip to another
 * activity and is consumed in onRestart.
 */
package com.jaltatia.ipc.ui.deviceSetting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.ipc.R
import com.jaltatia.ipc.bean.BtnActionStatus
import com.jaltatia.ipc.bean.NVRDetectResult
import com.jaltatia.ipc.bean.NVRDetectionStatus
import com.jaltatia.ipc.bean.OptimizeStatus
import com.jaltatia.ipc.common.BaseActivity
import com.jaltatia.ipc.common.CommonWithPicEditTextDialog
import com.jaltatia.ipc.common.TitleBar
import com.jaltatia.ipc.ui.account.AccountModifyActivity

/**
 * The NVR's self-diagnosis (NVRDetectViewModel): its progress, the overall result and the state of
 * each checked item; the run starts when the screen opens and can be stopped or run again.
 */
class NVRDetectActivity : BaseActivity() {

    private lateinit var viewModel: NVRDetectViewModel
    /**
     * Whether the last result was DETECTING. When it is, the action button stops the run instead
     * of restarting it, and onDestroy stops the run that is still going.
     */
    private var detecting = false
    /** The check of an item to run again when the page that mends it has closed. */
    private var recheckOnReturn: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nvr_detect)
        findViewById<TitleBar>(R.id.nvr_detect_title_bar).updateCenterText(getString(R.string.setting_nvr_detect))
            .setLeftImage(R.drawable.titlebar_back_light) { finish() }
        viewModel = ViewModelProvider(this).get(NVRDetectViewModel::class.java)
        // A missing extra leaves -1 as the id or list type.
        viewModel.deviceID = intent.getLongExtra("extra_device_id", -1L)
        viewModel.listType = intent.getIntExtra("extra_list_type", -1)
        viewModel.deviceBean = appContext.devGetDeviceBeanById(viewModel.deviceID, viewModel.listType, -1)
        observeBaseUIState(viewModel)
        val progressTv = findViewById<TextView>(R.id.nvr_detect_progress_tv)
        val actionBtn = findViewById<Button>(R.id.nvr_detect_action_btn)
        viewModel.detectProgress.observe(this) { progressTv.text = getString(R.string.setting_nvr_detect_progress, it) }
        viewModel.detectResult.observe(this) {
            detecting = it == NVRDetectResult.DETECTING
            actionBtn.setText(if (detecting) R.string.setting_nvr_detect_stop else R.string.setting_nvr_detect_again)
            findViewById<TextView>(R.id.nvr_detect_result_tv).text = it.name
        }
        // The names are looked up by the same index as statusList, so the array needs at least as
        // many entries as there are checked items.
        val itemNames = resources.getStringArray(R.array.setting_nvr_detect_items)
        val itemsLayout = findViewById<LinearLayout>(R.id.nvr_detect_items_layout)
        viewModel.statusList.forEachIndexed { index, status ->
            val item = layoutInflater.inflate(R.layout.layout_nvr_detect_item, itemsLayout, false) as ViewGroup
            itemsLayout.addView(item)
            // Each state change rebinds the row's title as the name plus the state. The row's
            // extra content is hidden only while the item is NORMAL.
            status.observe(this) {
                SimpleTextHolder(item, itemNames[index] + ": " + it.name)
                item.findViewById<View>(R.id.expandable_layout_other_content_layout).visibility =
                    if (it == NVRDetectionStatus.NORMAL) View.GONE else View.VISIBLE
            }
            // Called once per row when the row is created; the observers it adds live as long as
            // this activity.
            showItemList(index, item)
        }
        actionBtn.setOnClickListener {
            if (detecting) viewModel.stopDetect() else viewModel.startDetect()
        }
        viewModel.startDetect()
    }

    /**
     * The rows of a checked item (its index in statusList) under its state, in the item's own list view,
     * and for an item the view model can mend, a button that runs its repair.
     */
    private fun showItemList(index: Int, item: ViewGroup) {
        // The index picks the view and the data. 0 is network rows with long text; 1, 9 and 10 are
        // channel rows with action buttons (connection, OSD, security); 2 is channel network; 3 is
        // IP conflict; 4 to 8 and 11 are plain rows from the map below. An index outside these
        // finds no entry in the map, so its list stays empty.
        when (index) {
            0 -> NVRDetectItemWithLongDescView(item, emptyList()).let { view ->
                viewModel.networkStatusList.observe(this) { view.setDataList(it) }
            }
            1, 9, 10 -> NVRDetectItemWithDescAndBtnView(item, emptyList()).let { view ->
                view.getAdapter().reAddIPCListener = object : NVRDetectItemWithDescAndBtnAdapter.OnReAddIPCClickListener {
                    override fun onReAddIPCClick(chnId: Int) = viewModel.reAddIPC(chnId)
                }
                view.getAdapter().revalidateIPCListener = object : NVRDetectItemWithDescAndBtnAdapter.OnRevalidateIPCClickListener {
                    override fun onRevalidateIPCClick(chnId: Int, name: String) = showRevalidateDialog(chnId, name)
                }
                view.getAdapter().setupOSDListener = object : NVRDetectItemWithDescAndBtnAdapter.OnSetupOSDClickListener {
                    override fun onSetupOSDClick(chnId: Int) = viewModel.updateChnOSDStatus()
                }
                view.getAdapter().encryptIPCListener = object : NVRDetectItemWithDescAndBtnAdapter.OnEncryptIPCClickListener {
                    override fun onEncryptIPCClick(chnId: Int, name: String) {
                        // Stored before leaving, so that when AccountModifyActivity closes and
                        // this activity restarts, onRestart re-reads the channel security state
                        // once.
                        recheckOnReturn = viewModel::updateChnSecurityStatus
                        AccountModifyActivity.startModifyDevice(this@NVRDetectActivity, true, viewModel.deviceID, viewModel.listType, chnId)
                    }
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
        // Only indices 3, 6, 7, 8 and 11 get an optimize button; any other index returns here and
        // leaves its button as the layout has it.
        val optimize: Pair<LiveData<OptimizeStatus>, () -> Unit> = when (index) {
            3 -> viewModel.ipConflictOptimizeStatus to { viewModel.optimizeIpConflict() }
            6 -> viewModel.hardDiskUnformatOptimizeStatus to { viewModel.formatHardDisk() }
            7 -> viewModel.chnRecordOptimizeStatus to { viewModel.optimizeChnRecord(viewModel.recordChnNum) }
            8 -> viewModel.chnCodecOptimizeStatus to { viewModel.optimizeChnCodec(viewModel.codecChnNum) }
            11 -> viewModel.firmwareOptimizeStatus to { viewModel.upgradeFirmware() }
            else -> return
        }
        val button = item.findViewById<Button>(R.id.nvr_detect_item_optimize_btn)
        button.setOnClickListener { optimize.second() }
        optimize.first.observe(this) {
            // The button becomes visible on the first status received. It is enabled only in
            // WAIT_OPTIMIZE or FAIL, so a failed repair can be retried but one in progress or
            // already done cannot. For example, OPTIMIZING gives a disabled button with the DOING
            // text.
            button.visibility = View.VISIBLE
            button.isEnabled = it == OptimizeStatus.WAIT_OPTIMIZE || it == OptimizeStatus.FAIL
            button.text = when (it) {
                OptimizeStatus.OPTIMIZING -> BtnActionStatus.DOING.text
                OptimizeStatus.SUCCESS -> BtnActionStatus.SUCCESS.text
                OptimizeStatus.FAIL -> BtnActionStatus.FAIL.text
                else -> getString(R.string.nvr_detect_btn_optimize)
            }
        }
    }

    /** The password of the camera on a channel, which the NVR keeps to log in to it; then the channel is checked again. */
    private fun showRevalidateDialog(chnId: Int, name: String) {
        CommonWithPicEditTextDialog.newInstance(name, true, false, 4, getString(R.string.video_auth_dialog_title), null, false)
            .setOnConfirmListener { dialog ->
                val reqId = appContext.devReqUpdateRemoteChannelPwd(viewModel.deviceID, viewModel.listType, chnId, dialog.editText.text.toString())
                // A positive request id means the request went out: the dialog closes, the channel
                // is noted, and its connection state is checked again. Otherwise the error for
                // that id is shown and the dialog stays open for another try.
                if (reqId > 0) {
                    dialog.dismiss()
                    viewModel.revalidatePwdChnID = chnId
                    viewModel.updateChnConnStatus()
                } else {
                    showToast(appContext.getErrorMessage(reqId))
                }
            }.show(supportFragmentManager, CommonWithPicEditTextDialog.TAG)
    }

    override fun onRestart() {
        super.onRestart()
        // Cleared after one run so that later restarts, such as returning from the background, do
        // not repeat the check.
        recheckOnReturn?.invoke()
        recheckOnReturn = null
    }

    override fun onDestroy() {
        if (detecting) {
            // Stops the device's checks when the screen goes away mid-run; a finished run needs no
            // stop.
            viewModel.reqStopAllDetect()
        }
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity?, deviceId: Long, listType: Int) {
            val intent = Intent(activity, NVRDetectActivity::class.java)
            // These extra keys match the ones onCreate reads.
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_list_type", listType)
            activity?.startActivity(intent)
        }
    }
}
