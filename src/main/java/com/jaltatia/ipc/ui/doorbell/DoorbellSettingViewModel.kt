/*
 * Keeps a doorbell's ring volume, ring type and ring schedule for a settings screen, and sends get
 * and set requests for them to the device. Each request goes through sendDoorbellRequest, which
 * runs a RequestTask and switches a loading indicator on and off. When a set request succeeds, a
 * new doorbellInfoBean is stored, and its setter pushes all three values into LiveData. The
 * update* methods change only the LiveData and send nothing to the device. uiStatus is 0 while a
 * type or schedule change is pending and 1 once it succeeds.
 */
package com.jaltatia.ipc.ui.doorbell

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.jaltatia.ipc.R
import com.jaltatia.ipc.bean.BaseEvent
import com.jaltatia.ipc.bean.DoorbellCapabilityBean
import com.jaltatia.ipc.bean.DoorbellRingScheduleBean
import com.jaltatia.ipc.bean.DoorbellSettingBean
import com.jaltatia.ipc.common.request.RequestCallback
import com.jaltatia.ipc.common.request.RequestTask
import com.jaltatia.ipc.ui.deviceSetting.viewmodel.DeviceSettingBaseViewModel

class DoorbellSettingViewModel : DeviceSettingBaseViewModel() {

    companion object

    var doorbellCapabilityBean = DoorbellCapabilityBean()
        private set
    /**
     * The initializer assigns the backing field directly and skips this setter, so the LiveData
     * keep their own defaults (0, and a null schedule) until the first assignment.
     */
    private var doorbellInfoBean = DoorbellSettingBean()
        set(value) {
            field = value
            mRingTypeData.value = field.ringType
            mRingScheduleData.value = field.ringSchedule
            mVolumeData.value = field.ringVolume
        }

    private fun loadRingInfo() {
        doorbellInfoBean = mIPCAppContext.devGetDoorbellRingInfo(deviceId, channelId, listType)
    }

    fun updateDoorbellRingSchedule(schedule: ArrayList<DoorbellRingScheduleBean>) {
        mRingScheduleData.value = schedule
    }

    /**
     * 请求门铃铃音信息
     */
    fun reqDoorbellInfo(showDefaultLoading: Boolean) {
        sendDoorbellRequest(mIPCAppContext.devReqGetDoorbellRingInfo(deviceId, channelId, listType), {
        }, {
            // Runs only after the get request succeeds; the assignment inside loadRingInfo goes
            // through the setter and refreshes every observer.
            loadRingInfo()
        }, {
        }, showDefaultLoading)
    }

    /**
     * 设置提示音音量
     */
    fun reqSetDoorbellRingVolume(volume: Int) {
        // 更新值
        val settingBean = DoorbellSettingBean(volume, doorbellInfoBean.ringType, doorbellInfoBean.ringSchedule)
        // The current bean is replaced only in the success callback, so a failed request leaves
        // the LiveData at the last value the device accepted.
        sendDoorbellRequest(mIPCAppContext.devReqSetDoorbellRingInfo(deviceId, channelId, listType, settingBean), {
        }, {
            doorbellInfoBean = settingBean
        }, {
        })
    }

    /**
     * Changes only the observed value; doorbellInfoBean and later requests still use the previous
     * type.
     */
    fun updateDoorbellRingType(type: Int) {
        mRingTypeData.value = type
    }

    fun updateDoorbellRingVolume(volume: Int) {
        mVolumeData.value = volume
    }

    fun getDoorbellCapability() {
        doorbellCapabilityBean = mIPCAppContext.devGetDoorbellCapability(deviceId, channelId, listType)
    }

    val ringSchedule: LiveData<ArrayList<DoorbellRingScheduleBean>>
        get() = mRingScheduleData

    val ringType: LiveData<Int>
        get() = mRingTypeData

    val ringVolume: LiveData<Int>
        get() = mVolumeData

    val uiStatus: LiveData<Int>
        get() = mUiStatusData

