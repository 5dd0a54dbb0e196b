/*
 * Runs a screen for buying and managing two share services for one device channel: the per-channel
 * paid share and the account-wide business share, as the existing comment on service type 3 and 1
 * puts it. Each service has a card in a ViewPager; below the cards are intro images, ad blocks and
 * business-share device sections. Requests go through appContext and return request ids, and
 * appEventHandler routes each result event to a handler by matching that id. The first successful
 * response for the starting service type adds the other card and requests its data. The
 * initialized flag keeps this to once per load. The selected page sets serviceType, which picks
 * the texts, sections and operate-button actions; readIntentExtras must run before doInit because
 * the card setup reads serviceType and deviceBean.
 */
package com.jaltatia.ipc.ui.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jaltatia.ipc.R;
import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.ipc.app.AppPrefs;
import com.jaltatia.ipc.bean.BusinessShareDeviceBean;
import com.jaltatia.ipc.bean.CloudStorageServiceInfo;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TPCommonServiceCardLayout;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.common.WrapContentHeightViewPager;
import com.jaltatia.ipc.ui.cloudstorage.order.CloudMealListActivity;
import com.jaltatia.ipc.ui.cloudstorage.order.CloudServiceAgreementActivity;
import com.jaltatia.ipc.ui.cloudstorage.order.MealSelectActivity;
import com.jaltatia.ipc.ui.cloudstorage.order.OrderActivity;
import com.jaltatia.ipc.util.CoverLoader;
import com.jaltatia.ipc.util.DataRecordUtils;
import com.jaltatia.ipc.util.IpcCommonUtils;

import app.log.DisplayUtils;
import app.log.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Listens for row clicks from DeviceSelectAdapter and for card button callbacks from
 * TPCommonServiceCardLayout. Both lead into the same purchase and device flows that the operate
 * button and title bar use.
 */
public class ShareServiceActivity extends BaseActivity implements DeviceSelectAdapter.ItemClickListener, TPCommonServiceCardLayout.ServiceCardListener {

    private static final String TAG = ShareServiceActivity.class.getName();
    NestedScrollView scrollView;
    ImageView introduceIv1;
    ImageView introduceIv2;
    ImageView introduceIv3;
    ImageView introduceIv4;
    ImageView introduceIv5;
    ImageView introduceIv6;
    ImageView introduceIv7;
    ImageView introduceIv8;
    ImageView introduceIv9;
    ImageView introduceIv10;
    ImageView introduceIv11;
    ImageView introduceIv12;
    ImageView introduceIv13;
    ImageView introduceIv14;
    ImageView introduceIv15;
    ImageView businessIntroduceIv1;
    ImageView businessIntroduceIv2;
    ImageView businessIntroduceIv3;
    ImageView businessIntroduceIv4;
    ImageView businessIntroduceIv5;
    ImageView businessIntroduceIv6;
    /**
     * Both fields are filled from appContext's cached copies when a paid or company-share response
     * succeeds. Until then they are null, which is why onPageSelected and onServiceOperate
     * null-check them.
     */
    private CloudStorageServiceInfo paidServiceInfo;
    private CloudStorageServiceInfo businessServiceInfo;

    /**
     * Set true after the first snap-back to the top in the bindIntroViews scroll listener, so
     * later user scrolls are not undone. onPageSelected clears it, and updateBuyWayGuide sets it
     * before its own programmatic scroll so that scroll is kept.
     */
    private boolean scrollAdjusted;
    private View centerLayout;
    TitleBar titleBar;
    TPCommonServiceCardLayout paidCardLayout;
    TPCommonServiceCardLayout businessCardLayout;
    private WrapContentHeightViewPager mealViewPager;
    private MealPagerAdapter mealPagerAdapter;
    private TextView privilegeTv;
    private TextView illustrateTv;
    private View adLayout;
    private CardView currentDeviceLayout;
    private CardView deviceListLayout;
    private RecyclerView deviceRecyclerView;
    private DeviceSelectAdapter deviceListAdapter;
    private View buyWayLayout;
    TextView operateTv;
    private View paidAdLayout;
    private View businessAdLayout;
    private View buyWayGuideLayout;
    private ImageView buyWayGuideIv;

    private long deviceId;
    private int channelId;
    private DeviceBean deviceBean;
    private int serviceType;

    /**
     * Request ids returned by the appContext request calls. appEventHandler compares an incoming
     * event's id with each of them in turn, so a field holds its last request's id until that
     * request is issued again.
     */
    private int paidInfoRequestId;
    private int companyShareRequestId;
    private int mealId;
    private int mealIdRequestId;
    /**
     * When true, the next request shows the modal loading dialog instead of the card's inline
     * loading state. The paid and company response handlers hide the dialog and clear the flag.
     */
    private boolean needRefresh;
    /**
     * Positions of the paid and business cards in cardViews. A value of -1 means that card is not
     * in the pager, and a -1 never equals a ViewPager position in onPageSelected.
     */
    private int paidPageIndex;
    private int businessPageIndex;

    /**
     * Tracks which title bar style the scroll listener from setupScrollBehavior last applied, so
     * each threshold crossing restyles the bar once rather than on every scroll event.
     */
    private boolean scrolledFlag;

    //business
    private TextView currentDeviceTv;
    private TextView deviceNameTv;
    private TextView shareStatusTv;
    private ImageView deviceCoverIv;
    private Button deviceAddBtn;
    private Button deviceInfoAddBtn;
    private ImageView deviceMoreIv;
    private TextView deviceInfoTitleTv;
    private TextView deviceInfoAddTv;
    private View deviceDivider;
    private View deviceContentLayout;
    /**
     * Cached results of the valid-devices response. updateAdAndPrivilege re-applies them when the
     * user swipes back to the business card, because the layouts are hidden while the paid card is
     * shown.
     */
    private boolean showCurrentDevice;
    private boolean showDeviceList;
    private int businessInfoRequestId;
    private int validDevicesRequestId;
    private int addDeviceRequestId;
    /**
     * Valid business-share devices from the last successful valid-devices response, reordered so
     * the current device comes first. It stays null until updateDeviceListSection reaches its last
     * branch.
     */
    private ArrayList<BusinessShareDeviceBean> businessDevices;
    private int deleteDeviceRequestId;
    /**
     * Set when the buy-way guide has to wait for a scroll. The bindIntroViews scroll listener
     * clears it and shows the guide once the bottom of the center layout is in view.
     */
    private boolean pendingBuyGuide;
    private boolean showExpiredInfo;

    /**
     * Reset to false by doInit, doLoadData and loadServiceInfo. The first successful paid or
     * company response with a qualifying state sets it true, and adds the other card at the same
     * time.
     */
    private boolean initialized;

