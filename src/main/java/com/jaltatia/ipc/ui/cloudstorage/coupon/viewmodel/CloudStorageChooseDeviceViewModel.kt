/*
 * Lists cloud-storage services for the user's eligible devices and exchanges coupons for a chosen
 * set of them. reqGetServiceDeviceInfos builds parallel device-ID and channel-ID lists from the
 * app context's device list and sends them in one request. On success it rereads the sorted
 * service infos into the LiveData that getServiceInfos exposes. reqExchangeCoupon turns the
 * selected services into coupon entries and publishes the returned order ID through getOrderId.
 * Both requests drive the shared loading and toast state through updateBaseUIState.
 */
package com.jaltatia.ipc.ui.cloudstorage.coupon.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.jaltatia.ipc.R
import com.jaltatia.ipc.bean.BaseEvent
import com.jaltatia.ipc.bean.CloudStorageServiceInfo
import com.jaltatia.ipc.bean.CouponBean
import com.jaltatia.ipc.common.BaseViewModel
import com.jaltatia.ipc.common.request.RequestCallback
import com.jaltatia.ipc.common.request.RequestTask
import com.jaltatia.ipc.ui.cloudstorage.coupon.repository.CouponRepository
import com.jaltatia.ipc.util.IpcCommonUtils
import com.jaltatia.ipc.util.sortCloudStorageStatusList

class CloudStorageChooseDeviceViewModel : BaseViewModel() {

    private val mutableServiceInfos = MutableLiveData<ArrayList<CloudStorageServiceInfo>>()

    /**
     * Starts as an empty string and is replaced by the decoded order ID after a successful
     * exchange; a failed exchange leaves it unchanged.
     */
    private val orderId = MutableLiveData("")

    /**
     * Service infos are read from the app context rather than from the request event, so this
     * gives fresh data only after the service-info request succeeds. The result is copied into a
     * new ArrayList first, so the sort acts only on this copy.
     */
    private fun loadServiceInfos() {
        val serviceInfos = ArrayList(mIPCAppContext.cloudGetDeviceServiceInfos(0))
        sortCloudStorageStatusList(serviceInfos)
        mutableServiceInfos.value = serviceInfos
    }

    /**
     * Returns the mutable holder itself, so callers can also write or reset it.
     */
    fun getOrderId(): MutableLiveData<String> {
        return orderId
    }

    fun getServiceInfos(): LiveData<ArrayList<CloudStorageServiceInfo>> {
        return mutableServiceInfos
    }

    /**
     * A null device list returns without posting anything, so observers keep their previous value.
     */
    fun reqGetServiceDeviceInfos() {
        val deviceList = mIPCAppContext.devGetDeviceList(0)
        if (deviceList == null) {
            return
        } else {
            val deviceIDArrayList: ArrayList<String> = ArrayList<String>()
            val channelIDArray = ArrayList<Int>()
            for (deviceBean in deviceList) {
                // Devices marked as others, unbound devices and devices without cloud storage are
                // skipped.
                if (deviceBean.isOthers || !deviceBean.isBind || !deviceBean.isSupportCloudStorage) continue
                // NVRs and multi-sensor devices add one entry per channel and repeat the device
                // ID, so both lists stay the same length and index i pairs a device with a
                // channel. For example, an NVR with three channels plus one plain camera gives
                // device IDs [nvr, nvr, nvr, cam] and channel IDs [c0, c1, c2, 0].
                if (deviceBean.isNVR || deviceBean.isSupportMultiSensor) {
                    val channelCount = deviceBean.channelListSize
                    for (j in 0 until channelCount) {
                        deviceIDArrayList.add(deviceBean.cloudDeviceID)
                        val channel = deviceBean.getChannelItem(j)
                        channelIDArray.add(channel.channelID)
                    }
                } else {
                    // Single-channel devices are always sent with channel 0.
                    channelIDArray.add(0)
                    deviceIDArrayList.add(deviceBean.cloudDeviceID)
                }
            }
            // Posting an empty list here, and again in onFailure, gives observers a result even
            // when no request runs or when it fails.
            if (deviceIDArrayList.isEmpty()) {
                updateBaseUIState(
                    showToastMsg = mContext.getString(R.string.cloud_storage_no_device)
                )
                mutableServiceInfos.value = ArrayList()
                return
            }
            // The request call takes an IntArray, so the boxed list is copied element by element.
            val channelIDList = IntArray(channelIDArray.size)
            val channelIDListSize = channelIDArray.size
            for (j in 0 until channelIDListSize) {
                channelIDList[j] = channelIDArray[j]
            }
            val task = RequestTask()
            task.prepare()
            task.setCallback(
                object : RequestCallback {
                    override fun onRequest(reqID: Int) {
                        // Shows the loading indicator with an empty message.
                        updateBaseUIState(showLoadingMsg = "")
                    }

                    override fun onSuccess(event: BaseEvent) {
                        updateBaseUIState(dismissLoading = true)
                        // The response body is not read here; loadServiceInfos pulls the updated
                        // infos from the app context.
                        loadServiceInfos()
                    }

                    override fun onFailure(event: BaseEvent) {
                        updateBaseUIState(
                            dismissLoading = true,
                            showToastMsg = event.errorMsg
                        )
                        mutableServiceInfos.value = ArrayList()
                    }
                }
            )
            // The count passed is the shared length of the two parallel lists.
            task.execute(mIPCAppContext.cloudStorageReqGetServiceInfoByDeviceList(deviceIDArrayList, channelIDList, deviceIDArrayList.size))
        }
    }

    fun reqExchangeCoupon(productId: Int, serviceInfos: List<CloudStorageServiceInfo>) {
        val couponList = ArrayList<CouponBean>()
        for (service in serviceInfos) {
            // Each service is looked up by its cloud device ID and channel to find its device.
            val deviceBean =
                mIPCAppContext.devGetDeviceBeanByCloudId(service.cloudDeviceID, 0, service.channelID)
            val deviceAlias: String =
                if (deviceBean.type == 0 && !deviceBean.isSupportMultiSensor) {
                    deviceBean.alias
                } else {
                    IpcCommonUtils.getChannelDisplayName(deviceBean, service.channelID)
                }
            couponList.add(
                CouponBean(
                    deviceId = deviceBean.cloudDeviceID,
                    deviceName = deviceAlias,
                    deviceType = deviceBean.type,
                    channelId = service.channelID
                )
            )
        }
        val task = RequestTask()
        task.prepare()
        task.setCallback(object : RequestCallback {
            override fun onRequest(reqID: Int) {
                updateBaseUIState(showLoadingMsg = "")
            }

            override fun onSuccess(event: BaseEvent) {
                updateBaseUIState(dismissLoading = true)
                // The response buffer holds the order ID as UTF-8 text.
                orderId.value = String(event.buffer, Charsets.UTF_8)
            }

            override fun onFailure(event: BaseEvent) {
                updateBaseUIState(
                    dismissLoading = true,
                    showToastMsg = event.errorMsg
                )
            }
        })
        task.execute(CouponRepository.reqExchangeCoupons(productId, couponList))
    }
}
