/*
 * Lets the user pick candidate devices and add them to the company share service, then closes once
 * the backend confirms. onCreate runs initData, which reads the intent extras, registers the event
 * handler and loads the candidate, disabled and non-shared device lists. It then runs initViews,
 * which shows one of three layouts depending on which lists have devices. Checking items in the
 * selectable adapter drives the count bar and the select-all label. The add button sends an
 * asynchronous request whose handle is kept in addResult. The event handler matches that handle
 * and, on success, finishes with result code 1.
 */
package com.jaltatia.ipc.ui.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import app.log.ViewUtils;
import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.ipc.bean.BusinessShareDeviceBean;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.ui.main.MainActivity;

import java.util.ArrayList;

/**
 * 商用设备添加界面
 */
public class ShareBusinessDeviceAddActivity extends BaseActivity implements DeviceSelectAdapter.SelectionListener {

    private final static String TAG = ShareBusinessDeviceAddActivity.class.getName();

    private TitleBar titleBar;

    private ScrollView scrollView;

    private View countLayout;

    private TextView countText;

    private Button addButton;

    private ArrayList<BusinessShareDeviceBean> businessCandidateList;//候选的商用服务设备列表
    private ArrayList<BusinessShareDeviceBean> businessDisabledList;//不可选的商用服务设备列表
    private ArrayList<DeviceBean> deviceListWithoutShare;//无共享的设备列表

    private long deviceId;
    private int channelId;
    /**
     * Handle returned by the add request. Negative values are error codes; non-negative ones are
     * compared with incoming event ids to recognise the reply.
     */
    private int addResult;

    private DeviceSelectAdapter adapter;
    private DeviceSelectAdapter invalidAdapter;
    private View noDeviceLayout;
    private RecyclerView validRecyclerView;
    private RecyclerView invalidRecyclerView;
    private TextView invalidText;

    /**
     * Upper limit on how many devices may be selected, taken from the intent and 0 when the extra
     * is absent.
     */
    private int serviceDeviceNum;

