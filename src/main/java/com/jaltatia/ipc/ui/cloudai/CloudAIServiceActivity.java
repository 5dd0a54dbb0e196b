/*
 * Shows one device channel's cloud AI service: a service card with the current state, an operate
 * text that either opens a trial or leads to plan selection, optional tabs for two channels, and a
 * promotional WebView. readIntentExtras loads the device and the cached service info and registers
 * appEventHandler, so it must run before any view setup. Requests issued through appContext return
 * later as events matched by request id, and onServiceInfoEvent or onOpenProbationEvent then
 * redraw the card through updateServiceState. After a trial opens, a chain of RequestTasks decides
 * whether to send the user on to push settings. The needRefresh flag pairs each loading dialog
 * shown for a refresh with the hide that follows it.
 */
package com.jaltatia.ipc.ui.cloudai;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.jaltatia.ipc.R;
import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.ipc.app.AppPrefs;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.BaseEvent;
import com.jaltatia.ipc.bean.CloudStorageServiceInfo;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.AppWebViewClient;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TPCommonServiceCardLayout;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.common.request.RequestCallback;
import com.jaltatia.ipc.common.request.RequestTask;
import com.jaltatia.ipc.ui.cloudstorage.order.CloudMealListActivity;
import com.jaltatia.ipc.ui.cloudstorage.order.CloudServiceAgreementActivity;
import com.jaltatia.ipc.ui.cloudstorage.order.MealSelectActivity;
import com.jaltatia.ipc.ui.cloudstorage.order.OrderActivity;
import com.jaltatia.ipc.ui.cloudstorage.order.VideoUploadSettingActivity;
import com.jaltatia.ipc.ui.deviceSetting.DeviceSettingModifyActivity;
import com.jaltatia.ipc.util.DataRecordUtils;
import com.jaltatia.ipc.util.IpcCommonUtils;

import app.log.DisplayUtils;
import app.log.ViewUtils;

import java.util.HashMap;

public class CloudAIServiceActivity extends BaseActivity implements TPCommonServiceCardLayout.ServiceCardListener {
    private final static String TAG = CloudAIServiceActivity.class.getName();

    private long deviceId; //设备deviceId
    /**
     * Holds -1 when the caller passed no channel. Every request maps a negative value to channel
     * 0, while the name label shows the device alias only when the value is exactly -1.
     */
    private int channelId; //通道id
    private DeviceBean deviceBean; //当前设备信息
    private CloudStorageServiceInfo serviceInfo; //当前通道的服务信息

    TPCommonServiceCardLayout serviceCardLayout; //服务卡片
    TitleBar titleBar; //标题栏
    View channelTabLayout; //通道切换layout
    Button channel1Button; //通道1
    Button channel2Button; //通道2
    NestedScrollView scrollView;
    TextView operateTextView; //点击操作文本
    TextView illustrateTextView; //服务说明文本

    /**
     * Compared with event.id in appEventHandler to pick out this request's result. A negative
     * value means the request could not be issued.
     */
    private int serviceInfoRequestId; //拉取服务请求id
    private int probationRequestId; //开通体验服务请求id

    /**
     * Set to true only by updateServiceState for state 0. onOperateClick uses it to choose between
     * opening a trial and buying a plan.
     */
    private boolean isProbation; //当前是否可开通体验服务
    /**
     * Comes from the launching intent. It is cleared after the first successful trial event or
     * after the failure dialog, so only the first attempt uses the silent card-loading path and
     * the dialog on failure.
     */
    private boolean autoProbation; //是否自动开通体验服务
    /**
     * Read once from the intent and consumed in onResume, which opens plan selection and then
     * resets the flag.
     */
    private boolean toPay; //是否直接跳购买
    /**
     * True only after setOperateVisible(1), which happens after a successful service-info event.
     * onResume uses it to redraw the card from cached info only once data has loaded.
     */
    private boolean isOperateVisible; //操作文字是否可见
    private boolean titleBarCollapsed; //标题栏是否为透明样式
    /**
     * Set by the enableService callbacks. reloadServiceInfo uses it to choose which toast to show.
     */
    private boolean isServiceOpened; //服务开通是否成功
    /**
     * When true, requestServiceInfo shows a blocking loading dialog instead of the card's loading
     * status, and onServiceInfoEvent hides the dialog and clears the flag.
     */
    private boolean needRefresh; //是否需要刷新

