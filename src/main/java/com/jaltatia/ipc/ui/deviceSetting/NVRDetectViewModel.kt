/*
 * Drives an NVR self-diagnosis screen: it starts a device-side diagnosis, turns each progress
 * event into per-item status LiveData, and grades the whole run. reqStartDetect sends the whole
 * diagnosis. Each success event carries a diagnose index in lparam and a progress in param1, and
 * updateUI then reads the finished items through mIPCAppContext and publishes their rows and
 * statuses. mInitList, mIsOptimizeList, detectedIndex and statusList are all indexed by
 * NVRDetectItem ordinal, and they tie the whole run, single-item rechecks and interruption
 * together. Optimize actions send a device request, then either rerun one item through
 * reqStartDetectItem or, for formatting and upgrades, trim their lists after two seconds before
 * updateDetectedResult regrades.
 */
package com.jaltatia.ipc.ui.deviceSetting

import android.os.Handler
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.jaltatia.ipc.R
import com.jaltatia.ipc.bean.BaseEvent
import com.jaltatia.ipc.bean.BtnActionStatus
import com.jaltatia.ipc.bean.ChnConnStatus
import com.jaltatia.ipc.bean.ChnConnectStatus
import com.jaltatia.ipc.bean.ChnNetworkLevel
import com.jaltatia.ipc.bean.ContentBtnType
import com.jaltatia.ipc.bean.DeviceBean
import com.jaltatia.ipc.bean.ItemOfChnNetwork
import com.jaltatia.ipc.bean.ItemWithBottomDesc
import com.jaltatia.ipc.bean.ItemWithDesc
import com.jaltatia.ipc.bean.ItemWithDescAndBtn
import com.jaltatia.ipc.bean.NVRDetectItem
import com.jaltatia.ipc.bean.NVRDetectResult
import com.jaltatia.ipc.bean.NVRDetectionStatus
import com.jaltatia.ipc.bean.OptimizeStatus
import com.jaltatia.ipc.common.BaseViewModel
import com.jaltatia.ipc.common.request.PlugEventListener
import com.jaltatia.ipc.common.request.RequestCallback
import com.jaltatia.ipc.common.request.RequestTask
import com.jaltatia.ipc.util.IpcCommonUtils
import app.log.DisplayUtils

class NVRDetectViewModel : BaseViewModel() {
    /**
     * Progress value published in reqStartDetect's onRequest, when a whole diagnosis begins.
     */
    private val mDetectProgressZero = 0

    // 通道录像计划通道个数
    var recordChnNum = 0
        /**
         * Counts every record-plan entry returned by the device in initChnRecordStatus; the
         * loop-overwrite row is not counted.
         */
        private set

    // 码率优化通道个数
    var codecChnNum = 0
        /**
         * Set at the end of initChnCodecStatus to the number of codec rows, one per channel entry
         * the device returns.
         */
        private set

    /**
     * Shared by all upgrade callbacks of one upgradeFirmware call, reset to 0 at its start and
     * compared with the row count to find the last answer; success and failure both add one.
     */
    private var mUpgradeFirmwareTotalCount = 0 // 记录已完成（成功或失败）的升级个数

    /**
     * Passed with listType to every mIPCAppContext query and request; stays -1 until the owner
     * sets it.
     */
    var deviceID: Long = -1

    /**
     * Passed through to every device call; initIpConflictStatus skips the conflict query when
     * deviceBean is set and this is not 0.
     */
    var listType = -1

    /**
     * Used as the row name of the NVR itself in the firmware and IP-conflict lists.
     */
    var deviceName = ""

    /**
     * Channel whose password is being revalidated; updateChnConnStatus rechecks only this channel,
     * so it must be set before that call.
     */
    var revalidatePwdChnID = -1

    /**
     * Aligned with the firmware rows: entry i is the upgrade target for row i, and -1 can only sit
     * at index 0, added by initFirmwareStatus when the NVR itself has a release.
     */
    private val mChannelIDList: ArrayList<Int> = ArrayList() // 记录待升级固件的通道ID，-1表示NVR自身
    /**
     * Aligned by index with the rows of the unformatted-disk list; formatHardDisk and
     * updateHDFormattedResult rely on that pairing.
     */
    private val mUnformatHardDiskIDs: ArrayList<String> = ArrayList()
    /**
     * Channel IDs of the unencrypted channels from the last initChnSecurityStatus, cleared and
     * refilled on each run.
     */
    val unSecurityChnIDs = ArrayList<Int>()

    /**
     * Ordinal of the furthest NVRDetectItem finished in this run. It is -1 before the first item,
     * only raised by endDetectItem, and set to DETECT_ITEM_COUNT (12) when diagnose index 16
     * arrives, which marks the run complete.
     */
    var detectedIndex = -1
    /**
     * Request ID of the running whole diagnosis, passed to the stop request so the device knows
     * which diagnosis to stop.
     */
    private var mStartDetectReqID = -1

    // 正在诊断的检测项Map，key为requestID，value为通道ID
    private val mItemDetectMap = HashMap<Int, Int>()
    /**
     * SMART or bad-track rows kept by initHardDiskStatus and published only by
     * initHardDiskUnformatStatus, which runs after it in the same updateUI pass.
     */
    private val mHardDiskStatusList = ArrayList<ItemWithDesc>()
    /**
     * Disconnect rows kept by initHardDiskDisconnectStatus until initHardDiskUnformatStatus
     * publishes them.
     */
    private val mHardDiskDisconnectStatusList = ArrayList<ItemWithDesc>()

    /**
     * Progress taken from param1 of each whole-diagnosis event; it is set to 0 when the run
     * starts.
     */
    private val _detectProgress = MutableLiveData<Int>()
    val detectProgress: LiveData<Int>
        get() = _detectProgress

    /**
     * Overall grade: DETECTING while running, INTERRUPT on stop or failure, otherwise PERFECT,
     * EXCELLENT or OPTIMIZABLE from updateDetectedResult.
     */
    private val _detectResult = MutableLiveData<NVRDetectResult>()
    val detectResult: LiveData<NVRDetectResult>
        get() = _detectResult

    /**
     * Always four fixed rows: gateway, internet, cloud service and DNS, each with a normal or
     * disconnected text.
     */
    private val _networkStatusList = MutableLiveData<ArrayList<ItemWithDesc>>()
    val networkStatusList: LiveData<ArrayList<ItemWithDesc>>
        get() = _networkStatusList

    private val _networkStatus = MutableLiveData<NVRDetectionStatus>()
    val networkStatus: LiveData<NVRDetectionStatus>
        get() = _networkStatus

    /**
     * Only channels with a connection problem; each row carries a button whose action status
     * changes as the user acts on it.
     */
    private val _chnConnStatusList = MutableLiveData<ArrayList<ItemWithDescAndBtn>>()
    val chnConnStatusList: LiveData<ArrayList<ItemWithDescAndBtn>>
        get() = _chnConnStatusList

    private val _chnConnStatus = MutableLiveData<NVRDetectionStatus>()
    val chnConnStatus: LiveData<NVRDetectionStatus>
        get() = _chnConnStatus

    /**
     * Only channels whose network level is not NORMAL, with their delay and loss text.
     */
    private val _chnNetworkStatusList = MutableLiveData<ArrayList<ItemOfChnNetwork>>()
    val chnNetworkStatusList: LiveData<ArrayList<ItemOfChnNetwork>>
        get() = _chnNetworkStatusList

    private val _chnNetworkStatus = MutableLiveData<NVRDetectionStatus>()
    val chnNetworkStatus: LiveData<NVRDetectionStatus>
        get() = _chnNetworkStatus

    // IP地址冲突
    private val _ipConflictStatusList = MutableLiveData<ArrayList<ItemWithBottomDesc>>()
    /**
     * Holds at most one row, the NVR itself with its IP, when a conflict is found.
     */
    val ipConflictStatusList: LiveData<ArrayList<ItemWithBottomDesc>>
        get() = _ipConflictStatusList

    private val _ipConflictStatus = MutableLiveData<NVRDetectionStatus>()
    val ipConflictStatus: LiveData<NVRDetectionStatus>
        get() = _ipConflictStatus

    /**
     * Moves from WAIT_OPTIMIZE to OPTIMIZING in optimizeIpConflict, and to FAIL if the request or
     * its recheck fails.
     */
    private val _ipConflictOptimizeStatus = MutableLiveData<OptimizeStatus>()
    val ipConflictOptimizeStatus: LiveData<OptimizeStatus>
        get() = _ipConflictOptimizeStatus

    // 硬盘异常
    private val _hardDiskStatusList = MutableLiveData<ArrayList<ItemWithDesc>>()
    /**
     * Holds the SMART or bad-track rows; the matching status is UNDETERMINED when the only disk
     * issues are disconnected or unformatted disks.
     */
    val hardDiskStatusList: LiveData<ArrayList<ItemWithDesc>>
        get() = _hardDiskStatusList

