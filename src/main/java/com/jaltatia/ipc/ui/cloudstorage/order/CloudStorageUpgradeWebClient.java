package com.jaltatia.ipc.ui.cloudstorage.order;

import android.annotation.TargetApi;
import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jaltatia.ipc.app.RouterParamsManager;
import com.jaltatia.ipc.bean.CloudStorageOrderBean;
import com.jaltatia.ipc.bean.CloudStorageServiceInfo;
import com.jaltatia.ipc.bean.RouterBean;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.util.IpcCommonUtils;

import java.util.Map;
import com.jaltatia.ipc.ui.cloudstorage.order.MealSelectContract.CreateOrderListener;
import com.jaltatia.ipc.ui.cloudstorage.order.MealSelectContract.PayOrderListener;
import com.jaltatia.ipc.ui.cloudstorage.order.MealSelectContract.TraceListener;

public class CloudStorageUpgradeWebClient extends WebViewClient {
    private IPCAppContext appContext;
    /**
     * The service being upgraded: its product ID and end timestamp go into the URL, and its
     * service ID goes into the upgrade request.
     */
    private CloudStorageServiceInfo serviceInfo;
    private Activity activity;
    /**
     * A value of 2 selects paid share everywhere in this class; any other value means cloud
     * storage.
     */
    private int productType;
    private PayOrderListener orderCallback;
    private TraceListener resultCallback;
    private boolean loadFailed;

    public CloudStorageUpgradeWebClient(WebView webView,IPCAppContext appContext,CloudStorageServiceInfo serviceInfo, Activity activity,int productType, PayOrderListener callback, TraceListener resultCallback) {
        super();
        this.appContext = appContext;
        this.serviceInfo = serviceInfo;
        this.activity = activity;
        this.productType = productType;
        this.orderCallback = callback;
        this.resultCallback = resultCallback;
        // loadUrl comes last because buildUpgradeUrl reads serviceInfo and productType, which must
        // already be assigned.
        webView.loadUrl(buildUpgradeUrl());
    }

    private String getUpgradeMenuPath(){
        // Example: productType 2 gives /paidshare/upgrademenulist, while 1 or any other value
        // gives /cloudstorage/upgrade.
        if (productType == 2){
            return "/paidshare/upgrademenulist";
        }
        return "/cloudstorage/upgrade";
    }

    private String buildUpgradeUrl(){
        String params = buildUpgradeQuery();

        // The default URL is the shop URL, then the menu path, then the query, for example shop +
        // /cloudstorage/upgrade?timespan=...&productId=...&endTimestamp=....
        String url = appContext.cloudStorageGetShopUrl() + getUpgradeMenuPath() + params;

        Map<String, RouterBean> routerParams = com.jaltatia.ipc.app.RouterParamsManager.getInstance().getRouterParams();
        // If the primary router map has the key, that entry's base_url replaces both the shop URL
        // and the menu path, and the entry is applied. If that entry has no base_url, the default
        // URL stays and the backup map is not consulted.
        if(null !=routerParams && routerParams.containsKey(getUpgradePlanKey())) {
            RouterBean purchase_cloud_plan = routerParams.get(getUpgradePlanKey());
            if (purchase_cloud_plan != null && purchase_cloud_plan.getParams() != null && purchase_cloud_plan.getParams().containsKey("base_url")) {
                // Only the query string from buildUpgradeQuery is kept after base_url.
                url = (String) (purchase_cloud_plan.getParams().get("base_url")) + params;
                RouterParamsManager.getInstance().applyRouter(purchase_cloud_plan);
            }
        } else{
            // The backup map is used only when the primary map is null or does not contain the
            // key.
            Map<String, RouterBean> backup = RouterParamsManager.getInstance().getBackupRouterParams();
            if(null !=backup  && backup.containsKey(getUpgradePlanKey())){
                RouterBean routerBean = backup.get(getUpgradePlanKey());
                if(routerBean!=null && routerBean.getParams() != null && routerBean.getParams().containsKey("base_url")){
                    url = (String) (routerBean.getParams().get("base_url")) + params;
                    // A backup entry with a base_url is applied in the same way as a primary one.
                    RouterParamsManager.getInstance().applyRouter(backup.get(getUpgradePlanKey()));
                }
            }
        }

        return url;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Exposes the page's pay/agreement hooks, which report back through js:// URLs
        String js ="javascript:var android = window.android = { pay : _pay, openAgreement : _openAgreement }; " +
                "function _pay(message) { console.log(message);   window.location.href       = \"js://webview?arg1=\" + message.payType + \"&arg2=\" + message.itemId;} " +
                "function _openAgreement()  {window.location.href       = \"js://agreement\"}";
        // The bridge is injected again after each finish because a new page has no window.android.
        // This page's _pay sends only arg1 and arg2.
        view.loadUrl(js);
        // Success is reported only when no error marked this load; the flag is then reset for the
        // next load.
        if (!loadFailed) {
            resultCallback.onLoadResult(0, null);
        }
        loadFailed = false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // This method is called directly before M, and from M on it is reached through the newer
        // overload's super call for main-frame failures, so the flag and onWebLoadError cover both
        // cases. The cast requires a MealSelectActivity even though the field is typed as
        // Activity.
        loadFailed = true;
        ((MealSelectActivity)activity).onWebLoadError();
        // Before M the newer overload is never called, so this is where resultCallback learns of
        // the error.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            resultCallback.onLoadResult(errorCode, description);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // super hands a main-frame failure to the overload above, which tells the activity.
        if (request.isForMainFrame()) {
            // From M on, only this call reports to resultCallback, so each main-frame failure is
            // reported once.
            resultCallback.onLoadResult(error.getErrorCode(), error.getDescription().toString());
        }

    }

