package com.jaltatia.ipc.ui.cloudstorage.order;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.AppPrefs;
import com.jaltatia.ipc.bean.CloudStorageOrderBean;
import com.jaltatia.ipc.bean.RouterBean;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.util.DataRecordUtils;
import com.jaltatia.ipc.util.IpcCommonUtils;

import java.util.HashMap;
import java.util.Map;
import com.jaltatia.ipc.ui.cloudstorage.order.MealSelectContract.CreateOrderListener;
import com.jaltatia.ipc.ui.cloudstorage.order.MealSelectContract.PayOrderListener;
import com.jaltatia.ipc.ui.cloudstorage.order.MealSelectContract.TraceListener;

public class PaidShareMenuWebClient extends WebViewClient {

    private IPCAppContext appContext;
    private Activity activity;
    private PayOrderListener orderCallback;

    private TraceListener resultCallback;

    /**
     * Covers one page load: cleared in onPageStarted, set by a main-frame error and checked in
     * onPageFinished.
     */
    private boolean mainFrameLoadFailed;

    public PaidShareMenuWebClient(WebView webView, IPCAppContext appContext, Activity activity, PayOrderListener callback, TraceListener resultCallback, int device_count) {
        super();
        this.appContext = appContext;
        this.orderCallback = callback;
        this.activity = activity;
        this.resultCallback = resultCallback;
        // Loading starts only after the callbacks are assigned; device_count is used for the URL
        // and is not kept.
        webView.loadUrl(buildMenuUrl(device_count));
    }