    private val _hardDiskStatus = MutableLiveData<NVRDetectionStatus>()
    val hardDiskStatus: LiveData<NVRDetectionStatus>
        get() = _hardDiskStatus

    // 硬盘连接异常
    private val _hardDiskDisconnectStatusList = MutableLiveData<ArrayList<ItemWithDesc>>()
    val hardDiskDisconnectStatusList: LiveData<ArrayList<ItemWithDesc>>
        get() = _hardDiskDisconnectStatusList

    private val _hardDiskDisconnectStatus = MutableLiveData<NVRDetectionStatus>()
    val hardDiskDisconnectStatus: LiveData<NVRDetectionStatus>
        get() = _hardDiskDisconnectStatus

    /**
     * Rows paired by index with mUnformatHardDiskIDs; a row carrying the format-failed text marks
     * a disk left to retry.
     */
    private val _hardDiskUnformatStatusList = MutableLiveData<ArrayList<ItemWithDesc>>()
    val hardDiskUnformatStatusList: LiveData<ArrayList<ItemWithDesc>>
        get() = _hardDiskUnformatStatusList

    // 有未格式化硬盘时，显示未格式化
    private val _hardDiskUnformatStatus = MutableLiveData<NVRDetectionStatus>()
    val hardDiskUnformatStatus: LiveData<NVRDetectionStatus>
        get() = _hardDiskUnformatStatus

    /**
     * WAIT_OPTIMIZE after detection, OPTIMIZING while formatting, then SUCCESS or FAIL from
     * updateHDFormattedResult.
     */
    private val _hardDiskUnformatOptimizeStatus = MutableLiveData<OptimizeStatus>()
    val hardDiskUnformatOptimizeStatus: LiveData<OptimizeStatus>
        get() = _hardDiskUnformatOptimizeStatus

    /**
     * May begin with a loop-recording row, followed by one row per record-plan entry.
     */
    private val _chnRecordStatusList = MutableLiveData<ArrayList<ItemWithDesc>>()
    val chnRecordStatusList: LiveData<ArrayList<ItemWithDesc>>
        get() = _chnRecordStatusList

    private val _chnRecordStatus = MutableLiveData<NVRDetectionStatus>()
    val chnRecordStatus: LiveData<NVRDetectionStatus>
        get() = _chnRecordStatus

    private val _chnRecordOptimizeStatus = MutableLiveData<OptimizeStatus>()
    val chnRecordOptimizeStatus: LiveData<OptimizeStatus>
        get() = _chnRecordOptimizeStatus

    private val _chnCodecStatusList = MutableLiveData<ArrayList<ItemWithDesc>>()
    val chnCodecStatusList: LiveData<ArrayList<ItemWithDesc>>
        get() = _chnCodecStatusList

    private val _chnCodecStatus = MutableLiveData<NVRDetectionStatus>()
    val chnCodecStatus: LiveData<NVRDetectionStatus>
        get() = _chnCodecStatus

    private val _chnCodecOptimizeStatus = MutableLiveData<OptimizeStatus>()
    val chnCodecOptimizeStatus: LiveData<OptimizeStatus>
        get() = _chnCodecOptimizeStatus

    /**
     * Rows name channels as chnID + 1 and carry a SET_UP_OSD button.
     */
    private val _chnOSDStatusList = MutableLiveData<ArrayList<ItemWithDescAndBtn>>()
    val chnOSDStatusList: LiveData<ArrayList<ItemWithDescAndBtn>>
        get() = _chnOSDStatusList

    private val _chnOSDStatus = MutableLiveData<NVRDetectionStatus>()
    val chnOSDStatus: LiveData<NVRDetectionStatus>
        get() = _chnOSDStatus

    /**
     * Row button is ENCRYPT_IPC, or NONE when deviceBean is deposited from others.
     */
    private val _chnSecurityStatusList = MutableLiveData<ArrayList<ItemWithDescAndBtn>>()
    val chnSecurityStatusList: LiveData<ArrayList<ItemWithDescAndBtn>>
        get() = _chnSecurityStatusList

    private val _chnSecurityStatus = MutableLiveData<NVRDetectionStatus>()
    val chnSecurityStatus: LiveData<NVRDetectionStatus>
        get() = _chnSecurityStatus

    /**
     * The NVR row, if any, comes first, then the channel rows, paired with mChannelIDList by
     * index.
     */
    private val _firmwareStatusList = MutableLiveData<ArrayList<ItemWithDesc>>()
    val firmwareStatusList: LiveData<ArrayList<ItemWithDesc>>
        get() = _firmwareStatusList

    private val _firmwareStatus = MutableLiveData<NVRDetectionStatus>()
    val firmwareStatus: LiveData<NVRDetectionStatus>
        get() = _firmwareStatus

    /**
     * OPTIMIZING while any upgrade runs, then SUCCESS or FAIL from updateUpgradeFirmwareStatus.
     */
    private val _firmwareOptimizeStatus = MutableLiveData<OptimizeStatus>()
    val firmwareOptimizeStatus: LiveData<OptimizeStatus>
        get() = _firmwareOptimizeStatus

    /**
     * The twelve item statuses in item order. updateInterruptResult, endDetectItem and startDetect
     * index or walk it by NVRDetectItem ordinal, so its order must match that enum's.
     */
    val statusList: List<MutableLiveData<NVRDetectionStatus>>

    /**
     * Per ordinal, true once the item's result has been read in this run; updateUI skips flagged
     * items, so every recheck clears the flag first.
     */
    private var mInitList: MutableList<Boolean>
    /**
     * Per ordinal, set together with mInitList when an item ends. During the whole run it keeps an
     * item from being read again, so afterwards only single-item rechecks refresh it. Only
     * startDetect clears it.
     */
    private var mIsOptimizeList: MutableList<Boolean>

    /**
     * Read by initIpConflictStatus and initChnSecurityStatus; null means neither of their special
     * cases applies.
     */
    var deviceBean: DeviceBean? = null

    init {
        statusList = mutableListOf(
            _networkStatus,
            _chnConnStatus,
            _chnNetworkStatus,
            _ipConflictStatus,
            _hardDiskStatus,
            _hardDiskDisconnectStatus,
            _hardDiskUnformatStatus,
            _chnRecordStatus,
            _chnCodecStatus,
            _chnOSDStatus,
            _chnSecurityStatus,
            _firmwareStatus
        )
        // Both flag lists start with one false entry per item, so updateUI and
        // updateInterruptResult can index them before any run.
        mInitList = MutableList(DETECT_ITEM_COUNT) { false }
        mIsOptimizeList = MutableList(DETECT_ITEM_COUNT) { false }
    }

    /**
     * Sends a stop for every diagnosis of this device and ignores the outcome; no status LiveData
     * changes.
     */
    fun reqStopAllDetect() { // 目前停止检测时，允许所有检测都停止
        val requestTask = RequestTask()
        requestTask.prepare()
        requestTask.setCallback(object : RequestCallback {
            override fun onRequest(reqID: Int) {
            }

            override fun onSuccess(event: BaseEvent?) {
            }

            override fun onFailure(event: BaseEvent?) {
            }
        })
        requestTask.execute(mIPCAppContext.devReqStopAllNVRDiagnose(deviceID, listType))
    }

    /**
     * Starts a new whole diagnosis by clearing both flag lists and resetting every item status.
     * detectedIndex is left as it is; detectAgain sets it to -1 first.
     */
    fun startDetect() {
        for (i in mInitList.indices) {
            mInitList[i] = false
        }
        for (i in mIsOptimizeList.indices) {
            mIsOptimizeList[i] = false
        }
        // Every item starts as NONE; endDetectItem moves each next item to DETECTING as the run
        // advances.
        for (statusData in statusList) {
            statusData.value = NVRDetectionStatus.NONE
        }
        // reqStartDetect sets the overall result, the network item and the progress to their
        // running values in its onRequest callback.
        reqStartDetect()
    }

    /**
     * The screen shows the interruption from the stop request's onRequest, not from the device
     * reply.
     */
    fun stopDetect() {
        reqStopDetect()
    }

    /**
     * Rechecks the connection item for revalidatePwdChnID after its password was re-entered. The
     * row's button shows DOING, the flag is cleared so updateUI reads the item again, and diagnose
     * index 3 runs for that channel only.
     */
    fun updateChnConnStatus() {
        updateChnConnItemStatus(revalidatePwdChnID, BtnActionStatus.DOING)
        mInitList[NVRDetectItem.CHN_CONN.ordinal] = false
        reqStartDetectItem(3, revalidatePwdChnID)
    }

    /**
     * Rechecks the OSD item with diagnose index 7; if the recheck fails, reqStartDetectItem puts
     * its status back to OPTIMIZABLE.
     */
    fun updateChnOSDStatus() {
        _chnOSDStatus.value = NVRDetectionStatus.DETECTING
        mInitList[NVRDetectItem.CHN_OSD.ordinal] = false
        reqStartDetectItem(7)
    }