    private WebView webView; //介绍页面
    private FrameLayout videoContainer;
    /**
     * The fullscreen view handed over by the WebChromeClient. It is non-null only while a video is
     * shown fullscreen, which blocks a second one from being added.
     */
    private View customView;

    /**
     * Launches for a result with request code 1603, passing the device id, the channel and whether
     * a trial should open right away. startFromFragment passes the same extras but routes the
     * result to the fragment.
     */
    public static void startForResult(Activity activity, long deviceId, int channel, boolean isProbation) {
        Intent intent = new Intent(activity, CloudAIServiceActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_channel_id", channel);
        intent.putExtra("auto_probation", isProbation);
        activity.startActivityForResult(intent, 1603);
    }

    public static void startFromFragment(Activity activity, Fragment fragment, long deviceId, int channel, boolean isProbation) {
        Intent intent = new Intent(activity, CloudAIServiceActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_channel_id", channel);
        intent.putExtra("auto_probation", isProbation);
        fragment.startActivityForResult(intent, 1603);
    }

    /**
     * CLEAR_TOP with SINGLE_TOP lets an instance already in the task receive onNewIntent instead
     * of a new screen being stacked on top. There the refresh_view extra triggers a reload of the
     * service info.
     */
    public static void startWithRefresh(Activity activity, boolean isRefresh) {
        Intent intent = new Intent(activity, CloudAIServiceActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("refresh_view", isRefresh);
        activity.startActivity(intent);
    }

    /**
     * Adds serve_trans next to refresh_view. onResume shows the transfer-success toast once for
     * it, then resets the extra.
     */
    public static void startAfterTransfer(Activity activity) {
        Intent intent = new Intent(activity, CloudAIServiceActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("refresh_view", true);
        intent.putExtra("serve_trans", true);
        activity.startActivity(intent);
    }

    /**
     * Missing extras fall back to device id 0, channel -1 and no auto trial or direct purchase.
     */
    private void readIntentExtras() {
        deviceId = getIntent().getLongExtra("extra_device_id", 0);
        channelId = getIntent().getIntExtra("extra_channel_id", -1);
        autoProbation = getIntent().getBooleanExtra("auto_probation", false);
        toPay = getIntent().getBooleanExtra("extra_to_pay", false);
        deviceBean = appContext.devGetDeviceBeanById(deviceId, 0);

        // Loads the cached service info for product type 5 on the mapped channel. For example,
        // channelId -1 reads the info for channel 0.
        serviceInfo = appContext.cloudGetCurServiceInfo(deviceBean.getCloudDeviceID(),
                (channelId < 0) ? 0 : channelId,
                5);
        // Registered here and removed in onDestroy. Events that arrive in between reach
        // appEventHandler.
        appContext.registerEventListener(appEventHandler);

        isProbation = false;
        isOperateVisible = false;
        needRefresh = false;
        isServiceOpened = false;
    }

    private void initCardLayout() {
        serviceCardLayout = findViewById(R.id.service_card_layout);
        // With channelId -1 the card shows the device alias. Otherwise it shows the channel's
        // display name.
        serviceCardLayout.getDevNameTv().setText((channelId == -1) ? deviceBean.getAlias() : IpcCommonUtils.getChannelDisplayName(deviceBean, channelId));
        serviceCardLayout.setListener(this);
        serviceCardLayout.setStyle(5);
    }

    /**
     * Marks the selected tab and reloads the info for the new channel. needRefresh makes the
     * reload show a dialog, which keeps the card's current contents visible until the result
     * arrives.
     */
    private void setChannel(int channel) {
        channelId = channel;
        channel1Button.setSelected(channelId == 0);
        channel2Button.setSelected(channelId == 1);
        needRefresh = true;
        requestServiceInfo();
    }

    private void initChannelTabs() {
        channelTabLayout = findViewById(R.id.cloud_service_tab_layout);
        channel1Button = findViewById(R.id.cloud_service_channel1_btn);
        channel2Button = findViewById(R.id.cloud_service_channel2_btn);

        // Tabs appear only on multi-sensor devices with exactly two channels. The labels are
        // replaced for panorama/close-up devices and for dual-zoom devices; other devices keep the
        // labels from the layout.
        if (deviceBean.isSupportMultiSensor() && deviceBean.getChannelList().size() == 2) {
            if (deviceBean.isPanoramaCloseupDevice()) {
                channel1Button.setText(R.string.cloud_service_tab_panorama);
                channel2Button.setText(R.string.cloud_service_tab_feature);
            } else if (deviceBean.isZoomDualDevice()) {
                channel1Button.setText(R.string.cloud_service_tab_zoom);
                channel2Button.setText(R.string.cloud_service_tab_fixed_focus);
            }
            channelTabLayout.setVisibility(View.VISIBLE);
            titleBar.setDividerVisibility(View.GONE);
            ViewUtils.setOnClickListeners(this, new View[]{channel1Button, channel2Button});
            // When channelId is -1, neither tab starts out selected.
            channel1Button.setSelected(channelId == 0);
            channel2Button.setSelected(channelId == 1);
        } else {
            channelTabLayout.setVisibility(View.GONE);
            titleBar.setDividerVisibility(View.VISIBLE);
        }
    }

    private void initTitleBar() {
        titleBar = findViewById(R.id.cloud_service_activity_titlebar);
        // Passing true applies the opaque style with a white background and dark text.
        setTitleBarStyle(true);
        titleBar.getRightText().setTag(getString(R.string.operands_order));
        titleBar.getLeftIv().setTag(getString(R.string.operands_back));
    }

    /**
     * The title bar is set up first because initChannelTabs changes its divider. The card and the
     * operate text must exist before the first request, because requestServiceInfo updates both.
     */
    private void initViews() {
        initTitleBar();
        initCardLayout();
        initChannelTabs();

        operateTextView = findViewById(R.id.service_operate_tv);
        scrollView = findViewById(R.id.cloud_service_scrollView);
        illustrateTextView = findViewById(R.id.service_illustrate_tv);
        // Posted so that it runs after layout, when getHeight returns the measured height. It then
        // adds 10 pixels and replaces the text with the HTML-formatted form of its own current
        // text.
        illustrateTextView.post(new Runnable() {
            @Override
            public void run() {
                illustrateTextView.setHeight(illustrateTextView.getHeight() + 10);
                illustrateTextView.setText(DisplayUtils.formatHtml(illustrateTextView.getText().toString()));
            }
        });

        operateTextView.setOnClickListener(this);
        illustrateTextView.setOnClickListener(this);

        //设置初始状态并请求数据
        if (!autoProbation) {
            requestServiceInfo();
        } else {
            openProbation();
        }
        // The promo page URL is the shop base URL followed by a fixed page path.
        initPromoWebView(appContext.cloudStorageGetShopUrl() + "/pages/ai-assistant-promo.html");
    }

    private void setupScrollListener() {
        // Runs only when the brand string resource equals the literal checked here. Otherwise the
        // title bar keeps the opaque style set in initTitleBar.
        if ("tplink".equalsIgnoreCase(getString(R.string.brand_type_mercury))) {
            titleBar.setDividerVisibility(View.GONE);
            setTitleBarStyle(false);
            titleBarCollapsed = true;
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) titleBar.getLayoutParams();
            // The top margin equals the status bar height, so the bar sits below a transparent
            // status bar that the content scrolls under.
            layoutParams.setMargins(0, DisplayUtils.getStatusBarHeight(this), 0, 0);
            immersionBar.transparentStatusBar();
            immersionBar.statusBarDarkFont(false);
            immersionBar.init();
            scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Switches styles at a scroll depth equal to the status bar height. For
                    // example, with a 72 px status bar, scrolling to 80 px makes the bar opaque
                    // and scrolling back to 50 px makes it transparent again. titleBarCollapsed
                    // keeps each style from being reapplied on every scroll event.
                    if (scrollY >= DisplayUtils.getStatusBarHeight(CloudAIServiceActivity.this)) {
                        if (titleBarCollapsed) {
                            initImmersionBar();
                            setTitleBarStyle(true);
                            titleBarCollapsed = false;
                        }
                    } else {
                        if (!titleBarCollapsed) {
                            immersionBar.transparentStatusBar();
                            immersionBar.statusBarDarkFont(false);
                            immersionBar.init();
                            setTitleBarStyle(false);
                            titleBarCollapsed = true;
                        }
                    }
                }
            });
        }
    }

