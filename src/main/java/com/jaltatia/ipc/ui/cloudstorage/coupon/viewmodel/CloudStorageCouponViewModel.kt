/*
 * Loads the user's coupons and exchanges coupons for a single device or channel. reqGetCoupons
 * asks the repository for coupons of one status and reports progress either as a swipe-refresh
 * flag or as a COUPON_LOADING state. It then stores the count and republishes the repository's
 * groups for that status. reqExchangeCoupon sends one coupon entry and publishes the order ID from
 * the response. getCoupons and saveSelectedCouponInfo read and write repository data directly,
 * without LiveData.
 */
package com.jaltatia.ipc.ui.cloudstorage.coupon.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.jaltatia.ipc.bean.BaseEvent
import com.jaltatia.ipc.bean.CouponBean
import com.jaltatia.ipc.bean.CouponGroupBean
import com.jaltatia.ipc.bean.DeviceBean
import com.jaltatia.ipc.common.BaseViewModel
import com.jaltatia.ipc.common.request.RequestCallback
import com.jaltatia.ipc.common.request.RequestTask
import com.jaltatia.ipc.ui.cloudstorage.coupon.repository.CouponRepository
import com.jaltatia.ipc.util.IpcCommonUtils

class CloudStorageCouponViewModel : BaseViewModel() {

    /**
     * Values of couponState, set only by loads that are not pull-to-refresh.
     */
    companion object {
        const val COUPON_LOADING = 0
        const val COUPON_LOADING_SUCCESS = 1
        const val COUPON_LOADING_FAILED = 2
    }

    private val mutableCouponGroupInfos = MutableLiveData<List<CouponGroupBean>>()

    private val couponCount = MutableLiveData<Int>()

    private val swipeRefreshLoading = MutableLiveData(false)

    /**
     * Has no initial value; it is set only after a successful exchange.
     */
    private val orderId = MutableLiveData<String>()

    private val couponState = MutableLiveData<Int>()

    fun isSwipeRefreshLoading(): MutableLiveData<Boolean> {
        return swipeRefreshLoading
    }

    fun getOrderId(): MutableLiveData<String> {
        return orderId
    }

    fun getCouponCount(): MutableLiveData<Int> {
        return couponCount
    }

    fun getCouponState(): MutableLiveData<Int> {
        return couponState
    }

    fun getCouponGroupInfos(): LiveData<List<CouponGroupBean>> {
        return mutableCouponGroupInfos
    }

    /**
     * Returns the repository's current groups synchronously, independent of any load in progress.
     */
    fun getCoupons(): List<CouponGroupBean> {
        return CouponRepository.getCouponGroupInfos()
    }

    fun reqGetCoupons(couponStatus: Int, isPullRefresh: Boolean) {
        val task = RequestTask()
        task.prepare()
        task.setCallback(object : RequestCallback {
            override fun onRequest(reqID: Int) {
                // A pull-to-refresh uses the swipe indicator and leaves couponState untouched, so
                // refreshing does not reset the page-level loading state.
                if (isPullRefresh) {
                    swipeRefreshLoading.value = true
                } else {
                    couponState.value = COUPON_LOADING
                }
            }

            override fun onSuccess(event: BaseEvent) {
                if (isPullRefresh) {
                    swipeRefreshLoading.value = false
                } else {
                    couponState.value = COUPON_LOADING_SUCCESS
                }
                // A negative count leaves both couponCount and the group list unchanged, even
                // though the loading state has already been set to success.
                if (event.param1 >= 0) {
                    couponCount.value = event.param1
                    loadCouponsByStatus(couponStatus)
                }
            }

            override fun onFailure(event: BaseEvent) {
                if (isPullRefresh) {
                    swipeRefreshLoading.value = false
                } else {
                    couponState.value = COUPON_LOADING_FAILED
                }
                updateBaseUIState(showToastMsg = event.errorMsg)
            }
        })
        task.execute(CouponRepository.reqGetCoupons(couponStatus))
    }

    private fun loadCouponsByStatus(couponStatus: Int) {
        // The groups come from the repository, read after the request succeeds, not from the
        // event.
        val couponGroupInfos = CouponRepository.getCouponGroups(couponStatus)
        mutableCouponGroupInfos.value = couponGroupInfos
    }

    fun saveSelectedCouponInfo(checkedCouponInfos: ArrayList<CouponGroupBean>) {
        CouponRepository.saveSelectedCouponInfo(checkedCouponInfos)
    }

    fun reqExchangeCoupon(
        productId: Int,
        usedCouponCounts: Int,
        deviceBean: DeviceBean,
        channelID: Int
    ) {
        // A channelID of -1 means the device itself, so its alias is used and channel 0 is sent.
        // Any other value, say 2, uses channel 2's display name and sends 2.
        val serviceAlias = if (channelID == -1) {
            deviceBean.alias
        } else {
            IpcCommonUtils.getChannelDisplayName(deviceBean, channelID)
        }
        val couponList = arrayListOf(
            CouponBean(
                deviceId = deviceBean.cloudDeviceID,
                deviceName = serviceAlias,
                deviceType = deviceBean.type,
                channelId = if (channelID == -1) 0 else channelID,
                amount = usedCouponCounts
            )
        )
        val task = RequestTask()
        task.prepare()
        task.setCallback(object : RequestCallback {
            override fun onRequest(reqID: Int) {
                updateBaseUIState(showLoadingMsg = "")
            }

            override fun onSuccess(event: BaseEvent) {
                updateBaseUIState(dismissLoading = true)
                // The response buffer is decoded as the UTF-8 order ID; on failure the order ID
                // keeps its previous value.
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