    /**
     * Rechecks the security item with diagnose index 14, in the same way as the OSD item.
     */
    fun updateChnSecurityStatus() {
        _chnSecurityStatus.value = NVRDetectionStatus.DETECTING
        mInitList[NVRDetectItem.CHN_SECURITY.ordinal] = false
        reqStartDetectItem(14)
    }

    /**
     * Called once every format request has answered. Rows marked as failed are kept and turned
     * back to the unformatted text so they can be retried, together with their disk IDs at the
     * same index. Formatted disks drop out of both lists.
     */
    fun updateHDFormattedResult() {
        val tempStatusList = ArrayList<ItemWithDesc>()
        val tempUnformatHardDiskIDsList = ArrayList<String>()
        _hardDiskUnformatStatusList.value?.forEachIndexed { index, itemWithDesc ->
            if (itemWithDesc.desc == mContext.getString(R.string.nvr_detect_format_fail)) {
                tempStatusList.add(
                    ItemWithDesc(
                        itemWithDesc.name,
                        mContext.getString(R.string.nvr_detect_unformat)
                    )
                )
                // Same index as the row, which holds because the list and mUnformatHardDiskIDs are
                // built together.
                tempUnformatHardDiskIDsList.add(mUnformatHardDiskIDs[index])
            }
        }
        mUnformatHardDiskIDs.clear()
        mUnformatHardDiskIDs.addAll(tempUnformatHardDiskIDsList)
        // The outcome is applied two seconds later, posted to the calling thread's Looper.
        Handler().postDelayed({
            if (tempStatusList.size == 0) {
                // UNDETERMINED means the disk-health item saw no failing disk. With no disconnects
                // and every disk now formatted, it becomes NORMAL as well.
                if (_hardDiskStatus.value == NVRDetectionStatus.UNDETERMINED && _hardDiskDisconnectStatus.value == NVRDetectionStatus.NORMAL) {
                    _hardDiskStatus.value = NVRDetectionStatus.NORMAL
                }
                _hardDiskUnformatStatus.value = NVRDetectionStatus.NORMAL
                _hardDiskUnformatOptimizeStatus.value = OptimizeStatus.SUCCESS
                // Regrade, since an abnormal item may have cleared.
                updateDetectedResult()
            } else {
                _hardDiskUnformatStatusList.value = tempStatusList
                _hardDiskUnformatOptimizeStatus.value =
                    OptimizeStatus.FAIL
            }
        }, 2000)
    }

    /**
     * Marks the run interrupted. If it already is, the value is set again so observers are
     * notified once more. Otherwise every item not yet read shows INTERRUPT and is flagged as
     * read, so later whole-run events skip it.
     */
    fun updateInterruptResult() {
        if (_detectResult.value == NVRDetectResult.INTERRUPT) {
            _detectResult.value = NVRDetectResult.INTERRUPT
            return
        }
        _detectResult.value = NVRDetectResult.INTERRUPT
        for (i in mInitList.indices) {
            if (!mInitList[i]) {
                statusList[i].value = NVRDetectionStatus.INTERRUPT
                mInitList[i] = true
            }
        }
    }

    /**
     * Called once all upgrades have answered. Rows with the failed text are kept and set back to
     * their release text, using the NVR text when the row is index 0 and its ID is -1, with their
     * channel IDs at the same index. Upgraded entries leave both lists.
     */
    fun updateUpgradeFirmwareStatus() {
        val firmwareStatusList = ArrayList<ItemWithDesc>()
        val tempChannelIdList = ArrayList<Int>()
        _firmwareStatusList.value?.forEachIndexed { index, itemWithDesc ->
            if (itemWithDesc.desc == mContext.getString(R.string.nvr_detect_firmware_upgrade_fail)) {
                if (index == 0 && mChannelIDList.first() == -1) {
                    // 升级NVR固件
                    firmwareStatusList.add(
                        ItemWithDesc(
                            itemWithDesc.name,
                            mContext.getString(R.string.nvr_detect_nvr_has_new_release)
                        )
                    )
                } else {
                    firmwareStatusList.add(
                        ItemWithDesc(
                            itemWithDesc.name,
                            mContext.getString(R.string.nvr_detect_firmware_has_new_release)
                        )
                    )
                }
                tempChannelIdList.add(mChannelIDList[index])
            }
        }
        mChannelIDList.clear()
        mChannelIDList.addAll(tempChannelIdList)
        // Applied after two seconds on the calling thread's Looper. An empty list turns the
        // firmware item NORMAL and regrades; otherwise the remaining rows are shown with FAIL.
        Handler().postDelayed({
            if (firmwareStatusList.size == 0) {
                _firmwareStatus.value = NVRDetectionStatus.NORMAL
                _firmwareOptimizeStatus.value = OptimizeStatus.SUCCESS
                updateDetectedResult()
            } else {
                _firmwareStatusList.value = firmwareStatusList
                _firmwareOptimizeStatus.value =
                    OptimizeStatus.FAIL
            }
        }, 2000)
    }

    // 一键升级固件列表中的固件
    fun upgradeFirmware() {
        // Works on a copy of the shown rows, which the upgrade callbacks update in place and
        // republish on each change. The counter is reset because every upgrade path compares it
        // with the row count.
        _firmwareStatusList.value?.let {
            mUpgradeFirmwareTotalCount = 0
            val tempList = ArrayList<ItemWithDesc>()
            tempList.clear()
            tempList.addAll(it)
            // With the NVR at index 0 and channels after it, the channels are upgraded first and
            // the NVR last. Example: IDs [-1, 3, 5] start upgrades for rows 1 and 2. When both
            // have answered the counter is 2, equal to size - 1, so row 0 is upgraded, and its
            // answer takes the counter to 3, which triggers the final status.
            if (mChannelIDList.first() == -1) { // 待升级的设备中有NVR固件
                if (mChannelIDList.size == 1) {
                    // 待升级的只有NVR自身固件
                    upgradeFirmwareOnlyNVR(tempList)
                } else {
                    for (index in 1 until tempList.size) {
                        upgradeFirmwareOnlyIPCs(tempList, index)
                    }
                }
            } else {
                // Without the NVR, every row is upgraded at once, and the answer that makes the
                // counter equal the size triggers updateUpgradeFirmwareStatus.
                for (index in 0 until tempList.size) {
                    upgradeFirmwareIPCandNVR(tempList, index)
                }
            }
        }
    }

    // 升级NVR自身固件（列表第一项）
    private fun upgradeFirmwareOnlyNVR(tempStatusList: ArrayList<ItemWithDesc>) {
        upgradeFirmwareIPCandNVR(tempStatusList, 0)
    }

    // 升级index位置的固件，全部升级结束后更新升级结果
    private fun upgradeFirmwareIPCandNVR(tempStatusList: ArrayList<ItemWithDesc>, index: Int) {
        // Captured for every callback, because the row at index is replaced on each event.
        val deviceName = tempStatusList[index].name
        val requestTask = RequestTask()
        requestTask.useUpgradeMode()
        // The request, state, config and info callbacks only show the loading text; success and
        // failure each count as one finished upgrade.
        requestTask.setCallback(object : PlugEventListener {
            override fun onRequest(reqID: Int) {
                tempStatusList[index] = ItemWithDesc(
                    deviceName,
                    mContext.getString(R.string.nvr_detect_firmware_upgrade_loading)
                )
                _firmwareStatusList.value = tempStatusList
                _firmwareOptimizeStatus.value = OptimizeStatus.OPTIMIZING
            }

            override fun onSuccess(event: BaseEvent) {
                tempStatusList[index] = ItemWithDesc(
                    deviceName,
                    mContext.getString(R.string.nvr_detect_firmware_upgrade_success)
                )
                _firmwareStatusList.value = tempStatusList
                // Failures count too, so the end is reached even when some upgrades fail.
                mUpgradeFirmwareTotalCount++
                if (mUpgradeFirmwareTotalCount == tempStatusList.size) {
                    updateUpgradeFirmwareStatus()
                }
            }

            override fun onStateChanged(event: BaseEvent) {
                tempStatusList[index] = ItemWithDesc(
                    deviceName,
                    mContext.getString(R.string.nvr_detect_firmware_upgrade_loading)
                )
                _firmwareStatusList.value = tempStatusList
            }

            override fun onConfigChanged(event: BaseEvent) {
                tempStatusList[index] = ItemWithDesc(
                    deviceName,
                    mContext.getString(R.string.nvr_detect_firmware_upgrade_loading)
                )
                _firmwareStatusList.value = tempStatusList
            }

            override fun onInfoChanged(event: BaseEvent) {
                tempStatusList[index] = ItemWithDesc(
                    deviceName,
                    mContext.getString(R.string.nvr_detect_firmware_upgrade_loading)
                )
                _firmwareStatusList.value = tempStatusList
            }

            override fun onFailure(event: BaseEvent) {
                tempStatusList[index] = ItemWithDesc(
                    deviceName,
                    mContext.getString(R.string.nvr_detect_firmware_upgrade_fail)
                )
                _firmwareStatusList.value = tempStatusList
                mUpgradeFirmwareTotalCount++
                if (mUpgradeFirmwareTotalCount == tempStatusList.size) {
                    updateUpgradeFirmwareStatus()
                }
            }

        })
        // mChannelIDList[index] is the target: -1 for the NVR itself, otherwise a channel ID.
        requestTask.execute(mIPCAppContext.devReqUpgrade(deviceID, listType, mChannelIDList[index]))
    }

