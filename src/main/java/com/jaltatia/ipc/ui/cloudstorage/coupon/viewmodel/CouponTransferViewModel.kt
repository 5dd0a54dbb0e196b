/*
 * Transfers the selected cloud-storage coupons to another account after checking that the account
 * can receive them. The selection is held in CouponRepository: saveSelectedCouponInfo stores it,
 * and updateSelectedCouponInfo publishes it to transferCouponInfos. startTransfer runs a chain in
 * order. reqCheckId rejects the user's own account, then asks for the account status, and only
 * status 1 leads to reqTransfer.
 */
package com.jaltatia.ipc.ui.cloudstorage.coupon.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.jaltatia.ipc.R
import com.jaltatia.ipc.bean.BaseEvent
import com.jaltatia.ipc.bean.CouponGroupBean
import com.jaltatia.ipc.common.BaseViewModel
import com.jaltatia.ipc.common.request.RequestCallback
import com.jaltatia.ipc.common.request.RequestTask
import com.jaltatia.ipc.ui.cloudstorage.coupon.repository.CouponRepository

class CouponTransferViewModel : BaseViewModel() {

    private val _transferCouponInfos: MutableLiveData<ArrayList<CouponGroupBean>> = MutableLiveData()
    val transferCouponInfos: LiveData<ArrayList<CouponGroupBean>>
        get() = _transferCouponInfos

    private fun reqCheckId(inputId: String) {
        // Entering one's own username stops here with a toast, and no request is sent.
        if (inputId == mIPCAppContext.username) {
            updateBaseUIState(showToastMsg = mContext.getString(R.string.share_import_tplinkid_not_share_for_self))
            return
        }
        val requestTask = RequestTask()
        requestTask.prepare()
        requestTask.setCallback(object : RequestCallback {
            override fun onRequest(code: Int) {
                updateBaseUIState("")
            }

            override fun onSuccess(event: BaseEvent) {
                // Status codes from param1: 0 means the account does not exist, 1 continues to the
                // transfer, and 2 means it is locked. Any other value just dismisses loading.
                when (event.param1) {
                    0 -> updateBaseUIState(dismissLoading = true, showToastMsg = mContext.getString(R.string.cloud_storage_coupon_transfer_account_not_exist))
                    1 -> reqTransfer(inputId)
                    2 -> updateBaseUIState(dismissLoading = true, showToastMsg = mContext.getString(R.string.cloud_storage_transfer_coupon_account_lock))
                    else -> updateBaseUIState(dismissLoading = true)
                }
            }

            override fun onFailure(event: BaseEvent) {
                // A failure flagged isBeforeResponse shows no toast and makes no UI call here.
                if (!event.isBeforeResponse) {
                    updateBaseUIState(dismissLoading = true, showToastMsg = mContext.getString(R.string.share_import_tplinkid_format_error))
                }
            }
        })
        requestTask.execute(CouponRepository.reqGetAccountStatus(inputId))
    }

    /**
     * Called only from reqCheckId's success branch with status 1. Its empty onRequest therefore
     * adds no new loading call.
     */
    private fun reqTransfer(inputId: String) {
        val requestTask = RequestTask()
        requestTask.prepare()
        requestTask.setCallback(object : RequestCallback {
            override fun onSuccess(event: BaseEvent) {
                updateBaseUIState(dismissLoading = true, showToastMsg = mContext.getString(R.string.cloud_storage_transfer_coupon_success))
            }

            override fun onRequest(code: Int) {
            }

            override fun onFailure(event: BaseEvent) {
                updateBaseUIState(dismissLoading = true, showToastMsg = event.errorMsg)
            }
        })
        // The request is built from inputId alone. No coupon list is passed from this class.
        requestTask.execute(CouponRepository.reqTransferCoupons(inputId))
    }

    fun isSelectedCouponEmpty(): Boolean {
        return CouponRepository.getSelectedCouponInfo().isEmpty()
    }

    fun updateSelectedCouponInfo() {
        val couponInfo = CouponRepository.getSelectedCouponInfo()
        _transferCouponInfos.value =couponInfo
    }

    fun saveSelectedCouponInfo(checkedCouponInfos : ArrayList<CouponGroupBean>?) {
        CouponRepository.saveSelectedCouponInfo(checkedCouponInfos)
    }

    fun startTransfer(inputId: String) {
        reqCheckId(inputId)
    }
}