    // 1: 当天内, 2: 跨天
    private fun getRingScheduleDayType(ringScheduleBean: DoorbellRingScheduleBean): Int {
        // Converts each time to minutes since midnight. For example, 22:00–06:00 gives 1320 and
        // 360, which is type 2, while 08:30–17:00 gives 510 and 1020, which is type 1.
        val startMin = ringScheduleBean.startHour * 60 + ringScheduleBean.startMin
        val endMin = ringScheduleBean.endHour * 60 + ringScheduleBean.endMin
        // Equal start and end times fall into type 2 and are shown as spanning two days.
        return if (startMin < endMin) {
            1
        } else {
            2
        }
    }

    fun getRingScheduleItemDesc(ringScheduleBean: DoorbellRingScheduleBean): String {
        return when (getRingScheduleDayType(ringScheduleBean)) {
            1 -> {
                mContext.getString(R.string.door_bell_setting_ring_schedule_listitem_desc_oneday,
                        ringScheduleBean.startHour, ringScheduleBean.startMin, ringScheduleBean.endHour, ringScheduleBean.endMin)
            }
            else -> {
                mContext.getString(R.string.door_bell_setting_ring_schedule_listitem_desc_twoday,
                        ringScheduleBean.startHour, ringScheduleBean.startMin, ringScheduleBean.endHour, ringScheduleBean.endMin)
            }
        }
    }

    fun reqSetDoorbellRingType(type: Int) {
        // 更新值
        val settingBean = DoorbellSettingBean(doorbellInfoBean.ringVolume, type, doorbellInfoBean.ringSchedule)
        sendDoorbellRequest(mIPCAppContext.devReqSetDoorbellRingInfo(deviceId, channelId, listType, settingBean), {
            setUiStatus(0)
        }, {
            doorbellInfoBean = settingBean
            setUiStatus(1)
        }, {
        })
    }

    /**
     * requested, success and fail each run before the loading state changes. If showDefaultLoading
     * is true, the shared base loading UI is used; if false, only the processing flag is toggled.
     */
    private fun sendDoorbellRequest(requestID: Int, requested: () -> Unit, success: (id: Int) -> Unit, fail: () -> Unit, showDefaultLoading: Boolean = true) {
        val task = RequestTask()
        task.prepare()
        task.setCallback(object : RequestCallback {
            override fun onRequest(reqId: Int) {
                requested()
                if (showDefaultLoading) {
                    updateBaseUIState("")
                } else {
                    setProcessing(true)
                }
            }

            override fun onSuccess(baseEvent: BaseEvent) {
                success(baseEvent.id)
                if (showDefaultLoading) {
                    updateBaseUIState(dismissLoading = true)
                } else {
                    setProcessing(false)
                }
            }

            override fun onFailure(baseEvent: BaseEvent) {
                fail()
                if (showDefaultLoading) {
                    updateBaseUIState(dismissLoading = true)
                } else {
                    setProcessing(false)
                }
                // Sent as a separate update after the loading UI is dismissed, so the error toast
                // is shown on its own.
                updateBaseUIState(showToastMsg = baseEvent.errorMsg)
            }
        })
        task.execute(requestID)
    }

    fun reqSetDoorbellRingSchedule(schedule: ArrayList<DoorbellRingScheduleBean>) {
        sendDoorbellRequest(mIPCAppContext.devReqSetDoorbellRingSchedule(deviceId, channelId, listType, schedule), {
            // The status stays 0 if the request fails, because only the success path sets it to 1.
            setUiStatus(0)
        }, {
            // Keeps the current volume and type and replaces only the schedule.
            doorbellInfoBean = DoorbellSettingBean(doorbellInfoBean.ringVolume, doorbellInfoBean.ringType, schedule)
            setUiStatus(1)
        }, {
        })
    }

    /**
     * Starts at 0 and moves to 1 only when a type or schedule request succeeds.
     */
    private val mUiStatusData = MutableLiveData<Int>(0)

    private val mRingTypeData = MutableLiveData<Int>(0)
    private val mRingScheduleData = MutableLiveData<ArrayList<DoorbellRingScheduleBean>>()
    private val mVolumeData = MutableLiveData<Int>(0)

    private fun setUiStatus(uiStatus: Int) {
        mUiStatusData.value = uiStatus
    }

}