    // 升级index位置的IPC固件，IPC全部升级结束后再升级NVR自身固件
    private fun upgradeFirmwareOnlyIPCs(tempStatusList: ArrayList<ItemWithDesc>, index: Int) {
        val deviceName = tempStatusList[index].name
        val requestTask = RequestTask()
        requestTask.useUpgradeMode()
        requestTask.setCallback(object : PlugEventListener {
            override fun onRequest(reqID: Int) {
                tempStatusList[index] = ItemWithDesc(
                    deviceName,
                    mContext.getString(R.string.nvr_detect_firmware_upgrade_loading)
                )
                _firmwareStatusList.value = tempStatusList
                _firmwareOptimizeStatus.value = OptimizeStatus.OPTIMIZING
            }

            override fun onSuccess(event: BaseEvent) {
                tempStatusList[index] = ItemWithDesc(
                    deviceName,
                    mContext.getString(R.string.nvr_detect_firmware_upgrade_success)
                )
                _firmwareStatusList.value = tempStatusList
                // Only channel rows are counted on this path. Reaching size - 1 means every
                // channel has answered, so the NVR row at index 0 starts, and that upgrade's own
                // callbacks take the count to size.
                mUpgradeFirmwareTotalCount++
                if (mUpgradeFirmwareTotalCount == tempStatusList.size - 1) {
                    // 待升级的除了NVR自身固件外，都已升级
                    upgradeFirmwareOnlyNVR(tempStatusList)
                }
            }

            override fun onStateChanged(event: BaseEvent) {
                tempStatusList[index] = ItemWithDesc(
                    deviceName,
                    mContext.getString(R.string.nvr_detect_firmware_upgrade_loading)
                )
                _firmwareStatusList.value = tempStatusList
            }

            override fun onConfigChanged(event: BaseEvent) {
                tempStatusList[index] = ItemWithDesc(
                    deviceName,
                    mContext.getString(R.string.nvr_detect_firmware_upgrade_loading)
                )
                _firmwareStatusList.value = tempStatusList
            }

            override fun onInfoChanged(event: BaseEvent) {
                tempStatusList[index] = ItemWithDesc(
                    deviceName,
                    mContext.getString(R.string.nvr_detect_firmware_upgrade_loading)
                )
                _firmwareStatusList.value = tempStatusList
            }

            override fun onFailure(event: BaseEvent) {
                tempStatusList[index] = ItemWithDesc(
                    deviceName,
                    mContext.getString(R.string.nvr_detect_firmware_upgrade_fail)
                )
                _firmwareStatusList.value = tempStatusList
                // A failed channel upgrade still counts, so it does not hold back the NVR upgrade.
                mUpgradeFirmwareTotalCount++
                if (mUpgradeFirmwareTotalCount == tempStatusList.size - 1) {
                    upgradeFirmwareOnlyNVR(tempStatusList)
                }
            }
        })
        requestTask.execute(mIPCAppContext.devReqUpgrade(deviceID, listType, mChannelIDList[index]))
    }

    /**
     * Runs the whole diagnosis. Each success event carries the diagnose index reached in lparam
     * and a progress in param1, and the results of earlier items are read through updateUI.
     */
    private fun reqStartDetect() {
        val requestTask = RequestTask()
        requestTask.useDiagnoseMode()
        requestTask.setCallback(object : RequestCallback {
            override fun onRequest(reqID: Int) {
                // Kept so that reqStopDetect can name this diagnosis.
                mStartDetectReqID = reqID
                _detectResult.value = NVRDetectResult.DETECTING
                _networkStatus.value = NVRDetectionStatus.DETECTING
                _detectProgress.value = mDetectProgressZero
            }

            override fun onSuccess(event: BaseEvent?) {
                // A missing event is handled as a failure, which interrupts the run.
                if (event == null) {
                    onFailure(event)
                    return
                }
                // Whole-run mode (isOptimize false) reads every item whose diagnose index is below
                // lparam. Example: lparam 4 makes indexes 0, 1, 2 and 3 ready.
                updateUI(event.lparam, -1, false)
                // 收到该诊断项时，视为全部检测项已完成
                if (event.lparam == 16L) {
                    // Index 16 is past firmware (15), so the call above has read every item; 12
                    // marks the run as complete.
                    detectedIndex = DETECT_ITEM_COUNT
                }
                if (detectedIndex < DETECT_ITEM_COUNT) {
                    // A progress above 100 stops the run, which shows it as interrupted; otherwise
                    // param1 is shown as it is.
                    if (event.param1 > 100) {
                        reqStopDetect()
                    } else {
                        _detectProgress.value = event.param1
                    }
                } else if (detectedIndex == DETECT_ITEM_COUNT) {
                    // At completion the grade is computed from all item statuses.
                    updateDetectedResult()
                }
            }

            // Any failure of the whole run interrupts it.
            override fun onFailure(event: BaseEvent?) {
                updateInterruptResult()
            }
        })
        requestTask.execute(mIPCAppContext.devReqStartNVRDiagnose(deviceID, listType))
    }

    /**
     * The interrupted state is set in onRequest, without waiting for the device reply; success and
     * failure are ignored.
     */
    private fun reqStopDetect() {
        val requestTask = RequestTask()
        requestTask.prepare()
        requestTask.setCallback(object : RequestCallback {
            override fun onRequest(reqID: Int) {
                updateInterruptResult()
            }

            override fun onSuccess(event: BaseEvent?) {
            }

            override fun onFailure(event: BaseEvent?) {
            }

        })
        requestTask.execute(
            mIPCAppContext.devReqStopNVRDiagnose(
                deviceID,
                listType,
                mStartDetectReqID
            )
        )
    }

    /**
     * Reads and publishes every item that isItemReady allows and whose flag is unset. The checks
     * follow statusList order, so endDetectItem only moves detectedIndex forward. Hard disk (4)
     * and disconnect (5) also fill their lists before the unformat item (6) publishes all three.
     * chnId is -1 except for a single-channel connection recheck.
     */
    private fun updateUI(
        item: Long,
        chnId: Int,
        isOptimize: Boolean
    ) {
        // 是否达到自检项检测时机，是否已有状态缓存
        if (isItemReady(0, item, isOptimize) &&
            !mInitList[NVRDetectItem.NETWORK.ordinal]
        ) {
            initNetWorkStatus()
            endDetectItem(NVRDetectItem.NETWORK)
        }
        if (isItemReady(3, item, isOptimize) &&
            !mInitList[NVRDetectItem.CHN_CONN.ordinal]
        ) {
            // -1 rebuilds every connection row; a channel ID rechecks only that channel's row.
            if (chnId == -1) {
                initChnConnStatus()
            } else {
                initChnConnStatus(chnId)
            }
            endDetectItem(NVRDetectItem.CHN_CONN)
        }
        if (isItemReady(1, item, isOptimize) &&
            !mInitList[NVRDetectItem.CHN_NETWORK.ordinal]
        ) {
            initChnNetworkStatus()
            endDetectItem(NVRDetectItem.CHN_NETWORK)
        }
        if (isItemReady(2, item, isOptimize) &&
            !mInitList[NVRDetectItem.IP_CONFLICT.ordinal]
        ) {
            initIpConflictStatus()
            endDetectItem(NVRDetectItem.IP_CONFLICT)
        }
        if (isItemReady(4, item, isOptimize) &&
            !mInitList[NVRDetectItem.HARD_DISK.ordinal]
        ) {
            initHardDiskStatus()
            endDetectItem(NVRDetectItem.HARD_DISK)
        }
        if (isItemReady(5, item, isOptimize) &&
            !mInitList[NVRDetectItem.HARD_DISK_DISCONNECT.ordinal]
        ) {
            initHardDiskDisconnectStatus()
            endDetectItem(NVRDetectItem.HARD_DISK_DISCONNECT)
        }
        if (isItemReady(6, item, isOptimize) &&
            !mInitList[NVRDetectItem.HARD_DISK_UNFORMAT.ordinal]
        ) {
            initHardDiskUnformatStatus()
            endDetectItem(NVRDetectItem.HARD_DISK_UNFORMAT)
        }
        if (isItemReady(8, item, isOptimize) &&
            !mInitList[NVRDetectItem.CHN_RECORD.ordinal]
        ) {
            initChnRecordStatus()
            endDetectItem(NVRDetectItem.CHN_RECORD)
        }
        if (isItemReady(9, item, isOptimize) &&
            !mInitList[NVRDetectItem.CHN_CODEC.ordinal]
        ) {
            initChnCodecStatus()
            endDetectItem(NVRDetectItem.CHN_CODEC)
        }
        if (isItemReady(7, item, isOptimize) &&
            !mInitList[NVRDetectItem.CHN_OSD.ordinal]
        ) {
            initChnOSDStatus()
            endDetectItem(NVRDetectItem.CHN_OSD)
        }
        if (isItemReady(14, item, isOptimize) &&
            !mInitList[NVRDetectItem.CHN_SECURITY.ordinal]
        ) {
            initChnSecurityStatus()
            endDetectItem(NVRDetectItem.CHN_SECURITY)
        }
        if (isItemReady(15, item, isOptimize) &&
            !mInitList[NVRDetectItem.FIRMWARE.ordinal]
        ) {
            initFirmwareStatus()
            endDetectItem(NVRDetectItem.FIRMWARE)
        }
    }

