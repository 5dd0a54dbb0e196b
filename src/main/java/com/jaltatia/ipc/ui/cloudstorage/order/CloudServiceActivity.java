/*
 * Shows the cloud storage service status for a whole device or one channel of it, lets the user
 * start a trial, enable the service or buy a plan, and lists up to two coupon groups that can be
 * exchanged. onCreate reads the intent extras into fields, builds the views, applies the brand
 * layout and then loads coupons. Trial and service-info requests go through appContext and return
 * asynchronously to appEventHandler, which matches each event id against the stored request ids;
 * enable, refresh, coupon and exchange calls instead use RequestTask callbacks. channelId,
 * serviceInfo, needRefresh, isProbation and autoProbation are shared by these paths, and a
 * channelId of -1 means the whole device and is sent as channel 0. The static start methods build
 * the intents that parseIntent and onNewIntent read.
 */
package com.jaltatia.ipc.ui.cloudstorage.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.ipc.app.AppPrefs;
import com.jaltatia.ipc.bean.BaseEvent;
import com.jaltatia.ipc.bean.CloudStorageServiceInfo;
import com.jaltatia.ipc.bean.CouponBean;
import com.jaltatia.ipc.bean.CouponGroupBean;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TPCommonServiceCardLayout;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.common.request.RequestCallback;
import com.jaltatia.ipc.common.request.RequestTask;
import com.jaltatia.ipc.ui.cloudstorage.coupon.CloudStorageCouponActivity;
import com.jaltatia.ipc.ui.cloudstorage.coupon.CouponExchangeDialog;
import com.jaltatia.ipc.ui.cloudstorage.coupon.CouponExchangeSuccessActivity;
import com.jaltatia.ipc.ui.cloudstorage.coupon.adapter.CloudStorageCouponAdapter;
import com.jaltatia.ipc.ui.cloudstorage.coupon.repository.CouponRepository;
import com.jaltatia.ipc.util.DataRecordUtils;
import com.jaltatia.ipc.util.IpcCommonUtils;

import app.log.DisplayUtils;
import app.log.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own click listener for the tabs, operate text, illustration text, coupon link and
 * title bar, and as the listener for the service card and the coupon adapter.
 */
public class CloudServiceActivity extends BaseActivity implements TPCommonServiceCardLayout.ServiceCardListener, CloudStorageCouponAdapter.CouponExchangeListener {
    private static final String TAG = CloudServiceActivity.class.getName();
    TPCommonServiceCardLayout serviceCardLayout;
    TitleBar titleBar;
    View channelTabLayout;
    Button channel1Btn;
    Button channel2Btn;

    View couponLayout;
    TextView couponTitleTv;
    TextView couponAllTv;
    RecyclerView couponRecyclerView;
    private CloudStorageCouponAdapter couponAdapter;
    private List<CouponGroupBean> couponList;
    TextView operateTv;
    TextView illustrateTv;
    TextView nvrTryTipTv;
    TextView nvrAdTipTv;
    ImageView introduceImage2;
    ImageView introduceImage3;
    ImageView introduceImage4;
    ImageView introduceImage5;
    ImageView introduceImage6;
    ImageView introduceImage7;
    ImageView introduceImage8;
    ImageView introduceImage9;
    ImageView introduceImage10;
    ImageView introduceImage11;
    NestedScrollView scrollView;
    /**
     * Records which title bar style the scroll listener last applied: true after it switched to
     * the transparent style, false after it switched back to the white one.
     */
    private boolean titleBarCollapsed;
    /**
     * Set by the requestEnableService callbacks and read by refreshServiceInfo to choose between
     * the opened and expired toasts.
     */
    private boolean serviceOpened;
    /**
     * Cached service info from appContext for the current channel; reloaded after each successful
     * info request and after each refresh. updateServiceView dereferences it, so it must be
     * non-null before that method runs.
     */
    private CloudStorageServiceInfo serviceInfo;
    private long deviceId;
    /**
     * -1 selects the whole device; 0 and 1 select the two tabs. Requests always map -1 to channel
     * 0, for example through Math.max(channelId, 0).
     */
    private int channelId;
    private DeviceBean deviceBean;
    /**
     * Id returned when the trial request is issued. appEventHandler uses it to recognise the
     * matching result; a negative value means the request was not issued.
     */
    private int probationRequestId;
    private int serviceInfoRequestId;
    /**
     * True only when updateServiceView last ran with state 0. onOperateClick then opens the trial
     * instead of going to plan selection.
     */
    private boolean isProbation;
    /**
     * From the intent. When set, initViews opens the trial instead of loading service info, and a
     * failure shows a dialog rather than a toast. It is cleared after a success or after that
     * dialog.
     */
    private boolean autoProbation;
    /**
     * Consumed once in onResume, which opens plan selection and then clears it.
     */
    private boolean toPay;
    /**
     * Mirrors whether operateTv is visible. It is true only after a successful info result, and
     * onResume redraws from the cache only in that case.
     */
    private boolean operateTipVisible;

