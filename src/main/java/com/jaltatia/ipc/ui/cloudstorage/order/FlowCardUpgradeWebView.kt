package com.jaltatia.ipc.ui.cloudstorage.order

import android.annotation.TargetApi
import android.net.Uri
import android.os.Build
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.jaltatia.ipc.R
import com.jaltatia.ipc.app.AppPrefs
import com.jaltatia.ipc.bean.CloudStorageOrderBean
import com.jaltatia.ipc.common.BaseActivity
import com.jaltatia.ipc.core.IPCAppContext
import com.jaltatia.ipc.util.DataRecordUtils
import java.util.HashMap

class FlowCardUpgradeWebView(webView: WebView, productID: Int,
                             startTimestamp: Long, private val bindID: String,
                             private val mIPCAppContext: IPCAppContext,
                             private val mActivity: BaseActivity,
                             private val mPayOrderListener: MealSelectContract.PayOrderListener,
                             private val mTraceListener: MealSelectContract.TraceListener
                             ): WebViewClient() {

    /**
     * Assigned in init. Each created order goes to cloudFlowCardReqUpgradeService with the bindID
     * captured at construction, and that call's Int is returned as is.
     */
    var createOrderListener: MealSelectContract.CreateOrderListener
    /**
     * Set by the legacy onReceivedError overload and cleared at the end of every onPageFinished,
     * so each load reports its own result.
     */
    private var loadFailed = false

    init {
        // For example, productID 5 and startTimestamp 1000 load the shop base URL followed by
        // /flowcard/UpgradeList?productId=5&effectiveTimestamp=1000.
        webView.loadUrl("${mIPCAppContext.cloudStorageGetShopUrl()}/flowcard/UpgradeList?productId=$productID&effectiveTimestamp=$startTimestamp")

        createOrderListener = object : MealSelectContract.CreateOrderListener {
            override fun createOrder(bean: CloudStorageOrderBean): Int {
                return mIPCAppContext.cloudFlowCardReqUpgradeService(bean, bindID)
            }
        }
    }


    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        val uri = Uri.parse(url)
        if (uri.scheme == "js") {
            if (uri.authority == "webview") {
                // Values are read by position, not by name. The first is the pay type and the
                // second is the product ID, matching arg1 and arg2 in the injected _pay script. A
                // missing or non-numeric value throws here.
                val keySet = uri.queryParameterNames.toTypedArray()
                val payType = uri.getQueryParameter(keySet[0])!!.toInt()
                val iProductID = uri.getQueryParameter(keySet[1])!!.toInt()
                mPayOrderListener.onPayOrder(payType, iProductID, 1, null)

                val operands = mActivity.getString(R.string.operands_flow_card_purchase_upgrade_page)
                val extraParams = HashMap<String, String>()
                // Falls back to an empty entrance ID when nothing is stored under this key.
                val entranceId: String = AppPrefs.getString(mActivity, "flow_card_entrance_event", "")
                extraParams["enid"] = entranceId
                extraParams["type"] = payType.toString()
                DataRecordUtils.recordEvent(operands, mIPCAppContext.username, mActivity, extraParams)

                return true
            } else if (uri.authority == "agreement") {
                CloudServiceAgreementActivity.start(mActivity, getAgreementType())
                return true
            }
        }
        return super.shouldOverrideUrlLoading(view, url)
    }


    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        // Exposes window.android to the page; its calls are turned into js:// URLs handled in shouldOverrideUrlLoading
        view.loadUrl("javascript:" + "var android = window.android = { pay : _pay, openAgreement : _openAgreement }; function _pay(message) { console.log(message);   window.location.href       = \"js://webview?arg1=\" + message.payType + \"&arg2=\" + message.itemId;}"
                + " function _openAgreement()  {window.location.href       = \"js://agreement\"}")
        // An error code of 0 with no message reports a finished load, unless the page failed.
        if (!loadFailed) {
            mTraceListener.onLoadResult(0, null)
        }
        // Reset here so that the next navigation starts out as not failed.
        loadFailed = false

    }


    override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        loadFailed = true
        // Only a MealSelectActivity host is told about the error. Any other BaseActivity host is
        // skipped.
        val mealSelectActivity = mActivity as? MealSelectActivity
        mealSelectActivity?.onWebLoadError()
        // From M onward the WebResourceError overload reports the trace instead, so each failure
        // is traced only once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mTraceListener.onLoadResult(errorCode, description)
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        super.onReceivedError(view, request, error)
        // super hands a main-frame failure to the overload above, which tells the activity; only
        // main-frame failures are traced.
        if (request.isForMainFrame) {
            mTraceListener.onLoadResult(error.errorCode, error.description.toString())
        }
    }

    /**
     * A fixed type that is passed to CloudServiceAgreementActivity.start when the page asks for
     * the agreement.
     */
    private fun getAgreementType(): Int {
        return 8
    }

    companion object

}