    /*
     * 点击操作按钮
     */
    private void onOperateClick() {
        // Records the click before acting, so the recorded operation reflects the isProbation
        // value at the moment of the tap.
        trackOperateClick();
        if (isProbation) {
            openProbation();
        } else {
            // Without a trial available, the user goes to plan selection for product type 5 on the
            // current channel.
            MealSelectActivity.start(this, deviceId, channelId, 5);
        }
    }

    private void trackOperateClick() {
        HashMap<String, String> params = new HashMap<>();
        params.put("dety", getPageRecordTag());
        // The entrance id is read from preferences, and an empty string is sent when nothing is
        // stored. onResume sends the same two parameters.
        params.put("enid", AppPrefs.getString(this, "cloud_ai_entrance_event", ""));
        String eventId = DataRecordUtils.getPageName(this);
        String operate = isProbation ? getString(R.string.operands_probation) : getString(R.string.operands_pay);
        if (eventId != null && !eventId.isEmpty()) {
            // Builds the event name as page name, operation label and click label joined with
            // dots. For example, page P, operation O and action C give "P.O.C". Nothing is
            // recorded when the page name is null or empty.
            DataRecordUtils.recordEvent(eventId.concat(".").concat(operate).concat(".").concat(getString(R.string.action_click)), appContext.getUsername(), this, params);
        }
    }

