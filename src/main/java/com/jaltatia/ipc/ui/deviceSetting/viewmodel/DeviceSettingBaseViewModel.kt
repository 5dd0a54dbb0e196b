/*
 * Shared base for device-setting view models, holding the device, channel and list-type ids and
 * exposing finished and processing flags as read-only LiveData that subclasses set.
 */
package com.jaltatia.ipc.ui.deviceSetting.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.jaltatia.ipc.bean.DeviceBean
import com.jaltatia.ipc.common.BaseViewModel

open class DeviceSettingBaseViewModel : BaseViewModel() {
  private val finished = MutableLiveData<Boolean>(false)
  private val processing = MutableLiveData<Boolean>(false)
  //设备id
  var deviceId: Long = -1
  var channelId: Int = -1
  var listType: Int = -1

  val getFinished: LiveData<Boolean>
    get() = finished

  val getProcessing: LiveData<Boolean>
    get() = processing

  /**
   * Looks the bean up by all three ids, so listType must be set along with deviceId and channelId.
   */
  protected fun getDeviceBean(): DeviceBean {
    return mIPCAppContext.devGetDeviceBeanById(deviceId, listType, channelId)
  }

  protected fun setProcessing(status: Boolean) {
    this.processing.value = status
  }

  protected fun setFinished(status: Boolean) {
    this.finished.value = status
  }

}
