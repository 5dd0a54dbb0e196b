/*
 * Tracks which tab is shown and whether the user has any coupons. reqGetCouponCount fetches the
 * total coupon count and records whether it is zero or less. Only when coupons exist does it chain
 * into reqGetCouponUnusedCount, which publishes the unused count. couponCountLoaded turns true at
 * the end of every path of this chain, success or failure, so observers can wait on it.
 */
package com.jaltatia.ipc.ui.cloudstorage.coupon.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jaltatia.ipc.bean.BaseEvent
import com.jaltatia.ipc.common.BaseViewModel
import com.jaltatia.ipc.common.request.RequestCallback
import com.jaltatia.ipc.common.request.RequestTask
import com.jaltatia.ipc.ui.cloudstorage.coupon.repository.CouponRepository

class CloudStorageMainViewModel : BaseViewModel() {

    /**
     * A plain field rather than LiveData, so changes are not observed; it starts true until a
     * count arrives.
     */
    private var allCouponEmpty = true

    /**
     * 0 selects the status page and 1 the coupon page, as set by changeToStatus and
     * changeToCoupon.
     */
    private val currentIndex = MutableLiveData(0)

    private val couponCount = MutableLiveData<Int>()

    private val couponCountLoaded = MutableLiveData(false)

    fun setCurrentIndex(index: Int) {
        currentIndex.value = index
    }

    fun setAllCouponEmpty(empty: Boolean) {
        allCouponEmpty = empty
    }

    fun changeToCoupon() {
        setCurrentIndex(1)
    }

    fun changeToStatus() {
        setCurrentIndex(0)
    }

    fun getCouponCount(): MutableLiveData<Int> {
        return couponCount
    }

    fun getCurrentIndex(): MutableLiveData<Int> {
        return currentIndex
    }

    fun isAllCouponEmpty(): Boolean {
        return allCouponEmpty
    }

    fun getCouponCountLoaded(): MutableLiveData<Boolean> {
        return couponCountLoaded
    }

    fun reqGetCouponUnusedCount() {
        val task = RequestTask()
        task.prepare()
        task.setCallback(object : RequestCallback {
            // Shows no loader of its own; when chained from reqGetCouponCount, it relies on any
            // loader that call showed.
            override fun onRequest(reqID: Int) {
            }

            override fun onSuccess(event: BaseEvent) {
                // Dismisses loading in every case, including a loader opened by reqGetCouponCount.
                updateBaseUIState(dismissLoading = true)
                // A negative count leaves couponCount unchanged but still marks loading as
                // finished.
                if (event.param1 >= 0) {
                    couponCount.value = event.param1
                }
                couponCountLoaded.value = true
            }

            override fun onFailure(event: BaseEvent) {
                updateBaseUIState(
                    dismissLoading = true,
                    showToastMsg = event.errorMsg
                )
                couponCountLoaded.value = true
            }
        })
        task.execute(CouponRepository.reqGetCouponUnusedCount())
    }

    fun reqGetCouponCount(isShowLoading: Boolean = true) {
        val task = RequestTask()
        task.prepare()
        task.setCallback(object : RequestCallback {
            override fun onRequest(reqID: Int) {
                if (isShowLoading) {
                    updateBaseUIState(showLoadingMsg = "")
                }
            }

            override fun onSuccess(event: BaseEvent) {
                // A count of 0 or below counts as empty, so both 0 and -1 skip the unused-count
                // request.
                setAllCouponEmpty(event.param1 <= 0)
                if (!isAllCouponEmpty()) {
                    // 只有加载成功且不为空时，才获取未使用优惠券数量
                    reqGetCouponUnusedCount()
                } else {
                    // On the chained path, loading stays shown until reqGetCouponUnusedCount
                    // dismisses it and sets couponCountLoaded.
                    if (isShowLoading) {
                        updateBaseUIState(dismissLoading = true)
                    }
                    couponCountLoaded.value = true
                }
            }

            override fun onFailure(event: BaseEvent) {
                if (isShowLoading) {
                    updateBaseUIState(
                        dismissLoading = true,
                        showToastMsg = event.errorMsg
                    )
                }
                couponCountLoaded.value = true
            }
        })
        task.execute(CouponRepository.reqGetCouponCount())
    }

}