    /**
     * Enables the current service through a RequestTask. onRequest shows the loading dialog, and
     * reloadServiceInfo later hides it on both of its outcomes.
     */
    private void enableService() {
        RequestTask task = new RequestTask();
        task.prepare();
        task.setCallback(new RequestCallback() {
            @Override
            public void onRequest(int requestId) {
                isServiceOpened = false;
                showLoadingDialog(null);
            }

            @Override
            public void onSuccess(BaseEvent baseEvent) {
                isServiceOpened = true;
                reloadServiceInfo();
            }

            @Override
            public void onFailure(BaseEvent baseEvent) {
                // A failure with code -82102 is still followed by a reload, with isServiceOpened
                // left false so the expired toast is shown. Any other failure just hides the
                // dialog and shows the server message.
                if (baseEvent.lparam == -82102L) {
                    isServiceOpened = false;
                    reloadServiceInfo();
                } else {
                    hideLoadingDialog();
                    showToast(baseEvent.errorMsg);
                }
            }
        });
        // Uses the service id from the cached serviceInfo, so that info must already be loaded.
        task.execute(appContext.cloudStorageReqEnableService(deviceBean.getCloudDeviceID(), (channelId < 0) ? 0 : channelId, serviceInfo.getServiceID(), true, 5));
    }

    /**
     * First step after a trial opens: it asks whether an AI-assistant push phone number is set. If
     * one is set, the flow ends with a success toast and a refresh. An empty number or a failed
     * request moves on to checkPushPlanCapability.
     */
    private void checkExperience() {
        RequestTask reqTask = new RequestTask();
        reqTask.prepare();
        reqTask.setCallback(new RequestCallback() {
            @Override
            public void onSuccess(BaseEvent event) {
                // Looks the device up again with the channel id, so the phone number read is the
                // one stored for this channel.
                DeviceBean device = appContext.devGetDeviceBeanById(deviceId, 0, channelId);
                String phoneNumber = device.getPhoneNumber();
                if (TextUtils.isEmpty(phoneNumber)) {
                    checkPushPlanCapability();
                    return;
                }
                showToast(getString(R.string.cloud_ai_service_experience_success));
                needRefresh = true;
                requestServiceInfo();
            }

            @Override
            public void onRequest(int requestId) {

            }

            @Override
            public void onFailure(BaseEvent baseEvent) {
                checkPushPlanCapability();
            }
        });
        reqTask.execute(appContext.cloudReqGetAIAssistantPushMobilephoneNumber(deviceBean.getCloudDeviceID(), (channelId < 0) ? 0 : channelId));
    }

