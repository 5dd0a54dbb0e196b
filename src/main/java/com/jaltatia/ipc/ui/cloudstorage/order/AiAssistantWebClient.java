package com.jaltatia.ipc.ui.cloudstorage.order;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jaltatia.ipc.R;
import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.ipc.app.AppPrefs;
import com.jaltatia.ipc.bean.CloudStorageOrderBean;
import com.jaltatia.ipc.bean.CloudStorageServiceInfo;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.util.DataRecordUtils;

import java.util.HashMap;
import com.jaltatia.ipc.ui.cloudstorage.order.MealSelectContract.CreateOrderListener;
import com.jaltatia.ipc.ui.cloudstorage.order.MealSelectContract.PayOrderListener;
import com.jaltatia.ipc.ui.cloudstorage.order.MealSelectContract.TraceListener;

public class AiAssistantWebClient extends WebViewClient {

    private IPCAppContext appContext;
    private BaseActivity activity;
    private PayOrderListener orderCallback;
    private TraceListener resultCallback;
    private CloudStorageServiceInfo serviceInfo;
    private WebView webView;
    /**
     * Covers one page load: the legacy error overload sets it, and onPageFinished reads it and
     * clears it.
     */
    private boolean loadFailed;

    private static final String TAG = AiAssistantWebClient.class.getName();

    public AiAssistantWebClient(WebView webView, IPCAppContext appContext, BaseActivity activity, PayOrderListener callback, TraceListener resultCallback, CloudStorageServiceInfo serviceInfo) {
        super();
        this.webView = webView;
        this.appContext = appContext;
        // The URL is built from appContext, so appContext must be assigned before this call; the
        // remaining fields are assigned after loading has started.
        webView.loadUrl(getAssistantListUrl());
        this.activity = activity;
        this.orderCallback = callback;
        this.resultCallback = resultCallback;
        this.serviceInfo = serviceInfo;
    }

    /**
     * Passes the bean to appContext's AI order request and returns that request's int result
     * unchanged.
     */
    public  CreateOrderListener createOrderHandler = new CreateOrderListener() {
        @Override
        public int createOrder(CloudStorageOrderBean bean) {
            return appContext.cloudAIReqCreateOrder(bean);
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
        // Passing the script to loadUrl defines the bridge in the finished page. It is injected
        // again after every finish because each new page starts with no window.android.
        view.loadUrl(js);
        // Success (code 0, no message) is reported only when no error arrived during this load.
        // Clearing the flag afterwards lets the next load report success again. Example: a
        // main-frame failure sets loadFailed to true, so the following finish reports nothing and
        // resets the flag to false.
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
            // From M on, only this overload sends the code and description to resultCallback; the
            // legacy overload skips its own report there, so each main-frame failure is reported
            // once.
            resultCallback.onLoadResult(error.getErrorCode(), error.getDescription().toString());
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Because the newer overload reaches this method through super, the flag and
        // onWebLoadError cover failures on every API level. The cast on the next line requires the
        // activity to be a MealSelectActivity.
        loadFailed = true;
        ((MealSelectActivity)activity).onWebLoadError();
        // Before M the newer overload is never called, so this is the only place where the error
        // reaches resultCallback.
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
                // Parameter names are read by position, and Android's Uri returns them in order of
                // first appearance. Index 0 to 3 are therefore arg1 payType, arg2 itemId, arg3
                // amount and arg4 deviceType, as the bridge script writes them.
                Object[] parmeterName = uri.getQueryParameterNames().toArray();
                String payType = uri.getQueryParameter((String) parmeterName[0]);
                // Integer.valueOf throws NumberFormatException if the page sends a payType that is
                // not a number.
                int iPayType = Integer.valueOf(payType);

                // The analytics event is recorded only for a logged-in user and has no effect on
                // whether the order goes ahead.
                if (appContext.appIsLogin()) {
                    HashMap<String, String> params = new HashMap<>();
                    if(activity instanceof MealSelectActivity){
                        // dety is "ipc" when the selected device's type is 0 and "nvr" for any
                        // other type. It is added only when the host is a MealSelectActivity.
                        params.put("dety", appContext.devGetDeviceBeanById(((MealSelectActivity) activity).getSelectedDeviceId(), 0).getType()== 0 ?"ipc":"nvr");
                    }
                    // enid falls back to an empty string when no entrance event is stored under
                    // this preference key.
                    params.put("enid", AppPrefs.getString(activity, "cloud_ai_entrance_event",""));
                    params.put("type", String.valueOf(iPayType));
                    DataRecordUtils.recordEvent(activity.getString(R.string.ai_products_page), appContext.getUsername(), activity, params);
                }

                // arg3 (amount) is never read, because orders from this page always use an amount
                // of 1.
                String itemId = uri.getQueryParameter((String) parmeterName[1]);
                String deviceType = uri.getQueryParameter((String) parmeterName[3]);
                int iItemId = Integer.valueOf(itemId);
                // A still-active service with more than a year left asks for confirmation first
                if(serviceInfo.getState() != 3 && serviceInfo.getRemainDay()>365){
                    // The dialog places the same order only if the user confirms, so the URL is
                    // consumed here either way.
                    showBuyTipDialog(iPayType,iItemId,deviceType);
                    return true;
                }
                orderCallback.onPayOrder(iPayType, iItemId, 1, deviceType);
                return true;

            } else if (uri.getAuthority().equals("agreement")) {
                // This page opens agreement type 5; the other clients in this package pass 1 or 3.
                CloudServiceAgreementActivity.start(activity, 5);
                return true;
            }
        }

        // Ordinary navigation is left to WebViewClient's default handling.
        return super.shouldOverrideUrlLoading(view, url);
    }

    private String getAssistantListUrl() {
        // Unlike the upgrade and paid-share clients, this URL has no query string and no router
        // override.
        String url = appContext.cloudStorageGetShopUrl() +"/assistant/list";
        return url;
    }

    private void showBuyTipDialog(int iPayType, int iItemId, String deviceType){
        // Button id 2 places the order and id 1 declines. The dialog is dismissed before the order
        // is placed, so declining only closes it.
        TipsDialog.newInstance(activity.getString(R.string.cloud_order_meal_buy_tip), null, false, false)
                .addButton(2, activity.getString(R.string.cloud_order_buy))
                .addButton(1, activity.getString(R.string.cloud_order_not_buy))
                .setOnClickListener(new TipsDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(int which, TipsDialog dialog) {
                        dialog.dismiss();
                        if (2 == which) {
                            orderCallback.onPayOrder(iPayType, iItemId, 1,deviceType);
                        }
                    }
                })
                .show(activity.getSupportFragmentManager(), TAG);
    }
}