    /**
     * Decides whether diagnose index targetItem may be read for an event at index currentItem. In
     * a recheck only the matching index counts, and only once the whole run has reached that item;
     * otherwise the answer is ignored. In the whole run, the target must map to an item, lie below
     * currentItem and not have been read yet. Example: a recheck event with currentItem 9 accepts
     * only target 9.
     */
    private fun isItemReady(
        targetItem: Int,
        currentItem: Long,
        isOptimize: Boolean
    ): Boolean {
        if (isOptimize) { // 优化后重新检测单项时
            // 仅处理回包对应的检测项，且该项不能超出已检测的范围
            if (targetItem.toLong() != currentItem || changeDiagnoseIndexToItemIndex(targetItem) > detectedIndex) {
                return false
            }
        } else { // 整体检测时
            // 回包中的index大于当前项，并且该检测项没有缓存过状态，才初始化该检测项
            val itemIndex = changeDiagnoseIndexToItemIndex(targetItem)
            // An itemIndex of -1 means the diagnose index maps to no item.
            if (itemIndex == -1 || targetItem >= currentItem || mIsOptimizeList[itemIndex]) {
                return false
            }
        }
        return true
    }

    // 依次初始化IPC通道项目
    private fun initChnConnStatus() {
        // Rebuilds the connection rows from every channel; channels without a problem get no row.
        val chnConnStatusList =
            mIPCAppContext.devGetChnConnStatus(deviceID, listType)
        val tempList = ArrayList<ItemWithDescAndBtn>()
        for (chnConnStatus in chnConnStatusList) {
            initChnConnItem(chnConnStatus)?.let {
                tempList.add(it)
            }
        }
        // With no rows only the status is set; the row list is not republished.
        if (tempList.size == 0) {
            _chnConnStatus.value = NVRDetectionStatus.NORMAL
        } else {
            _chnConnStatusList.value = tempList
            _chnConnStatus.value = NVRDetectionStatus.ABNORMAL
        }
    }

    /**
     * Picks the row for one channel, checked in this order. An IP change asks to re-add the IPC.
     * An unknown error, timeout or unsupported encoding offers help. A wrong user name or password
     * asks to revalidate. Any other state gives null, meaning no row. Example: ipChange 1 together
     * with a wrong password yields the re-add row.
     */
    private fun initChnConnItem(chnConnStatus: ChnConnStatus): ItemWithDescAndBtn? {
        if (chnConnStatus.ipChange == 1) {
            return ItemWithDescAndBtn(
                chnConnStatus.name,
                mContext.getString(R.string.nvr_detect_chn_conn_ip_change),
                ContentBtnType.RE_ADD_IPC,
                BtnActionStatus.NONE,
                chnConnStatus.chnID
            )
        } else if (chnConnStatus.connectStatus == ChnConnectStatus.UNKNOWN_ERROR.value || chnConnStatus.connectStatus == ChnConnectStatus.CONNECTION_TIMEOUT.value || chnConnStatus.connectStatus == ChnConnectStatus.ENCODING_TYPE_NOT_SUPPORTED.value
        ) {
            return ItemWithDescAndBtn(
                chnConnStatus.name,
                mContext.getString(R.string.nvr_detect_chn_conn_unknown_error),
                ContentBtnType.VIEW_HELP,
                BtnActionStatus.NONE,
                chnConnStatus.chnID
            )
        } else if (chnConnStatus.connectStatus == ChnConnectStatus.USER_NAME_OR_PASSWORD_INCORRECT.value) {
            return ItemWithDescAndBtn(
                chnConnStatus.name,
                mContext.getString(R.string.nvr_detect_chn_conn_password_incorrect),
                ContentBtnType.REVALIDATE_IPC,
                BtnActionStatus.NONE,
                chnConnStatus.chnID
            )
        }
        return null
    }

    /**
     * Shows the four network checks as rows and grades them. No gateway is ABNORMAL; a working
     * gateway with any of internet, cloud or DNS failing is OPTIMIZABLE; all four working is
     * NORMAL.
     */
    private fun initNetWorkStatus() {
        val networkStatus =
            mIPCAppContext.devGetNVRNetworkStatus(deviceID, listType)
        val tempList = ArrayList<ItemWithDesc>()
        tempList.add(
            ItemWithDesc(
                mContext.getString(R.string.nvr_detect_gate_way_status),
                changeBoolToStatusString(networkStatus.gateWayStatus)
            )
        )
        tempList.add(
            ItemWithDesc(
                mContext.getString(R.string.nvr_detect_internet_status),
                changeBoolToStatusString(networkStatus.internetStatus)
            )
        )
        tempList.add(
            ItemWithDesc(
                mContext.getString(R.string.nvr_detect_cloud_service_status),
                changeBoolToStatusString(networkStatus.cloudServiceStatus)
            )
        )
        tempList.add(
            ItemWithDesc(
                mContext.getString(R.string.nvr_detect_dns_status),
                changeBoolToStatusString(networkStatus.dnsStatus)
            )
        )
        _networkStatusList.value = tempList
        if (networkStatus.gateWayStatus) {
            if (networkStatus.internetStatus && networkStatus.cloudServiceStatus && networkStatus.dnsStatus) {
                _networkStatus.value = NVRDetectionStatus.NORMAL
            } else {
                _networkStatus.value = NVRDetectionStatus.OPTIMIZABLE
            }
        } else {
            _networkStatus.value = NVRDetectionStatus.ABNORMAL
        }
    }

    /**
     * Sets the button state of the rows for optimizeChnID and republishes a new list so observers
     * see a change; the row objects are changed in place.
     */
    fun updateChnConnItemStatus(optimizeChnID: Int, status: BtnActionStatus) {
        val tempList = ArrayList<ItemWithDescAndBtn>()
        _chnConnStatusList.value?.forEach {
            if (it.chnID == optimizeChnID) {
                it.status = status
            }
            tempList.add(it)
        }
        _chnConnStatusList.value = tempList
    }

    /**
     * Marks an item as read for this run. When the item is past detectedIndex, detectedIndex moves
     * to it and the next item shows DETECTING. Firmware is last, so it has no next item. After
     * hard disk and disconnect the next status is left alone, because initHardDiskUnformatStatus
     * sets all three disk statuses together. A recheck at or below detectedIndex leaves progress
     * unchanged.
     */
    private fun endDetectItem(item: NVRDetectItem) {
        mInitList[item.ordinal] = true
        mIsOptimizeList[item.ordinal] = true
        // 当前维护的检测项以外，不刷新检测进度
        if (detectedIndex < item.ordinal) {
            if (item != NVRDetectItem.FIRMWARE && item != NVRDetectItem.HARD_DISK && item != NVRDetectItem.HARD_DISK_DISCONNECT) {
                statusList[item.ordinal + 1].value = NVRDetectionStatus.DETECTING
            }
            detectedIndex = item.ordinal
        }
    }

    /**
     * Maps the device's diagnose indexes to NVRDetectItem ordinals; indexes with no item, such as
     * 10 to 13, give -1.
     */
    private fun changeDiagnoseIndexToItemIndex(diagnoseIndex: Int): Int {
        return when (diagnoseIndex) {
            0 -> NVRDetectItem.NETWORK.ordinal
            1 -> NVRDetectItem.CHN_NETWORK.ordinal
            2 -> NVRDetectItem.IP_CONFLICT.ordinal
            3 -> NVRDetectItem.CHN_CONN.ordinal
            4 -> NVRDetectItem.HARD_DISK.ordinal
            5 -> NVRDetectItem.HARD_DISK_DISCONNECT.ordinal
            6 -> NVRDetectItem.HARD_DISK_UNFORMAT.ordinal
            7 -> NVRDetectItem.CHN_OSD.ordinal
            8 -> NVRDetectItem.CHN_RECORD.ordinal
            9 -> NVRDetectItem.CHN_CODEC.ordinal
            14 -> NVRDetectItem.CHN_SECURITY.ordinal
            15 -> NVRDetectItem.FIRMWARE.ordinal
            else -> -1
        }
    }