    public  CreateOrderListener createOrderHandler = new CreateOrderListener() {
        @Override
        public int createOrder(CloudStorageOrderBean bean) {
            // Passes the bean to the paid share order request and returns that request's result
            // unchanged.
            return appContext.paidShareReqCreateOrder(bean);
        }
    };

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Because the flag is reset when a page starts, not after it finishes, it reflects only
        // errors from the page now loading.
        mainFrameLoadFailed = false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Exposes the page's pay/agreement/toast hooks, which report back through js:// URLs
        String js ="javascript:var android = window.android = { pay : _pay, openAgreement : _openAgreement, toast : _toast }; " +
                "function _pay(message) { console.log(message);   window.location.href " +
                "      = \"js://webview?arg1=\" + message.payType + \"&arg2=\" + message.itemId + \"&arg3=\" + message.amount;} " +
                "function _openAgreement()  {window.location.href       = \"js://agreement\"} " +
                "function _toast(message)  {window.location.href       = \"js://toast?arg1=\" + message.toastName + \"&arg2=\" + message.toastText;}";
        // The bridge must be defined again after every finish because each new page starts without
        // window.android.
        view.loadUrl(js);
        // Success is reported only if no main-frame error has been seen since this page started;
        // the flag keeps its value until the next onPageStarted.
        if (!mainFrameLoadFailed) {
            resultCallback.onLoadResult(0, null);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Only main-frame failures notify the activity, which must be a MealSelectActivity for
        // this cast, and reach resultCallback.
        super.onReceivedError(view, request, error);
        if (request.isForMainFrame()) {
            ((MealSelectActivity)activity).onWebLoadError();
            // The flag is set before the report, so a later onPageFinished for this page skips the
            // success report.
            mainFrameLoadFailed = true;
            resultCallback.onLoadResult(error.getErrorCode(), error.getDescription().toString());
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // From M on, this overload does nothing, even when reached through the newer overload's
        // super call, so each failure notifies the activity and resultCallback once. Before M it
        // is the only error path.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            ((MealSelectActivity)activity).onWebLoadError();
            mainFrameLoadFailed = true;
            resultCallback.onLoadResult(errorCode, description);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();

        if (scheme.equals("js")) {
            if (uri.getAuthority().equals("webview")) {
                // Names are read by position in order of first appearance: index 0 is arg1
                // payType, 1 is arg2 itemId and 2 is arg3 amount, as the injected _pay writes
                // them. This page sends no deviceType.
                Object[] parmeterName = uri.getQueryParameterNames().toArray();
                String payType = uri.getQueryParameter((String)parmeterName[0]);
                int iPayType = Integer.valueOf(payType);

                if (appContext.appIsLogin()) {
                    HashMap<String, String> params = new HashMap<>();
                    if(activity instanceof MealSelectActivity){
                        // dety is "ipc" when the selected device's type is 0 and "nvr" otherwise,
                        // and is added only when the host is a MealSelectActivity.
                        params.put("dety", appContext.devGetDeviceBeanById(((MealSelectActivity) activity).getSelectedDeviceId(), 0).getType()==0?"ipc":"nvr");
                    }
                    // enid comes from the paid share entrance preference and defaults to an empty
                    // string.
                    params.put("enid", AppPrefs.getString(activity, "share_pay_entrance_event",""));
                    params.put("type", String.valueOf(iPayType));
                    DataRecordUtils.recordEvent(activity.getString(R.string.share_meal_select_page), appContext.getUsername(), activity, params);
                }
                String itemId = uri.getQueryParameter((String)parmeterName[1]);
                String amount = uri.getQueryParameter((String)parmeterName[2]);
                int iItemId = Integer.valueOf(itemId);
                // The page's amount is used here, so arg3=3 passes 3 as the amount; deviceType is
                // passed as null.
                int iAmount = Integer.valueOf(amount);
                orderCallback.onPayOrder(iPayType, iItemId, iAmount, null);
                return true;

            } else if (uri.getAuthority().equals("agreement")) {
                // Paid share opens agreement type 3, the same agreement as a paid share upgrade.
                CloudServiceAgreementActivity.start(activity, 3);
                return true;

            } else if(uri.getAuthority().equals("toast")){
                Object[] paramsParameterName = uri.getQueryParameterNames().toArray();
                // Index 1 is arg2, the toastText; arg1 (toastName) is not used. The cast requires
                // the host to be a BaseActivity.
                String msg = uri.getQueryParameter((String)paramsParameterName[1]);
                ((BaseActivity)activity).showToastWithFlag(msg, true);
                return true;
            }
        }

        return super.shouldOverrideUrlLoading(view, url);
    }

    private String buildMenuUrl(int device_count) {
        // Example: device_count 2 gives ?timespan=<current millis>&productId=2 after shop +
        // /paidshare/menulist. The device count is sent under the productId name.
        long timespam = IpcCommonUtils.getGmt8Calendar().getTimeInMillis();
        StringBuffer buffer = new StringBuffer();
        buffer.append("?");
        buffer.append("timespan");
        buffer.append("=");
        buffer.append(String.valueOf(timespam));
        buffer.append("&");
        buffer.append("productId");
        buffer.append("=");
        buffer.append(String.valueOf(device_count));

        String url = appContext.cloudStorageGetShopUrl() + "/paidshare/menulist" + buffer.toString();

        Map<String, RouterBean> routerParams = com.jaltatia.ipc.app.RouterParamsManager.getInstance().getRouterParams();
        // If the primary map has purchase_paid_share, that entry's base_url replaces the shop URL
        // and path, and the entry is applied. When the entry has no base_url, the default URL
        // stays and the backup map is not tried.
        if (null != routerParams && routerParams.containsKey("purchase_paid_share")) {
            RouterBean purchase_paid_share = routerParams.get("purchase_paid_share");
            if (purchase_paid_share.getParams() != null && purchase_paid_share.getParams().containsKey("base_url")) {
                url = (String) (purchase_paid_share.getParams().get("base_url")) + buffer.toString();
                com.jaltatia.ipc.app.RouterParamsManager.getInstance().applyRouter(purchase_paid_share);
            }
        } else {
            // The backup map is consulted only when the primary map is null or does not contain
            // purchase_paid_share.
            Map<String, RouterBean> backup = com.jaltatia.ipc.app.RouterParamsManager.getInstance().getBackupRouterParams();
            if (null != backup && backup.containsKey("purchase_paid_share")) {
                if (backup.get("purchase_paid_share").getParams() != null && backup.get("purchase_paid_share").getParams().containsKey("base_url")) {
                    url = (String) (backup.get("purchase_paid_share").getParams().get("base_url")) + buffer.toString();
                    com.jaltatia.ipc.app.RouterParamsManager.getInstance().applyRouter(backup.get("purchase_paid_share"));
                }
            }
        }
        return url;
    }
}
