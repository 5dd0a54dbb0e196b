/*
 * Loads the cloud-storage service status for every eligible device and publishes it as a sorted
 * list, while also driving a swipe-refresh flag or a list-state code, trial-service activation and
 * click tracking. updateCloudStorageStatusInfos builds parallel device-ID and channel-ID lists
 * from the device list and sends one batch request. The list is then read back through
 * getDeviceServiceInfos and published to serviceInfos. A pull refresh reports progress only
 * through isSwipeRefreshLoading, and any other load reports only through getListState.
 * reqTryCloudService opens a trial and, on success, reruns the load as a pull refresh.
 */
package com.jaltatia.ipc.ui.cloudstorage.coupon.viewmodel

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.jaltatia.ipc.R
import com.jaltatia.ipc.app.AppPrefs
import com.jaltatia.ipc.bean.BaseEvent
import com.jaltatia.ipc.bean.CloudStorageServiceInfo
import com.jaltatia.ipc.bean.DeviceBean
import com.jaltatia.ipc.common.BaseViewModel
import com.jaltatia.ipc.common.request.RequestCallback
import com.jaltatia.ipc.common.request.RequestTask
import com.jaltatia.ipc.util.DataRecordUtils
import com.jaltatia.ipc.util.sortCloudStorageStatusList

class CloudStorageStatusViewModel : BaseViewModel() {
    private val _serviceInfos: MutableLiveData<ArrayList<CloudStorageServiceInfo>> = MutableLiveData()
    val isSwipeRefreshLoading: MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * List state codes set here: 0 while the request runs, 1 on success or when no device
     * qualifies, 2 on failure.
     */
    val getListState: MutableLiveData<Int> = MutableLiveData()
    val serviceInfos: LiveData<ArrayList<CloudStorageServiceInfo>>
        get() = _serviceInfos

    companion object

    /**
     * Reads the service list with argument 0 and copies it, so sorting does not reorder the
     * returned collection.
     */
    private fun getDeviceServiceInfos() {
        // 刷新列表数据
        val infos = ArrayList(mIPCAppContext.cloudGetDeviceServiceInfos(0))
        sortCloudStorageStatusList(infos)
        _serviceInfos.value = infos
    }

    fun updateCloudStorageStatusInfos(isPullRefresh: Boolean) {
        val deviceList = mIPCAppContext.devGetDeviceList(0)
        // 获取用于请求服务的参数 cloudDeviceIDList 和 channelIDList
        deviceList?.let {
            val cloudDeviceIDList: MutableList<String> = ArrayList()
            val channelIDList = ArrayList<Int>()
            deviceList.forEach {
                // Only bound devices that are not others' and support cloud storage are sent, one
                // pair per channel. An NVR with 4 channels adds its cloudDeviceID 4 times
                // alongside channel IDs 0–3 as given by getChannelItem. A plain camera adds one
                // pair with channel 0.
                if (!it.isOthers && it.isBind && it.isSupportCloudStorage) {
                    if (it.isNVR || it.isSupportMultiSensor) {
                        for (i in 0 until it.channelListSize) {
                            cloudDeviceIDList.add(it.cloudDeviceID)
                            channelIDList.add(it.getChannelItem(i).channelID)
                        }
                    } else {
                        channelIDList.add(0)
                        cloudDeviceIDList.add(it.cloudDeviceID)
                    }
                }
            }
            // With no eligible device the request is skipped: a toast is shown, loading ends and
            // an empty list is posted.
            if (cloudDeviceIDList.isEmpty()) {
                updateBaseUIState(showToastMsg = mContext.getString(R.string.cloud_storage_no_device))
                if (isPullRefresh) {
                    isSwipeRefreshLoading.value = false
                } else {
                    getListState.value = 1
                }
                _serviceInfos.value = ArrayList()
            } else {
                // Copies the boxed channel list into an IntArray, index-aligned with
                // cloudDeviceIDList, for the batch request.
                val channelIDArr = IntArray(channelIDList.size)
                for (index in 0 until channelIDList.size) {
                    channelIDArr[index] = channelIDList[index]
                }
                val requestTask = RequestTask()
                requestTask.prepare()
                requestTask.setCallback(object : RequestCallback {
                    override fun onRequest(code: Int) {
                        if (isPullRefresh) {
                            isSwipeRefreshLoading.value = true
                        } else {
                            getListState.value = 0
                        }
                    }

                    override fun onSuccess(event: BaseEvent) {
                        if (isPullRefresh) {
                            isSwipeRefreshLoading.value = false
                        } else {
                            getListState.value = 1
                        }
                        // The list is read back from mIPCAppContext, not from the event, and is
                        // sorted before it is published.
                        getDeviceServiceInfos()
                    }

                    override fun onFailure(event: BaseEvent) {
                        updateBaseUIState(showToastMsg = event.errorMsg)
                        if (isPullRefresh) {
                            isSwipeRefreshLoading.value = false
                        } else {
                            getListState.value = 2
                        }
                        // An empty list is posted on failure, so rows from an earlier load do not
                        // stay on screen.
                        _serviceInfos.value = ArrayList()
                    }
                })
                // The device count passed equals the length of both parallel lists.
                requestTask.execute(
                        mIPCAppContext.cloudStorageReqGetServiceInfoByDeviceList(cloudDeviceIDList, channelIDArr, cloudDeviceIDList.size)
                )
            }
        }
    }