    /**
     * Lists channels whose network level is not NORMAL, with their delay and loss text; no rows
     * means NORMAL.
     */
    private fun initChnNetworkStatus() {
        val chnSyncTimeStatusList =
            mIPCAppContext.devGetChnNetworkStatus(deviceID, listType)
        val tempList = ArrayList<ItemOfChnNetwork>()
        for (chnSyncStatus in chnSyncTimeStatusList) {
            if (chnSyncStatus.level != ChnNetworkLevel.NORMAL.value) {
                tempList.add(
                    ItemOfChnNetwork(
                        chnSyncStatus.name,
                        mContext.getString(R.string.nvr_detect_chn_network_delay, chnSyncStatus.delay),
                        mContext.getString(R.string.nvr_detect_chn_network_lost, chnSyncStatus.lost),
                        getChnNetworkLevelByValue(chnSyncStatus.level)
                    )
                )
            }
        }
        if (tempList.size == 0) {
            _chnNetworkStatus.value = NVRDetectionStatus.NORMAL
        } else {
            _chnNetworkStatusList.value = tempList
            _chnNetworkStatus.value = NVRDetectionStatus.ABNORMAL
        }
    }

    /**
     * Values other than the congestion and disconnect values map to NORMAL.
     */
    private fun getChnNetworkLevelByValue(value: Int): ChnNetworkLevel {
        return if (value == ChnNetworkLevel.CONGESTION.value) ChnNetworkLevel.CONGESTION else if (value == ChnNetworkLevel.DISCONNECT.value) ChnNetworkLevel.DISCONNECT else ChnNetworkLevel.NORMAL
    }

    /**
     * With deviceBean set and listType not 0, the item is reported NORMAL without asking the
     * device.
     */
    private fun initIpConflictStatus() {
        if (deviceBean != null && listType != 0) {
            _ipConflictStatus.value = NVRDetectionStatus.NORMAL
            return
        }
        val ipConflictStatus =
            mIPCAppContext.devGetIpConflictStatus(deviceID, listType)
        // A conflict gives one row for the NVR with its IP and waits for optimizeIpConflict.
        if (ipConflictStatus.conflictStatus) {
            _ipConflictStatusList.value =
                ArrayList(
                    listOf(
                        ItemWithBottomDesc(
                            deviceName,
                            ipConflictStatus.nvrIp,
                            mContext.getString(R.string.nvr_detect_ip_address_conflict_hint)
                        )
                    )
                )
            _ipConflictStatus.value = NVRDetectionStatus.ABNORMAL
            _ipConflictOptimizeStatus.value = OptimizeStatus.WAIT_OPTIMIZE
        } else {
            _ipConflictStatus.value = NVRDetectionStatus.NORMAL
        }
    }

    /**
     * Collects disks that fail the SMART or bad-track check; nothing is published here.
     */
    private fun initHardDiskStatus() {
        val hardDiskStatusList =
            mIPCAppContext.devGetHardDiskStatus(deviceID, listType)
        val tempList = ArrayList<ItemWithDesc>()
        for (hardDiskStatus in hardDiskStatusList) {
            if (!hardDiskStatus.smartStatus || !hardDiskStatus.badTrackStatus) {
                tempList.add(
                    ItemWithDesc(
                        mContext.getString(R.string.nvr_detect_hard_disk_name, hardDiskStatus.hardDiskID),
                        mContext.getString(R.string.nvr_detect_hard_disk_abnormal)
                    )
                )
            }
        }
        mHardDiskStatusList.clear()
        mHardDiskStatusList.addAll(tempList)
    }

    /**
     * Every disk the device reports becomes a row with its disconnect time. detectTime is
     * multiplied by 1000 before it is formatted with the date format built from
     * nvr_detect_time_format.
     */
    private fun initHardDiskDisconnectStatus() {
        val hardDiskDisconnectStatusList =
            mIPCAppContext.devGetHardDiskConnectStatus(deviceID, listType)
        val tempList = ArrayList<ItemWithDesc>()
        for (diskConnectStatus in hardDiskDisconnectStatusList) {
            tempList.add(
                ItemWithDesc(
                    mContext.getString(R.string.nvr_detect_hard_disk_name, diskConnectStatus.hardDiskID),
                    mContext.getString(
                        R.string.nvr_detect_hard_disk_disconnect_time,
                        DisplayUtils.formatTime(
                            IpcCommonUtils.createGmt8DateFormat(mContext.getString(R.string.nvr_detect_time_format)),
                            diskConnectStatus.detectTime * 1000
                        )
                    )
                )
            )
        }
        mHardDiskDisconnectStatusList.clear()
        mHardDiskDisconnectStatusList.addAll(tempList)
    }

    /**
     * Builds the unformatted-disk rows with matching IDs, then publishes all three disk items from
     * the lists the two earlier items left.
     */
    private fun initHardDiskUnformatStatus() {
        val hardDiskUnformatStatus =
            mIPCAppContext.devGetHardDiskUnformatStatus(deviceID, listType)
        val tempList = ArrayList<ItemWithDesc>()
        mUnformatHardDiskIDs.clear()
        for (hardDiskID in hardDiskUnformatStatus.hardDiskIDs) {
            tempList.add(
                ItemWithDesc(
                    mContext.getString(R.string.nvr_detect_hard_disk_name, hardDiskID),
                    mContext.getString(R.string.nvr_detect_unformat)
                )
            )
            mUnformatHardDiskIDs.add(hardDiskID.toString())
        }

        // Disk-health grade: failing disks make it ABNORMAL. With none, it is NORMAL only if there
        // are also no disconnected or unformatted disks, and UNDETERMINED otherwise, which
        // updateHDFormattedResult can later raise to NORMAL.
        if (mHardDiskStatusList.size == 0) {
            if (mHardDiskDisconnectStatusList.size == 0 && tempList.size == 0) {
                _hardDiskStatus.value = NVRDetectionStatus.NORMAL
            } else {
                _hardDiskStatus.value = NVRDetectionStatus.UNDETERMINED
            }
        } else {
            _hardDiskStatusList.value = mHardDiskStatusList
            _hardDiskStatus.value = NVRDetectionStatus.ABNORMAL
        }
        if (mHardDiskDisconnectStatusList.size == 0) {
            _hardDiskDisconnectStatus.value = NVRDetectionStatus.NORMAL
        } else {
            _hardDiskDisconnectStatusList.value = mHardDiskDisconnectStatusList
            _hardDiskDisconnectStatus.value = NVRDetectionStatus.ABNORMAL
        }
        if (tempList.size == 0) {
            _hardDiskUnformatStatus.value = NVRDetectionStatus.NORMAL
        } else {
            _hardDiskUnformatStatusList.value = tempList
            _hardDiskUnformatStatus.value = NVRDetectionStatus.ABNORMAL
            _hardDiskUnformatOptimizeStatus.value = OptimizeStatus.WAIT_OPTIMIZE
        }
    }

    /**
     * Builds the recording rows: one when loop overwrite is off, then one per plan entry with its
     * stop reasons. Any row makes the item OPTIMIZABLE.
     */
    private fun initChnRecordStatus() {
        val chnRecordPlanStatus =
            mIPCAppContext.devGetChnRecordPlanStatus(deviceID, listType)
        val tempList: ArrayList<ItemWithDesc> = ArrayList()
        recordChnNum = 0
        if (!chnRecordPlanStatus.overWrite) {
            tempList.add(
                ItemWithDesc(
                    mContext.getString(R.string.nvr_detect_chn_record_loop_text),
                    mContext.getString(R.string.nvr_detect_chn_record_loop_hint)
                )
            )
        }
        for (recordPlanStatus in chnRecordPlanStatus.recordPlanStatusList) {
            var stopText = ""
            // Example: plan 0 with record 0 gives the no-plan text, the pause separator and the
            // closed text; a non-zero plan with record 0 gives only the closed text.
            if (recordPlanStatus.recordPlanStatus == 0) {
                stopText += mContext.getString(R.string.nvr_detect_chn_record_no_plan)
            }
            if (recordPlanStatus.recordStatus == 0) {
                if (!TextUtils.isEmpty(stopText)) {
                    stopText += mContext.getString(R.string.nvr_detect_text_separate_pause)
                }
                stopText += mContext.getString(R.string.nvr_detect_chn_record_closed)
            }
            // Added whatever its text, so recordChnNum equals the number of plan entries.
            tempList.add(ItemWithDesc(recordPlanStatus.name, stopText))
            recordChnNum++
        }
        if (tempList.size == 0) {
            _chnRecordStatus.value = NVRDetectionStatus.NORMAL
        } else {
            _chnRecordStatusList.value = tempList
            _chnRecordStatus.value = NVRDetectionStatus.OPTIMIZABLE
            _chnRecordOptimizeStatus.value = OptimizeStatus.WAIT_OPTIMIZE
        }
    }