    /**
     * A failed capability query skips the plan list and opens push settings without the time-plan
     * option. A successful one goes on to checkPushPlanList.
     */
    private void checkPushPlanCapability() {
        RequestTask reqTask = new RequestTask();
        reqTask.prepare();
        reqTask.setCallback(new RequestCallback() {
            @Override
            public void onFailure(BaseEvent baseEvent) {
                jumpToPushSettings(false);
            }

            @Override
            public void onSuccess(BaseEvent baseEvent) {
                checkPushPlanList();
            }

            @Override
            public void onRequest(int requestId) {

            }
        });
        reqTask.execute(appContext.devReqGetAIAssistantMsgPushPlanCapability(deviceId, channelId, 0));
    }

    /**
     * is_set_time_plan ends up true only when both the capability query and this plan-list query
     * succeed.
     */
    private void checkPushPlanList() {
        RequestTask reqTask = new RequestTask();
        reqTask.prepare();
        reqTask.setCallback(new RequestCallback() {
            @Override
            public void onFailure(BaseEvent baseEvent) {
                jumpToPushSettings(false);
            }

            @Override
            public void onSuccess(BaseEvent baseEvent) {
                jumpToPushSettings(true);
            }

            @Override
            public void onRequest(int requestId) {

            }
        });
        reqTask.execute(appContext.devReqGetAIAssistantMsgPushPlanList(deviceId, channelId, 0));
    }

    private void jumpToPushSettings(boolean isSetTimePlan) {
        // Hides the dialog left open by the trial flow and shows the same success toast as the
        // phone-number path before opening push settings in non-modify mode.
        hideLoadingDialog();
        showToast(getString(R.string.cloud_ai_service_experience_success));
        Bundle extra = new Bundle();
        extra.putBoolean("setting_is_modify_mode", false);
        extra.putBoolean("is_set_time_plan", isSetTimePlan);
        DeviceSettingModifyActivity.start(this, deviceId, 0, 206, channelId, extra);
    }

    /**
     * Uses the RequestTask form of the service-info request, so the result comes through this
     * callback rather than appEventHandler. The current info is read from appContext only after
     * success.
     */
    private void reloadServiceInfo() {
        RequestTask requestTask = new RequestTask();
        requestTask.prepare();
        requestTask.setCallback(new RequestCallback() {
            @Override
            public void onRequest(int requestId) {

            }

            @Override
            public void onSuccess(BaseEvent baseEvent) {
                hideLoadingDialog();
                // isServiceOpened, set by enableService, chooses between the opened toast and the
                // expired toast.
                if (isServiceOpened) {
                    showToast(getString(R.string.cloud_ai_service_open));
                } else {
                    showToast(getString(R.string.video_upload_order_expired));
                }
                serviceInfo = appContext.cloudGetCurServiceInfo(deviceBean.getCloudDeviceID(),
                        (channelId < 0) ? 0 : channelId,
                        5);
                updateServiceState(serviceInfo.getState());
            }

            @Override
            public void onFailure(BaseEvent baseEvent) {
                hideLoadingDialog();
                showToast(baseEvent.errorMsg);
            }
        });

        requestTask.execute(appContext.cloudAIReqGetServiceInfo(deviceBean.getCloudDeviceID(), (channelId < 0) ? 0 : channelId));
    }