    /**
     * Ignores every event except the one whose id equals the pending request handle. The loading
     * dialog is hidden on both outcomes. param0 of 0 means success; any other value turns param1
     * into an error message and leaves the screen open so the user can retry.
     */
    IPCAppEvent.AppEventHandler eventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            if (event.id == addResult) {
                hideLoadingDialog();
                if (event.param0 == 0) {
                    showToast(getString(R.string.business_share_device_add_success));
                    setResult(1);
                    finish();
                    overridePendingTransition(0, R.anim.view_bottom_out);
                } else {
                    showToast(appContext.getErrorMessage(event.param1));
                }
            }
        }
    };

    /**
     * Sends the selected devices together with their count. A negative return means the request
     * failed immediately, so only a toast is shown and no loading dialog waits for an event that
     * will not come.
     */
    private void requestAddDevices() {
        ArrayList<BusinessShareDeviceBean> list = adapter.getSelectedDevices();
        //添加商用服务设备
        addResult = appContext.cloudStorageReqAddValidDevicesInCompanyShare(list, list.size());
        if (addResult < 0) {
            showToast(appContext.getErrorMessage(addResult));
        } else {
            showLoading(null);
        }
    }

    private void setupValidList() {
        validRecyclerView = (RecyclerView) findViewById(R.id.share_business_device_add_rv);
        validRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        validRecyclerView.setNestedScrollingEnabled(false);
        // The adapter is fully configured before setData binds the rows: selection mode is on, the
        // current device and channel are marked, this activity listens for changes, and the
        // selection cap is set.
        adapter = new DeviceSelectAdapter(this, R.layout.listitem_business_share_device);
        adapter.setListMode(3);
        adapter.setCurrentDevice(deviceId, channelId);
        adapter.setSelectionListener(this);
        adapter.setSelectMode(true);
        adapter.setMaxSelectCount(serviceDeviceNum);
        validRecyclerView.setAdapter(adapter);
        adapter.setData(businessCandidateList);
    }

    private void initData() {
        // Missing extras fall back to device 0, channel -1 and a selection limit of 0.
        deviceId = getIntent().getLongExtra("extra_device_id", 0L);
        channelId = getIntent().getIntExtra("extra_channel_id", -1);
        serviceDeviceNum = getIntent().getIntExtra("extra_service_device_num", 0);
        // Registered here and unregistered in onDestroy, so replies are only handled while the
        // activity exists.
        appContext.registerEventListener(eventHandler);
        //初始化设备列表
        deviceListWithoutShare = appContext.devGetDeviceListWithoutShare(0);
        businessCandidateList = appContext.devGetBusinessCandidateDeviceList();
        // The candidate list is reordered with the current device and channel before it is bound
        // to the adapter.
        ShareHintUtils.moveDeviceToFront(businessCandidateList, deviceId, channelId);
        businessDisabledList = appContext.devGetBusinessDisabledDeviceList();
    }

    private void setupInvalidList() {
        invalidRecyclerView = (RecyclerView) findViewById(R.id.share_business_device_invalid_rv);
        invalidRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        invalidRecyclerView.setNestedScrollingEnabled(false);
        invalidAdapter = new DeviceSelectAdapter(this, R.layout.listitem_business_share_device);
        // Select mode is off and no listener is attached, so rows in the disabled list are
        // display-only.
        invalidAdapter.setSelectMode(false);
        invalidAdapter.setListMode(3);
        invalidRecyclerView.setAdapter(invalidAdapter);
        invalidAdapter.setData(businessDisabledList);
    }

    private void setupTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.share_business_device_add_titlebar);
        titleBar.updateCenterText(getString(R.string.share_service_device_add), true, 0, null)
                .setLeftText(getString(R.string.common_cancel), this)
                .setRightText(getString(R.string.common_select_all), this);
        // Hides the left icon so the Cancel text is the only back control in the title bar.
        titleBar.getLeftIv().setVisibility(View.GONE);
    }

    private void initViews() {
        setupTitleBar();
        scrollView = (ScrollView) findViewById(R.id.share_business_device_layout);
        countLayout = findViewById(R.id.share_business_device_add_count_layout);
        noDeviceLayout = findViewById(R.id.share_business_device_no_device_layout);
        countText = (TextView) findViewById(R.id.share_business_device_add_count_tv);
        addButton = (Button) findViewById(R.id.share_business_device_add_btn);
        invalidText = (TextView) findViewById(R.id.share_business_device_invalid_tv);
        //设置添加按钮的点击监听
        ViewUtils.setOnClickListeners(this, addButton);

        // Three cases are handled. If both lists are empty, the empty page is shown. If only the
        // disabled list has devices (for example candidates empty, disabled 2), the selectable
        // list is hidden. Otherwise the lists that have data are built.
        if ((businessCandidateList == null || businessCandidateList.isEmpty()) &&
                (businessDisabledList == null || businessDisabledList.isEmpty())) {
            //候选列表和不可选列表都没有设备
            ViewUtils.setViewsVisibility(View.VISIBLE, noDeviceLayout);
            // The count bar starts hidden in every branch; only updateCountView shows it, once at
            // least one device is selected.
            ViewUtils.setViewsVisibility(View.GONE, scrollView, countLayout);
            titleBar.setRightTextEnable(false);
        } else {
            //候选列表和不可选列表至少有一个有设备
            ViewUtils.setViewsVisibility(View.VISIBLE, scrollView);
            ViewUtils.setViewsVisibility(View.GONE, noDeviceLayout, countLayout);
            if (businessCandidateList != null && !businessCandidateList.isEmpty() &&
                    businessDisabledList != null && !businessDisabledList.isEmpty()) {
                //两个列表都有设备
                setupValidList();
                setupInvalidList();
            } else if (businessCandidateList == null || businessCandidateList.isEmpty()) {
                //仅不可选列表有设备
                showToast(getString(R.string.business_share_device_add_no_device));
                titleBar.setRightTextEnable(false);
                // No selectable adapter is created in this branch; the RecyclerView is looked up
                // only so it can be hidden.
                validRecyclerView = (RecyclerView) findViewById(R.id.share_business_device_add_rv);
                ViewUtils.setViewsVisibility(View.GONE, validRecyclerView);
                setupInvalidList();
            } else {
                //仅候选列表有设备
                ViewUtils.setViewsVisibility(View.GONE, invalidRecyclerView, invalidText);
                setupValidList();
            }
        }
        //无非共享的设备
        if (deviceListWithoutShare == null || deviceListWithoutShare.isEmpty()) {
            // Runs regardless of the branch above: having no non-shared devices triggers the
            // go-to-homepage prompt.
            showNoDeviceDialog();
        }
    }

    private void showNoDeviceDialog() {
        TipsDialog.newInstance(getString(R.string.business_share_no_device_content), null, false, false)
                .addButton(1, getString(R.string.common_cancel))
                .addButton(2, getString(R.string.business_share_go_homepage), R.color.theme_highlight_on_bright_bg)
                .setOnClickListener(new TipsDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(int id, TipsDialog tipsDialog) {
                        // Button 1 is cancel and button 2 opens the main screen; either button
                        // dismisses the dialog.
                        if (id == 2) {
                            MainActivity.start(ShareBusinessDeviceAddActivity.this);
                            overridePendingTransition(0, R.anim.view_bottom_out);
                        }
                        tipsDialog.dismiss();
                    }
                })
                .show(getSupportFragmentManager(), TAG);
    }

    /**
     * The count bar is visible only when the selection is non-empty, and its text is formatted
     * with the number of selected devices.
     */
    private void updateCountView() {
        int selectedCount = adapter.getSelectedCount();
        if (selectedCount > 0) {
            countLayout.setVisibility(View.VISIBLE);
            countText.setText(getString(R.string.business_share_device_add_count_middle, adapter.getSelectedCount()));
        } else {
            countLayout.setVisibility(View.GONE);
        }
    }

    private void onBackClicked() {
        // Checks the service's current valid device list held by appContext, not the local
        // selection. If that list is empty, the user must confirm before leaving; otherwise the
        // screen closes directly with the slide-down animation.
        ArrayList<BusinessShareDeviceBean> list = appContext.devGetBusinessValidDeviceList();
        if (list == null || list.isEmpty()) {
            TipsDialog.newInstance(getString(R.string.business_share_device_not_choose), null, false, false)
                    .addButton(1, getString(R.string.common_cancel))
                    .addButton(2, getString(R.string.common_confirm), R.color.theme_highlight_on_bright_bg)
                    .setOnClickListener(new TipsDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(int id, TipsDialog tipsDialog) {
                            if (id == 2) {
                                onBackPressed();
                                overridePendingTransition(0, R.anim.view_bottom_out);
                            }
                            tipsDialog.dismiss();
                        }
                    })
                    .show(getSupportFragmentManager(), TAG);
        } else {
            onBackPressed();
            overridePendingTransition(0, R.anim.view_bottom_out);
        }
    }

    @Override
    public void onLimitExceeded() {
        // Called by the adapter when a selection would exceed the limit set in setupValidList. The
        // dialog has a single acknowledge button.
        TipsDialog.newInstance(getString(R.string.business_share_device_max_count), null, false, false)
                .addButton(2, getString(R.string.common_known)
                        , R.color.theme_highlight_on_bright_bg).setOnClickListener(new TipsDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(int id, TipsDialog tipsDialog) {
                tipsDialog.dismiss();
            }
        }).show(getSupportFragmentManager(), TAG);
    }

    @Override
    public void onItemChecked(int position, boolean checked) {
        // Keeps the right title label in step with the selection. With 3 rows and all 3 checked it
        // becomes deselect-all; unchecking one gives 2 of 3, so it turns back to select-all.
        if (adapter.getSelectedCount() == adapter.getItemCount()) {
            titleBar.setRightText(getString(R.string.common_deselect_all), this);
        } else {
            titleBar.setRightText(getString(R.string.common_select_all), this);
        }
        updateCountView();
    }

    @Override
    public void onDeleteItem(int position) {
        //无删除操作
    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks from the add button and from the title bar texts, all of which were
        // given this activity as their listener.
        switch (v.getId()) {
            case R.id.share_business_device_add_btn:
                requestAddDevices();
                break;
            case R.id.title_bar_left_tv:
                onBackClicked();
                break;
            case R.id.title_bar_right_tv:
                //全选或取消全选设备
                if (TextUtils.equals(((TextView) findViewById(R.id.title_bar_right_tv)).getText().toString(),
                        getString(R.string.common_select_all))) {
                    adapter.selectAll();
                    titleBar.setRightText(getString(R.string.common_deselect_all), this);
                } else {
                    adapter.clearSelection();
                    titleBar.setRightText(getString(R.string.common_select_all), this);
                }
                updateCountView();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 26 and above the window slides in from the bottom through a content transition.
        // requestWindowFeature has to come before setContentView. On older versions start()
        // applies the slide-in animation instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            requestWindowFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            Transition enter = TransitionInflater.from(this).inflateTransition(android.R.transition.slide_bottom);
            getWindow().setEnterTransition(enter);
        }
        setContentView(R.layout.activity_share_business_device_add);
        // initData must run first, because initViews branches on the loaded lists and
        // setupValidList uses deviceId, channelId and serviceDeviceNum.
        initData();
        initViews();
    }

    @Override
    protected void onDestroy() {
        appContext.unregisterEventListener(eventHandler);
        super.onDestroy();
    }

    /**
     * Launches for result with request code 821. A successful add returns result code 1 through
     * the event handler.
     */
    public static void start(Activity activity, long deviceId, int channelId, int serviceDeviceNum) {
        Intent intent = new Intent(activity, ShareBusinessDeviceAddActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("extra_service_device_num", serviceDeviceNum);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ActivityOptionsCompat options = ActivityOptionsCompat
                    .makeSceneTransitionAnimation(activity);
            activity.startActivityForResult(intent,
                    821,
                    options.toBundle());
        } else {
            activity.startActivityForResult(intent,
                    821);
            activity.overridePendingTransition(R.anim.view_bottom_in, 0);
        }
    }
}
