/*
 * Drives a device's broadcast assistant settings screen: it fetches the current config and sends
 * enable, audio clip, loop interval and volume changes for one device channel. Each request method
 * builds a RequestTask, registers a callback, then executes a request object from mIPCAppContext.
 * Progress and completion go through updateBaseUIState. On success, most methods re-read the
 * cached config from mIPCAppContext into broadcastAssistantInfo for observers. deviceID and
 * channelID key every request and read, so they must be assigned first.
 */
package com.jaltatia.ipc.ui.deviceSetting.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jaltatia.ipc.bean.BaseEvent
import com.jaltatia.ipc.bean.BroadcastAssistantBean
import com.jaltatia.ipc.bean.DeviceBean
import com.jaltatia.ipc.common.BaseViewModel
import com.jaltatia.ipc.common.request.RequestCallback
import com.jaltatia.ipc.common.request.RequestTask

class SettingBroadcastAssistantViewModel :BaseViewModel() {

    /**
     * Starts at -1 and is not changed here, so a caller must set it before any request or refresh,
     * or all calls target ID -1.
     */
    var deviceID = -1L
    var channelID = -1

    // 广播助手配置信息
    var broadcastAssistantInfo = MutableLiveData<BroadcastAssistantBean>()

    var deviceBean = MutableLiveData<DeviceBean>()

    /**
     * Becomes true only when a volume request succeeds; a failure leaves it unchanged.
     */
    var reqSetVolumeFinish = MutableLiveData(false)

    /**
     * Holds the raw reply payload of the fetch request as text, on success and on failure; the set
     * requests do not touch it.
     */
    var eventBuffer = MutableLiveData<String>()
    var listType = 0

    // 获取广播助手配置
    fun refreshBroadcastAssistantInfo() {
        // Reads only what mIPCAppContext already holds for these IDs; no device request is sent,
        // so the value may predate the last change.
        broadcastAssistantInfo.value = mIPCAppContext.getBroadcastAssistantData(deviceID, channelID)
    }

    /**
     * 获取广播助手配置
     */
    fun requestBroadcastAssistantInfo() {
        val task = RequestTask()
        // prepare and setCallback run before execute so that the handler is in place for the
        // reply; every request method below keeps this order.
        task.prepare()
        task.setCallback(object : RequestCallback {
            override fun onRequest(progress: Int) {
                updateBaseUIState("")
            }

            override fun onSuccess(event: BaseEvent) {
                updateBaseUIState(dismissLoading = true)
                // The reply event is not parsed here; the config is read again from mIPCAppContext
                // under the same IDs.
                broadcastAssistantInfo.value = mIPCAppContext.getBroadcastAssistantData(deviceID, channelID)
                // Kotlin's String(ByteArray) decodes the bytes as UTF-8.
                eventBuffer.value = String(event.buffer)
            }

            override fun onFailure(event: BaseEvent) {
                updateBaseUIState(dismissLoading = true, showToastMsg = event.errorMsg)
                eventBuffer.value = String(event.buffer)
            }
        })
        task.execute(mIPCAppContext.devReqGetBroadcastAssistantInfo(deviceID, channelID))
    }

    // 开启或关闭广播助手
    fun setBroadcastAssistantEnabled(enable: Boolean) {
        val task = RequestTask()
        task.prepare()
        task.setCallback(object : RequestCallback {
            override fun onRequest(progress: Int) {
                updateBaseUIState("")
            }

            override fun onSuccess(event: BaseEvent) {
                updateBaseUIState(dismissLoading = true)
                broadcastAssistantInfo.value = mIPCAppContext.getBroadcastAssistantData(deviceID, channelID)
            }

            override fun onFailure(event: BaseEvent) {
                updateBaseUIState(dismissLoading = true, showToastMsg = event.errorMsg)
            }
        })
        // The flag is sent as given; on success the view sees the new state through the re-read in
        // onSuccess.
        task.execute(mIPCAppContext.devReqSetBroadcastAssistantInfo(deviceID, channelID, enable))
    }

    // 配置广播语音片段
    fun setBroadcastAssistantAudioInfo(audioId: String, audioName: String) {
        val task = RequestTask()
        task.prepare()
        task.setCallback(object : RequestCallback {
            override fun onRequest(progress: Int) {
                updateBaseUIState("")
            }

            override fun onSuccess(event: BaseEvent) {
                updateBaseUIState(dismissLoading = true)
                broadcastAssistantInfo.value = mIPCAppContext.getBroadcastAssistantData(deviceID, channelID)
            }

            override fun onFailure(event: BaseEvent) {
                updateBaseUIState(dismissLoading = true, showToastMsg = event.errorMsg)
            }
        })
        task.execute(mIPCAppContext.devReqSetBroadcastAssistantAudioInfo(deviceID, channelID, audioId, audioName))
    }

    // 设置音频循环播放间隔
    fun setBroadcastAssistantAudioLoop(interval: String) {
        val task = RequestTask()
        task.prepare()
        task.setCallback(object : RequestCallback {
            override fun onRequest(progress: Int) {
                updateBaseUIState("")
            }

            override fun onSuccess(event: BaseEvent) {
                updateBaseUIState(dismissLoading = true)
                broadcastAssistantInfo.value = mIPCAppContext.getBroadcastAssistantData(deviceID, channelID)
            }

            override fun onFailure(event: BaseEvent) {
                updateBaseUIState(dismissLoading = true, showToastMsg = event.errorMsg)
            }
        })
        // The interval is passed on as an unparsed string, so any format check happens outside
        // this method.
        task.execute(mIPCAppContext.devReqSetBroadcastAssistantAudioLoop(deviceID, channelID, interval))
    }

    // 设置广播音量
    fun reqSetVolume(volume: Int) {
        val task = RequestTask()
        task.prepare()
        task.setCallback(object : RequestCallback {
            override fun onRequest(progress: Int) {
                updateBaseUIState("")
            }

            override fun onSuccess(event: BaseEvent) {
                updateBaseUIState(dismissLoading = true)
                // Unlike the other setters, success does not re-read broadcastAssistantInfo, so
                // observers of that LiveData see no new volume here.
                reqSetVolumeFinish.value = true
            }

            override fun onFailure(event: BaseEvent) {
                updateBaseUIState(dismissLoading = true, showToastMsg = event.errorMsg)
            }
        })
        task.execute(mIPCAppContext.devReqSetBroadcastAssistantAudioVolume(deviceID, channelID, volume))
    }
}
