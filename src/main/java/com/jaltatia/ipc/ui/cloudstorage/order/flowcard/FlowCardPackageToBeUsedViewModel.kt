/*
 * Supplies the list of upgradeable flow card items and the card info for the screen showing
 * packages waiting to be used. requestUpgradeableList serves the cached list when it has entries;
 * otherwise it requests the list and reads the cache again on success. getFlowCardInfo makes the
 * same cache-or-request choice for card info, driven by its cache flag. Each request shows loading
 * on start and dismisses it on success or failure, with the event's error message as a toast on
 * failure.
 */
package com.jaltatia.ipc.ui.cloudstorage.order.flowcard

import androidx.lifecycle.MutableLiveData
import com.jaltatia.ipc.bean.BaseEvent
import com.jaltatia.ipc.bean.FlowCardInfoBean
import com.jaltatia.ipc.bean.FlowCardUpgradeableItemBean
import com.jaltatia.ipc.common.BaseViewModel
import com.jaltatia.ipc.common.request.RequestCallback
import com.jaltatia.ipc.common.request.RequestTask

class FlowCardPackageToBeUsedViewModel : BaseViewModel() {

    val upgradeableListLiveData = MutableLiveData<ArrayList<FlowCardUpgradeableItemBean?>>()

    val cardInfoBeanLiveData = MutableLiveData<FlowCardInfoBean?>()

    /**
     * A failed request leaves upgradeableListLiveData unchanged, so observers hear nothing until a
     * list is posted.
     */
    fun requestUpgradeableList() {
        val cacheList = mIPCAppContext.cloudFlowCardGetUpgradeableList()
        // Only ask the server when nothing is cached yet
        if (cacheList.isEmpty()) {
            val task = RequestTask()
            task.prepare()
            task.setCallback(object : RequestCallback {
                override fun onRequest(requestedTime: Int) {
                    updateBaseUIState(showLoadingMsg = "")
                }

                override fun onSuccess(event: BaseEvent) {
                    updateBaseUIState(
                        dismissLoading = true
                    )
                    // Reads back through the same getter that was checked at the start. After
                    // success the LiveData gets whatever the cache now holds, which can still be
                    // empty.
                    upgradeableListLiveData.value = mIPCAppContext.cloudFlowCardGetUpgradeableList()
                }

                override fun onFailure(event: BaseEvent) {
                    updateBaseUIState(
                        dismissLoading = true,
                        showToastMsg = event.errorMsg
                    )
                }

            })
            task.execute(mIPCAppContext.cloudFlowCardReqUpgradeableList())
        } else upgradeableListLiveData.value = cacheList
    }

    /**
     * Same cache-or-request logic as FlowCardInfoViewModel.getFlowCardInfo, but it posts to this
     * ViewModel's own cardInfoBeanLiveData.
     */
    fun getFlowCardInfo(cache: Boolean, cloudDeviceID: String) {
        if (cache) {
            cardInfoBeanLiveData.value = mIPCAppContext.cloudGetFlowCardInfo(cloudDeviceID)
        } else {
            val task = RequestTask()
            task.prepare()
            task.setCallback(object : RequestCallback {
                override fun onRequest(requestedTime: Int) {
                    updateBaseUIState(showLoadingMsg = "")
                }

                override fun onSuccess(event: BaseEvent) {
                    updateBaseUIState(
                        dismissLoading = true
                    )
                    cardInfoBeanLiveData.value = mIPCAppContext.cloudGetFlowCardInfo(cloudDeviceID)
                }

                override fun onFailure(event: BaseEvent) {
                    updateBaseUIState(
                        dismissLoading = true,
                        showToastMsg = event.errorMsg
                    )
                }

            })
            task.execute(mIPCAppContext.cloudReqGetFlowCardInfo(cloudDeviceID))
        }
    }
}
