/*
 * Lists the active services of one device channel for a service type taken from the intent, and
 * fills a header with the current service or with transfer details. The data source is chosen by
 * type. Each load, load-more, cancel and transfer-target request returns an id, which is kept in a
 * field. The registered event handler matches each incoming event id against those fields and
 * sends it to the matching handle method. A negative id means the request never started and is
 * shown as an error toast. Pull-to-refresh and load-more turn each other's gesture off while one
 * runs, and the layout listener decides after every list rebuild whether load-more is offered.
 */
package com.jaltatia.ipc.ui.cloudstorage.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltatia.ipc.R;
import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.ipc.bean.BaseEvent;
import com.jaltatia.ipc.bean.CloudStorageServiceInfo;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TPRecycleViewLoadMore;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.common.WrapContentableSwipeRefreshLayout;
import com.jaltatia.ipc.common.request.RequestCallback;
import com.jaltatia.ipc.common.request.RequestTask;
import com.jaltatia.ipc.ui.servetransfer.TransferSingleServiceActivity;
import com.jaltatia.ipc.util.IpcCommonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.log.DisplayUtils;
import app.log.ViewUtils;

public class CloudMealListActivity extends BaseActivity implements MealListAdapter.MealItemListener, SwipeRefreshLayout.OnRefreshListener, TPRecycleViewLoadMore.OnLoadMoreListener {
    private static final String TAG = CloudMealListActivity.class.getName();
    private int serviceType;
    private MealDataSource dataSource;
    private ArrayList<CloudStorageServiceInfo> serviceInfoList;
    /**
     * Only the latest id of each request kind is compared, so an event for an earlier request of
     * the same kind matches only if it carries that same id.
     */
    private IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            if (event.id == cancelRequestId) {
                handleCancelEvent(event);
            } else if (event.id == loadRequestId) {
                handleLoadEvent(event);
            } else if (event.id == loadMoreRequestId) {
                handleLoadMoreEvent(event);
            } else if (event.id == transferTargetsRequestId) {
                handleTransferEvent(event);
            }
        }
    };
    private ConstraintLayout contentLayout;
    ImageView coverIv;
    private CloudStorageServiceInfo currentService;
    private CloudStorageServiceInfo selectedService;
    /**
     * Reset by updateServiceList and set by the layout listener once more than one row is fully
     * visible. This limits the load-more decision to the first such layout after each rebuild.
     */
    private boolean hasLoadedOnce;
    private int cancelRequestId;
    private int loadRequestId;
    private int loadMoreRequestId;
    private int transferTargetsRequestId;
    private boolean canUpgradeService;
    private int channelId;
    private long deviceId;
    private int serveTransferableNum;
    private String serveTransferDeviceAlias;
    private String cloudDeviceId;
    private boolean canOperate;
    private MealListAdapter adapter;
    /**
     * Maps product ids from getProductID to cover drawables. Ids without an entry get the default
     * drawable in updateContentView.
     */
    private SparseIntArray productImageMap;
    private LinearLayoutManager layoutManager;
    TextView mealNameTv;
    private View leftCircleView;
    private View rightCircleView;
    /**
     * True while the running load came from the swipe gesture. It decides whether the spinner is
     * stopped or the loading dialog is hidden.
     */
    private boolean isRefreshing;
    /**
     * Position passed to onTargetSelected, read again when the transfer-target event arrives.
     */
    private int selectedIndex;
    private WrapContentableSwipeRefreshLayout swipeRefreshLayout;
    private TPRecycleViewLoadMore recyclerView;
    TextView timeoutTv;
    TextView upgradeBtn;

    @Override
    protected boolean isStatusBarDimmed() {
        return false;
    }

    @Override
    @ColorRes
    protected int getNavigationBarColor() {
        // Types 0, 1, 3 and 5 each get their own color. Every other type, including 2 and 4, falls
        // back to the same color as type 0.
        if (this.serviceType == 0) {
            return R.color.cloud_meal_select_background;
        }
        if (this.serviceType == 1) {
            return R.color.paid_share_meal_list_background;
        }
        if (this.serviceType == 3) {
            return R.color.business_share_meal_list_background;
        }
        if (this.serviceType != 5) {
            return R.color.cloud_meal_select_background;
        }
        return R.color.cloud_ai_meal_list_background;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // serviceType is read before super.onCreate, so getNavigationBarColor already sees the
        // right type if it is called during base setup.
        this.serviceType = getIntent().getIntExtra("extra_service_type", 0);
        super.onCreate(bundle);
        setContentView(R.layout.activity_cloud_meal_list);
        initData();
        initViews();
        // isRefreshing is false here, so handleLoadEvent or a failed start hides this dialog
        // instead of stopping a spinner.
        showLoadingDialog("");
        loadServiceList();
    }

    @Override
    protected void onDestroy() {
        // Removes the handler registered in initData, so events that arrive after destruction are
        // no longer delivered to it.
        this.appContext.unregisterEventListener(this.appEventHandler);
        super.onDestroy();
    }

    private void loadServiceList() {
        // Passes true here, while loadMoreServiceList passes false. If the request does not start,
        // whichever indicator is showing is removed and the error text for the negative id is
        // shown. If a refresh did start, the list is disabled until stopRefreshing turns it back
        // on.
        this.loadRequestId = this.dataSource.reqLoadServiceList(true);
        if (this.loadRequestId < 0) {
            if (!this.isRefreshing) {
                hideLoadingDialog();
            } else {
                stopRefreshing();
            }
            showToast(this.appContext.getErrorMessage(this.loadRequestId));
        } else if (this.isRefreshing) {
            this.recyclerView.setEnabled(false);
        }
    }

    private void loadMoreServiceList() {
        // On a failed start this turns the swipe gesture back on (onLoadMore turned it off) and
        // ends the load-more footer.
        this.loadMoreRequestId = this.dataSource.reqLoadServiceList(false);
        if (this.loadMoreRequestId < 0) {
            stopLoadingMore();
            showToast(this.appContext.getErrorMessage(this.loadMoreRequestId));
        }
    }

    private void initData() {
        this.canOperate = getIntent().getBooleanExtra("is_can_operate", false);
        this.canUpgradeService = getIntent().getBooleanExtra("extra_can_upgrade_service", false);
        this.deviceId = getIntent().getLongExtra("extra_device_id", -1);
        this.channelId = getIntent().getIntExtra("extra_channel_id", -1);
        // The cloud device id comes from the device bean when a device id was passed and the
        // device is found. Otherwise it comes from the extra that startWithCloudDeviceId sets,
        // which leaves deviceId at -1.
        DeviceBean deviceBean = this.appContext.devGetDeviceBeanById(this.deviceId, 0);
        if (this.deviceId == -1 || deviceBean == null) {
            this.cloudDeviceId = getIntent().getStringExtra("extra_cloud_device_id");
        } else {
            this.cloudDeviceId = deviceBean.getCloudDeviceID();
        }
        this.serveTransferDeviceAlias = getIntent().getStringExtra("extra_serve_transfer_dev_alias");
        this.serveTransferableNum = getIntent().getIntExtra("extra_serve_transferable_num", 0);
        this.serviceInfoList = new ArrayList<>();
        this.adapter = new MealListAdapter(this, this.serviceInfoList, this, this.serviceType);
        // Registered here and removed in onDestroy.
        this.appContext.registerEventListener(this.appEventHandler);
        // Product covers keyed by product id. Several ids can share one drawable.
        this.productImageMap = new SparseIntArray();
        this.productImageMap.append(57, R.drawable.prodcut_7_year_m_round);
        this.productImageMap.append(58, R.drawable.prodcut_7_halfyear_m_round);
        this.productImageMap.append(59, R.drawable.prodcut_7_month_m_round);
        this.productImageMap.append(60, R.drawable.prodcut_30_year_m_round);
        this.productImageMap.append(61, R.drawable.prodcut_30_halfyear_m_round);
        this.productImageMap.append(62, R.drawable.prodcut_30_month_m_round);
        this.productImageMap.append(69, R.drawable.prodcut_90_year_m_round);
        this.productImageMap.append(70, R.drawable.prodcut_90_halfyear_m_round);
        this.productImageMap.append(71, R.drawable.prodcut_180_year_m_round);
        this.productImageMap.append(72, R.drawable.prodcut_180_halfyear_m_round);
        this.productImageMap.append(73, R.drawable.prodcut_360_year_m_round);
        this.productImageMap.append(74, R.drawable.prodcut_360_halfyear_m_round);
        this.productImageMap.append(63, R.drawable.product_10_m_round);
        this.productImageMap.append(64, R.drawable.product_20_m_round);
        this.productImageMap.append(65, R.drawable.product_40_m_round);
        this.productImageMap.append(66, R.drawable.product_60_m_round);
        this.productImageMap.append(67, R.drawable.product_80_m_round);
        this.productImageMap.append(68, R.drawable.product_100_m_round);
        this.productImageMap.append(75, R.drawable.product_company_a_m_round);
        this.productImageMap.append(76, R.drawable.product_company_b_m_round);
        this.productImageMap.append(77, R.drawable.product_company_c_m_round);
        this.productImageMap.append(78, R.drawable.product_company_d_m_round);
        this.productImageMap.append(79, R.drawable.prodcut_7_2year_m_round);
        this.productImageMap.append(80, R.drawable.prodcut_30_2year_m_round);
        this.productImageMap.append(104, R.drawable.prodcut_ai_m);
        this.productImageMap.append(105, R.drawable.prodcut_ai_m);
        this.productImageMap.append(106, R.drawable.prodcut_ai_m);
        this.productImageMap.append(119, R.drawable.prodcut_3_year_m_round);
        this.isRefreshing = false;
        // Types 0, 1 and 5 build a source bound to this cloud device and channel, and type 3
        // builds one that takes neither. No other type assigns a source here.
        switch (this.serviceType) {
            case 0:
                this.dataSource = new CloudStorageMealDataSource(this.appContext, this.cloudDeviceId, this.channelId);
                return;
            case 1:
                this.dataSource = new PaidShareMealDataSource(this.appContext, this.cloudDeviceId, this.channelId);
                return;
            case 2:
            case 4:
            default:
                return;
            case 3:
                this.dataSource = new BusinessShareMealDataSource(this.appContext);
                return;
            case 5:
                this.dataSource = new AiServiceMealDataSource(this.appContext, this.cloudDeviceId, this.channelId);
                return;
        }
    }

    private void initViews() {
        TitleBar titleBar = findViewById(R.id.cloud_meal_activity_titlebar);
        titleBar.setLeftImage(R.drawable.device_add_qrcode_back, this);
        titleBar.updateCenterText(getString(R.string.meal_to_use), getResources().getColor(R.color.white));
        titleBar.setRightTextVisibility(View.GONE);
        this.leftCircleView = findViewById(R.id.left_circle_view);
        this.rightCircleView = findViewById(R.id.right_circle_view);
        // Window, title bar and decorative circles follow the same type-to-color choice as
        // getNavigationBarColor.
        switch (this.serviceType) {
            case 0:
                getWindow().setBackgroundDrawableResource(R.color.cloud_meal_select_background);
                titleBar.setTitleBarBackgroundColor(getResources().getColor(R.color.cloud_meal_select_background));
                this.leftCircleView.setBackgroundResource(R.drawable.shape_cloud_meal_list_circle);
                this.rightCircleView.setBackgroundResource(R.drawable.shape_cloud_meal_list_circle);
                break;
            case 1:
                getWindow().setBackgroundDrawableResource(R.color.paid_share_meal_list_background);
                titleBar.setTitleBarBackgroundColor(getResources().getColor(R.color.paid_share_meal_list_background));
                this.leftCircleView.setBackgroundResource(R.drawable.shape_paid_share_list_circle);
                this.rightCircleView.setBackgroundResource(R.drawable.shape_paid_share_list_circle);
                break;
            case 3:
                getWindow().setBackgroundDrawableResource(R.color.business_share_meal_list_background);
                titleBar.setTitleBarBackgroundColor(getResources().getColor(R.color.business_share_meal_list_background));
                this.leftCircleView.setBackgroundResource(R.drawable.shape_business_share_list_circle);
                this.rightCircleView.setBackgroundResource(R.drawable.shape_business_share_list_circle);
                break;
            case 5:
                getWindow().setBackgroundDrawableResource(R.color.cloud_ai_meal_list_background);
                titleBar.setTitleBarBackgroundColor(getResources().getColor(R.color.cloud_ai_meal_list_background));
                this.leftCircleView.setBackgroundResource(R.drawable.shape_cloud_ai_meal_list_circle);
                this.rightCircleView.setBackgroundResource(R.drawable.shape_cloud_ai_meal_list_circle);
                break;
            default:
                getWindow().setBackgroundDrawableResource(R.color.cloud_meal_select_background);
                titleBar.setTitleBarBackgroundColor(getResources().getColor(R.color.cloud_meal_select_background));
                this.leftCircleView.setBackgroundResource(R.drawable.shape_cloud_meal_list_circle);
                this.rightCircleView.setBackgroundResource(R.drawable.shape_cloud_meal_list_circle);
                break;
        }
        this.contentLayout = findViewById(R.id.content_layout);
        this.swipeRefreshLayout = findViewById(R.id.meal_list_swiperefreshLayout);
        this.swipeRefreshLayout.setColorSchemeResources(R.color.theme_highlight_on_bright_bg);
        this.swipeRefreshLayout.setOnRefreshListener(this);
        this.recyclerView = findViewById(R.id.meal_list_recyclerview);
        this.recyclerView.setAdapter(this.adapter);
        // Load-more starts off. The layout listener turns it on once it sees fewer rows fully
        // visible than there are services.
        this.recyclerView.setPullLoadEnable(false);
        this.recyclerView.setRecyclerListener(this);
        this.layoutManager = new LinearLayoutManager(this);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // For example, if rows 0 to 3 are fully visible, the count is 4. With 10 services
                // load-more is turned on, and with 4 it is turned off. When no row is fully
                // visible, both calls return -1, the count is 1 and nothing changes.
                int visibleCount = (CloudMealListActivity.this.layoutManager.findLastCompletelyVisibleItemPosition() - CloudMealListActivity.this.layoutManager.findFirstCompletelyVisibleItemPosition()) + 1;
                if (visibleCount > 1) {
                    if (!CloudMealListActivity.this.hasLoadedOnce) {
                        if (visibleCount < CloudMealListActivity.this.serviceInfoList.size()) {
                            CloudMealListActivity.this.recyclerView.setPullLoadEnable(true);
                        } else {
                            CloudMealListActivity.this.recyclerView.setPullLoadEnable(false);
                        }
                    }
                    CloudMealListActivity.this.hasLoadedOnce = true;
                }
            }
        });
        this.mealNameTv = findViewById(R.id.meal_name_tv);
        this.timeoutTv = findViewById(R.id.meal_time_out_tv);
        this.coverIv = findViewById(R.id.meal_cover_iv);
        this.upgradeBtn = findViewById(R.id.meal_upgrade_btn);
        // Clicks on both the upgrade button and the title bar back image go to onClick.
        this.upgradeBtn.setOnClickListener(this);
    }

    /**
     * Ends a load-more and gives the swipe gesture back.
     */
    private void stopLoadingMore() {
        this.swipeRefreshLayout.setEnabled(true);
        this.recyclerView.stopLoadMore();
    }

    /**
     * Ends a refresh and re-enables the list that loadServiceList disabled.
     */
    private void stopRefreshing() {
        this.isRefreshing = false;
        this.recyclerView.setEnabled(true);
        this.swipeRefreshLayout.setRefreshing(false);
    }

    private void handleCancelEvent(IPCAppEvent.AppEvent appEvent) {
        // param0 of 0 counts as success. The list is then reloaded, and the loading dialog shown
        // by cancelService stays up until the load event hides it. On failure param1 carries the
        // error code.
        if (appEvent.param0 == 0) {
            loadServiceList();
            return;
        }
        hideLoadingDialog();
        showToast(this.appContext.getErrorMessage(appEvent.param1));
    }

    private void cancelService(CloudStorageServiceInfo service) {
        this.cancelRequestId = this.dataSource.reqCancelService(service.getServiceID());
        if (this.cancelRequestId < 0) {
            showToast(this.appContext.getErrorMessage(this.cancelRequestId));
        } else {
            showLoadingDialog(null);
        }
    }

    /**
     * Removes whichever indicator the load used before acting on the result.
     */
    private void handleLoadEvent(IPCAppEvent.AppEvent appEvent) {
        if (!this.isRefreshing) {
            hideLoadingDialog();
        } else {
            stopRefreshing();
        }
        if (appEvent.param0 == 0) {
            updateServiceList();
            // Only for type 0, with upgrading allowed and a current service found, is the content
            // update deferred to the upgrade-info callback, which also sets the upgrade button.
            if (this.canUpgradeService && this.currentService != null && this.serviceType == 0) {
                requestUpgradePackageInfo();
            } else {
                updateContentView();
            }
        } else {
            showToast(this.appContext.getErrorMessage(appEvent.param1));
        }
    }

    /**
     * A page load always updates the content directly and never asks for upgrade info.
     */
    private void handleLoadMoreEvent(IPCAppEvent.AppEvent appEvent) {
        stopLoadingMore();
        if (appEvent.param0 == 0) {
            updateServiceList();
            updateContentView();
            return;
        }
        showToast(this.appContext.getErrorMessage(appEvent.param1));
    }

    private void handleTransferEvent(IPCAppEvent.AppEvent appEvent) {
        hideLoadingDialog();
        if (appEvent.param0 == 0) {
            // The service is taken from the position stored by onTargetSelected. The transfer
            // screen opens only when a device id is known, so it never opens after
            // startWithCloudDeviceId.
            CloudStorageServiceInfo service = this.serviceInfoList.get(this.selectedIndex);
            if (!(service == null || this.deviceId == -1)) {
                TransferSingleServiceActivity.launch(this, this.serviceType, this.deviceId, this.channelId, service.getServiceID(), service.getProductName());
            }
        } else {
            showToast(this.appContext.getErrorMessage(appEvent.param1));
        }
    }

    @Override
    public void onRefresh() {
        // Load-more is turned off during a refresh. After the reload, updateServiceList resets
        // hasLoadedOnce so the layout listener decides again.
        this.isRefreshing = true;
        loadServiceList();
        this.recyclerView.setPullLoadEnable(false);
    }

    @Override
    public void onLoadMore() {
        // The swipe gesture stays off during load-more so the two loads never overlap.
        // stopLoadingMore turns it back on.
        this.swipeRefreshLayout.setEnabled(false);
        loadMoreServiceList();
    }

    @Override
    public void onListChanged() {
        // Asks the swipe layout to lay out again after the adapter reports a change.
        this.swipeRefreshLayout.requestLayout();
    }

    @Override
    public void onTargetSelected(int position) {
        this.selectedIndex = position;
        requestTransferTargets();
    }

    @Override
    public void onUpgradeClick(int position) {
        // Stores the tapped service and opens the dialog whose confirm button cancels it.
        this.selectedService = this.serviceInfoList.get(position);
        showServiceFuncDialog();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.meal_upgrade_btn) {
            // Does nothing without a device id, for example when started through
            // startWithCloudDeviceId.
            if (this.deviceId != -1) {
                MealSelectActivity.start(this, this.deviceId, this.channelId, 6);
            }
        } else if (view.getId() == R.id.title_bar_left_back_iv) {
            onBackPressed();
        }
    }

    private void updateServiceList() {
        // Clears hasLoadedOnce so the layout listener decides about load-more again for the new
        // list. Only services in state 4 are listed. currentService becomes the last service
        // marked current, whatever its state, and keeps its old value if none is marked. For
        // example, services in states 4, 2, 4 with the second one current leave two rows and make
        // the second service current.
        this.hasLoadedOnce = false;
        this.serviceInfoList.clear();
        Iterator<CloudStorageServiceInfo> it = this.dataSource.getServiceList().iterator();
        while (it.hasNext()) {
            CloudStorageServiceInfo next = it.next();
            if (next.isCurrent()) {
                this.currentService = next;
            }
            if (next.getState() == 4) {
                this.serviceInfoList.add(next);
            }
        }
    }

    private void updateContentView() {
        // An empty list hides the list and both circles. Otherwise the adapter is told to redraw
        // from serviceInfoList.
        if (this.serviceInfoList.isEmpty()) {
            ViewUtils.setViewsVisibility(View.GONE, this.swipeRefreshLayout, this.leftCircleView, this.rightCircleView);
        } else {
            ViewUtils.setViewsVisibility(View.VISIBLE, this.swipeRefreshLayout, this.leftCircleView, this.rightCircleView);
            this.adapter.notifyDataSetChanged();
        }
        // Transfer details replace the current-service header only when an alias was passed and
        // the transferable count is positive. Otherwise the header is filled only if a current
        // service exists.
        if (this.serveTransferDeviceAlias == null || this.serveTransferableNum <= 0) {
            if (this.currentService != null) {
                if (this.serviceType == 5) {
                    this.mealNameTv.setText(getString(R.string.cloud_ai_service_product_name, this.currentService.getProductName()));
                } else {
                    this.mealNameTv.setText(this.currentService.getProductName());
                }
                String endTimeText = DisplayUtils.formatTime(IpcCommonUtils.createGmt8DateFormat(getString(R.string.playback_date_formatter)), this.currentService.getEndTimeStamp());
                this.timeoutTv.setText(getString(R.string.service_meal_timeout_time, endTimeText));
                // Ids missing from productImageMap fall back to the default cover.
                this.coverIv.setImageResource(this.productImageMap.get(this.currentService.getProductID(), R.drawable.product_default_m_round));
            }
        } else {
            this.mealNameTv.setText(this.serveTransferDeviceAlias);
            this.timeoutTv.setText(String.format(getString(R.string.serve_transfer_usable_meals_num_format), this.serveTransferableNum));
            this.coverIv.setImageResource(R.drawable.transferable_ipc_offline);
            findViewById(R.id.meal_in_using_tv).setVisibility(View.GONE);
        }
        showContent();
    }

    private void setUpgradeButtonVisible(boolean visible) {
        // The button shows only when the caller asks for it and upgrading was allowed by the
        // intent.
        this.upgradeBtn.setVisibility((visible & this.canUpgradeService) ? View.VISIBLE : View.GONE);
    }

    /**
     * The caller has already checked that currentService is not null. Success and failure both
     * refresh the content; only success shows the upgrade button.
     */
    private void requestUpgradePackageInfo() {
        RequestTask requestTask = new RequestTask();
        requestTask.prepare();
        requestTask.setCallback(new RequestCallback() {
            @Override
            public void onRequest(int requestId) {
            }

            @Override
            public void onSuccess(BaseEvent baseEvent) {
                CloudMealListActivity.this.updateContentView();
                CloudMealListActivity.this.setUpgradeButtonVisible(true);
            }

            @Override
            public void onFailure(BaseEvent baseEvent) {
                CloudMealListActivity.this.updateContentView();
                CloudMealListActivity.this.setUpgradeButtonVisible(false);
            }
        });
        requestTask.execute(this.appContext.cloudReqGetUpgradePackageInfo(this.cloudDeviceId, this.channelId, this.currentService.getServiceID()));
    }

    private void showContent() {
        // The content stays hidden until the first successful load.
        if (this.contentLayout.getVisibility() != View.VISIBLE) {
            this.contentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts with a known device id, so upgrading can be allowed and transfers can open their
     * screen.
     */
    public static void startWithDeviceId(Activity activity, long deviceId, int channelId, int serviceType, boolean canOperate, boolean canUpgrade) {
        Intent intent = new Intent(activity, CloudMealListActivity.class);
        intent.putExtra("is_can_operate", canOperate);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("extra_service_type", serviceType);
        intent.putExtra("extra_can_upgrade_service", canUpgrade);
        activity.startActivity(intent);
    }

    private void requestTransferTargets() {
        // Returns quietly when there is no device list.
        ArrayList<DeviceBean> devices = this.appContext.devGetDeviceList(0);
        if (devices == null) {
            return;
        }
        // These two lists are parallel: entry i of cloudDeviceIds is a cloud device id and entry i of
        // channelIds is its channel. For example, an NVR with 4 channels, one of which is this
        // screen's channel, adds 3 pairs.
        List<Integer> channelIds = new ArrayList<>();
        List<String> cloudDeviceIds = new ArrayList<>();
        boolean isAiService = this.serviceType == 5;
        boolean isCloudStorage = this.serviceType == 0;
        for (int i = 0; i < devices.size(); i++) {
            DeviceBean deviceBean = devices.get(i);
            // Only devices that are not marked as others, are bound, and support this screen's
            // service type qualify. That type must be 0 (cloud storage) or 5 (AI assistant); for
            // other types no device qualifies and the no-targets toast follows.
            if (!deviceBean.isOthers() && deviceBean.isBind() && ((isAiService && deviceBean.isSupportAIAssistant()) || (isCloudStorage && deviceBean.isSupportCloudStorage()))) {
                // NVR and multi-sensor devices add one pair per channel. The channel this screen
                // shows is skipped only when the cloud device id also matches.
                if (deviceBean.isNVR()) {
                    for (int channelIndex = 0; channelIndex < deviceBean.getChannelListSize(); channelIndex++) {
                        if (!this.cloudDeviceId.equals(deviceBean.getCloudDeviceID()) || this.channelId != deviceBean.getChannelItem(channelIndex).getChannelID()) {
                            cloudDeviceIds.add(deviceBean.getCloudDeviceID());
                            channelIds.add(deviceBean.getChannelItem(channelIndex).getChannelID());
                        }
                    }
                } else if (deviceBean.isSupportMultiSensor()) {
                    for (int channelIndex = 0; channelIndex < deviceBean.getChannelListSize(); channelIndex++) {
                        if (!this.cloudDeviceId.equals(deviceBean.getCloudDeviceID()) || this.channelId != deviceBean.getChannelItem(channelIndex).getChannelID()) {
                            cloudDeviceIds.add(deviceBean.getCloudDeviceID());
                            channelIds.add(deviceBean.getChannelItem(channelIndex).getChannelID());
                        }
                    }
                } else if (!this.cloudDeviceId.equals(deviceBean.getCloudDeviceID())) {
                    channelIds.add(0);
                    cloudDeviceIds.add(deviceBean.getCloudDeviceID());
                }
            }
        }
        if (cloudDeviceIds.isEmpty()) {
            showToast(getString(R.string.service_meal_transfer_no_targets));
            return;
        }
        // Unboxed in the same order, so the channel array stays aligned with cloudDeviceIds.
        int[] channelIdArray = new int[channelIds.size()];
        for (int i = 0; i < channelIds.size(); i++) {
            channelIdArray[i] = channelIds.get(i);
        }
        this.transferTargetsRequestId = this.appContext.cloudReqGetTransferAvailableTargetDevices(cloudDeviceIds, channelIdArray, cloudDeviceIds.size(), this.serviceType, true);
        // The loading dialog shown here is hidden by handleTransferEvent when the result arrives.
        if (this.transferTargetsRequestId > 0) {
            showLoadingDialog("");
        } else {
            showToast(this.appContext.getErrorMessage(this.transferTargetsRequestId));
        }
    }

    private void showServiceFuncDialog() {
        // Button 2 cancels the stored selectedService, and button 1 only closes the dialog.
        TipsDialog.newInstance(getString(R.string.device_add_cloud_order_fun), null, false, false).addButton(2, getString(R.string.cloud_service_func)).addButton(1, getString(R.string.common_cancel)).setOnClickListener(new TipsDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(int which, TipsDialog tipsDialog) {
                tipsDialog.dismiss();
                if (which == 2) {
                    cancelService(selectedService);
                }
            }
        }).show(getSupportFragmentManager(), TAG);
    }

    /**
     * Null until a load finds a service marked current.
     */
    public CloudStorageServiceInfo getCurrentService() {
        return this.currentService;
    }

    public boolean canOperate() {
        return this.canOperate;
    }

    /**
     * No device id is passed, so deviceId stays -1 and upgrading is forced off. The device is
     * found by its cloud id alone, and the upgrade button and transfer launch do nothing.
     */
    public static void startWithCloudDeviceId(Activity activity, String cloudDeviceId, int channelId, int serviceType, boolean canOperate) {
        Intent intent = new Intent(activity, CloudMealListActivity.class);
        intent.putExtra("is_can_operate", canOperate);
        intent.putExtra("extra_cloud_device_id", cloudDeviceId);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("extra_service_type", serviceType);
        intent.putExtra("extra_can_upgrade_service", false);
        activity.startActivity(intent);
    }
}
