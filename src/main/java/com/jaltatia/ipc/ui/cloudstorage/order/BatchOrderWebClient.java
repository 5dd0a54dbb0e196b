package com.jaltatia.ipc.ui.cloudstorage.order;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.AppPrefs;
import com.jaltatia.ipc.bean.CloudStorageOrderBean;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.util.DataRecordUtils;

import java.util.HashMap;
import com.jaltatia.ipc.ui.cloudstorage.order.MealSelectContract.CreateOrderListener;
import com.jaltatia.ipc.ui.cloudstorage.order.MealSelectContract.PayOrderListener;
import com.jaltatia.ipc.ui.cloudstorage.order.MealSelectContract.TraceListener;

public class BatchOrderWebClient extends WebViewClient {

    private IPCAppContext appContext;
    private BaseActivity activity;
    private PayOrderListener orderCallback;
    private TraceListener resultCallback;
    private WebView webView;
    /**
     * The number of devices in the batch; its only use is as the num query value of the menu URL.
     */
    private int batchNum;
    private boolean loadFailed;

    public BatchOrderWebClient(WebView webView, IPCAppContext appContext, BaseActivity activity, PayOrderListener callback, TraceListener resultCallback,int batchNum) {
        super();
        this.webView = webView;
        this.appContext = appContext;
        // batchNum must be assigned before the next line, because buildBatchMenuUrl reads it.
        this.batchNum = batchNum;
        webView.loadUrl(buildBatchMenuUrl());
        this.activity = activity;
        this.orderCallback = callback;
        this.resultCallback = resultCallback;
    }

    /**
     * Passes the bean to appContext's batch order request and returns that request's result
     * unchanged.
     */
    public  CreateOrderListener createOrderHandler = new CreateOrderListener() {
        @Override
        public int createOrder(CloudStorageOrderBean bean) {
            return appContext.cloudStorageReqBatchCreateOrder(bean);
        }
    };

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Exposes the page's pay/agreement hooks, which report back through js:// URLs
        String js ="javascript:var android = window.android = { pay : _pay, openAgreement : _openAgreement }; " +
                            "function _pay(message) { console.log(message);   window.location.href " +
                            "      = \"js://webview?arg1=\" + message.payType + \"&arg2=\" + message.itemId + \"&arg3=\" + message.amount + \"&arg4=\" + message.deviceType;} " +
                            "function _openAgreement()  {window.location.href       = \"js://agreement\"}";
        // The bridge is injected after every finish because each newly loaded page starts without
        // window.android.
        view.loadUrl(js);
        // Success is reported only if neither error overload marked this load as failed; the flag
        // is then cleared for the next load.
        if (!loadFailed) {
            resultCallback.onLoadResult(0, null);
        }
        loadFailed = false;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // super hands a main-frame failure to the overload below, which tells the activity.
        if (request.isForMainFrame()) {
            // The legacy overload, reached through super, has already set the flag. Either way the
            // flag is true by the time onPageFinished runs for this page.
            loadFailed = true;
            resultCallback.onLoadResult(error.getErrorCode(), error.getDescription().toString());
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        loadFailed = true;
        ((MealSelectActivity)activity).onWebLoadError();
        // Before M this is the only error overload called, so the error is reported here; from M
        // on, the newer overload reports it.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            resultCallback.onLoadResult(errorCode, description);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();

        if (scheme.equals("js")) {
            if (uri.getAuthority().equals("webview")) {
                // Names are taken by position in order of first appearance. Index 0 is arg1
                // payType, 1 is arg2 itemId and 3 is arg4 deviceType; arg3 (amount) is skipped.
                Object[] parmeterName = uri.getQueryParameterNames().toArray();
                String payType = uri.getQueryParameter((String)parmeterName[0]);
                // Integer.valueOf throws NumberFormatException if payType is not a number.
                int iPayType = Integer.valueOf(payType);

                if (appContext.appIsLogin()) {
                    HashMap<String, String> params = new HashMap<>();
                    // Batch purchases use the cloud storage entrance key and add no dety value,
                    // unlike the AI and paid-share clients.
                    params.put("enid", AppPrefs.getString(activity, "cloud_storage_entrance_event",""));
                    params.put("type", String.valueOf(iPayType));
                    DataRecordUtils.recordEvent(activity.getString(R.string.service_selection), appContext.getUsername(), activity, params);
                }

                String itemId = uri.getQueryParameter((String)parmeterName[1]);
                String deviceType = uri.getQueryParameter((String)parmeterName[3]);
                int iItemId = Integer.valueOf(itemId);
                // The amount is fixed at 1, whatever the page sends in arg3.
                orderCallback.onPayOrder(iPayType, iItemId, 1,deviceType);
                return true;

            } else if (uri.getAuthority().equals("agreement")) {
                // Opens agreement type 1, the same agreement the cloud storage upgrade opens.
                CloudServiceAgreementActivity.start(activity, 1);
                return true;
            }
        }

        return super.shouldOverrideUrlLoading(view, url);
    }

    private String buildBatchMenuUrl() {
        // Example: batchNum 4 gives the shop URL followed by /cloudstorage/menulistforbatch?num=4.
        // No router override is applied to this URL.
        StringBuffer buffer = new StringBuffer();
        buffer.append("?");
        buffer.append("num");
        buffer.append("=");
        buffer.append(batchNum);
        String url = appContext.cloudStorageGetShopUrl() +"/cloudstorage/menulistforbatch" + buffer.toString();
        return url;
    }
}
