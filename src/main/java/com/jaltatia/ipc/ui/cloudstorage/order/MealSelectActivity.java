package com.jaltatia.ipc.ui.cloudstorage.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.CloudStorageOrderBean;
import com.jaltatia.ipc.bean.CloudStorageServiceInfo;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.FlowCardUpgradeableItemBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.OrderDetailDeviceBean;
import com.jaltatia.ipc.common.TitleBar;

import java.util.ArrayList;

/**
 * The package purchase page: the shop page of a service type for a device channel (0 cloud storage,
 * 1 and 2 paid share, 5 AI assistant, 6 the upgrade of the current cloud storage) or the 4G flow-card
 * packages of a channel's card (ICCID) or the upgrade of one of them (10), in a web view whose
 * client hands the page's pay call here. The order is created with the client's order call, then
 * paid as any unpaid order (WeChat 10, Alipay 20), and the result page follows.
 */
public class MealSelectActivity extends CloudStorageOrderPayActivity implements MealSelectContract.PayOrderListener,
        MealSelectContract.TraceListener {

    private long deviceId;
    private int channelId;
    private int serviceType;
    private String iccId;
    private DeviceBean deviceBean;
    private MealSelectContract.CreateOrderListener createOrderListener;
    private int createOrderRequestId;
    private int pendingPayType;
    private View errorLayout;
    private WebView webView;

    private final IPCAppEvent.AppEventHandler eventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            if (event.id == createOrderRequestId) {
                onOrderCreated(event);
            } else if (event.id == reqPayResult) {
                onOrderEvent(event);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meal_select);
        deviceId = getIntent().getLongExtra("extra_device_id", -1);
        channelId = getIntent().getIntExtra("extra_channel_id", 0);
        serviceType = getIntent().getIntExtra("extra_service_type", 0);
        iccId = getIntent().getStringExtra("extra_iccid");
        deviceBean = appContext.devGetDeviceBeanById(deviceId, 0, -1);
        appContext.registerEventListener(eventHandler);
        TitleBar titleBar = findViewById(R.id.meal_select_titlebar);
        titleBar.setLeftImage(R.drawable.selector_titlebar_back_light, this)
                .updateCenterText(getString(R.string.service_selection));
        errorLayout = findViewById(R.id.meal_select_error_layout);
        errorLayout.setOnClickListener(this);
        webView = findViewById(R.id.meal_select_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        loadShopPage();
    }

    /** Picks the shop page's client by what is sold; the client loads its page. */
    private void loadShopPage() {
        errorLayout.setVisibility(View.GONE);
        String cloudId = deviceBean == null ? "" : deviceBean.getCloudDeviceID();
        int channel = Math.max(channelId, 0);
        WebViewClient client;
        if (getIntent().hasExtra("extra_bind_id")) {
            // the upgrade of a flow-card package, from the packages to be used
            serviceType = 10;
            FlowCardUpgradeWebView upgradeClient = new FlowCardUpgradeWebView(webView, getIntent().getIntExtra("extra_product_id", 0),
                    getIntent().getLongExtra("extra_effective_timestamp", 0L), getIntent().getStringExtra("extra_bind_id"),
                    appContext, this, this, this);
            createOrderListener = upgradeClient.getCreateOrderListener();
            client = upgradeClient;
        } else if (!TextUtils.isEmpty(iccId)) {
            // opened from the video screens: the card's packages; from the flow-card page: its service
            boolean fromPreview = getIntent().getBooleanExtra("extra_from_preview", true);
            serviceType = fromPreview ? 9 : 8;
            FlowCardRechargeWebView flowClient = new FlowCardRechargeWebView(webView, fromPreview, 1, appContext, this, this, this, serviceType);
            createOrderListener = flowClient.getCreateOrderListener();
            client = flowClient;
        } else if (serviceType == 5) {
            AiAssistantWebClient aiClient = new AiAssistantWebClient(webView, appContext, this, this, this,
                    appContext.cloudGetCurServiceInfo(cloudId, channel, 5));
            createOrderListener = aiClient.createOrderHandler;
            client = aiClient;
        } else if (serviceType == 1 || serviceType == 2) {
            PaidShareMenuWebClient shareClient = new PaidShareMenuWebClient(webView, appContext, this, this, this,
                    getIntent().getIntExtra("extra_meal_id", 68));
            createOrderListener = shareClient.createOrderHandler;
            client = shareClient;
        } else if (serviceType == 6) {
            CloudStorageUpgradeWebClient upgradeClient = new CloudStorageUpgradeWebClient(webView, appContext,
                    appContext.cloudStorageGetCurServiceInfo(cloudId, channel), this, 0, this, this);
            createOrderListener = upgradeClient.createOrderHandler;
            client = upgradeClient;
        } else {
            // cloud storage for one device channel: the batch page for one
            BatchOrderWebClient batchClient = new BatchOrderWebClient(webView, appContext, this, this, this, 1);
            createOrderListener = batchClient.createOrderHandler;
            client = batchClient;
        }
        webView.setWebViewClient(client);
    }

    /** The product type of the order: the service sold (paid share 1, an upgrade is cloud storage's). */
    private int getProductType() {
        if (serviceType == 2) {
            return 1;
        }
        return serviceType == 6 ? 0 : serviceType;
    }

    @Override
    public void onPayOrder(int payType, int itemId, int amount, String deviceType) {
        String[] deviceIds = deviceBean == null ? new String[0] : new String[]{deviceBean.getCloudDeviceID()};
        String[] aliases = deviceBean == null ? new String[0] : new String[]{deviceBean.getAlias()};
        CloudStorageOrderBean bean = new CloudStorageOrderBean("", CloudStorageOrderBean.OrderType.OrderPay, getProductType(), itemId,
                "", 0, amount, System.currentTimeMillis(), 0, payType, 0, 0, serviceType == 6 || serviceType == 10 ? 2 : 0, iccId == null ? "" : iccId,
                deviceIds.length, deviceIds, aliases, new ArrayList<OrderDetailDeviceBean>());
        productType = bean.getProductType();
        pendingPayType = payType;
        createOrderRequestId = createOrderListener.createOrder(bean);
        if (createOrderRequestId < 0) {
            showToast(appContext.getErrorMessage(createOrderRequestId));
        } else {
            showLoadingDialog(null);
        }
    }

    /** The new order's id is in the event's buffer: it is paid the way the page chose. */
    private void onOrderCreated(IPCAppEvent.AppEvent event) {
        hideLoadingDialog();
        if (event.param0 != 0) {
            showToast(appContext.getErrorMessage(event.param1));
            return;
        }
        orderBean = appContext.cloudStorageGetOrder(new String(event.buffer));
        if (pendingPayType == 10) {
            payWithWechat();
        } else {
            payWithAlipay();
        }
    }

    @Override
    public void onLoadResult(int errorCode, String description) {
        errorLayout.setVisibility(errorCode == 0 ? View.GONE : View.VISIBLE);
    }

    /** The shop page could not be loaded: the page offers to load it again. */
    public void onWebLoadError() {
        errorLayout.setVisibility(View.VISIBLE);
    }

    public long getSelectedDeviceId() {
        return deviceId;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.meal_select_error_layout) {
            loadShopPage();
        } else if (v.getId() == R.id.title_bar_left_back_iv) {
            onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appContext.unregisterEventListener(eventHandler);
    }

    /** The packages of a service type (0 cloud storage, 2 paid share, 5 AI assistant, 6 video upload, ...) for a device channel. */
    public static void start(Activity activity, long deviceId, int channelId, int serviceType) {
        Intent intent = new Intent(activity, MealSelectActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("extra_service_type", serviceType);
        activity.startActivity(intent);
    }

    /** A paid-share package chosen beforehand (the share page's meal). */
    public static void startWithMealId(Activity activity, long deviceId, int channelId, int serviceType, int mealId) {
        Intent intent = new Intent(activity, MealSelectActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("extra_service_type", serviceType);
        intent.putExtra("extra_meal_id", mealId);
        activity.startActivity(intent);
    }

    /** Back to the shop page an order came from (a new one with no device when there is none). */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MealSelectActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    /** The upgrade of a flow-card package of the device channel's card. */
    public static void start(Activity activity, long deviceId, int channelId, FlowCardUpgradeableItemBean item) {
        Intent intent = new Intent(activity, MealSelectActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("extra_bind_id", item.getBindID());
        intent.putExtra("extra_product_id", item.getProductID());
        intent.putExtra("extra_effective_timestamp", item.getEffectiveTimestamp());
        activity.startActivity(intent);
    }

    public static void start(Activity activity, long deviceId, int channelId, String iccId) {
        start(activity, deviceId, channelId, iccId, true);
    }

    public static void start(Activity activity, long deviceId, int channelId, String iccId, boolean fromPreview) {
        Intent intent = new Intent(activity, MealSelectActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("extra_iccid", iccId);
        intent.putExtra("extra_from_preview", fromPreview);
        activity.startActivity(intent);
    }
}
