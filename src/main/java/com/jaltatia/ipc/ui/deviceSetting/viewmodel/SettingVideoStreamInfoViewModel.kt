/*
 * Loads and edits one stream's video encoding settings for a device channel, and turns them into
 * observable display strings for a settings screen. reqGetVideoInfo issues a capability request
 * and, on success, calls updateDataSource. updateDataSource reads the capability and video info
 * for the current streamType from mIPCAppContext, fills the string fields and derives the
 * smart-codec flags. reqSetVideoInfo sends an edited DeviceVideoInfoBean and refreshes the same
 * way. The lateinit beans are assigned only in updateDataSource, so the setters' defaults, the
 * list getters and isSupportEncodeType need it to have run first.
 */
package com.jaltatia.ipc.ui.deviceSetting.viewmodel

import androidx.annotation.StringRes
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.jaltatia.ipc.R
import com.jaltatia.ipc.bean.BaseEvent
import com.jaltatia.ipc.bean.DeviceVideoCapabilityBean
import com.jaltatia.ipc.bean.DeviceVideoInfoBean
import com.jaltatia.ipc.common.request.RequestCallback
import com.jaltatia.ipc.common.request.RequestTask

class SettingVideoStreamInfoViewModel : DeviceSettingBaseViewModel() {

    /**
     * Selects which stream is read and written; 0 is treated as the high stream that can use smart
     * codec, and 1 always shows the encode-type row.
     */
    var streamType = 0

    lateinit var videoInfoBean: DeviceVideoInfoBean

    lateinit var videoCapability: DeviceVideoCapabilityBean

    val resolutionStr = ObservableField("")

    val frameRateStr = ObservableField("")

    val bitrateTypeStr = ObservableField("")

    val videoQualityStr = ObservableField("")

    val bitrateMaximumStr = ObservableField("")

    val encodeTypeStr = ObservableField("")

    val smartCodecEnable = ObservableField(false)
    val supportSmartCodec = ObservableField(false)

    val encodeTypeItemVisible = ObservableField(true)

    /**
     * Both flags are kept private and mutable here and exposed read-only through the LiveData
     * properties below.
     */
    private val _getVideoInfoFinished = MutableLiveData(false)
    private val _setVideoInfoSucceed = MutableLiveData(false)

    private fun updateGetVideoInfoFinishedState(isFinished: Boolean) {
        _getVideoInfoFinished.value = isFinished
    }

    private fun updateSetVideoInfoSucceedState(succeed: Boolean) {
        _setVideoInfoSucceed.value = succeed
    }


    val getVideoInfoFinished: LiveData<Boolean> = _getVideoInfoFinished
    val setVideoInfoSucceed: LiveData<Boolean> = _setVideoInfoSucceed

    /**
     * Each omitted argument keeps the current value from videoInfoBean, so callers pass only what
     * changes; calling this before updateDataSource throws UninitializedPropertyAccessException
     * when a default is evaluated.
     */
    fun reqSetVideoInfo(
        encodeType: Int = videoInfoBean.encodeType,
        resolutionStr: String = videoInfoBean.resolutionStr,
        bitrateTypeStr: String = videoInfoBean.bitrateTypeStr,
        quality: Int = videoInfoBean.quality,
        frameRate: Int = videoInfoBean.frameRate,
        bitrate: Long = videoInfoBean.bitrate,
        smartCodec: Int = videoInfoBean.smartCodec,
        needFinish : Boolean = true
    ) {
        val setBean = DeviceVideoInfoBean(
            encodeType,
            resolutionStr,
            bitrateTypeStr,
            quality,
            frameRate,
            bitrate,
            smartCodec
        )

        val task = RequestTask()
        task.prepare()
        task.setCallback(object : RequestCallback {
            override fun onRequest(msgSeq: Int) {
                updateBaseUIState("")
                updateSetVideoInfoSucceedState(false)
            }

            override fun onSuccess(result: BaseEvent) {
                updateBaseUIState(dismissLoading = true)
                updateSetVideoInfoSucceedState(true)
                // Re-reads the device's stored settings so the displayed strings follow what was
                // just written.
                updateDataSource()
                // needFinish is passed through unchanged; the smart-codec toggle passes false so
                // the screen stays open.
                setFinished(needFinish)
            }

            override fun onFailure(errorEvent: BaseEvent?) {
                updateBaseUIState(dismissLoading = true, showToastMsg = errorEvent?.errorMsg)
                updateSetVideoInfoSucceedState(false)
            }
        })
        task.execute(mIPCAppContext.devReqSetVideoInfo(deviceId, listType, channelId, setBean, streamType))
    }