    @Override
    public String getPageRecordTag() {
        // Analytics device-type tag: type 0 maps to "ipc" and any other type to "nvr". onResume
        // and recordPayEntranceEvent send it as the "dety" property.
        return deviceBean.getType() == 0 ? "ipc" : "nvr";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request codes 822 and 821 trigger a reload; other results are ignored.
        // needRefresh makes that reload use the loading dialog instead of the inline card state.
        if (requestCode == 822 || requestCode == 821) {
            needRefresh = true;
            refreshAll();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_back_iv:
                // Result code 1 goes back to callers that opened the screen through startForResult
                // or startServiceTypeForResult, both of which use request code 823.
                setResult(1);
                finish();
                break;
            case R.id.title_bar_right_tv:
                OrderActivity.start(this, 0, 1);
                break;
            case R.id.service_illustrate_tv:
                CloudServiceAgreementActivity.start(this, 4);
                break;
            case R.id.service_operate_tv:
                onServiceOperate();
                break;
            case R.id.share_service_device_list_layout:
                // Opens the full device-management screen for the business share. It passes the
                // cached businessServiceInfo, which is only set after a successful company-share
                // response.
                ShareBusinessDeviceActivity.start(ShareServiceActivity.this, deviceId, channelId, businessServiceInfo);
                break;
            case R.id.share_device_add_btn:
                addDeviceToBusinessShare();
                break;
            case R.id.share_device_info_add_btn:
                // Passes the service's device quota to the add screen. This click is only
                // reachable once updateDeviceListSection has shown this button for an empty device
                // list.
                ShareBusinessDeviceAddActivity.start(ShareServiceActivity.this, deviceId, channelId, businessServiceInfo.getDeviceNum());
                break;
            case R.id.share_service_buy_way_guide_layout:
                buyWayGuideLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The intent must be read before setContentView and doInit, because setupMealViewPager
        // picks the first card from serviceType and builds it from deviceBean.
        readIntentExtras();
        setContentView(R.layout.activity_share_service);
        doInit();
        // Requests the starting service's info; the response handlers then fill the card and
        // request the other service.
        doLoadData();

        // Runs after doInit so that its scroll listener, when it installs one, takes the place of
        // the listener set in bindIntroViews; NestedScrollView keeps a single scroll-change
        // listener.
        setupScrollBehavior();
    }

    private void setupScrollBehavior() {


        // When the brand check on R.string.brand_type_tplink fails, the title bar floats over the
        // content. It sits below the status bar via a top margin equal to the status bar height,
        // starts transparent with light icons, and turns white once the content scrolls.
        if (!"tplink".equalsIgnoreCase(getString(R.string.brand_type_tplink))) {
            titleBar.setDividerVisibility(View.GONE);
            setTitleBarStyle(false);
            ((ConstraintLayout.LayoutParams) titleBar.getLayoutParams()).setMargins(0, DisplayUtils.getStatusBarHeight(this), 0, 0);
            immersionBar.transparentStatusBar();
            immersionBar.statusBarDarkFont(false);
            immersionBar.init();
            // Toggles between the two title bar styles around a threshold of one status-bar
            // height. For example, with a 72px status bar, scrollY 100 applies the white bar and
            // scrollY 40 restores the transparent one. scrolledFlag makes each switch happen once
            // per crossing.
            scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (scrollY >= DisplayUtils.getStatusBarHeight(ShareServiceActivity.this)) {
                        if (scrolledFlag) {
                            initImmersionBar();
                            setTitleBarStyle(true);
                            scrolledFlag = false;
                        }
                    } else {
                        if (!scrolledFlag) {
                            immersionBar.transparentStatusBar();
                            immersionBar.statusBarDarkFont(false);
                            immersionBar.init();
                            setTitleBarStyle(false);
                            scrolledFlag = true;
                        }
                    }
                }
            });