    /**
     * One row per codec entry, with the H.264 and smart-codec-off reasons joined by a comma. Any
     * row makes the item OPTIMIZABLE, and codecChnNum records the row count.
     */
    private fun initChnCodecStatus() {
        val chnCodeStatusList =
            mIPCAppContext.devGetChnCodeStatus(deviceID, listType)
        val tempList: ArrayList<ItemWithDesc> = ArrayList()
        for (chnCodeStatus in chnCodeStatusList) {
            var tempText = ""
            if (chnCodeStatus.iH265Status == 0) {
                tempText += mContext.getString(R.string.nvr_detect_codec_is_H264)
            }
            if (chnCodeStatus.iSmartCodecStatus == 0) {
                if (!TextUtils.isEmpty(tempText)) {
                    tempText += mContext.getString(R.string.nvr_detect_text_separate_comma)
                }
                tempText += mContext.getString(R.string.nvr_detect_chn_codec_smart_codec_unopened)
            }
            tempList.add(ItemWithDesc(chnCodeStatus.name, tempText))
        }
        if (tempList.size == 0) {
            _chnCodecStatus.value = NVRDetectionStatus.NORMAL
        } else {
            _chnCodecStatusList.value = tempList
            _chnCodecStatus.value = NVRDetectionStatus.OPTIMIZABLE
            _chnCodecOptimizeStatus.value = OptimizeStatus.WAIT_OPTIMIZE
        }
        codecChnNum = tempList.size
    }

    /**
     * Lists channels without OSD set; the name uses chnID + 1, so channel 0 shows as 1.
     */
    private fun initChnOSDStatus() {
        val chnOSDStatusList =
            mIPCAppContext.devGetChnOSDStatus(deviceID, listType)
        val tempList: ArrayList<ItemWithDescAndBtn> = ArrayList()
        for (chnOSDStatus in chnOSDStatusList) {
            if (!chnOSDStatus.osdStatus) {
                tempList.add(
                    ItemWithDescAndBtn(
                        mContext.getString(R.string.nvr_detect_chn_osd_channel_id, chnOSDStatus.chnID + 1),
                        mContext.getString(R.string.nvr_detect_chn_osd_unsettled),
                        ContentBtnType.SET_UP_OSD,
                        BtnActionStatus.NONE,
                        chnOSDStatus.chnID
                    )
                )
            }
        }
        if (tempList.size == 0) {
            _chnOSDStatus.value = NVRDetectionStatus.NORMAL
        } else {
            _chnOSDStatusList.value = tempList
            _chnOSDStatus.value = NVRDetectionStatus.OPTIMIZABLE
        }
    }

    /**
     * Lists unencrypted channels and records their IDs in unSecurityChnIDs.
     */
    private fun initChnSecurityStatus() {
        val chnSecurityStatusList =
            mIPCAppContext.devGetChnSecurityStatus(deviceID, listType)
        val tempList: ArrayList<ItemWithDescAndBtn> = ArrayList()
        // 当前设备若是被其他人寄存的，则不显示加密操作按钮
        var btnType = ContentBtnType.ENCRYPT_IPC
        // Devices deposited from others get rows without an action button.
        if (deviceBean != null && deviceBean!!.isDepositFromOthers) {
            btnType = ContentBtnType.NONE
        }
        unSecurityChnIDs.clear()
        for (chnSecurityStatus in chnSecurityStatusList) {
            if (!chnSecurityStatus.securityStatus) {
                tempList.add(
                    ItemWithDescAndBtn(
                        chnSecurityStatus.name,
                        mContext.getString(R.string.nvr_detect_chn_security_unencrypted),
                        btnType,
                        BtnActionStatus.NONE,
                        chnSecurityStatus.chnID
                    )
                )
                unSecurityChnIDs.add(chnSecurityStatus.chnID)
            }
        }
        if (tempList.size == 0) {
            _chnSecurityStatus.value = NVRDetectionStatus.NORMAL
        } else {
            _chnSecurityStatusList.value = tempList
            _chnSecurityStatus.value = NVRDetectionStatus.OPTIMIZABLE
        }
    }

    /**
     * Builds firmware rows with the NVR first, if it has a release, and puts channel IDs in
     * mChannelIDList at the same index. upgradeFirmware relies on that pairing and on the -1 at
     * index 0.
     */
    private fun initFirmwareStatus() {
        val firmwareStatus =
            mIPCAppContext.devGetFirmwareStatus(deviceID, listType)
        val tempList: ArrayList<ItemWithDesc> = ArrayList()
        mChannelIDList.clear()
        if (firmwareStatus.firmwareStatus) {
            tempList.add(
                ItemWithDesc(
                    deviceName,
                    mContext.getString(R.string.nvr_detect_nvr_has_new_release)
                )
            )
            // -1 stands for the NVR itself in the upgrade request.
            mChannelIDList.add(-1)
        }
        for (chnFirmwareStatus in firmwareStatus.chnFirmwareStatusList) {
            if (chnFirmwareStatus.firmwareStatus) {
                tempList.add(
                    ItemWithDesc(
                        chnFirmwareStatus.name,
                        mContext.getString(R.string.nvr_detect_firmware_has_new_release)
                    )
                )
                mChannelIDList.add(chnFirmwareStatus.chnID)
            }
        }
        if (tempList.size == 0) {
            _firmwareStatus.value = NVRDetectionStatus.NORMAL
        } else {
            _firmwareStatusList.value = tempList
            _firmwareStatus.value = NVRDetectionStatus.OPTIMIZABLE
            _firmwareOptimizeStatus.value = OptimizeStatus.WAIT_OPTIMIZE
        }
    }

    /**
     * Unlike startDetect, also resets detectedIndex, so endDetectItem advances through every item
     * again.
     */
    fun detectAgain() {
        detectedIndex = -1
        startDetect()
    }

    private fun changeBoolToStatusString(status: Boolean): String {
        return if (status) mContext.getString(R.string.nvr_detect_network_normal_text) else mContext.getString(
            R.string.nvr_detect_network_disconn_text
        )
    }

    /**
     * Grades the run from the item statuses, with the worst case winning. It starts at PERFECT,
     * any OPTIMIZABLE item lowers it to EXCELLENT, and any ABNORMAL item lowers it to OPTIMIZABLE;
     * other statuses leave it. Example: NORMAL, ABNORMAL, OPTIMIZABLE gives OPTIMIZABLE, since the
     * later OPTIMIZABLE only lowers PERFECT. An interrupted run stays interrupted.
     */
    private fun updateDetectedResult() {
        if (detectResult.value == NVRDetectResult.INTERRUPT) {
            updateInterruptResult()
            return
        }
        _detectResult.value = NVRDetectResult.PERFECT
        statusList.forEachIndexed { _, data ->
            if (data.value == NVRDetectionStatus.OPTIMIZABLE) {
                if (detectResult.value == NVRDetectResult.PERFECT) {
                    _detectResult.value = NVRDetectResult.EXCELLENT
                }
            } else if (data.value == NVRDetectionStatus.ABNORMAL) {
                if (detectResult.value == NVRDetectResult.PERFECT || detectResult.value == NVRDetectResult.EXCELLENT) {
                    _detectResult.value = NVRDetectResult.OPTIMIZABLE
                }
            }
        }
    }

    /**
     * Asks the device to re-add the channel after an IP change. The row shows DOING; on success
     * the connection item is rechecked for this channel only, and on failure the button resets.
     */
    fun reAddIPC(chnID: Int) {
        val requestTask = RequestTask()
        requestTask.prepare()
        requestTask.setCallback(object : RequestCallback {
            override fun onRequest(reqID: Int) {
                updateChnConnItemStatus(chnID, BtnActionStatus.DOING)
            }

            override fun onSuccess(event: BaseEvent?) {
                // Clearing the flag lets updateUI read the item again when the recheck answers.
                mInitList[NVRDetectItem.CHN_CONN.ordinal] = false
                reqStartDetectItem(3, chnID)
            }

            override fun onFailure(event: BaseEvent?) {
                updateChnConnItemStatus(chnID, BtnActionStatus.NONE)
            }
        })
        requestTask.execute(mIPCAppContext.devReqChmSetChannelIp(deviceID, listType, chnID))
    }