    /**
     * On success this refreshes through the pull-refresh path, so only isSwipeRefreshLoading
     * changes, not getListState.
     */
    fun reqTryCloudService(deviceBean: DeviceBean, channelId: Int) {
        val requestTask = RequestTask()
        requestTask.prepare()
        requestTask.setCallback(object : RequestCallback {
            override fun onRequest(code: Int) {
                updateBaseUIState("")
            }

            override fun onSuccess(event: BaseEvent) {
                updateBaseUIState(dismissLoading = true, showToastMsg = mContext.getString(R.string.cloud_storage_open_success))
                updateCloudStorageStatusInfos(true)
            }

            override fun onFailure(event: BaseEvent) {
                updateBaseUIState(dismissLoading = true, showToastMsg = event.errorMsg)
            }
        })
        // A negative channelId such as -1 is sent as 0.
        requestTask.execute(
                mIPCAppContext.cloudStorageReqOpenProbationService(
                        deviceBean.cloudDeviceID,
                        if (channelId < 0) 0 else channelId,
                        deviceBean.subType
                )
        )
    }

    fun recordSpecialEvent(activity: Activity) {
        DataRecordUtils.recordEvent(
                mContext.getString(R.string.operands_products),
                mContext.getString(R.string.action_click),
                mIPCAppContext.username,
                activity,
                hashMapOf()
        )
    }

    /**
     * Event name is "page.operation.click", with probation or pay chosen by isUnProbation. Params
     * carry the device type and the entrance ID stored in AppPrefs, which defaults to "".
     */
    fun recordTryOrPayEvent(activity: Activity, deviceType: Int, isUnProbation: Boolean) {
        val params = hashMapOf(
                "dety" to getDeviceType(deviceType),
                "enid" to AppPrefs.getString(activity, "cloud_storage_entrance_event", "")
        )
        val currentPath = DataRecordUtils.getPageName(activity)
        val operatoin = if (isUnProbation) activity.getString(R.string.operands_probation) else activity.getString(R.string.operands_pay)
        // Nothing is recorded when the page name is null or empty.
        if (currentPath != null && currentPath.isNotEmpty()) {
            DataRecordUtils.recordEvent(
                    "$currentPath.$operatoin.${activity.getString(R.string.action_click)}",
                    mIPCAppContext.username,
                    activity,
                    params
            )
        }
    }

    /**
     * Only 0 maps to "ipc". Any other value, such as 1 or 2, is reported as "nvr".
     */
    private fun getDeviceType(deviceType: Int): String {
        return if (deviceType == 0) "ipc" else "nvr"
    }
}
