/*
 * Loads a cloud device's flow card info and turns its packages into a remaining-flow figure and
 * display text. getFlowCardInfo either reads the cached card info straight into
 * cardInfoBeanLiveData, or first sends a request and reads the same cache back on success. The
 * companion helpers form a chain: getTotalUsingPackage picks the packages and bags in use, and
 * mergePackages sums them into one FlowPackageInfoBean. getRemainFlowStatus turns that into a
 * has-flow flag and a remaining size, and formatRemainText maps that pair to a color and a string,
 * using formatFlowSize.
 */
package com.jaltatia.ipc.ui.cloudstorage.order.flowcard

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.jaltatia.ipc.R
import com.jaltatia.ipc.bean.BaseEvent
import com.jaltatia.ipc.bean.FlowCardInfoBean
import com.jaltatia.ipc.bean.FlowPackageInfoBean
import com.jaltatia.ipc.bean.isUsing
import com.jaltatia.ipc.common.BaseViewModel
import com.jaltatia.ipc.common.request.RequestCallback
import com.jaltatia.ipc.common.request.RequestTask

class FlowCardInfoViewModel : BaseViewModel() {

    val cardInfoBeanLiveData = MutableLiveData<FlowCardInfoBean?>()

    fun cloudFlowCardReqUpgradeableList() {
        mIPCAppContext.cloudFlowCardReqUpgradeableList()
    }

    /**
     * With cache true, no request is made and no loading state is shown. With cache false, loading
     * is dismissed on either outcome, and a failure leaves cardInfoBeanLiveData untouched.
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

    companion object {
        /**
         * Returns (false, 0.0) only when the card has no packages and the merged in-use remainder
         * is zero or below; otherwise it returns (true, remainder). For example, an empty
         * packageList with one in-period bag holding 300 gives (true, 300.0), while a non-empty
         * packageList with nothing left gives (true, 0.0).
         */
        @JvmStatic
        fun getRemainFlowStatus(infoBean: FlowCardInfoBean): Pair<Boolean, Double> {
            return if (infoBean.packageList.isEmpty() && getTotalUsingPackage(infoBean).remainFlowSize <= 0) {
                Pair(false, 0.0)
            } else Pair(true, getTotalUsingPackage(infoBean).remainFlowSize)
        }

        /**
         * first is a resolved color int and second is the text. A (true, 0.0) status still gets
         * the remaining text, but in red, so red covers both the empty-card text and a zero or
         * negative remainder.
         */
        @JvmStatic
        fun formatRemainText(context: Context, remainStatus: Pair<Boolean, Double>): Pair<Int, String> {
            return if (!remainStatus.first) {
                Pair(
                    ContextCompat.getColor(context, R.color.red),
                    context.getString(R.string.setting_flow_card_status_empty)
                )
            } else Pair(
                ContextCompat.getColor(
                    context,
                    if (remainStatus.second > 0) R.color.black_60 else R.color.red
                ),
                context.getString(R.string.setting_flow_card_remain_text, formatFlowSize(remainStatus.second))
            )
        }

        /**
         * Only packages whose packageStatus is 1 count, and their nested packageInfo is what gets
         * added; bag entries are added as they are.
         */
        fun getTotalUsingPackage(infoBean: FlowCardInfoBean): FlowPackageInfoBean {
            val usingList = ArrayList<FlowPackageInfoBean>()
            infoBean.packageList.forEach {
                if (it.packageStatus == 1) {
                    usingList.add(it.packageInfo)
                }
            }
            // Flow bags count while inside their valid period, unless their status is 5
            infoBean.bagList.forEach {
                if (it.startDate.isUsing(it.endDate) && it.packageStatus != 5) {
                    usingList.add(it)
                }
            }
            return mergePackages(usingList)
        }

        /**
         * Sums the three size fields across the list; an empty list gives a package of all zeros.
         * E.g. 1024/200/824 plus 500/100/400 gives 1524/300/1224.
         */
        fun mergePackages(usingList: ArrayList<FlowPackageInfoBean>): FlowPackageInfoBean {
            var totalSize = 0.0
            var usedFlow = 0.0
            var remainFlow = 0.0
            usingList.forEach {
                totalSize += it.packageSize
                usedFlow += it.usedFlowSize
                remainFlow += it.remainFlowSize
            }
            return FlowPackageInfoBean(
                packageSize = totalSize,
                usedFlowSize = usedFlow,
                remainFlowSize = remainFlow
            )
        }

        /**
         * Sizes are taken as megabytes and switch to gigabytes at 1024, e.g. 1536 → "1.5G" and
         * 1023 → "1023.0M". String.format uses the default locale, so the decimal mark follows it.
         */
        fun formatFlowSize(sizeM: Double): String {
            if (sizeM >= 1024) {
                return String.format("%.1f", sizeM / 1024) + "G"
            }
            return String.format("%.1f", sizeM) + "M"
        }
    }
}
