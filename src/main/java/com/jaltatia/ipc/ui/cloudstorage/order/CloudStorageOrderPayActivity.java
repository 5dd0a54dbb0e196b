/*
 * Drives payment of a cloud-storage order through WeChat Pay or Alipay and opens a result screen
 * when the payment returns. A pay choice from OrderPayDialog records an analytics event, then
 * reqPayOrder asks the app context to prepare the order and shows a loading dialog. onOrderEvent
 * later hides that dialog, reloads the order and hands it to sendWechatPayRequest or startAlipay,
 * according to the stored payType. Alipay runs on a worker thread and posts its result map to
 * payHandler, which opens the success or failure page after a 300 ms delay. WeChat results are
 * picked up in onResume once the user comes back, using the type held by PayResultHelper, which
 * initData sets to 3.
 */
package com.jaltatia.ipc.ui.cloudstorage.order;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.jaltatia.ipc.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.ipc.app.AppPrefs;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.CloudStorageOrderBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.util.DataRecordUtils;
import com.jaltatia.ipc.util.IpcCommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class CloudStorageOrderPayActivity extends BaseActivity implements OrderPayDialog.OrderPayListener{

    private static final String TAG = CloudStorageOrderPayActivity.class.getName();
    public CloudStorageOrderBean orderBean;
    /**
     * Holds the last return of cloudStorageReqPayOrder; a negative value is an error code that
     * reqPayOrder turns into a toast.
     */
    public int reqPayResult = 0;
    /**
     * Set by reqPayOrder to 10 or 20. onOrderEvent reads it to choose the channel, and onResume
     * reacts only to 10.
     */
    public int payType;
    public int productType;
    public int mealSource;
    /**
     * mealSource and mealIndex are passed unchanged to every MealPayResultActivity launch; -1 is
     * the starting index.
     */
    public int mealIndex = -1;

    /**
     * Set true once a pay request is handed off to WeChat or Alipay; onResume clears it only on
     * the WeChat path, so after Alipay it stays true.
     */
    private boolean waitingForPayResult = false;

    /**
     * The no-argument Handler is bound to the thread that builds the activity, so the result
     * posted from the Alipay worker thread is handled there; only what == 1 is acted on.
     */
    public Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                @SuppressWarnings("unchecked")
                AlipayResult payResult = new AlipayResult((Map<String, String>) msg.obj);

                final String resultStatus = payResult.resultStatus;

                // The result page opens 300 ms after the message arrives rather than at once.
                payHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // resultStatus 为9000、8000或6004时按支付成功处理
                        if (TextUtils.equals(resultStatus, "9000") || TextUtils.equals(resultStatus, "8000")
                                || TextUtils.equals(resultStatus, "6004")) {
                            showPaySuccess();
                        } else {
                            showPayFailure();
                        }
                    }
                }, 300);

            }
        }
    };

    /**
     * URL-encodes one value with the given charset; if the charset name is not supported, the
     * value is returned unencoded instead of throwing.
     */
    private static String encodeUrlParam(String paramValue, String encodeCharset) {
        String result = paramValue;
        try {
            result = URLEncoder.encode(paramValue, encodeCharset);
        }catch (UnsupportedEncodingException e) {

        }
        return result;
    }

    /**
     * payType 10：微信， 20：支付宝
     */
    public void reqPayOrder(int payType) {
        // This call only starts the order request; the prepared order arrives later through
        // onOrderEvent.
        reqPayResult = appContext.cloudStorageReqPayOrder(orderBean.getOrderID(), payType);
        this.payType = payType;
        // On success the loading dialog stays up until onOrderEvent hides it.
        if (reqPayResult < 0) {
            showToast(appContext.getErrorMessage(reqPayResult));
        } else {
            showLoadingDialog(null);
        }
    }

    /**
     * type is the channel code (10 or 20); nothing is recorded when no user is logged in.
     */
    public void trackPayEntrance(int type) {
        if (!IPCApplication.INSTANCE.getAppContext().appIsLogin()) {
            return;
        }
        String enid = "";
        String page = "";
        // The order's product type picks both the stored entrance event id and the page name.
        // Types 8, 9 and 10 share the flow-card event id but use different pages, and any other
        // type falls back to the share-pay pair.
        if (orderBean.getProductType() == 0) {
            enid = AppPrefs.getString(this, "cloud_storage_entrance_event", "");
            page = getString(R.string.service_selection);
        } else if(orderBean.getProductType() == 5){
            enid = AppPrefs.getString(this, "cloud_ai_entrance_event", "");
            page = getString(R.string.ai_products_page);
        } else if (orderBean.getProductType() == 8) {
            enid = AppPrefs.getString(this, "flow_card_entrance_event","");
            page = getString(R.string.operands_flow_card_purchase_service_page);
        } else if (orderBean.getProductType() == 9) {
            enid = AppPrefs.getString(this, "flow_card_entrance_event","");
            page = getString(R.string.operands_flow_card_purchase_package_page);
        } else if (orderBean.getProductType() == 10){
            enid = AppPrefs.getString(this, "flow_card_entrance_event","");
            page = getString(R.string.operands_flow_card_purchase_upgrade_page);
        } else {
            enid = AppPrefs.getString(this, "share_pay_entrance_event", "");
            page = getString(R.string.share_meal_select_page);
        }
        Map<String, String> eventValue = new HashMap<>();
        // Device type comes from the first device id only: type 0 is reported as ipc and any other
        // as nvr; with no device ids the key is left out.
        if (orderBean.getDeviceIDs().length > 0) {
            eventValue.put("dety", IPCApplication.INSTANCE.getAppContext().devGetDeviceBeanByCloudId(orderBean.getDeviceIDs()[0],0).getType() == 0 ? "ipc" : "nvr");
        }
        eventValue.put("enid", enid);
        eventValue.put("type", String.valueOf(type));
        DataRecordUtils.recordEvent(
                page,
                IPCApplication.INSTANCE.getAppContext().getUsername(),
                CloudStorageOrderPayActivity.this,
                eventValue
        );
    }

    @Override
    public void payWithAlipay() {
        // Tracking runs before the order request, so the entrance is recorded even if the request
        // then fails.
        trackPayEntrance(20);
        reqPayOrder(20);
    }

    @Override
    public void openServiceAgreement() {
        // Reads the productType field, not the order's product type. For example 9 maps to 8, 0 to
        // 1, and an unlisted value such as 3 maps to 3, so every branch assigns a value.
        int agreementType = 5;
        if (productType == -3 || productType == -2) {
            agreementType = 8;
        } else if (productType == 0) {
            agreementType = 1;
        } else if (productType == 5) {
            agreementType = 5;
        } else if (productType == 8 || productType == 9 || productType == 10) {
            agreementType = 8;
        } else {
            agreementType = 3;
        }

        CloudServiceAgreementActivity.start(this, agreementType);
    }

    private static final String APP_ID = "WECHAT_APP_ID";
    /**
     * Copies the prepay fields of the reloaded order into a WeChat PayReq, turning the timestamp
     * into a string.
     */
    public void sendWechatPayRequest(CloudStorageOrderBean orderBean) {
        PayReq request = new PayReq();
        request.appId = APP_ID;
        request.partnerId = orderBean.getPartnerID();
        request.prepayId = orderBean.getPrePayID();
        request.packageValue = orderBean.getPackage();
        request.nonceStr = orderBean.getNonceStr();
        request.timeStamp = String.valueOf(orderBean.getTimeStamp());
        request.sign = orderBean.getSign();
        IPCApplication.INSTANCE.getWXAPI().sendReq(request);
        // The outcome is read back in onResume when the user returns to this screen.
        waitingForPayResult = true;
    }

    public void showPayFailure() {
        MealPayResultActivity.start(this, orderBean, 1, mealSource, mealIndex);
    }

    public void showPaySuccess() {
        MealPayResultActivity.start(this, orderBean, 3, mealSource, mealIndex);
    }

    protected void initData() {
        // The default result type is 3, the same code showPaySuccess passes. showPayResultByType
        // therefore opens the success page unless PayResultHelper's value has changed in between.
        PayResultHelper.setResultType(3);
    }

    public boolean checkWechatInstalled() {
        // When WeChat is missing, a one-button tips dialog is shown and false is returned, so
        // payWithWechat skips the order request.
        if (!IpcCommonUtils.isWeChatInstalled()) {
            TipsDialog.newInstance(getString(R.string.wechat_not_install), null,false, false)
                    .addButton(2, getString(R.string.common_known))
                    .setOnClickListener(new TipsDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(int id, TipsDialog tipsDialog) {
                            tipsDialog.dismiss();
                        }
                    }).show(getSupportFragmentManager(), TAG);
            return false;
        }
        return true;
    }

    @Override
    public void payWithWechat() {
        // The entrance is tracked before the install check, so it is recorded even when WeChat is
        // absent.
        trackPayEntrance(10);
        if (checkWechatInstalled())
        reqPayOrder(10);
    }

    public void showPayResultByType() {
        MealPayResultActivity.start(this, orderBean, PayResultHelper.getResultType(), mealSource, mealIndex);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only the WeChat path is resolved here. Clearing the flag stops a later resume from
        // opening the result page again.
        if (waitingForPayResult && payType == 10) {
            //获取微信支付结果
            showPayResultByType();
            waitingForPayResult = false;
        }
    }

    public void onOrderEvent(IPCAppEvent.AppEvent event) {
        // The loading dialog from reqPayOrder is hidden whatever the outcome. param0 == 0 means
        // the order was prepared; otherwise param1 carries the error code for the toast.
        hideLoadingDialog();
        if (event.param0 == 0) {
            // The order is fetched again so the pay fields filled in by the request are used, not
            // the copy held before it.
            orderBean = appContext.cloudStorageGetOrder(orderBean.getOrderID());
            if (payType == 10) {
                sendWechatPayRequest(orderBean);
            } else if (payType == 20) {
                startAlipay(orderBean, this, payHandler);
            }
        } else {
            showToast(appContext.getErrorMessage(event.param1));
        }
    }

    /**
     * 开始支付宝支付流程
     *
     * @param orderBody 当前待支付订单
     * @param activity 当前Activity引用
     * @param handler 处理支付宝支付消息的handler
     */
    public void startAlipay(final CloudStorageOrderBean orderBody, final Activity activity, final Handler handler) {
        // Every value is encoded with the order's own charset, while method and version are fixed
        // literals; pairs are joined as key=value separated by ampersands.
        String charSet = orderBody.getCharSet();
        final String biz_content = encodeUrlParam(orderBody.getBizContent(), charSet);
        final String orderInfo = "app_id=" + encodeUrlParam(orderBody.getAppID(), charSet)
                + "&method" + "=" + "alipay.trade.app.pay"
                + "&sign_type=" + encodeUrlParam(orderBody.getSignType(), charSet)
                + "&biz_content=" + biz_content + "&charset="
                + encodeUrlParam(orderBody.getCharSet(), charSet)
                + "&version=1.0&notify_url="
                + encodeUrlParam(appContext.cloudStorageGetAliNotifyUrl(), charSet)
                + "&sign=" + encodeUrlParam(orderBody.getSign(), charSet) + "&timestamp=" + encodeUrlParam(orderBody.getTimeStamp(), charSet);
        final String orderInfoFinal = orderInfo;

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // payV2 blocks this worker thread until the payment UI finishes; its map is sent
                // with what = 1 to match the check in payHandler.
                Map<String,String> result = alipay.payV2(orderInfoFinal, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();

        waitingForPayResult = true;
    }

    /**
     * Keeps only resultStatus and result from the SDK's map; a null map leaves both null.
     */
    public static class AlipayResult {

        public String resultStatus;

        public String result;

        public AlipayResult(Map<String, String> rawResult) {
            if (rawResult == null) {
                return;
            }

            for (String key : rawResult.keySet()) {
                if (TextUtils.equals(key, "resultStatus")) {
                    resultStatus = rawResult.get(key);
                } else if (TextUtils.equals(key, "result")) {
                    result = rawResult.get(key);
                } else if (TextUtils.equals(key, "memo")) {
                    String memo = rawResult.get(key);
                }
            }
        }
    }
    /**
     * Shows the channel-choice dialog with a 0.3 dim that is cancelled by touching outside. The
     * listener receives callbacks such as payWithWechat, payWithAlipay and openServiceAgreement,
     * which this activity implements.
     */
    public static void showOrderPayDialog(BaseActivity activity, CloudStorageOrderBean orderParam, OrderPayDialog.OrderPayListener listener) {
        OrderPayDialog orderPayDialog = new OrderPayDialog();
        orderPayDialog.setOrderBean(orderParam);
        orderPayDialog.setListener(listener);
        orderPayDialog
                .setDimAmount(0.3f)
                .setOutCancel(true)
                .show(activity.getSupportFragmentManager());

    }
}