    fun reqGetVideoInfo(showLoading : Boolean) {
        val task = RequestTask()
        task.prepare()
        task.setCallback(object : RequestCallback {
            override fun onRequest(msgSeq: Int) {
                if (showLoading) {
                    updateBaseUIState("")
                } else {
                    setProcessing(true)
                }
                updateGetVideoInfoFinishedState(false)
            }

            override fun onSuccess(result: BaseEvent) {
                if (showLoading) {
                    updateBaseUIState(dismissLoading = true)
                } else {
                    setProcessing(false)
                }
                updateGetVideoInfoFinishedState(true)
                updateDataSource()
            }

            override fun onFailure(errorEvent: BaseEvent?) {
                // The error toast and the dismissal are separate calls, so the message is posted
                // even when only the processing indicator was used.
                updateBaseUIState(showToastMsg = errorEvent?.errorMsg)
                if (showLoading) {
                    updateBaseUIState(dismissLoading = true)
                } else {
                    setProcessing(false)
                }
                // Marked finished even on failure, so observers waiting on the load are released
                // either way.
                updateGetVideoInfoFinishedState(true)
            }
        })
        // Only the capability request is sent; success then runs updateDataSource, which reads
        // both capability and video info from mIPCAppContext.
        task.execute(
            mIPCAppContext.devReqGetVideoCapability(
                deviceId,
                listType,
                channelId
            )
        )
    }

    fun updateDataSource() {
        videoCapability =
            mIPCAppContext.devGetVideoCapability(deviceId, listType, channelId, streamType)
        videoInfoBean = mIPCAppContext.devGetVideoInfo(deviceId, listType, channelId, streamType)

        resolutionStr.set(videoInfoBean.resolutionStr)
        // the device reports frame rates offset by 65536
        frameRateStr.set("${videoInfoBean.frameRate - 65536} fps")
        bitrateTypeStr.set(mContext.getString(getBitrateTypeStrRes(videoInfoBean.bitrateTypeStr)))
        videoQualityStr.set(mContext.getString(getQualityLevelStrRes(videoInfoBean.quality)))
        // The bitrate is shown as stored, with no offset, unlike the frame rate.
        bitrateMaximumStr.set("${videoInfoBean.bitrate} Kbps")
        encodeTypeStr.set(mContext.getString(getEncodeTypeStrRes(videoInfoBean.encodeType)))

        val isHighStream = streamType == 0

        // Support needs all three: stream 0, the capability flag, and a smartCodec value other
        // than 2.
        supportSmartCodec.set(isHighStream and videoCapability.supportSmartCodec and (videoInfoBean.smartCodec != 2))
        // Enabled only when supported and the value is 1; e.g. stream 0 with the capability and
        // smartCodec 0 gives supported true, enabled false.
        smartCodecEnable.set(supportSmartCodec.get()?.and(videoInfoBean.smartCodec == 1))

        // The encode-type row is hidden only on a non-1 stream where smart codec is supported but
        // off; e.g. stream 0, supported, smartCodec 0 hides it.
        encodeTypeItemVisible.set((streamType == 1) or
                (supportSmartCodec.get() == false) or
                (smartCodecEnable.get() == true)
        )
    }

    /**
     * Does nothing on any stream other than 0, matching the smart-codec support rule in
     * updateDataSource.
     */
    fun reqToggleSmartCodecSwitch() {
        if (streamType != 0) {
            return
        }
        // A null or false state sends 1 and a true state sends 0, so the toggle flips the current
        // value.
        reqSetVideoInfo(smartCodec = if (smartCodecEnable.get() != true) {
            1
        } else {
            0
        }, needFinish = false)
    }

    fun isSupportEncodeType(encodeType: Int): Boolean {
        return videoCapability.encodeTypeArray.contains(encodeType)
    }

    fun getFilteredBitrateList(): List<Long> {
        // Drops zero and negative entries from the capability array before it is shown as choices.
        return videoCapability.bitrateArray.toList().filter { it > 0 }
    }

    fun getFilteredBitrateStrList(): List<String> {
        return getFilteredBitrateList().map { "$it Kbps" }
    }

    fun getFilteredFrameRateList(): List<Int> {
        return videoCapability.frameRateArray.toList().filter { it > 0 }
    }

    fun getFilteredFrameRateStrList(): List<String> {
        // Applies the same 65536 offset as frameRateStr, e.g. an entry of 65561 becomes "25 fps".
        return getFilteredFrameRateList().map { (it) - 65536 }
            .map { "$it fps" }
    }

    fun getFilteredResolutionStrList(): List<String> {
        // Empty resolution names are removed so they do not appear as blank choices.
        return videoCapability.resolutionStrList.filter { it.isNotEmpty() }
    }

    @StringRes
    fun getEncodeTypeStrRes(encodeType: Int): Int {
        // Every value other than 1 is labelled H.265.
        return if (encodeType == 1) {
            R.string.setting_video_encode_type_h264
        } else {
            R.string.setting_video_encode_type_h265
        }
    }

    @StringRes
    fun getQualityLevelStrRes(quality: Int): Int {
        // 3 maps to middle and 5 to high; every other value falls back to the low label.
        return when (quality) {
            3 -> R.string.setting_movement_detecting_sensibility_middle
            5 -> R.string.setting_movement_detecting_sensibility_high
            else -> R.string.setting_movement_detecting_sensibility_low
        }
    }

    @StringRes
    fun getBitrateTypeStrRes(bitRateType: String): Int {
        // Matching is case-sensitive, and any other string, including an empty one, maps to
        // common_empty.
        return when (bitRateType) {
            "cbr" -> R.string.setting_video_bitrate_type_cbr
            "vbr" -> R.string.setting_video_bitrate_type_vbr
            else -> R.string.common_empty
        }
    }

    companion object

}