    public  CreateOrderListener createOrderHandler = new CreateOrderListener() {
        @Override
        public int createOrder(CloudStorageOrderBean bean) {
            // Both upgrade requests target the existing service's ID, and the request's return
            // value is passed back unchanged.
            if(productType == 2) {
                return appContext.paidShareReqUpgradeService(bean, serviceInfo.getServiceID());
            }
            return appContext.cloudStorageReqUpgradeService(bean,serviceInfo.getServiceID());
        }
    };

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();

        if (scheme.equals("js")) {
            if (uri.getAuthority().equals("webview")) {
                // This page's bridge sends only arg1 and arg2. Index 0 is payType and index 1 is
                // the item ID, which is named orderType here.
                Object[] parmeterName = uri.getQueryParameterNames().toArray();
                String payType = uri.getQueryParameter((String)parmeterName[0]);
                String orderType = uri.getQueryParameter((String)parmeterName[1]);
                int iPayType = Integer.valueOf(payType);
                int iOrderType = Integer.valueOf(orderType);
                // The item ID takes the item position of onPayOrder, with amount 1 and no device
                // type.
                orderCallback.onPayOrder(iPayType, iOrderType, 1, null);
                return true;

            } else if (uri.getAuthority().equals("agreement")) {
                // getAgreementType gives 3 for paid share and 1 for everything else.
                CloudServiceAgreementActivity.start(activity, getAgreementType());
                return true;

            }
        }

        return super.shouldOverrideUrlLoading(view, url);
    }

    private int getAgreementType(){
        if(productType == 2){
            return 3;
        }
        return 1;
    }
    /**
     * Paid share yields ?upgradeProductId=<id>&endTimestamp=<end>&timespan=<millis>. Every other product
     * yields ?timespan=<millis>&productId=<id>&endTimestamp=<end>.
     */
    private String buildUpgradeQuery() {
        if(productType == 2) {
            StringBuilder builder = new StringBuilder();
            builder.append("?");
            builder.append("upgradeProductId");
            builder.append("=");
            builder.append(serviceInfo.getProductID());
            builder.append("&");

            builder.append("endTimestamp");
            builder.append("=");
            builder.append(serviceInfo.getEndTimeStamp());
            builder.append("&");
            builder.append("timespan=");
            builder.append(IpcCommonUtils.getGmt8Calendar().getTimeInMillis());
            return builder.toString();
        }

        // Both branches stamp the current time with getTimeInMillis, which returns epoch
        // milliseconds whatever time zone the GMT+8 calendar uses.
        long timespam = IpcCommonUtils.getGmt8Calendar().getTimeInMillis();
        StringBuffer buffer = new StringBuffer();
        buffer.append("?");
        buffer.append("timespan");
        buffer.append("=");
        buffer.append(String.valueOf(timespam));
        buffer.append("&");
        buffer.append("productId");
        buffer.append("=");
        buffer.append(String.valueOf(serviceInfo.getProductID()));

        buffer.append("&");
        buffer.append("endTimestamp");
        buffer.append("=");
        buffer.append(String.valueOf(serviceInfo.getEndTimeStamp()));

        return buffer.toString();
    }

    /**
     * Chooses the router entry name by productType; buildUpgradeUrl uses it for every lookup in
     * both the primary and the backup map.
     */
    public String getUpgradePlanKey(){
        if(productType== 2){
            return "upgrade_paid_share";
        }
        return "upgrade_cloud_storage";
    }

}