            // Intro images 10 to 15 are shown only in this branch; onResume assigns their
            // drawables under the same brand condition.
            introduceIv10.setVisibility(View.VISIBLE);
            introduceIv11.setVisibility(View.VISIBLE);
            introduceIv12.setVisibility(View.VISIBLE);
            introduceIv13.setVisibility(View.VISIBLE);
            introduceIv14.setVisibility(View.VISIBLE);
            introduceIv15.setVisibility(View.VISIBLE);
        } else {
            // With the brand check passing, the extra intro images are removed from layout
            // entirely (GONE), so they take no space.
            introduceIv10.setVisibility(View.GONE);
            introduceIv11.setVisibility(View.GONE);
            introduceIv12.setVisibility(View.GONE);
            introduceIv13.setVisibility(View.GONE);
            introduceIv14.setVisibility(View.GONE);
            introduceIv15.setVisibility(View.GONE);

        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in doInit so that response events stop reaching this screen
        // once it is destroyed.
        appContext.unregisterEventListener(appEventHandler);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Kept, so that onResume reads its transfer flag. The page reloads on its service type.
        setIntent(intent);
        // When the new intent has no service type, the current one is kept. needRefresh then makes
        // the rebuild and reload use the loading dialog.
        serviceType = intent.getIntExtra("extra_service_type", serviceType);
        needRefresh = true;
        refreshAll();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a page-view event only for a logged-in user, with the device-type tag and the
        // stored pay-entrance id; that id is empty when nothing has been saved.
        if (appContext.appIsLogin()) {
            HashMap<String, String> props = new HashMap<>();
            props.put("dety", getPageRecordTag());
            props.put("enid", AppPrefs.getString(this, "share_pay_entrance_event", ""));
            DataRecordUtils.recordPageEvent(DataRecordUtils.getPageName(this), this, appContext.getUsername(), props);


        }
        // Resetting the extra on the held intent makes the transfer toast appear once per
        // delivered intent, not on every resume. onNewIntent calls setIntent so this check sees
        // new intents.
        if (getIntent().getBooleanExtra("serve_trans", false)) {
            getIntent().putExtra("serve_trans", false);
            showToast(getString(R.string.serve_transfer_succeed));
        }

        // Only the first intro image is set synchronously. The rest are assigned in a runnable
        // posted with a short delay, and this happens again on every resume.
        introduceIv1.setImageResource(R.drawable.paid_share_introduce_1);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                introduceIv2.setImageResource(R.drawable.paid_share_introduce_2);
                introduceIv3.setImageResource(R.drawable.paid_share_introduce_3);
                introduceIv4.setImageResource(R.drawable.paid_share_introduce_4);
                introduceIv5.setImageResource(R.drawable.paid_share_introduce_5);
                introduceIv6.setImageResource(R.drawable.paid_share_introduce_6);
                introduceIv7.setImageResource(R.drawable.paid_share_introduce_7);
                introduceIv8.setImageResource(R.drawable.paid_share_introduce_8);
                introduceIv9.setImageResource(R.drawable.paid_share_introduce_9);

                // Under the passing brand check only the business intro drawables are loaded.
                // Otherwise image 10 is loaded, and images 11 to 15 also load when
                // R.string.brand_type_mercury passes the same literal comparison.
                if ("tplink".equalsIgnoreCase(getString(R.string.brand_type_tplink))) {

                    businessIntroduceIv1.setImageResource(R.drawable.business_share_introduce_00);
                    businessIntroduceIv2.setImageResource(R.drawable.business_share_introduce_01);
                    businessIntroduceIv3.setImageResource(R.drawable.business_share_introduce_02);
                    businessIntroduceIv4.setImageResource(R.drawable.business_share_introduce_03);
                    businessIntroduceIv5.setImageResource(R.drawable.business_share_introduce_04);
                    businessIntroduceIv6.setImageResource(R.drawable.business_share_introduce_05);
                } else {
                    introduceIv10.setImageResource(R.drawable.paid_share_introduce_10);
                    if ("tplink".equalsIgnoreCase(getString(R.string.brand_type_mercury))) {

                        introduceIv11.setImageResource(R.drawable.paid_share_introduce_11);
                        introduceIv12.setImageResource(R.drawable.paid_share_introduce_12);
                        introduceIv13.setImageResource(R.drawable.paid_share_introduce_13);
                        introduceIv14.setImageResource(R.drawable.paid_share_introduce_14);
                        introduceIv15.setImageResource(R.drawable.paid_share_introduce_15);

                    }
                }
            }
        }, 32);
    }

    private void doInit() {
        // Registered before any request is made, so no response event can arrive before the
        // handler is in place; onDestroy unregisters it.
        appContext.registerEventListener(appEventHandler);

        showExpiredInfo = getIntent().getBooleanExtra("show_expired_info", false);

        // mealId starts from a fixed default. onMealIdEvent replaces it when the latest-service
        // request succeeds, and the purchase page opens with whichever value is current at that
        // moment.
        mealId = 68;
        needRefresh = false;
        // Both card positions start as -1. setupMealViewPager then assigns the position of the
        // first card it builds.
        paidPageIndex = businessPageIndex = -1;

        initialized = false;
        scrollAdjusted = false;
        // Title bar, pager and intro views are bound here, in this order. bindIntroViews ends with
        // updateAdAndPrivilege, which reads views bound just before it.
        setupTitleBar();
        setupMealViewPager();
        bindIntroViews();
    }

    private void doLoadData() {
        initialized = false;
        // Mirrors the first card built in setupMealViewPager: a business start requests the
        // company-share service first, and any other type requests the paid share info.
        if (serviceType == 3) {
            requestCompanyShareService();
        } else {
            requestPaidShareServiceInfo();
        }
    }

    private void onPaidShareEvent(IPCAppEvent.AppEvent event) {
        // A refresh-triggered request showed the modal dialog instead of the card's loading state,
        // so it is closed here once the response arrives.
        if (needRefresh) {
            hideLoadingDialog();
            needRefresh = false;
        }
        // param0 == 0 is the success check used by every handler here. On failure the card shows
        // state 1 and the operate button is hidden until a retry.
        if (event.param0 == 0) {
            // Also fetches the latest service info; onMealIdEvent stores its result as the meal id
            // for later purchase pages.
            requestLatestServiceInfo();
            operateTv.setVisibility(View.VISIBLE);
            paidCardLayout.setLoadingStatus(2);
            // A negative channel id (the intent default is -1) is sent as channel 0, the same
            // mapping used by requestPaidShareServiceInfo and requestLatestServiceInfo.
            paidServiceInfo = appContext.paidShareGetCurServiceInfo(deviceBean.getCloudDeviceID(), channelId >= 0 ? channelId : 0);
            // initialized is passed as useMealId. On the first response of a load it is false, so
            // the operate text and title are set. After the other card has been added it is true,
            // so only the card itself is updated.
            applyPaidStatus(paidServiceInfo.getState(), initialized);
            // Only states 3, 5 and 0 bring in the business card. In any other state, including 1,
            // the pager keeps just the paid card and no company-share request is made.
            if (!initialized && (paidServiceInfo.getState() == 3
                    || paidServiceInfo.getState() == 5
                    || paidServiceInfo.getState() == 0)) {
                initialized = true;
                setupBusinessCard();
                // The adapter wraps the same cardViews list and returns POSITION_NONE, so this
                // call makes the ViewPager rebuild every page, including the one just appended.
                mealPagerAdapter.notifyDataSetChanged();
                requestCompanyShareService();
            }
        } else {
            paidCardLayout.setLoadingStatus(1);
            operateTv.setVisibility(View.GONE);
        }
    }

    private void onCompanyShareEvent(IPCAppEvent.AppEvent event) {
        if (needRefresh) {
            hideLoadingDialog();
            needRefresh = false;
        }
        // Same success check as the paid handler. On failure only the business card's loading
        // state and the operate button change, and the device sections are left as they were.
        if (event.param0 == 0) {
            operateTv.setVisibility(View.VISIBLE);
            businessCardLayout.setLoadingStatus(2);

            // Reads the account-level cached service; unlike the paid info, this call takes no
            // device or channel.
            businessServiceInfo = appContext.cloudStorageGetCurrentCompanyShareService();
            applyBusinessStatus(businessServiceInfo.getState(), initialized);

            // The paid card is added only when a device id came with the intent and either the
            // business state is 3 or this channel is not in the company share. For example, a
            // device already in an active company share keeps a single-card pager.
            if (!initialized && deviceId != 0 && (businessServiceInfo.getState() == 3
                    || !appContext.cloudStorageInquireDeviceInCompanyShare(deviceBean.getCloudDeviceID(), channelId))) {
                initialized = true;
                setupPaidCardLayout();
                mealPagerAdapter.notifyDataSetChanged();
                // setupPaidCardLayout inserts the paid card at index 0 and moves the business card
                // to 1. Selecting businessPageIndex keeps the business card on screen after the
                // insertion.
                mealViewPager.setCurrentItem(businessPageIndex);
                requestPaidShareServiceInfo();
            }

            // Runs on every successful company-share response, so the device row and list adapter
            // are rebound each time; a new adapter replaces the old one.
            bindDeviceViews();
            setupDeviceListViews();

            // The valid-devices response then sets whether the current-device and device-list
            // sections appear.
            requestValidDevices();
        } else {
            businessCardLayout.setLoadingStatus(1);
            operateTv.setVisibility(View.GONE);
        }


    }

    private void setupTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.cloud_service_activity_titlebar);
        setTitleBarStyle(true);
        titleBar.getLeftIv().setTag(getString(R.string.operands_back));
        titleBar.getRightText().setTag(getString(R.string.operands_orders));
    }

    private void setupBusinessCard() {
        businessCardLayout = new TPCommonServiceCardLayout(this);
        // The business card shows the account username rather than a device name, since this
        // service is not tied to one channel.
        businessCardLayout.getDevNameTv().setText(appContext.getUsername());
        businessCardLayout.setListener(this);
        businessCardLayout.setStyle(3);
        businessCardLayout.setCurServiceInfo(businessServiceInfo);
        businessCardLayout.setShowExpiredInfo(true);
        // The business card joins the pager only when the brand string comparison matches. Its
        // position is 0 when it is the only card and 1 when the paid card already sits at 0.
        if ("tplink".toLowerCase().equals(getString(R.string.brand_type_tplink))) {
            cardViews.add(businessCardLayout);
            if (cardViews.size() == 1) {
                businessPageIndex = 0;
            } else {
                businessPageIndex = 1;
            }
        }

    }

    private void applyBusinessStatus(int state, boolean useMealId) {
        // Callers pass businessServiceInfo.getState() as state, so the hint logic below, which
        // reads businessServiceInfo directly, sees the same value.
        businessCardLayout.setCurServiceInfo(businessServiceInfo);
        // With useMealId false, the stored invalid-hint flag is brought in line with the state:
        // false when the state is 3, true otherwise. The setters are only called when the stored
        // value differs.
        if (!useMealId) {
            if (businessServiceInfo.getState() == 3) {
                if (ShareHintUtils.shouldShowBusinessInvalidHint()) {
                    ShareHintUtils.setBusinessInvalidHintShown(false);
                }
            } else {
                if (!ShareHintUtils.shouldShowBusinessInvalidHint()) {
                    ShareHintUtils.setBusinessInvalidHintShown(true);
                }
            }

            titleBar.updateCenterText(getString(R.string.share_business_share));

        }

        // Card operate status 0 is used only for state 1; states 5, 3 and 0 use status 1. Any
        // other state leaves the card and the operate text as they were.
        switch (state) {
            case 1:
                //card layout
                businessCardLayout.setOperateStatus(0);
                if (!useMealId) {
                    operateTv.setText(R.string.service_operate_extend);
                }
                break;
            case 5:
                businessCardLayout.setOperateStatus(1);
                if (!useMealId) {
                    operateTv.setText(R.string.business_share_upgrade);
                }
                break;
            case 3:
                businessCardLayout.setOperateStatus(1);
                if (!useMealId) {
                    operateTv.setText(R.string.service_meal_operate_continue);
                }
                break;
            case 0:
                businessCardLayout.setOperateStatus(1);
                if (!useMealId) {
                    operateTv.setText(R.string.business_share_upgrade);
                }
                break;
        }
    }

    private void setupPaidCardLayout() {
        paidCardLayout = new TPCommonServiceCardLayout(this);
        // Single-sensor cameras that are not NVRs show their alias; NVRs and multi-sensor devices
        // show the channel's display name from IpcCommonUtils.
        paidCardLayout.getDevNameTv().setText(!deviceBean.isNVR() && !deviceBean.isSupportMultiSensor() ? deviceBean.getAlias()
                : IpcCommonUtils.getChannelDisplayName(deviceBean, channelId));
        paidCardLayout.setListener(this);
        paidCardLayout.setStyle(1);
        paidCardLayout.setCurServiceInfo(paidServiceInfo);
        // Unlike the business card, which always shows expired info, the paid card follows the
        // show_expired_info intent extra.
        paidCardLayout.setShowExpiredInfo(showExpiredInfo);
        // Inserting at index 0 keeps the paid card first. For example, [business] becomes [paid,
        // business] with paidPageIndex 0 and businessPageIndex 1.
        cardViews.add(0, paidCardLayout);
        paidPageIndex = 0;
        if (cardViews.size() > 1) {
            businessPageIndex = 1;
        }
    }

    private void applyPaidStatus(int state, boolean useMealId) {
        paidCardLayout.setCurServiceInfo(paidServiceInfo);


        // When the brand comparison fails, useMealId is forced false, so the operate text and
        // title are updated on every call, including background updates of a card that is not
        // visible.
        if (!"tplink".toLowerCase().equals(getString(R.string.brand_type_tplink))) {
            useMealId = false;
        }
        int operateBtnStrId = R.string.paid_share_upgrade;


        // State 1 uses card operate status 0 and the extend text. States 5, 3 and 0 use status 1
        // and the upgrade text, except that state 3 shows the continue text when showExpiredInfo
        // is set.
        switch (state) {
            case 1:
                //card layout
                paidCardLayout.setOperateStatus(0);
                if (!useMealId) {
                    operateTv.setText(R.string.service_operate_extend);
                    titleBar.updateCenterText(getString(R.string.paid_share_privilege_title));
                }
                break;
            case 5:
                paidCardLayout.setOperateStatus(1);
                if (!useMealId) {
                    operateTv.setText(R.string.paid_share_upgrade);
                    titleBar.updateCenterText(getString(R.string.paid_share_title));
                }
                break;
            case 3:
                paidCardLayout.setOperateStatus(1);
                if (!useMealId) {
                    operateTv.setText(!showExpiredInfo ? operateBtnStrId : R.string.service_meal_operate_continue);
                    titleBar.updateCenterText(getString(R.string.paid_share_title));
                }
                break;
            case 0:
                paidCardLayout.setOperateStatus(1);
                if (!useMealId) {
                    operateTv.setText(operateBtnStrId);
                    titleBar.updateCenterText(getString(R.string.paid_share_title));
                }
                break;
        }

    }

    private void setupMealViewPager() {
        findViewById(R.id.cloud_service_meal_layout);
        mealViewPager = (WrapContentHeightViewPager) findViewById(R.id.cloud_service_meal_vp);
        // Builds only the card for the starting service type. The other card is added by the first
        // successful response handler.
        if (serviceType == 3) {
            setupBusinessCard();
        } else {
            setupPaidCardLayout();
        }

        mealViewPager.setPageMargin(DisplayUtils.dpToPx(8, this));
        // The adapter holds the cardViews list itself, so later adds, inserts and clears in the
        // setup methods reach the pager without a new adapter.
        mealPagerAdapter = new MealPagerAdapter(cardViews);
        mealViewPager.setAdapter(mealPagerAdapter);
        mealViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Clearing this lets the next scroll of the new page snap back to the top once,
                // through the bindIntroViews listener.
                scrollAdjusted = false;
                // Switching pages switches serviceType and re-applies that service's status with
                // texts enabled. A position matching neither index leaves serviceType unchanged.
                if (position == businessPageIndex) {
                    serviceType = 3;
                    if (businessServiceInfo != null) {
                        applyBusinessStatus(businessServiceInfo.getState(), false);
                    }
                } else if (position == paidPageIndex) {
                    serviceType = 1;
                    if (paidServiceInfo != null) {
                        applyPaidStatus(paidServiceInfo.getState(), false);
                    }
                }
                // The white title bar style is re-applied on every page change; it reads
                // serviceType, which was just updated, to pick the title.
                setTitleBarStyle(true);
                updateAdAndPrivilege();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void bindIntroViews() {
        centerLayout = findViewById(R.id.center_layout);
        privilegeTv = (TextView) findViewById(R.id.cloud_service_privilege_tv);
        illustrateTv = (TextView) findViewById(R.id.service_illustrate_tv);
        adLayout = findViewById(R.id.cloud_storage_ad_layout);
        currentDeviceLayout = (CardView) findViewById(R.id.share_service_current_device_layout);
        deviceListLayout = (CardView) findViewById(R.id.share_service_device_list_layout);
        buyWayLayout = findViewById(R.id.share_service_buy_way_layout);


        deviceListLayout.setOnClickListener(this);
        privilegeTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        illustrateTv.setOnClickListener(this);
        // The shared ad layout always shows the paid-share detail block and hides the
        // cloud-storage one; updateAdAndPrivilege then toggles the whole ad layout with the
        // service type.
        adLayout.findViewById(R.id.paid_share_ad_detail_layout).setVisibility(View.VISIBLE);
        adLayout.findViewById(R.id.cloud_storage_ad_detail_layout).setVisibility(View.GONE);
        scrollView = (NestedScrollView) findViewById(R.id.cloud_service_scrollView);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The first scroll with a non-zero offset after scrollAdjusted was cleared is
                // reset to the top, and only that first one.
                if (!scrollAdjusted && scrollView.getScrollY() != 0) {
                    scrollView.scrollTo(scrollX, 0);
                    scrollAdjusted = true;
                }
                Rect rect = new Rect();
                centerLayout.getLocalVisibleRect(rect);
                // visibleHeight is the part of centerLayout currently on screen, taken from its
                // local visible rectangle.
                int visibleHeight = rect.bottom - rect.top;
                int measuredHeight = centerLayout.getMeasuredHeight();
                // show the buy way guide once the bottom of the center layout has been scrolled into view
                if (measuredHeight >= scrollY + visibleHeight && centerLayout.getMeasuredHeight() - 50 < scrollY + visibleHeight && pendingBuyGuide) {
                    pendingBuyGuide = false;
                    showBuyWayGuide();

                }
            }

        });
        operateTv = (TextView) findViewById(R.id.service_operate_tv);
        operateTv.setOnClickListener(this);
        paidAdLayout = findViewById(R.id.paid_share_ad_layout);
        businessAdLayout = findViewById(R.id.business_share_ad_layout);

        buyWayGuideLayout = findViewById(R.id.share_service_buy_way_guide_layout);
        buyWayGuideLayout.setOnClickListener(this);
        buyWayGuideIv = (ImageView) findViewById(R.id.share_service_buy_way_guide_iv);


        introduceIv1 = (ImageView) findViewById(R.id.introduce_1);
        introduceIv2 = (ImageView) findViewById(R.id.introduce_2);
        introduceIv3 = (ImageView) findViewById(R.id.introduce_3);
        introduceIv4 = (ImageView) findViewById(R.id.introduce_4);
        introduceIv5 = (ImageView) findViewById(R.id.introduce_5);
        introduceIv6 = (ImageView) findViewById(R.id.introduce_6);
        introduceIv7 = (ImageView) findViewById(R.id.introduce_7);
        introduceIv8 = (ImageView) findViewById(R.id.introduce_8);
        introduceIv9 = (ImageView) findViewById(R.id.introduce_9);

        introduceIv10 = (ImageView) findViewById(R.id.introduce_10);
        introduceIv11 = (ImageView) findViewById(R.id.introduce_11);
        introduceIv12 = (ImageView) findViewById(R.id.introduce_12);
        introduceIv13 = (ImageView) findViewById(R.id.introduce_13);
        introduceIv14 = (ImageView) findViewById(R.id.introduce_14);
        introduceIv15 = (ImageView) findViewById(R.id.introduce_15);

        businessIntroduceIv1 = (ImageView) findViewById(R.id.business_share_introduce_1);
        businessIntroduceIv2 = (ImageView) findViewById(R.id.business_share_introduce_2);
        businessIntroduceIv3 = (ImageView) findViewById(R.id.business_share_introduce_3);
        businessIntroduceIv4 = (ImageView) findViewById(R.id.business_share_introduce_4);
        businessIntroduceIv5 = (ImageView) findViewById(R.id.business_share_introduce_5);
        businessIntroduceIv6 = (ImageView) findViewById(R.id.business_share_introduce_6);

        // Sets the initial section layout for the starting service type, before any data has
        // arrived.
        updateAdAndPrivilege();
    }

    /**
     * 更新adlayout和privilege title
     */
    private void updateAdAndPrivilege() {
        // Paid type hides every business section and shows the paid ad. Business type shows the
        // buy-way and business ad sections. Any other value changes no visibility and only
        // re-formats the illustrate text.
        if (serviceType == 1) {
            privilegeTv.setText(R.string.paid_share_privilege);
            illustrateTv.setText(R.string.paid_share_introduce);
            ViewUtils.setViewsVisibility(View.GONE, new View[]{currentDeviceLayout, deviceListLayout, buyWayLayout, businessAdLayout});
            ViewUtils.setViewsVisibility(View.VISIBLE, new View[]{paidAdLayout, adLayout});
        } else if (serviceType == 3) {
            privilegeTv.setText(R.string.business_share_privilege);
            illustrateTv.setText(R.string.business_share_introduce);
            ViewUtils.setViewsVisibility(View.VISIBLE, new View[]{buyWayLayout, businessAdLayout});
            ViewUtils.setViewsVisibility(View.GONE, new View[]{paidAdLayout, adLayout});
            // These flags come from the last valid-devices response, so swiping back to the
            // business card restores what that response decided.
            currentDeviceLayout.setVisibility(showCurrentDevice? View.VISIBLE: View.GONE);
            deviceListLayout.setVisibility(showDeviceList? View.VISIBLE: View.GONE);

            // The device list sits 6dp below its anchor when the current-device card is hidden and
            // 24dp below when it is shown. updateDeviceListSection applies the same rule.
            if (deviceListLayout.getVisibility() == View.VISIBLE) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) deviceListLayout.getLayoutParams();
                if (currentDeviceLayout.getVisibility() == View.GONE) {
                    layoutParams.topMargin = DisplayUtils.dpToPx(6, this);
                } else {
                    layoutParams.topMargin = DisplayUtils.dpToPx(24, this);
                }
                deviceListLayout.setLayoutParams(layoutParams);
            }

        }

        // The text currently in the view is re-parsed as HTML on every call, including calls that
        // did not set a new string.
        illustrateTv.setText(DisplayUtils.formatHtml(illustrateTv.getText().toString()));
    }

    private void bindDeviceViews() {
        deviceDivider = findViewById(R.id.share_device_divider);
        deviceCoverIv = (ImageView) findViewById(R.id.share_device_cover_iv);
        currentDeviceTv = (TextView) findViewById(R.id.share_device_current_device_tv);
        deviceNameTv = (TextView) findViewById(R.id.share_device_name_tv);
        shareStatusTv = (TextView) findViewById(R.id.share_device_share_status_tv);
        deviceAddBtn = (Button) findViewById(R.id.share_device_add_btn);

        deviceAddBtn.setOnClickListener(this);
        deviceNameTv.setText(!deviceBean.isNVR() &&
                !deviceBean.isSupportMultiSensor() ? deviceBean.getAlias()
                : IpcCommonUtils.getChannelDisplayName(deviceBean, channelId));
        currentDeviceTv.setVisibility(View.VISIBLE);
        deviceDivider.setVisibility(View.GONE);
        CoverLoader.loadDeviceCover(this, deviceBean, channelId, deviceCoverIv);

        String shareStatus = deviceBean.getDeviceStatusString();
        // The sharing badge appears only when the device's status string equals the social-sharing
        // text exactly; a null or empty status hides it.
        if (!TextUtils.isEmpty(shareStatus) && TextUtils.equals(shareStatus, getString(R.string.share_detail_social_sharing))) {
            shareStatusTv.setVisibility(View.VISIBLE);
        } else {
            shareStatusTv.setVisibility(View.GONE);
        }


    }

    private void setupDeviceListViews() {
        deviceContentLayout = findViewById(R.id.share_service_device_content_layout);
        findViewById(R.id.share_service_device_info_layout);
        deviceInfoTitleTv = (TextView) findViewById(R.id.share_service_device_info_title_tv);
        deviceInfoAddTv = (TextView) findViewById(R.id.share_service_device_info_add_tv);
        deviceInfoAddBtn = (Button) findViewById(R.id.share_device_info_add_btn);
        deviceMoreIv = (ImageView) findViewById(R.id.share_service_device_more_iv);
        deviceInfoAddBtn.setOnClickListener(this);

        // The adapter marks the current device and channel and runs in list mode 1; clicks come
        // back to onItemClick.
        deviceListAdapter = new DeviceSelectAdapter(this, R.layout.listitem_business_share_device);
        deviceListAdapter.setCurrentDevice(deviceId, channelId);
        deviceListAdapter.setItemClickListener(this);
        deviceListAdapter.setListMode(1);
        deviceRecyclerView = (RecyclerView) findViewById(R.id.share_service_device_rv);
        deviceRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is turned off so the list moves with the outer NestedScrollView instead
        // of scrolling on its own.
        deviceRecyclerView.setNestedScrollingEnabled(false);
        deviceRecyclerView.setAdapter(deviceListAdapter);
    }

    private void rebuildCardPages() {
        // The page set is rebuilt from scratch with only the current service's card. The second
        // card comes back when loadServiceInfo's response arrives, because initialized is reset
        // there.
        cardViews.clear();
        if (serviceType == 3) {
            setupBusinessCard();
        } else {
            setupPaidCardLayout();
        }

        mealPagerAdapter.notifyDataSetChanged();

    }

    private void refreshAll() {
        // Layout must be rebuilt before the requests are sent, because the request methods set the
        // loading state on the card objects that rebuildCardPages just created.
        refreshLayout();
        loadServiceInfo();
    }

    private void refreshLayout() {
        if ("tplink".equalsIgnoreCase(getString(R.string.brand_type_tplink))) {
            setTitleBarStyle(true);
        }

        rebuildCardPages();
        updateAdAndPrivilege();
    }

    private void loadServiceInfo() {
        // Resetting initialized lets the first response of this reload add the second card again,
        // after rebuildCardPages has left only one.
        initialized = false;
        if (serviceType == 3) {
            requestCompanyShareService();
        } else {
            requestPaidShareServiceInfo();
        }
    }

    private void onBusinessJoinEvent(IPCAppEvent.AppEvent event) {
        hideLoadingDialog();
        // After the device joins the business share, the screen switches to the business type and
        // reloads with the loading dialog. On failure the error text for param1 is shown.
        if (event.param0 == 0) {
            serviceType = 3;
            needRefresh = true;
            refreshAll();
        } else {
            showToast(appContext.getErrorMessage(event.param1));
        }
    }

    private void updateCurrentDeviceVisibility() {
        // The current-device card is offered only when a device id is set, the channel is not yet
        // in the company share, and the business state is 1. It is only visible while the business
        // page is selected, but showCurrentDevice records the outcome either way.
        if (deviceId != 0
                && !appContext.cloudStorageInquireDeviceInCompanyShare(deviceBean.getCloudDeviceID(), channelId)
                && businessServiceInfo.getState() == 1) {
            currentDeviceLayout.setVisibility(mealViewPager.getCurrentItem() == businessPageIndex ? View.VISIBLE : View.GONE);
            showCurrentDevice = true;
        } else {
            currentDeviceLayout.setVisibility(View.GONE);
            showCurrentDevice = false;
        }
    }

    private void onValidDevicesEvent(IPCAppEvent.AppEvent event) {
        hideLoadingDialog();
        // On success the current-device card is decided first, because updateDeviceListSection
        // picks the list's top margin from that card's visibility.
        if (event.param0 == 0) {
            updateCurrentDeviceVisibility();
            updateDeviceListSection();

        } else {
            // A failed device request hides the list and records that, so a later page switch
            // keeps it hidden.
            deviceListLayout.setVisibility(View.GONE);
            showDeviceList = false;
        }

    }

    @Override
    public void onItemClick(int position) {
        // Every row opens the same management screen, so the clicked position is not used.
        ShareBusinessDeviceActivity.start(ShareServiceActivity.this, deviceId, channelId, businessServiceInfo);
    }

    private void updateDeviceListSection() {
        // Starts from shown and is cleared only for state 5. For states 3 and other values the
        // flag stays true even while the layout is hidden because another page is selected.
        showDeviceList = true;
        // State 5 hides the list. State 3 shows a manage-only header with the more arrow. Other
        // states list the valid devices or, when there are none, show the add button.
        if (businessServiceInfo.getState() == 5) {
            showDeviceList = false;
            deviceListLayout.setVisibility(View.GONE);

        } else if (businessServiceInfo.getState() == 3) {
            deviceListLayout.setVisibility(mealViewPager.getCurrentItem() == businessPageIndex ? View.VISIBLE : View.GONE);

            deviceInfoTitleTv.setText(R.string.share_service_device_manage);
            ViewUtils.setViewsVisibility(View.GONE, new View[]{deviceInfoAddBtn, deviceInfoAddTv, deviceContentLayout});
            deviceMoreIv.setVisibility(View.VISIBLE);
        } else {
            deviceListLayout.setVisibility(mealViewPager.getCurrentItem() == businessPageIndex ? View.VISIBLE : View.GONE);
            // The list is fetched from appContext's cache after the valid-devices response;
            // moveDeviceToFront puts the current device and channel first.
            businessDevices = appContext.devGetBusinessValidDeviceList();
            ShareHintUtils.moveDeviceToFront(businessDevices, deviceId, channelId);
            if (businessDevices == null || businessDevices.isEmpty()) {
                deviceInfoTitleTv.setText(R.string.share_service_device_info_default);
                ViewUtils.setViewsVisibility(View.GONE, new View[]{deviceMoreIv, deviceInfoAddTv, deviceContentLayout});
                deviceInfoAddBtn.setVisibility(View.VISIBLE);
            } else {
                ViewUtils.setViewsVisibility(View.VISIBLE, new View[]{deviceMoreIv, deviceInfoAddTv, deviceContentLayout});
                deviceInfoAddBtn.setVisibility(View.GONE);
                // Example: a quota of 10 with 3 listed devices shows a count of 3 and 7 free
                // slots. A negative remainder is not clamped.
                deviceInfoTitleTv.setText(getString(R.string.share_service_device_info, businessDevices.size()));
                deviceInfoAddTv.setText(getString(R.string.share_service_device_info_add, businessServiceInfo.getDeviceNum() - businessDevices.size()));
                // At most four rows are shown. For example, 6 devices pass subList(0, 4), so only
                // the first four, with the current device first, appear.
                if (businessDevices.size() < 4) {
                    deviceListAdapter.setData(businessDevices);
                } else {
                    deviceListAdapter.setData(businessDevices.subList(0, 4));
                }
            }
        }


        if (deviceListLayout.getVisibility() == View.VISIBLE) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) deviceListLayout.getLayoutParams();
            if (currentDeviceLayout.getVisibility() == View.GONE) {
                layoutParams.topMargin = DisplayUtils.dpToPx(6, this);
            } else {
                layoutParams.topMargin = DisplayUtils.dpToPx(24, this);
            }
            deviceListLayout.setLayoutParams(layoutParams);
        }

    }

    private void showBuyWayGuide() {
        Rect rect = new Rect();
        // The global visible rectangle gives buyWayLayout's top edge in screen coordinates, which
        // the guide image is then positioned against.
        buyWayLayout.getGlobalVisibleRect(rect);
        ConstraintLayout.LayoutParams guideIvParams = (ConstraintLayout.LayoutParams) buyWayGuideIv.getLayoutParams();
        // The bottom margin is the distance from the screen bottom to buyWayLayout's top, plus
        // 8dp. For example, screen height 2000, top 1500 and 8dp = 24px give a margin of 524px.
        guideIvParams.bottomMargin = DisplayUtils.getScreenSize(this)[1] - rect.top + DisplayUtils.dpToPx(8, ShareServiceActivity.this);
        buyWayGuideIv.requestLayout();
        buyWayGuideLayout.setVisibility(View.VISIBLE);
        // The guide fades in over 500ms; tapping it hides it again through the onClick case.
        Animation alphaAnim = new AlphaAnimation(0f, 1f);
        alphaAnim.setDuration(500);
        buyWayGuideLayout.startAnimation(alphaAnim);
    }

    private void updateBuyWayGuide() {
        // The guide image depends on the business state: 1 and 3 have their own images, and 5 or
        // any other value uses the first image.
        switch (businessServiceInfo.getState()) {
            case 1:
                buyWayGuideIv.setImageResource(R.drawable.shareservice_purchase2);
                break;
            case 3:
                buyWayGuideIv.setImageResource(R.drawable.shareservice_purchase3);
                break;
            case 5:
            default:
                buyWayGuideIv.setImageResource(R.drawable.shareservice_purchase1);
                break;

        }

        Rect rect = new Rect();
        centerLayout.getLocalVisibleRect(rect);
        int visibleHeight = rect.bottom - rect.top;
        int measuredHeight = centerLayout.getMeasuredHeight();

        // The guide shows at once only when the center layout's bottom lines up exactly with the
        // bottom of the viewport. Otherwise it waits for the scroll listener.
        if (measuredHeight == scrollView.getScrollY() + visibleHeight) {
            showBuyWayGuide();

        } else {
            pendingBuyGuide = true;
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    // scrollAdjusted is set first so that the scroll listener does not snap this
                    // programmatic scroll back to the top. The target offset is the center
                    // layout's measured height.
                    scrollAdjusted = true;
                    scrollView.scrollTo(scrollView.getScrollX(), centerLayout.getMeasuredHeight());
                }
            });
        }
    }

    private void requestCompanyShareService() {
        companyShareRequestId = appContext.cloudStorageReqGetCurrentCompanyShareService();
        // A negative id means the request was not sent: the business card shows its failed state
        // right away and no event will follow.
        if (companyShareRequestId < 0) {
            businessCardLayout.setLoadingStatus(1);
        } else {
            // During a refresh the modal dialog is used. Otherwise the card shows its inline
            // loading state and the operate button is hidden until the response.
            if (needRefresh) {
                showLoadingDialog(null);
            } else {
                businessCardLayout.setLoadingStatus(0);
                operateTv.setVisibility(View.GONE);
            }
        }
    }

    private void requestLatestServiceInfo() {
        // The response updates only mealId through onMealIdEvent; no card or text changes.
        mealIdRequestId = appContext.cloudStorageReqGetLatestServiceInfo(deviceBean.getCloudDeviceID(), channelId >= 0 ? channelId : 0);
    }

    private void onMealIdEvent(IPCAppEvent.AppEvent event) {
        // On failure the previous mealId, at first the default set in doInit, stays in use.
        if (event.param0 == 0) {
            mealId = event.param1;
        }
    }

    private void onServiceInfoEvent(IPCAppEvent.AppEvent event) {
        hideLoadingDialog();
        // Success re-requests the paid share info with the loading dialog, so the paid card
        // reloads.
        if (event.param0 == 0) {
            needRefresh = true;
            requestPaidShareServiceInfo();
        } else {
            paidCardLayout.setLoadingStatus(1);
            operateTv.setVisibility(View.GONE);
        }
    }

    private void requestPaidShareServiceInfo() {
        paidInfoRequestId = appContext.paidShareReqGetServiceInfo(deviceBean.getCloudDeviceID(), channelId >= 0 ? channelId : 0);
        // Same negative-id rule as requestCompanyShareService, applied to the paid card.
        if (paidInfoRequestId < 0) {
            paidCardLayout.setLoadingStatus(1);
        } else {
            if (needRefresh) {
                showLoadingDialog(null);
            } else {
                paidCardLayout.setLoadingStatus(0);

                operateTv.setVisibility(View.GONE);
            }
        }
    }

    private void readIntentExtras() {
        deviceId = getIntent().getLongExtra("extra_device_id", 0L);
        // The defaults are device id 0, channel -1 and service type -1. Requests map a channel of
        // -1 to 0, and a service type of -1 is resolved below.
        channelId = getIntent().getIntExtra("extra_channel_id", -1);
        serviceType = getIntent().getIntExtra("extra_service_type", -1);
        // deviceBean is looked up once here and used throughout for cloud ids, names and covers.
        deviceBean = appContext.devGetDeviceBeanById(deviceId, 0);
        // service type 3: business share, 1: paid share
        if (serviceType == -1) {
            // Without an explicit type, the screen opens on the business share if this channel is
            // already in the company share, and on the paid share otherwise.
            boolean inBusiness = appContext.cloudStorageInquireDeviceInCompanyShare(deviceBean.getCloudDeviceID(), channelId);
            if (inBusiness) {
                serviceType = 3;
            } else {
                serviceType = 1;
            }
        }
    }

    private void onServiceOperate() {
        //上报支付点击事件
        recordPayEntranceEvent();
        if (serviceType == 3) {
            // On the business card, the operate button shows the buy-way guide instead of opening
            // a purchase page.
            updateBuyWayGuide();
        } else {
            // State 1 goes straight to extending. A device already in the company share must be
            // removed first, and the purchase page then opens from onRemoveFromBusinessShareEvent.
            if (paidServiceInfo.getState() == 1) {
                // The purchase page opens with the meal id current at that moment, and mode 1,
                // also used by the other branches here.
                MealSelectActivity.startWithMealId(this, deviceBean.getDeviceID(), channelId, 1, mealId);
            } else if (appContext.cloudStorageInquireDeviceInCompanyShare(deviceBean.getCloudDeviceID(), channelId)) {
                TipsDialog.newInstance(getString(R.string.business_share_join_video_share_remove_business), null, false, false)
                        .addButton(1, getString(R.string.common_cancel))
                        .addButton(2, getString(R.string.share_service_continue_join), R.color.theme_highlight_on_bright_bg)
                        .setOnClickListener(new TipsDialog.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(int which, TipsDialog dialog) {
                                // Button 2 starts the removal request; button 1 only closes the
                                // dialog. The dialog is dismissed in both cases.
                                if (which == 2) {
                                    removeDeviceFromBusinessShare();
                                }
                                dialog.dismiss();
                            }
                        })
                        .show(getSupportFragmentManager(), TAG);
            } else if (businessServiceInfo != null && businessServiceInfo.getState() == 1
                    && businessDevices != null && businessDevices.size() < businessServiceInfo.getDeviceNum()) {
                // Reached when the business share has state 1 and a free slot, for example 3
                // devices under a quota of 5. The user may add this device to the business share
                // or go on to the paid purchase.
                TipsDialog.newInstance(getString(R.string.business_share_join_business_content), null, false, false)
                        .addButton(1, getString(R.string.business_share_not_join_business))
                        .addButton(2, getString(R.string.business_share_join_business), R.color.theme_highlight_on_bright_bg)
                        .setOnClickListener(new TipsDialog.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(int which, TipsDialog dialog) {
                                if (which == 2) {
                                    addDeviceToBusinessShare();
                                } else if (which == 1) {
                                    MealSelectActivity.startWithMealId(ShareServiceActivity.this, deviceBean.getDeviceID(), channelId, 1, mealId);
                                }
                                dialog.dismiss();
                            }
                        })
                        .show(getSupportFragmentManager(), TAG);
            } else {
                // No business option applies, so the purchase page opens directly.
                MealSelectActivity.startWithMealId(this, deviceBean.getDeviceID(), channelId, 1, mealId);
            }

        }
    }

    @Override
    public void onCardOperateClick() {
        // The card's operate button follows exactly the same flow as the operate text below the
        // cards.
        onServiceOperate();
    }

    @Override
    public void onInfoClick() {

    }

    @Override
    public void onServiceClick() {

    }

    @Override
    public void onUpgradeClick() {
        // On the business card, upgrade also shows the buy-way guide. On the paid card, an upgrade
        // needs at least one whole remaining day.
        if (serviceType == 3) {
            updateBuyWayGuide();
        } else {
            if (calcRemainingDays() >= 1) {
                // Mode 2 opens the meal selection for upgrading, unlike the mode 1 purchase path.
                MealSelectActivity.start(this, deviceBean.getDeviceID(), channelId, 2);
            } else {
                TipsDialog.newInstance(getString(R.string.paid_share_upgrade_time_not_sufficient), null, false, false)
                        .addButton(1, getString(R.string.common_cancel))
                        .addButton(2, getString(R.string.paid_share_upgrade_buy), R.color.theme_highlight_on_bright_bg)
                        .setOnClickListener(new TipsDialog.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(int which, TipsDialog dialog) {
                                if (which == 2) {
                                    // Choosing to buy falls through to the normal operate flow,
                                    // including its business-share dialogs.
                                    onServiceOperate();
                                }
                                dialog.dismiss();
                            }
                        })
                        .show(getSupportFragmentManager(), TAG);
            }
        }
    }

    /**
     * Both branches compute the same formula on the current service's info. Timestamps are divided
     * by 1000 into seconds, and remainTime is subtracted from them directly, as seconds.
     */
    private long calcRemainingDays() {
        long endTime;
        long serviceTimeStamp;

        long remainTime;
        if (serviceType == 3) {
            endTime = businessServiceInfo.getEndTimeStamp() / 1000;
            serviceTimeStamp = businessServiceInfo.getServiceEndTimeStamp() / 1000;
            remainTime = businessServiceInfo.getRemainTime();
            // Example: end 1,000,000s, service end 900,000s and remain 86,400 give 1,000,000 -
            // 813,600 = 186,400, which integer-divides to 2 days. A gap under 86,400 gives 0.
            return (endTime - (serviceTimeStamp - remainTime)) / (24 * 60 * 60);
        } else {
            endTime = paidServiceInfo.getEndTimeStamp() / 1000;
            serviceTimeStamp = paidServiceInfo.getServiceEndTimeStamp() / 1000;
            remainTime = paidServiceInfo.getRemainTime();
            return (endTime - (serviceTimeStamp - remainTime)) / (24 * 60 * 60);
        }

    }

    @Override
    public void onRetryClick() {
        // Retry rebuilds the cards and re-requests the current service without the loading dialog,
        // since needRefresh is not set here.
        refreshAll();
    }

    @Override
    public void onProductsClick() {
        DataRecordUtils.recordEvent(getString(R.string.operands_products), getString(R.string.action_click), appContext.getUsername(), this, new HashMap<String, String>());
        // The meal list opens for the current serviceType, so it follows the selected card.
        CloudMealListActivity.startWithDeviceId(this, deviceId, channelId, serviceType, false, false);
    }

    private void requestValidDevices() {
        // A negative id shows an error toast; otherwise the dialog stays up until
        // onValidDevicesEvent hides it.
        validDevicesRequestId = appContext.cloudStorageReqGetValidDevicesOfCompanyShare();
        if (validDevicesRequestId < 0) {
            showToast(appContext.getErrorMessage(validDevicesRequestId));
        } else {
            showLoadingDialog(null);

        }
    }

    private void addDeviceToBusinessShare() {
        // When the device count has reached the quota, only a notice is shown. This reads
        // businessDevices, which is set only by the listing branch of updateDeviceListSection.
        if (businessDevices.size() >= businessServiceInfo.getDeviceNum()) {
            TipsDialog.newInstance(getString(R.string.business_share_device_max_count), null, false, false)
                    .addButton(2, getString(R.string.common_known), R.color.theme_highlight_on_bright_bg)
                    .setOnClickListener(new TipsDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(int which, TipsDialog dialog) {
                            dialog.dismiss();
                        }
                    })
                    .show(getSupportFragmentManager(), TAG);
        } else {
            ArrayList<BusinessShareDeviceBean> devices = new ArrayList<>();
            devices.add(new BusinessShareDeviceBean(deviceBean.getCloudDeviceID(), deviceId, channelId));
            // The request carries a single-entry list for this device and channel, together with
            // its size, 1.
            addDeviceRequestId = appContext.cloudStorageReqAddValidDevicesInCompanyShare(devices, devices.size());
            if (addDeviceRequestId < 0) {
                showToast(appContext.getErrorMessage(addDeviceRequestId));
            } else {
                showLoadingDialog(null);

            }
        }
    }

    private void removeDeviceFromBusinessShare() {
        ArrayList<BusinessShareDeviceBean> devices = new ArrayList<>();
        devices.add(new BusinessShareDeviceBean(deviceBean.getCloudDeviceID(), deviceId, channelId));
        // Removal uses the same single-entry list shape as the add request, and its result goes to
        // onRemoveFromBusinessShareEvent.
        deleteDeviceRequestId = appContext.cloudStorageReqDeleteValidDevicesInCompanyShare(devices, devices.size());
        if (deleteDeviceRequestId < 0) {
            showToast(appContext.getErrorMessage(deleteDeviceRequestId));
        } else {
            showLoadingDialog(null);

        }
    }

    //设备移出公司共享后的结果处理
    private void onRemoveFromBusinessShareEvent(IPCAppEvent.AppEvent event) {
        hideLoadingDialog();
        if (event.param0 == 0) {
            serviceType = 1;
            needRefresh = true;
            refreshAll();
            // Once removal succeeds, the screen switches to the paid type, reloads, and opens the
            // purchase page that the remove dialog in onServiceOperate led up to.
            MealSelectActivity.startWithMealId(ShareServiceActivity.this, deviceBean.getDeviceID(), channelId, 1, mealId);
        } else {
            showToast(appContext.getErrorMessage(event.param1));
        }
    }

    private void recordPayEntranceEvent() {
        HashMap<String, String> map = new HashMap<>();
        map.put("dety", getPageRecordTag());
        map.put("enid", AppPrefs.getString(this, "share_pay_entrance_event", ""));
        // The event name joins the page name, the pay operand and the click action with dots.
        // Nothing is logged when the page name is null or empty.
        String displayUuid = DataRecordUtils.getPageName(this);
        if (null != displayUuid && !displayUuid.isEmpty()) {
            DataRecordUtils.recordEvent(displayUuid + "." + getString(R.string.operands_pay) + "." + getString(R.string.action_click), appContext.getUsername(), this, map);
        }
    }


    /**
     * 设置TitleBar样式
     *
     * @param whiteBackground 是否为白色背景
     */
    private void setTitleBarStyle(boolean whiteBackground) {
        // Both styles first set the paid title and then override it: business mode uses the
        // business title and hides the orders text, and paid state 1 uses the privilege title.
        if (whiteBackground) {
            titleBar.setLeftImage(R.drawable.selector_titlebar_back_light, this)
                    .setRightText(getString(R.string.order), getResources().getColor(R.color.text_black_87), this)
                    .updateCenterText(getString(R.string.paid_share_title), getResources().getColor(R.color.text_black_87));
            titleBar.setTitleBarBackgroundColor(getResources().getColor(R.color.white));
            if (serviceType == 3) {
                titleBar.updateCenterText(getString(R.string.share_business_share));
                titleBar.getRightText().setVisibility(View.GONE);
            } else {
                if (paidServiceInfo != null && paidServiceInfo.getState() == 1) {
                    titleBar.updateCenterText(getString(R.string.paid_share_privilege_title));
                }
            }

        } else {
            titleBar.setLeftImage(R.drawable.selector_titlebar_back_dark, this)
                    .updateCenterText(getString(R.string.paid_share_title), getResources().getColor(R.color.white))
                    .setRightText(getString(R.string.order), getResources().getColor(R.color.white), this);
            // The transparent style is used only by setupScrollBehavior and its listener, which
            // place the bar over the top intro images.
            titleBar.setTitleBarBackgroundColor(getResources().getColor(R.color.transparent));
            if (serviceType == 3) {
                titleBar.updateCenterText(getString(R.string.share_business_share));
                titleBar.getRightText().setVisibility(View.GONE);
            } else {
                if (paidServiceInfo != null && paidServiceInfo.getState() == 1) {
                    titleBar.updateCenterText(getString(R.string.paid_share_privilege_title));
                }
            }

        }
    }

    /**
     * Delivered on the main thread, so handlers can touch views directly. The first matching
     * request id wins, and an event matching no id is ignored.
     */
    IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            if (event.id == paidInfoRequestId) {
                onPaidShareEvent(event);
            } else if (event.id == companyShareRequestId) {

                onCompanyShareEvent(event);
            } else if (event.id == businessInfoRequestId) {
                onServiceInfoEvent(event);
            } else if (event.id == mealIdRequestId) {
                onMealIdEvent(event);
            } else if (event.id == validDevicesRequestId) {
                onValidDevicesEvent(event);
            } else if (event.id == addDeviceRequestId) {
                onBusinessJoinEvent(event);
            } else if (event.id == deleteDeviceRequestId) {
                onRemoveFromBusinessShareEvent(event);
            }
        }
    };
    /**
     * Shared with MealPagerAdapter, which reads this same list. The card setup methods and
     * rebuildCardPages change it and then notify the adapter.
     */
    private List<View> cardViews = new ArrayList<>();

    /**
     * Shows prebuilt card views instead of creating pages. Each view is attached in
     * instantiateItem and detached in destroyItem.
     */
    class MealPagerAdapter extends PagerAdapter {

        private List<View> pages;

        public MealPagerAdapter(List<View> views) {
            this.pages = views;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The stored view itself is the page key, which is why isViewFromObject compares by
            // identity.
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged drop and re-add all pages. Without
            // it, cards inserted at index 0 or a cleared list would leave stale views in place.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }

    /**
     * Opens with every extra set and request code 823; leaving through the title bar back button
     * returns result code 1.
     */
    public static void startForResult(Activity activity, long deviceId, int channelId, int serviceType, boolean showExpiredInfo) {
        Intent intent = new Intent(activity, ShareServiceActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("extra_service_type", serviceType);
        intent.putExtra("show_expired_info", showExpiredInfo);
        activity.startActivityForResult(intent, 823);
    }

    /**
     * No service type is passed, so readIntentExtras chooses it from the channel's company-share
     * membership.
     */
    public static void start(Activity activity, long deviceId, int channelId, boolean showExpiredInfo) {
        Intent intent = new Intent(activity, ShareServiceActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("show_expired_info", showExpiredInfo);
        activity.startActivity(intent);
    }

    /**
     * CLEAR_TOP with SINGLE_TOP delivers the intent to an existing instance through onNewIntent,
     * finishing any activities above it. Only the service type is sent, so a new instance starts
     * with device id 0.
     */
    public static void start(Activity activity, int type) {
        Intent intent = new Intent(activity, ShareServiceActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("extra_service_type", type);
        activity.startActivity(intent);
    }

    /**
     * Same extras as startForResult, but started without expecting a result.
     */
    public static void startWithServiceType(Activity activity, long deviceId, int channelId, int serviceType, boolean showExpiredInfo) {
        Intent intent = new Intent(activity, ShareServiceActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("extra_service_type", serviceType);
        intent.putExtra("show_expired_info", showExpiredInfo);
        activity.startActivity(intent);
    }

    /**
     * Like start(activity, type), but with request code 823, so the caller gets the back-button
     * result.
     */
    public static void startServiceTypeForResult(Activity activity, int type) {
        Intent intent = new Intent(activity, ShareServiceActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("extra_service_type", type);
        activity.startActivityForResult(intent, 823);
    }

    public static void startServiceTypeWithTrans(Activity activity, int type) {
        Intent intent = new Intent(activity, ShareServiceActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("extra_service_type", type);
        // onResume shows the transfer-success toast once for this intent and then clears the flag.
        intent.putExtra("serve_trans", true);
        activity.startActivity(intent);
    }
}