    // 请求当前通道的AI服务信息
    private void requestServiceInfo() {
        // The result arrives later through appEventHandler, which matches it by this id.
        serviceInfoRequestId = appContext.cloudAIReqGetServiceInfo(deviceBean.getCloudDeviceID(), (channelId < 0) ? 0 : channelId);
        // A negative id means nothing was sent, so the card shows the failed status 1 right away
        // and the operate text stays hidden.
        if (serviceInfoRequestId < 0) {
            serviceCardLayout.setLoadingStatus(1);
            setOperateVisible(2);
        } else {
            // A refresh keeps the current card and shows a dialog. A first load or a retry puts
            // the card into loading status 0 instead.
            if (needRefresh) {
                showLoadingDialog(null);
            } else {
                serviceCardLayout.setLoadingStatus(0);
                setOperateVisible(0);
            }
        }
    }

    private void setOperateVisible(int op) {
        // Only op 1 shows the text. Both 0 (loading) and 2 (failed) hide it, and the visibility
        // flag tracks the result.
        operateTextView.setVisibility((op == 1) ? View.VISIBLE : View.GONE);
        isOperateVisible = (op == 1);
    }

    private void openProbation() {
        probationRequestId = appContext.cloudAIReqOpenProbationService(deviceBean.getCloudDeviceID(),
                (channelId < 0) ? 0 : channelId, deviceBean.getSubType());
        // A negative id is passed on as the error code, so getErrorMessage in showOpenFailure can
        // turn it into text.
        if(probationRequestId < 0) {
            showOpenFailure(probationRequestId);
        } else {
            onProbationOpened();
        }
    }

