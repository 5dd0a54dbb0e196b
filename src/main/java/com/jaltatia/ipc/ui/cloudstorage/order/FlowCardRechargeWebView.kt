package com.jaltatia.ipc.ui.cloudstorage.order

import android.net.Uri
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.jaltatia.ipc.R
import com.jaltatia.ipc.app.AppPrefs
import com.jaltatia.ipc.common.BaseActivity
import com.jaltatia.ipc.common.CommonWebViewActivity
import com.jaltatia.ipc.core.IPCAppContext
import com.jaltatia.ipc.util.DataRecordUtils
import com.jaltatia.ipc.ui.cloudstorage.order.MealSelectContract.CreateOrderListener
import com.jaltatia.ipc.ui.cloudstorage.order.MealSelectContract.PayOrderListener
import com.jaltatia.ipc.ui.cloudstorage.order.MealSelectContract.TraceListener

class FlowCardRechargeWebView(
        webView: WebView,
        private val isCardNumRecharge: Boolean,
        private val packageNum: Int,
        private val ipcAppContext: IPCAppContext,
        private val activity: BaseActivity,
        private val payOrderListener: PayOrderListener,
        private val traceListener: TraceListener,
        private val flowCardType: Int) : WebViewClient() {
    // flowCardType 8 is the service purchase page, 9 the package purchase page
    private var iccId: String? = ""

    init {
        // url is a getter with no backing field, so reading it here works even though it is
        // declared below; it depends only on constructor properties, which are already set.
        webView.loadUrl(url)
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
    }

    /**
     * Returns whatever the matching ipcAppContext order call returns, or -1 for any flowCardType
     * other than 8 or 9.
     */
    var createOrderListener = CreateOrderListener { cloudStorageOrderBean ->
        when (flowCardType) {
            8 -> {
                return@CreateOrderListener ipcAppContext.cloudFlowCardReqCreateOrder(cloudStorageOrderBean)
            }

            9 -> {
                // Falls back to an empty string when no pay request has stored an iccId.
                if (isCardNumRecharge) cloudStorageOrderBean.setIccID(iccId ?: "")
                return@CreateOrderListener ipcAppContext.cloudFlowCardReqAddToCard(cloudStorageOrderBean)
            }
            else -> {
                return@CreateOrderListener -1
            }
        }


    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        view.loadUrl(("javascript:var android = window.android ={ "
                + "pay : _pay, openAgreement : _openAgreement, bottomClick : _bottomClick, toast : _toast}; "
                + "function _pay(message) { "
                + "console.log(message);"
                + "   window.location.href "
                + "      = \"js://webview?arg1=\" + message.payType + \"&arg2=\" + message.itemId + \"&arg3=\" +"
                + "message.amount + \"&arg4=\" + message.deviceType + \"&arg5=\" + message.iccId;}"

                + " function _openAgreement()  {window.location.href "
                + "      = \"js://agreement\"}"

                + " function _bottomClick()  {window.location.href "
                + "      = \"js://bottomClick\"}"

                + " function _toast(message) {window.location.href"
                + "       = \"js://toast?arg1=\" + message.toastName + \"&arg2=\" + message.toastText;"
                + "}"))

        // Reports load result 0 with no data after each finished page.
        traceListener.onLoadResult(0, null)

    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        val uri = Uri.parse(url)
        if ("js".equals(uri.scheme)) {
            // Values are read by position, so this relies on the names coming back in the
            // arg1..arg5 order the injected script writes them.
            val params = uri.queryParameterNames.toTypedArray()
            val host = uri.authority
            when (host) {
                "webview" -> {
                    // A missing or non-numeric value becomes 0.
                    val payType = uri.getQueryParameter(params[0])?.toIntOrNull() ?: 0
                    val itemID = uri.getQueryParameter(params[1])?.toIntOrNull() ?: 0
                    val amount = uri.getQueryParameter(params[2])?.toIntOrNull() ?: 0
                    val deviceType = uri.getQueryParameter(params[3])
                    // The event is recorded before the amount check, so a rejected request is
                    // still recorded.
                    recordPayInfo(payType)
                    if (flowCardType == 9) {
                        // For example, amount 301 shows the limit toast and returns without
                        // calling payOrderListener.
                        if (amount > 300){
                            activity.showToast(activity.getString(R.string.flow_card_package_bag_limit_once, 300))
                            return true
                        }
                        else if (isCardNumRecharge){
                            iccId = uri.getQueryParameter(params[4])
                        }
                    }

                    payOrderListener.onPayOrder(payType,itemID,amount,deviceType)

                    return true

                }
                "agreement" -> {
                    CloudServiceAgreementActivity.start(activity, 8)
                    return true
                }
                "bottomClick" -> {
                    // Opens the shopping guide page under the same shop base URL as the purchase
                    // pages.
                    val url = "${ipcAppContext.cloudStorageGetShopUrl()}$EXTRA_LINK_SHOPPING_GUIDE"

                    CommonWebViewActivity.start(activity, url, "", R.drawable.selector_close_page, false)
                    return true
                }
                "toast" -> {
                    val params = uri.queryParameterNames.toTypedArray()
                    // Shows arg2 (toastText) and ignores toastName; for other types, returning
                    // false lets the WebView load the URL itself.
                    if (flowCardType== 8 || flowCardType==9) {
                        activity.showToastWithFlag(
                                uri.getQueryParameter(params[1]),
                                true
                        )
                        return true
                    }
                    return false
                }

            }
        }
        // Any non-js URL, or a js host not listed above, gets the default handling.
        return super.shouldOverrideUrlLoading(view, url)
    }

    /**
     * Records only for logged-in users. The event carries type (the payType), enid (the entrance
     * event stored in AppPrefs, empty if absent) and, when hosted by MealSelectActivity, dety:
     * "ipc" for a selected device of type 0 and "nvr" otherwise.
     */
    private fun recordPayInfo(payType: Int){
        if (ipcAppContext.appIsLogin()) {
            val buyEvent = when (flowCardType) {
                8 -> activity.getString(R.string.operands_flow_card_purchase_service_page)
                9 -> activity.getString(R.string.operands_flow_card_purchase_package_page)
                else -> ""
            }
            val entranceEvent = AppPrefs.getString(activity,
                    "flow_card_entrance_event", "")

            val params = hashMapOf<String, String>().apply {
                if (activity is MealSelectActivity){
                    val cloudDeviceInfo =
                            ipcAppContext.devGetDeviceBeanById(activity.getSelectedDeviceId(), 0)
                    put(
                            "dety",
                            if (cloudDeviceInfo.type == 0) "ipc" else "nvr"
                    )
                }
                put("enid",entranceEvent)
            }
            params["type"] = payType.toString()
            DataRecordUtils.recordEvent(buyEvent, ipcAppContext.username, activity, params)
        }
    }

    /**
     * Recomputed on each access. For example, type 8 with packageNum 3 gives the shop URL plus
     * /flowcard/RechargeList?packageNum=3, and any type other than 8 or 9 gets the bare shop URL.
     */
    private val url: String
        get() = when (flowCardType) {
            8 -> {
                "${ipcAppContext.cloudStorageGetShopUrl()}$URL_FROM_CLOUD_PAGE?$PARAM_FLOW_CARD_PACKAGE_NUM=$packageNum"
            }
            9 -> {
                if (isCardNumRecharge) "${ipcAppContext.cloudStorageGetShopUrl()}$URL_FROM_PACKAGE_BY_NUM"
                else "${ipcAppContext.cloudStorageGetShopUrl()}$URL_FROM_PACKAGE_BY_ID"
            }
            else -> "${ipcAppContext.cloudStorageGetShopUrl()}"
        }

    companion object {
        const val EXTRA_LINK_SHOPPING_GUIDE = "/pages/shoppingGuide.html"

        const val URL_FROM_CLOUD_PAGE = "/flowcard/RechargeList"

        const val URL_FROM_PACKAGE_BY_ID = "/flowcard/PurchaseList"

        const val URL_FROM_PACKAGE_BY_NUM = "/flowcard/CardNumRecharge"

        const val PARAM_FLOW_CARD_PACKAGE_NUM = "packageNum"
    }

}