    /**
     * Formats every unformatted disk at once. formattedCount is shared by all callbacks of this
     * call, and when it reaches the number of disks, updateHDFormattedResult keeps the failed
     * ones. Success leaves the row text as it is; failure sets the format-failed text that
     * updateHDFormattedResult looks for. With no disk IDs no request is sent and the status stays
     * OPTIMIZING.
     */
    fun formatHardDisk() {
        _hardDiskUnformatOptimizeStatus.value = OptimizeStatus.OPTIMIZING
        val nameList = ArrayList<ItemWithDesc>()
        hardDiskUnformatStatusList.value?.forEach {
            nameList.add(it)
        }
        var formattedCount = 0
        for (index in mUnformatHardDiskIDs.indices) {
            // Rows and IDs share indexes, as built in initHardDiskUnformatStatus.
            val name = nameList[index].name
            val requestTask = RequestTask()
            requestTask.useFormatMode()
            requestTask.setCallback(object : RequestCallback {
                override fun onRequest(reqID: Int) {
                }

                override fun onSuccess(event: BaseEvent?) {
                    formattedCount += 1
                    if (formattedCount == mUnformatHardDiskIDs.size) {
                        updateHDFormattedResult()
                    }
                }

                override fun onFailure(event: BaseEvent?) {
                    nameList[index] = ItemWithDesc(
                        name,
                        mContext.getString(R.string.nvr_detect_format_fail)
                    )
                    // Republished after each failure so the failed text shows at once.
                    _hardDiskUnformatStatusList.value = nameList
                    formattedCount += 1
                    if (formattedCount == mUnformatHardDiskIDs.size) {
                        updateHDFormattedResult()
                    }
                }
            })
            requestTask.execute(
                mIPCAppContext.devReqFormatSD(
                    deviceID,
                    mUnformatHardDiskIDs[index],
                    listType
                )
            )
        }
    }

    /**
     * Sends the codec optimization, then on success rechecks diagnose index 9 so the codec rows
     * and status are read again; a failed recheck also sets FAIL.
     */
    fun optimizeChnCodec(
        channelNum: Int
    ) {
        val requestTask = RequestTask()
        requestTask.prepare()
        requestTask.setCallback(object : RequestCallback {
            override fun onRequest(reqID: Int) {
                _chnCodecOptimizeStatus.value = OptimizeStatus.OPTIMIZING
            }

            override fun onSuccess(event: BaseEvent?) {
                mInitList[NVRDetectItem.CHN_CODEC.ordinal] = false
                reqStartDetectItem(9)
            }

            override fun onFailure(event: BaseEvent?) {
                _chnCodecOptimizeStatus.value = OptimizeStatus.FAIL
            }
        })
        requestTask.execute(mIPCAppContext.devReqOptimizeVideoStream(deviceID, listType, channelNum))
    }

    /**
     * Same flow as optimizeChnCodec, for the recording item with diagnose index 8.
     */
    fun optimizeChnRecord(channelNum: Int) {
        val requestTask = RequestTask()
        requestTask.prepare()
        requestTask.setCallback(object : RequestCallback {
            override fun onRequest(reqID: Int) {
                _chnRecordOptimizeStatus.value = OptimizeStatus.OPTIMIZING
            }

            override fun onSuccess(event: BaseEvent?) {
                mInitList[NVRDetectItem.CHN_RECORD.ordinal] = false
                reqStartDetectItem(8)
            }

            override fun onFailure(event: BaseEvent?) {
                _chnRecordOptimizeStatus.value = OptimizeStatus.FAIL
            }
        })
        requestTask.execute(mIPCAppContext.devReqOptimizeRecordStatus(deviceID, listType, channelNum))
    }

    /**
     * Same flow for the IP conflict with diagnose index 2; the recheck reports NORMAL or a new
     * conflict.
     */
    fun optimizeIpConflict() {
        val requestTask = RequestTask()
        requestTask.prepare()
        requestTask.setCallback(object : RequestCallback {
            override fun onRequest(reqID: Int) {
                _ipConflictOptimizeStatus.value = OptimizeStatus.OPTIMIZING
            }

            override fun onSuccess(event: BaseEvent?) {
                mInitList[NVRDetectItem.IP_CONFLICT.ordinal] = false
                reqStartDetectItem(2)
            }

            override fun onFailure(event: BaseEvent?) {
                _ipConflictOptimizeStatus.value = OptimizeStatus.FAIL
            }

        })
        requestTask.execute(mIPCAppContext.devReqOptimizeIpConflict(deviceID, listType))
    }

    /**
     * Reruns one diagnose item. A chnID other than -1 is remembered under the request ID so the
     * answer can be matched to its channel. The answer goes through updateUI in recheck mode and
     * regrades the run once it is complete. On failure, each item's button or optimize state is
     * set back.
     */
    private fun reqStartDetectItem(item: Int, chnID: Int = -1) {
        val requestTask = RequestTask()
        requestTask.prepare()
        requestTask.setCallback(object : RequestCallback {
            override fun onRequest(reqID: Int) {
                if (chnID != -1) { // 手动检测
                    mItemDetectMap[reqID] = chnID
                }
            }

            override fun onSuccess(event: BaseEvent?) {
                if (event != null) {
                    updateUI(
                        event.lparam,
                        mItemDetectMap[event.id] ?: -1,
                        true
                    )
                    // The entry is removed once used, so the map holds only pending channel
                    // rechecks.
                    mItemDetectMap.remove(event.id)
                    // Before the whole run completes, grading is left to reqStartDetect.
                    if (detectedIndex == DETECT_ITEM_COUNT) {
                        updateDetectedResult()
                    }
                }
            }

            override fun onFailure(event: BaseEvent?) {
                mItemDetectMap.remove(event?.id)
                // Items not listed here keep the state they had.
                when (item) {
                    2 -> _ipConflictOptimizeStatus.value =
                        OptimizeStatus.FAIL

                    3 -> updateChnConnItemStatus(
                        chnID,
                        BtnActionStatus.NONE
                    )

                    7 -> _chnOSDStatus.value =
                        NVRDetectionStatus.OPTIMIZABLE

                    8 -> _chnRecordOptimizeStatus.value =
                        OptimizeStatus.FAIL

                    9 -> _chnCodecOptimizeStatus.value =
                        OptimizeStatus.FAIL

                    14 -> _chnSecurityStatus.value =
                        NVRDetectionStatus.OPTIMIZABLE
                }
            }

        })
        requestTask.execute(
            mIPCAppContext.devReqStartOneKeyNVRDiagnose(
                deviceID,
                listType,
                item
            )
        )
    }

    /**
     * Rechecks one channel's connection row. It counts as fixed when the channel is absent from
     * the device list, or when its existing row's problem is gone: a re-add row with no IP change
     * any more, or a revalidate row whose status is no longer a wrong password. A fixed row is
     * replaced by any remaining problem for that channel, or removed. Example: a revalidate row
     * whose channel now times out becomes a help row.
     */
    private fun initChnConnStatus(chnId: Int) {
        var success = true
        var chnConnStatusItem: ItemWithDescAndBtn? = null
        var existItem = false
        val chnConnStatusList =
            mIPCAppContext.devGetChnConnStatus(deviceID, listType)
        for (chnConnStatus in chnConnStatusList) {
            if (chnConnStatus.chnID == chnId) {
                success = false
                _chnConnStatusList.value?.forEach {
                    if (it.chnID == chnId && ((it.contentBtnType == ContentBtnType.RE_ADD_IPC && chnConnStatus.ipChange == 0) || (chnConnStatus.connectStatus != ChnConnectStatus.USER_NAME_OR_PASSWORD_INCORRECT.value && it.contentBtnType == ContentBtnType.REVALIDATE_IPC))
                    ) {
                        success = true
                        existItem = true
                        chnConnStatusItem = initChnConnItem(chnConnStatus)
                    }
                }
            }
        }
        var tempList = ArrayList<ItemWithDescAndBtn>()
        _chnConnStatusList.value?.forEach {
            if (it.chnID == chnId) {
                // The outcome shows on the button first; the row list changes two seconds later.
                it.status = if (success) BtnActionStatus.SUCCESS else BtnActionStatus.FAIL
            }
            tempList.add(it)
        }
        _chnConnStatusList.value = tempList
        // After the delay, fixed rows are replaced or dropped and failed ones return to NONE; an
        // empty list makes the item NORMAL and regrades.
        Handler().postDelayed({
            tempList = ArrayList()
            _chnConnStatusList.value?.forEach {
                if (it.chnID == chnId) {
                    if (success) {
                        if (existItem) {
                            chnConnStatusItem?.let { contentItem ->
                                tempList.add(contentItem)
                            }
                        }
                    } else {
                        it.status = BtnActionStatus.NONE
                        tempList.add(it)
                    }
                } else {
                    tempList.add(it)
                }
            }
            if (tempList.size == 0) {
                _chnConnStatus.value = NVRDetectionStatus.NORMAL
                updateDetectedResult()
            } else {
                _chnConnStatusList.value = tempList
                _chnConnStatus.value = NVRDetectionStatus.ABNORMAL
            }
        }, 2000)
    }

    /**
     * DETECT_ITEM_COUNT is the number of statuses in statusList and also the detectedIndex value
     * that marks the run complete.
     */
    companion object {
        // 检测项个数
        private const val DETECT_ITEM_COUNT = 12
    }
}