    //是否需要刷新界面，如果打开服务或者购买后需要刷新界面
    private boolean needRefresh;

    /**
     * Routes app events by id to the trial or service-info handler and ignores all other ids. It
     * is registered in parseIntent and unregistered in onDestroy.
     */
    IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            if (event.id == probationRequestId) {
                handleProbationResult(event);
            } else if (event.id == serviceInfoRequestId) {
                handleServiceInfoResult(event);
            }
        }
    };

    /**
     * Setting needRefresh makes requestServiceInfo show a blocking loading dialog instead of
     * putting the card back into its loading state, so the previous channel's card stays visible
     * until the result arrives.
     */
    private void selectChannel(int channel) {
        channelId = channel;
        channel1Btn.setSelected(channelId == 0);
        channel2Btn.setSelected(channelId == 1);
        needRefresh = true;
        requestServiceInfo();
    }

    /**
     * Only 1 shows the tip. Callers pass 0 while loading and 2 on failure, and both of those hide
     * it.
     */
    private void updateOperateTip(int visible) {
        operateTv.setVisibility(visible == 1 ? View.VISIBLE : View.GONE);
        operateTipVisible = (visible == 1);
    }

    /**
     * Receives either a negative request id from requestOpenProbation or the error code from a
     * failed trial event. In auto-trial mode it draws the card in the trial layout, shows a dialog
     * that refreshes the service info when dismissed, and clears autoProbation so later errors
     * become toasts.
     */
    private void showOpenError(int errorCode) {
        if (autoProbation) {
            updateServiceView(0);
            TipsDialog.newInstance(getString(R.string.cloud_storage_open_fail_title),
                    getString(R.string.cloud_storage_open_fail_content), false, false)
                    .addButton(2, getString(R.string.common_known))
                    .setOnClickListener((which, dialog) -> {
                        dialog.dismiss();
                        needRefresh = true;
                        requestServiceInfo();
                    }).show(getSupportFragmentManager(), TAG);
            autoProbation = false;
        } else {
            showToast(appContext.getErrorMessage(errorCode));
        }
    }

    /**
     * Maps the service state to the card operate status and the operate text. For example, state 1
     * with 5 days left shows the continue-pay text, while 30 days left shows the extend text.
     * States other than 0, 1, 2, 3 and 5 leave the status and text unchanged but still clear
     * isProbation.
     */
    private void updateServiceView(int state) {
        long remainDay = serviceInfo.getRemainDay();
        serviceCardLayout.setCurServiceInfo(serviceInfo);
        serviceCardLayout.getDevNameTv().setText(channelId == -1 ? deviceBean.getAlias() : IpcCommonUtils.getChannelDisplayName(deviceBean, channelId));
        updateTryTipVisibility(state);
        // isProbation is reset before the switch so that only state 0 can set it.
        isProbation = false;
        switch (state) {
            case 0:
                serviceCardLayout.setOperateStatus(1);
                operateTv.setText(getString(R.string.cloud_service_try, serviceInfo.getProductName()));
                isProbation = true;
                break;
            case 1:
            case 2:
                serviceCardLayout.setOperateStatus(0);
                // The boundary is inclusive, so exactly 7 remaining days already counts as
                // continue-pay.
                if (remainDay <= 7) {
                    operateTv.setText(R.string.service_operate_continue_pay);
                } else {
                    operateTv.setText(R.string.service_operate_extend);
                }
                break;
            case 5:
                serviceCardLayout.setOperateStatus(1);
                operateTv.setText(R.string.service_operate_open);
                break;
            case 3:
                serviceCardLayout.setOperateStatus(1);
                operateTv.setText(R.string.service_meal_operate_continue);
                break;
        }
    }

    private void updateTryTipVisibility(int serviceState) {
        // The trial tip appears only in state 0 and only when a specific channel is selected.
        boolean tryTipVisible = (serviceState == 0 && channelId != -1);
        nvrTryTipTv.setVisibility(tryTipVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Requests coupon type 0. On success it reads the groups back from the repository. A failure
     * changes nothing, so the coupon layout keeps its previous visibility.
     */
    private void loadCouponGroups() {
        RequestTask reqTask = new RequestTask();
        reqTask.prepare();
        reqTask.setCallback(new RequestCallback() {
            @Override
            public void onSuccess(BaseEvent msg) {
                int totalCoupons = msg.param1;
                couponList = CouponRepository.INSTANCE.getCouponGroups(0);
                if (couponList.isEmpty()) {
                    couponLayout.setVisibility(View.GONE);
                } else {
                    couponLayout.setVisibility(View.VISIBLE);
                    // The title count comes from the response's param1, not from the list size.
                    // With 5 groups the title shows the total given by param1 while the card list
                    // is cut to 2 entries.
                    couponTitleTv.setText(getString(R.string.cloud_storage_my_coupon_with_count, totalCoupons));
                    if (couponList.size() > 2) {
                        // Only the first two groups are shown on this page; the full list is
                        // opened through the coupon link.
                        couponList = couponList.subList(0, 2);
                    }
                    couponAdapter.setData(couponList);
                }
            }

            @Override
            public void onFailure(BaseEvent msg) {

            }

            @Override
            public void onRequest(int error) {

            }
        });
        reqTask.execute(CouponRepository.INSTANCE.reqGetCoupons(0));
    }

    private void requestServiceInfo() {
        // A negative id means the request was never issued, so the card shows the failed state (1)
        // and the tip is hidden. When needRefresh is set, showLoadingDialog(null) is called
        // instead of switching to loading state 0, and handleServiceInfoResult pairs with it by
        // calling hideLoadingDialog and clearing the flag.
        serviceInfoRequestId = appContext.cloudStorageReqGetServiceInfo(deviceBean.getCloudDeviceID(), channelId >= 0 ? channelId : 0);
        if (serviceInfoRequestId < 0) {
            serviceCardLayout.setLoadingStatus(1);
            updateOperateTip(2);
        } else {
            if (needRefresh) {
                showLoadingDialog(null);
            } else {
                serviceCardLayout.setLoadingStatus(0);
                updateOperateTip(0);
            }
        }
    }

    /**
     * Taps on a coupon card's exchange action come back through onCouponExchange, and the "all"
     * link is handled in onClick.
     */
    private void initCouponViews() {
        couponLayout = findViewById(R.id.cloud_storage_coupon_layout);
        couponTitleTv = findViewById(R.id.coupon_title_tv);
        couponAllTv = findViewById(R.id.coupon_all_tv);
        couponRecyclerView = findViewById(R.id.coupon_rv);
        couponAllTv.setOnClickListener(this);
        couponRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        couponAdapter = new CloudStorageCouponAdapter(this, R.layout.listitem_cloud_storage_coupon_card);
        couponAdapter.setExchangeListener(this);
        couponAdapter.setData(couponList);
        couponRecyclerView.setAdapter(couponAdapter);
    }

    /**
     * Must run before initViews, because the view setup reads deviceBean, channelId and
     * autoProbation. Missing extras default to device 0, channel -1 and no trial. The listener is
     * registered here so the first request issued from initViews can be routed.
     */
    private void parseIntent() {
        deviceId = getIntent().getLongExtra("extra_device_id", 0);
        channelId = getIntent().getIntExtra("extra_channel_id", -1);
        autoProbation = getIntent().getBooleanExtra("auto_probation", false);
        toPay = getIntent().getBooleanExtra("extra_to_pay", false);
        deviceBean = appContext.devGetDeviceBeanById(deviceId, 0);
        serviceInfo = appContext.cloudStorageGetCurServiceInfo(deviceBean.getCloudDeviceID(), channelId >= 0 ? channelId : 0);
        appContext.registerEventListener(appEventHandler);
        isProbation = false;
        operateTipVisible = false;
        needRefresh = false;
        serviceOpened = false;
        // When cached info exists for state 1 or 2 with at most 7 days left and the remind flag is
        // on, this turns the flag off for that service ID.
        if (serviceInfo != null && serviceInfo.hasGetInfo() && (serviceInfo.getState() == 1 || serviceInfo.getState() == 2) && serviceInfo.getRemainDay() <= 7 && appContext.AppConfigGetServiceRemind(serviceInfo.getServiceID())) {
            appContext.AppConfigUpdateServiceRemind(serviceInfo.getServiceID(), false);
        }
    }

    private void initServiceCard() {
        serviceCardLayout = findViewById(R.id.service_card_layout);
        serviceCardLayout.getDevNameTv().setText(channelId == -1 ? deviceBean.getAlias() : IpcCommonUtils.getChannelDisplayName(deviceBean, channelId));
        serviceCardLayout.setListener(this);
        serviceCardLayout.setStyle(0);
    }

    /**
     * Must run after initTitleBar because it changes the title bar divider. Tabs appear only for
     * multi-sensor devices with exactly two channels. Labels are set for the two known dual-lens
     * kinds; other devices keep the layout's default labels.
     */
    private void initChannelTabs() {
        channelTabLayout = findViewById(R.id.cloud_service_tab_layout);
        channel1Btn = (Button) findViewById(R.id.cloud_service_channel1_btn);
        channel2Btn = (Button) findViewById(R.id.cloud_service_channel2_btn);

        if (deviceBean.isSupportMultiSensor() && deviceBean.getChannelList().size() == 2) {
            if (deviceBean.isPanoramaCloseupDevice()) {
                channel1Btn.setText(R.string.cloud_service_tab_panorama);
                channel2Btn.setText(R.string.cloud_service_tab_feature);
            } else if (deviceBean.isZoomDualDevice()) {
                channel1Btn.setText(R.string.cloud_service_tab_zoom);
                channel2Btn.setText(R.string.cloud_service_tab_fixed_focus);
            }
            channelTabLayout.setVisibility(View.VISIBLE);
            titleBar.setDividerVisibility(View.GONE);
            ViewUtils.setOnClickListeners(this, new View[]{channel1Btn, channel2Btn});
            channel1Btn.setSelected(channelId == 0);
            channel2Btn.setSelected(channelId == 1);
        } else {
            channelTabLayout.setVisibility(View.GONE);
            titleBar.setDividerVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies the white style first; initBrandLayout may switch to the transparent style
     * afterwards.
     */
    private void initTitleBar() {
        titleBar = findViewById(R.id.cloud_service_activity_titlebar);
        updateTitleBarStyle(true);
        titleBar.getRightText().setTag(getString(R.string.operands_order));
        titleBar.getLeftIv().setTag(getString(R.string.operands_back));
    }

    /**
     * Builds the title bar before the tabs, which depend on it, then starts the first request. The
     * introduce images and the NVR ad tip are looked up last, and initBrandLayout and onResume
     * rely on them.
     */
    private void initViews() {
        initTitleBar();
        initServiceCard();
        initChannelTabs();
        initCouponViews();
        LinearLayout adsLayout = findViewById(R.id.cloud_storage_ad_layout);
        ((TextView) adsLayout.findViewById(R.id.ads_flexible_detail)).setText(deviceBean.isNVR() ? R.string.cloud_storage_ads_nvr_detail : R.string.cloud_storage_ads_title2_detail);
        ((TextView) adsLayout.findViewById(R.id.ads_secure_detail)).setText(deviceBean.isNVR() ? R.string.cloud_storage_ads_nvr_detail2 : R.string.cloud_storage_ads_title3_detail);
        adsLayout.findViewById(R.id.paid_share_ad_detail_layout).setVisibility(View.GONE);
        adsLayout.findViewById(R.id.cloud_storage_ad_detail_layout).setVisibility(View.VISIBLE);

        operateTv = findViewById(R.id.service_operate_tv);
        scrollView = findViewById(R.id.cloud_service_scrollView);
        illustrateTv = findViewById(R.id.service_illustrate_tv);
        // post delays this until after layout, so getHeight returns the measured height. The view
        // then grows by 10 pixels and its text is reformatted as HTML.
        illustrateTv.post(new Runnable() {
            @Override
            public void run() {
                illustrateTv.setHeight(illustrateTv.getHeight() + 10);
                illustrateTv.setText(DisplayUtils.formatHtml(illustrateTv.getText().toString()));
            }
        });
        nvrTryTipTv = findViewById(R.id.nvr_try_tip);
        int tipRes = R.string.cloud_service_nvr_tip;
        // Type 0 devices get the multi-sensor tip for the two dual-lens kinds. Every other case
        // keeps the NVR tip text.
        if (deviceBean.getType() == 0) {
            if (deviceBean.isPanoramaCloseupDevice()) {
                tipRes = R.string.cloud_service_multi_sensor_panorama_closeup_tip;
            } else if (deviceBean.isZoomDualDevice()) {
                tipRes = R.string.cloud_service_multi_sensor_zoom_dual_tip;
            }
        }
        nvrTryTipTv.setText(tipRes);
        TextView privilegeTv = findViewById(R.id.cloud_service_privilege_tv);
        privilegeTv.setText(R.string.cloud_service_privilege);
        privilegeTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        operateTv.setOnClickListener(this);
        illustrateTv.setOnClickListener(this);
        // In auto-trial mode no info request is sent here. The card is filled later by the refresh
        // that follows the trial result.
        if (!autoProbation) {
            requestServiceInfo();
        } else {
            requestOpenProbation();
        }

        introduceImage2 = (ImageView) findViewById(R.id.introduce_2);
        introduceImage3 = (ImageView) findViewById(R.id.introduce_3);
        introduceImage4 = (ImageView) findViewById(R.id.introduce_4);
        introduceImage5 = (ImageView) findViewById(R.id.introduce_5);
        introduceImage6 = (ImageView) findViewById(R.id.introduce_6);
        introduceImage7 = (ImageView) findViewById(R.id.introduce_7);
        introduceImage8 = (ImageView) findViewById(R.id.introduce_8);
        introduceImage9 = (ImageView) findViewById(R.id.introduce_9);
        introduceImage10 = (ImageView) findViewById(R.id.introduce_10);
        introduceImage11 = (ImageView) findViewById(R.id.introduce_11);
        nvrAdTipTv = findViewById(R.id.cloud_storage_nvr_ad_tip_tv);
        // The NVR ad tip shows only for device type 1.
        nvrAdTipTv.setVisibility(deviceBean.getType() == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * 进行品牌判断，如果不是默认品牌的话将标题栏透明设置，将TabLayout隐藏
     */
    private void initBrandLayout() {

        // The result depends on the brand resource value of the build, compared with a fixed
        // literal and ignoring case.
        boolean isTplink = "tplink".equalsIgnoreCase(getString(R.string.brand_type_tplink));
        if (!isTplink) {
            //非默认品牌将标题栏透明
            titleBar.setDividerVisibility(View.GONE);
            channelTabLayout.setVisibility(View.GONE);
            updateTitleBarStyle(false);

            //设置标题栏偏移量
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) titleBar.getLayoutParams();
            // Pushes the bar down by the status bar height, because the status bar is made
            // transparent just below.
            layoutParams.setMargins(0, DisplayUtils.getStatusBarHeight(this), 0, 0);

            immersionBar.transparentStatusBar();
            immersionBar.statusBarDarkFont(false);
            immersionBar.init();
            scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int x, int y, int oldX, int oldY) {
                    // The threshold is the status bar height in pixels. At or past it the white
                    // style is restored, and above it the transparent style returns. Each switch
                    // runs only when the flag shows the other style is current.
                    if (y >= DisplayUtils.getStatusBarHeight(CloudServiceActivity.this)) {
                        //滚动高度到达Title指定位置时，将标题设置为固定样式
                        if (titleBarCollapsed) {
                            initImmersionBar();
                            updateTitleBarStyle(true);
                            titleBarCollapsed = false;
                        }
                    } else if (!titleBarCollapsed) {
                        immersionBar.transparentStatusBar();
                        immersionBar.statusBarDarkFont(false);
                        immersionBar.init();
                        updateTitleBarStyle(false);
                        titleBarCollapsed = true;
                    }
                }
            });
            introduceImage9.setVisibility(View.VISIBLE);
            // Image 10 depends on a second brand resource compared with the same literal.
            introduceImage10.setVisibility(!"tplink".equalsIgnoreCase(getString(R.string.brand_type_fast)) ? View.VISIBLE : View.GONE);
            introduceImage11.setVisibility(View.VISIBLE);
        } else {
            introduceImage9.setVisibility(View.VISIBLE);
            introduceImage10.setVisibility(View.VISIBLE);
            introduceImage11.setVisibility(View.GONE);
        }
    }

    /**
     * Reports the click before acting, so the operand reflects the current isProbation. Trial mode
     * on LTE devices asks for confirmation first, and only button 2 opens the trial. Any non-trial
     * state goes to plan selection.
     */
    private void onOperateClick() {
        reportOperateClick();
        if (isProbation) {
            if (deviceBean.isSupportLTE()) {
                TipsDialog.newInstance(getString(R.string.cloud_storage_open), getString(R.string.cloud_storage_open_tip), false, false)
                        .addButton(2, getString(R.string.cloud_storage_open_confirm))
                        .addButton(1, getString(R.string.cloud_storage_open_cancel))
                        .setOnClickListener((which, dialog) -> {
                            if (which == 2) {
                                requestOpenProbation();
                            }
                            dialog.dismiss();
                        }).show(getSupportFragmentManager(), TAG);
            } else {
                requestOpenProbation();
            }
        } else {
            MealSelectActivity.start(this, deviceId, channelId, 0);
        }
    }

    /**
     * The event name is built as page name, operand and click action joined by dots. Nothing is
     * recorded when the page name is null or empty.
     */
    private void reportOperateClick() {
        HashMap<String, String> map = new HashMap<>();
        map.put("dety", getPageRecordTag());
        map.put("enid", AppPrefs.getString(this, "cloud_storage_entrance_event", ""));
        String recordPrefix = DataRecordUtils.getPageName(this);
        String operand = getString(isProbation ? R.string.operands_probation : R.string.operands_pay);
        if (recordPrefix != null && !recordPrefix.isEmpty()) {
            DataRecordUtils.recordEvent(recordPrefix.concat(".")
                    .concat(operand)
                    .concat(".")
                    .concat(getString(R.string.action_click)),
                    appContext.getUsername(), this, map);
        }
    }

    /**
     * The loading dialog shown in onRequest stays open through refreshServiceInfo, which closes
     * it. A failure with lparam -82102 also refreshes, but with serviceOpened false, so the
     * refresh shows the expired toast. Other failures close the dialog and show the server
     * message. Requires serviceInfo to be non-null for its service ID.
     */
    private void requestEnableService() {
        RequestTask task = new RequestTask();
        task.prepare();
        task.setCallback(new RequestCallback() {
            @Override
            public void onRequest(int stage) {
                serviceOpened = false;
                CloudServiceActivity.this.showLoadingDialog(null);
            }

            @Override
            public void onSuccess(BaseEvent msg) {
                serviceOpened = true;
                refreshServiceInfo();
            }

            @Override
            public void onFailure(BaseEvent msg) {
                if (msg.lparam == -82102) {
                    serviceOpened = false;
                    refreshServiceInfo();
                } else {
                    hideLoadingDialog();
                    showToast(msg.errorMsg);
                }
            }
        });
        int channelID = Math.max(channelId, 0);
        task.execute(appContext.cloudStorageReqEnableService(deviceBean.getCloudDeviceID(), channelID, serviceInfo.getServiceID(), true, 0));
    }

    /**
     * Runs the info request as a RequestTask rather than through serviceInfoRequestId. The loading
     * dialog is closed on both success and failure, and success redraws the card from the reloaded
     * cache.
     */
    private void refreshServiceInfo() {
        RequestTask task = new RequestTask();
        task.prepare();
        task.setCallback(new RequestCallback() {
            @Override
            public void onRequest(int stage) {

            }

            @Override
            public void onSuccess(BaseEvent msg) {
                hideLoadingDialog();
                if (serviceOpened) {
                    showToast(getString(R.string.video_upload_service_open));
                } else {
                    showToast(getString(R.string.video_upload_order_expired));
                }
                serviceInfo = appContext.cloudStorageGetCurServiceInfo(deviceBean.getCloudDeviceID(),
                        Math.max(channelId, 0));
                updateServiceView(serviceInfo.getState());
            }

            @Override
            public void onFailure(BaseEvent msg) {
                hideLoadingDialog();
                showToast(msg.errorMsg);
            }
        });
        task.execute(appContext.cloudStorageReqGetServiceInfo(deviceBean.getCloudDeviceID(), Math.max(channelId, 0)));
    }

    /**
     * A negative id is passed on as the error code. Otherwise the page waits, and the result
     * arrives in handleProbationResult.
     */
    private void requestOpenProbation() {
        probationRequestId = appContext.cloudStorageReqOpenProbationService(deviceBean.getCloudDeviceID(), channelId >= 0 ? channelId : 0, deviceBean.getSubType());
        if (probationRequestId < 0) {
            showOpenError(probationRequestId);
        } else {
            onProbationOpened();
        }
    }

    /**
     * Auto mode has no service info on screen yet, so the card shows its loading state; otherwise
     * a loading dialog covers the page. handleProbationResult closes the dialog in either case.
     */
    private void onProbationOpened() {
        if (autoProbation) {
            serviceCardLayout.setLoadingStatus(0);
            updateOperateTip(0);
        } else {
            showLoadingDialog(null);
        }
    }

    /**
     * true gives the white background with dark text; false gives the transparent background with
     * white text. Both pass this as the click listener, so back and order taps reach onClick.
     */
    private void updateTitleBarStyle(boolean toDark) {
        if (toDark) {
            //白色背景样式
            titleBar.setLeftImage(R.drawable.selector_titlebar_back_light, this)
                    .setRightText(getString(R.string.order), getResources().getColor(R.color.text_black_87), this)
                    .updateCenterText(getString(R.string.cloud_storage), getResources().getColor(R.color.text_black_87));
            titleBar.setTitleBarBackgroundColor(getResources().getColor(R.color.white));
        } else {
            //透明亮色样式
            titleBar.setLeftImage(R.drawable.selector_titlebar_back_dark, this)
                    .updateCenterText(getString(R.string.cloud_storage), getResources().getColor(R.color.white))
                    .setRightText(getString(R.string.order), getResources().getColor(R.color.white), this);
            titleBar.setTitleBarBackgroundColor(getResources().getColor(R.color.transparent));
        }
    }

    @Override
    protected String getPageRecordTag() {
        // Type 0 is tagged "ipc", and every other type is tagged "nvr".
        return deviceBean.getType() == 0 ? "ipc" : "nvr";
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cloud_service_channel1_btn:
                // A tap on the tab that is already selected is ignored, so no duplicate request or
                // loading dialog is started.
                if (channel1Btn.isSelected()) {
                    return;
                }
                selectChannel(0);
                break;
            case R.id.cloud_service_channel2_btn:
                if (channel2Btn.isSelected()) {
                    return;
                }
                selectChannel(1);
                break;
            case R.id.service_operate_tv:
                onOperateClick();
                break;
            case R.id.service_illustrate_tv:
                CloudServiceAgreementActivity.start(this, 2);
                break;
            case R.id.title_bar_right_tv:
                OrderActivity.start(this, 0, 0);
                break;
            case R.id.title_bar_left_back_iv:
                onBackPressed();
                break;
            case  R.id.coupon_all_tv:
                CloudStorageCouponActivity.start(this, 0, deviceId, channelId);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseIntent();
        setContentView(R.layout.activity_cloud_service);
        initViews();
        initBrandLayout();
        loadCouponGroups();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery to this activity once it is destroyed.
        appContext.unregisterEventListener(appEventHandler);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent lets onResume see the serve_trans extra of the new intent.
        // parseIntent is not rerun, so the device and channel stay the same.
        setIntent(intent);
        if (intent.getBooleanExtra("refresh_view", false)) {
            needRefresh = true;
            requestServiceInfo();
            // Hidden until loadCouponGroups succeeds and decides again whether there is anything
            // to show.
            couponLayout.setVisibility(View.GONE);
            loadCouponGroups();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (appContext.appIsLogin()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("dety", getPageRecordTag());
            map.put("enid", AppPrefs.getString(this, "cloud_storage_entrance_event", ""));
            DataRecordUtils.recordPageEvent(DataRecordUtils.getPageName(this), this, appContext.getUsername(), map);
        }
        if (operateTipVisible) {
            serviceInfo = appContext.cloudStorageGetCurServiceInfo(deviceBean.getCloudDeviceID(), channelId >= 0 ? channelId : 0);
            updateServiceView(serviceInfo.getState());
        }
        if (getIntent().getBooleanExtra("serve_trans", false)) {
            // Clearing the extra stops later resumes from repeating the toast.
            getIntent().putExtra("serve_trans", false);
            showToast(getString(R.string.serve_transfer_succeed));
        }
        if (toPay) {
            MealSelectActivity.start(this, deviceId, channelId, 0);
            // Cleared so that returning from plan selection does not open it again; that later
            // resume loads the images instead.
            toPay = false;
        } else {
            introduceImage2.setImageResource(R.drawable.cloudservice_info_01);
            // The first image is set at once and the others after a 32 ms delay. Images 8 to 10
            // load only for the non-default brand, and image 11 loads only when a further brand
            // resource also matches.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    introduceImage3.setImageResource(R.drawable.cloudservice_info_02);
                    introduceImage4.setImageResource(R.drawable.cloudservice_info_03);
                    introduceImage5.setImageResource(R.drawable.cloudservice_info_04);
                    introduceImage6.setImageResource(R.drawable.cloudservice_info_05);
                    introduceImage7.setImageResource(R.drawable.cloudservice_info_06);
                    if (!"tplink".equalsIgnoreCase(getString(R.string.brand_type_tplink))) {
                        introduceImage8.setImageResource(R.drawable.cloudservice_info_07);
                        introduceImage9.setImageResource(R.drawable.cloudservice_info_08);
                        introduceImage10.setImageResource(R.drawable.cloudservice_info_09);
                        if ("tplink".equalsIgnoreCase(getString(R.string.brand_type_mercury))) {
                            introduceImage11.setImageResource(R.drawable.cloudservice_info_10);
                        }
                    }
                }
            }, 32);
        }
    }

    @Override
    public void onEnableServiceClick() {
        requestEnableService();
    }

    @Override
    public void onProductsClick() {
        // Records the event with an empty parameter map before opening the plan list.
        DataRecordUtils.recordEvent(getString(R.string.operands_products), getString(R.string.action_click), appContext.getUsername(), this, new HashMap<String, String>());
        CloudMealListActivity.startWithDeviceId(this, deviceId, channelId, 0, true, true);
    }

    @Override
    public void onRetryClick() {
        // Reuses the normal request path, so needRefresh decides between the loading dialog and
        // the card's loading state.
        requestServiceInfo();
    }

    @Override
    public void onUploadSettingClick() {
        // Passes the cached serviceInfo, which may predate the latest refresh if a request is
        // still pending.
        VideoUploadSettingActivity.start(this, deviceId, channelId, serviceInfo);
    }

    /**
     * param0 of 0 means success, and on failure param1 carries the error code. Success clears auto
     * mode and refreshes with the loading dialog. Failure goes through showOpenError, which in
     * auto mode shows a dialog.
     */
    private void handleProbationResult(IPCAppEvent.AppEvent event) {
        hideLoadingDialog();
        if (event.param0 == 0) {
            if (autoProbation) {
                autoProbation = false;
            }
            showToast(getString(R.string.cloud_storage_open_success));
            needRefresh = true;
            requestServiceInfo();
        } else {
            showOpenError(event.param1);
        }
    }

    /**
     * The dialog starts from the group's coupon count, and the count the user picks is forwarded
     * to exchangeCoupon with the group's product.
     */
    private void showCouponExchangeDialog(CouponGroupBean item) {
        String channelName = channelId == -1 ? deviceBean.getAlias() : IpcCommonUtils.getChannelDisplayName(deviceBean, channelId);
        CouponExchangeDialog exchangeDialog =
                new CouponExchangeDialog(channelName, item.getProductName(), item.getCouponCount());
        exchangeDialog.setOnExchangeListener(count -> exchangeCoupon(item.getProductId(), item.getProductName(), count));
        exchangeDialog.setDimAmount(0.3f)
                .setOutCancel(true)
                .show(getSupportFragmentManager());
    }

    /**
     * Builds a one-entry list for the current device or channel, sending channel 0 when channelId
     * is -1. On success the response buffer is turned into a string with the platform default
     * charset and passed to the success page.
     */
    private void exchangeCoupon(int productId, String productName, int count) {
        ArrayList<CouponBean> couponDeviceList = new ArrayList<>();
        String channelName = channelId == -1 ? deviceBean.getAlias() : IpcCommonUtils.getChannelDisplayName(deviceBean, channelId);
        int channel = channelId == -1 ? 0 : channelId;
        CouponBean bean = new CouponBean();
        bean.setDeviceId(deviceBean.getCloudDeviceID());
        bean.setDeviceName(channelName);
        bean.setDeviceType(deviceBean.getType());
        bean.setChannelId(channel);
        bean.setAmount(count);
        couponDeviceList.add(bean);
        RequestTask reqTask = new RequestTask();
        reqTask.prepare();
        reqTask.setCallback(new RequestCallback() {
            @Override
            public void onRequest(int error) {
                showLoadingDialog("");
            }

            @Override
            public void onSuccess(BaseEvent msg) {
                hideLoadingDialog();
                CouponExchangeSuccessActivity.launch(CloudServiceActivity.this,
                        new String(msg.buffer),
                        1,
                        channelName, count, productName,
                        0);
            }

            @Override
            public void onFailure(BaseEvent msg) {
                hideLoadingDialog();
                showToast(msg.errorMsg);
            }
        });
        reqTask.execute(CouponRepository.INSTANCE.reqExchangeCoupons(productId, couponDeviceList));
    }

    /**
     * Closes the dialog that requestServiceInfo opened when needRefresh was set. On success it
     * shows the tip, marks the card as loaded (2), reloads the cache and redraws. On failure it
     * marks the card failed (1) and hides the tip.
     */
    private void handleServiceInfoResult(IPCAppEvent.AppEvent event) {
        if (needRefresh) {
            hideLoadingDialog();
            needRefresh = false;
        }
        if (event.param0 == 0) {
            updateOperateTip(1);
            serviceCardLayout.setLoadingStatus(2);
            serviceInfo = appContext.cloudStorageGetCurServiceInfo(deviceBean.getCloudDeviceID(), channelId >= 0 ? channelId : 0);
            updateServiceView(serviceInfo.getState());
        } else {
            serviceCardLayout.setLoadingStatus(1);
            updateOperateTip(2);
        }
    }

    @Override
    public void onCardOperateClick() {
        onOperateClick();
    }

    /**
     * No style handling is needed on this page.
     */
    public void onCardStyleChanged(int isSubHome) {

    }

    public void onCardEmptyAction() {

    }

    @Override
    public void onCouponExchange(CouponGroupBean item) {
        showCouponExchangeDialog(item);
    }

    /**
     * Starts for a result with request code 1603. The channel and auto-trial extras are read by
     * parseIntent.
     */
    public static void start(Activity activity, long deviceId, int channelId, boolean autoProbation) {
        Intent intent = new Intent(activity, CloudServiceActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("auto_probation", autoProbation);
        activity.startActivityForResult(intent, 1603);
    }

    /**
     * Same extras as start, but the result goes to the given fragment.
     */
    public static void startForFragment(Activity activity, Fragment fragment, long deviceId, int channelId, boolean autoProbation) {
        Intent intent = new Intent(activity, CloudServiceActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("auto_probation", autoProbation);
        fragment.startActivityForResult(intent, 1603);
    }

    /**
     * Carries no device extras. The refresh_view flag is read only in onNewIntent, so the reload
     * relies on an existing instance receiving it.
     */
    public static void startRefresh(Activity activity, boolean refresh) {
        Intent intent = new Intent(activity, CloudServiceActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("refresh_view", refresh);
        activity.startActivity(intent);
    }

    /**
     * Adds serve_trans to the refresh so onResume shows the transfer toast once.
     */
    public static void startAfterTransfer(Activity activity) {
        Intent intent = new Intent(activity, CloudServiceActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("refresh_view", true);
        intent.putExtra("serve_trans", true);
        activity.startActivity(intent);
    }

    /**
     * The to-pay extra makes the first onResume open plan selection straight away.
     */
    public static void startToPay(Activity activity, long deviceId, int channelId) {
        Intent intent = new Intent(activity, CloudServiceActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("extra_to_pay", true);
        activity.startActivityForResult(intent, 1603);
    }
}