    private void showOpenFailure(int errorCode) {
        // In auto mode the card is first drawn as state 0 so the trial option is offered. A
        // one-button dialog then reports the failure, and dismissing it reloads the info with a
        // loading dialog.
        if (autoProbation) {
            updateServiceState(0);
            TipsDialog.newInstance(getString(R.string.cloud_ai_service_open_fail_title),
                    getString(R.string.cloud_storage_open_fail_content), false, false)
                    .addButton(2, getString(R.string.common_known))
                    .setOnClickListener(new TipsDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(int which, TipsDialog dialog) {
                            dialog.dismiss();
                            needRefresh = true;
                            requestServiceInfo();
                        }
                    }).show(getSupportFragmentManager(), TAG);
            // Cleared so that later failures from manual attempts show a toast instead of the
            // dialog.
            autoProbation = false;
        } else {
            showToast(appContext.getErrorMessage(errorCode));
        }
    }

    private void onProbationOpened() {
        // In auto mode the card shows load state 0 with the operate text hidden; otherwise
        // showLoadingDialog is called while the result is pending.
        if (autoProbation) {
            serviceCardLayout.setLoadingStatus(0);
            setOperateVisible(0);
        } else {
            showLoadingDialog(null);
        }
    }

    private void updateServiceState(int state) {
        serviceCardLayout.setCurServiceInfo(serviceInfo);
        serviceCardLayout.getDevNameTv().setText((channelId == -1) ? deviceBean.getAlias() : IpcCommonUtils.getChannelDisplayName(deviceBean, channelId));
        // Reset on every call. Only state 0 turns it back on, so a state change after a trial ends
        // makes the next tap buy a plan.
        isProbation = false;
        switch (state) {
            // States 1 and 2 offer extension, 0 offers a trial, 5 offers opening and 3 offers
            // continuing. Any other state leaves the operate text and card status as they were.
            case 1:
            case 2:{
                serviceCardLayout.setOperateStatus(0);
                operateTextView.setText(R.string.service_operate_extend);
            }
            break;
            case 0: {
                serviceCardLayout.setOperateStatus(1);
                operateTextView.setText(R.string.cloud_ai_service_try);
                isProbation = true;
            }
            break;
            case 5: {
                serviceCardLayout.setOperateStatus(1);
                operateTextView.setText(R.string.cloud_ai_service_operate_open);
            }
            break;
            case 3: {
                serviceCardLayout.setOperateStatus(1);
                operateTextView.setText(R.string.service_meal_operate_continue);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Sets up the promo page, including fullscreen video handling, file downloads and the view
     * settings.
     */
    private void initPromoWebView(String url) {
        videoContainer = findViewById(R.id.webview_video_container);
        videoContainer.setVisibility(View.GONE);
        webView = findViewById(R.id.cloud_ai_service_webview);
        webView.loadUrl(url);
        webView.setWebViewClient(new AppWebViewClient(IPCApplication.INSTANCE, url));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                // If a fullscreen view is already showing, the new request is dismissed at once
                // through its callback.
                if (customView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                customView = view;
                customView.setVisibility(View.VISIBLE);
                videoContainer.addView(customView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                videoContainer.setVisibility(View.VISIBLE);
                videoContainer.bringToFront();
                // Landscape is requested while the video fills the container.
                // onConfigurationChanged then adds the fullscreen window flag.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                // Ignores a hide when nothing is shown. Otherwise it removes the view, clears the
                // reference so the next video can open, and returns to portrait.
                if (customView == null) {
                    return;
                }
                customView.setVisibility(View.GONE);
                videoContainer.removeView(customView);
                customView = null;
                videoContainer.setVisibility(View.GONE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // The file name is taken from the URL, Content-Disposition and MIME type, and the
                // file is saved under the public Downloads directory by the system
                // DownloadManager.
                String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                request.setTitle(fileName)
                        .setMimeType(mimetype)
                        .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
                        .allowScanningByMediaScanner();
                DownloadManager dm = (DownloadManager) IPCApplication.INSTANCE.getSystemService(Context.DOWNLOAD_SERVICE);
                dm.enqueue(request);
            }
        });
        WebSettings webSettings = webView.getSettings();
        // JavaScript is on, pinch zoom works without on-screen controls, nothing is served from
        // cache, and from Lollipop onward mixed content is allowed in compatibility mode.
        webSettings.setMediaPlaybackRequiresUserGesture(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    @Override
    protected String getPageRecordTag() {
        // Device type 0 is tagged "ipc" and any other type "nvr". The tag goes out as the "dety"
        // parameter of tracking events.
        return deviceBean.getType() == 0 ? "ipc" : "nvr";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras must be read before the views are built, because the view setup reads
        // deviceBean and channelId. The scroll listener comes last because it needs the title bar
        // and scroll view.
        readIntentExtras();
        setContentView(R.layout.activity_cloud_ai_service);
        initViews();
        setupScrollListener();
    }

    @Override
    protected void onDestroy() {
        // Nulls the WebView after destroying it, so the null checks in onPause and onResume skip
        // it.
        if (webView != null) {
            webView.clearCache(true);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
        appContext.unregisterEventListener(appEventHandler);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first walks back through the WebView's history and leaves the screen only
        // when there is no page to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that onResume's serve_trans check sees the extras of the
        // new intent.
        setIntent(intent);
        if (intent.getBooleanExtra("refresh_view", false)) {
            needRefresh = true;
            requestServiceInfo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (appContext.appIsLogin()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("dety", getPageRecordTag());
            params.put("enid", AppPrefs.getString(this, "cloud_ai_entrance_event", ""));
            DataRecordUtils.recordPageEvent(DataRecordUtils.getPageName(this), this, appContext.getUsername(), params);
        }
        // Redraws from cached info only after a successful load, which picks up state changes made
        // on screens opened from here.
        if (isOperateVisible) {
            serviceInfo = appContext.cloudGetCurServiceInfo(deviceBean.getCloudDeviceID(),
                    (channelId < 0) ? 0 : channelId,
                    5);
            updateServiceState(serviceInfo.getState());
        }

        if(getIntent().getBooleanExtra("serve_trans", false)) {
            // Resets the extra so that the transfer toast does not repeat on a later resume.
            getIntent().putExtra("serve_trans", false);
            showToast(getString(R.string.serve_transfer_succeed));
        }

        // Opens plan selection once and clears the flag. In that branch the WebView is not
        // resumed.
        if (toPay) {
            MealSelectActivity.start(this, deviceId, channelId, 5);
            toPay = false;
        } else if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Sets the window flags to match the orientation that the fullscreen video code requests:
        // fullscreen in landscape and not fullscreen in portrait.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE: {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            }
            case Configuration.ORIENTATION_PORTRAIT: {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Dispatches an event by comparing its id with the latest trial and service-info request ids.
     * Events with any other id are ignored.
     */
    private IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            if (event.id == probationRequestId) {
                onOpenProbationEvent(event);
            } else if (event.id == serviceInfoRequestId) {
                onServiceInfoEvent(event);
            }
        }
    };

    private void onOpenProbationEvent(IPCAppEvent.AppEvent event) {
        // param0 0 means success. Auto mode is turned off and the push-setup chain starts. On
        // failure param1 carries the error code for showOpenFailure.
        if(event.param0 == 0) {
            if (autoProbation) {
                autoProbation = false;
            }
            checkExperience();
        } else {
            hideLoadingDialog();
            showOpenFailure(event.param1);
        }
    }

    private void onServiceInfoEvent(IPCAppEvent.AppEvent event) {
        // needRefresh is true only on paths that went through showLoadingDialog in
        // requestServiceInfo, so the flag pairs that call with this hideLoadingDialog.
        if (needRefresh) {
            hideLoadingDialog();
            needRefresh = false;
        }
        // On success the card shows loaded status 2, the operate text appears, and the channel's
        // current info is read again so the card reflects this result. Any other param0 shows the
        // failed status with a retry option.
        if(event.param0 == 0) {
            setOperateVisible(1);
            serviceCardLayout.setLoadingStatus(2);
            serviceInfo = appContext.cloudGetCurServiceInfo(deviceBean.getCloudDeviceID(),
                    (channelId >= 0) ? channelId : 0, 5);
            updateServiceState(serviceInfo.getState());
        } else {
            serviceCardLayout.setLoadingStatus(1);
            setOperateVisible(2);
        }
    }

    @Override
    public void onCardOperateClick() {
        onOperateClick();
    }

    @Override
    public void onEnableServiceClick() {
        enableService();
    }

    @Override
    public void onPromotionClick() {
    }

    @Override
    public void onProductsClick() {
        DataRecordUtils.recordEvent(getString(R.string.operands_products), getString(R.string.action_click), appContext.getUsername(), this, new HashMap<String, String>());
        CloudMealListActivity.startWithDeviceId(this, deviceId, channelId, 5, true, false);
    }

    @Override
    public void onRetryClick() {
        // Retries without needRefresh, so the card itself shows the loading status.
        requestServiceInfo();
    }

    @Override
    public void onUploadSettingClick() {
        VideoUploadSettingActivity.start(this, deviceId, channelId, serviceInfo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.service_operate_tv:
                onOperateClick();
                break;
            case R.id.service_illustrate_tv:
                CloudServiceAgreementActivity.start(this, 6);
                break;
            case R.id.title_bar_left_back_iv:
                onBackPressed();
                break;
            case R.id.title_bar_right_tv:
                OrderActivity.start(this, 0, 5);
                break;
            case R.id.cloud_service_channel1_btn:
                // A tap on the tab that is already selected returns early, so it sends no
                // duplicate request.
                if (channel1Button.isSelected()) {
                    return;
                }
                setChannel(0);
                break;
            case R.id.cloud_service_channel2_btn:
                if (channel2Button.isSelected()) {
                    return;
                }
                setChannel(1);
                break;
            default:
                break;
        }
    }

    /**
     * true gives the opaque look: light back icon, dark text and a white background. false gives a
     * dark back icon, white text and a transparent background, which the scroll listener uses over
     * the content at the top.
     */
    private void setTitleBarStyle(boolean isTrans) {
        if(isTrans) {
            titleBar.setLeftImage(R.drawable.selector_titlebar_back_light, this).
                    setRightText(getString(R.string.order), getResources().getColor(R.color.text_black_87), this)
                    .updateCenterText(getString(R.string.cloud_ai_service), getResources().getColor(R.color.text_black_87));
            titleBar.setTitleBarBackgroundColor(getResources().getColor(R.color.white));
        } else {
            titleBar.setLeftImage(R.drawable.selector_titlebar_back_dark, this).
                    updateCenterText(getString(R.string.cloud_ai_service), getResources().getColor(R.color.white))
                    .setRightText(getString(R.string.order), getResources().getColor(R.color.white), this);
            titleBar.setTitleBarBackgroundColor(getResources().getColor(R.color.transparent));
        }
    }
}
