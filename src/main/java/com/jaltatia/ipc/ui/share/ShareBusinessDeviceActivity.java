/*
 * Manages the devices attached to a business cloud-storage share service: it lists them, adds more
 * up to the service's device quota, and removes one or several. start writes the intent extras,
 * initParams reads them, and refreshDeviceList loads the list from appContext with the current
 * device moved to the front. The right title button toggles a select mode with select-all and a
 * remove bar showing the count. Removals pass through a confirm dialog and a cloud delete request.
 * appEventHandler matches that request's reply by deleteRequestId, leaves select mode and, on
 * success, reloads the list.
 */
package com.jaltatia.ipc.ui.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.log.ViewUtils;

import com.jaltatia.ipc.R;
import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.ipc.bean.BusinessShareDeviceBean;
import com.jaltatia.ipc.bean.CloudStorageServiceInfo;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TitleBar;

import java.util.ArrayList;

public class ShareBusinessDeviceActivity extends BaseActivity implements DeviceSelectAdapter.SelectionListener {
    private static final String TAG = ShareBusinessDeviceActivity.class.getName();

    private TitleBar titleBar;
    private Button addButton;
    private View removeLayout;
    private TextView removeCountTv;
    private Button removeButton;
    private View noDeviceLayout;
    private RecyclerView deviceRecyclerView;
    private ArrayList<BusinessShareDeviceBean> deviceList;

    private DeviceSelectAdapter deviceAdapter;
    private boolean isSelectMode;

    private int deleteRequestId;

    private long deviceId;
    private int channelId;
    private int serviceStatus;
    private int serviceDeviceNum;
    private String serviceName;

    /**
     * Only the delete request's reply is handled. Select mode is left whether the delete succeeded
     * or failed.
     */
    IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            if (event.id == deleteRequestId) {
                hideLoadingDialog();
                // 刷新界面
                setSelectMode(false);
                if (event.param0 == 0) {
                    showToast(getString(R.string.business_share_device_remove_success));
                    // 刷新列表
                    refreshDeviceList();
                } else {
                    // 展示错误信息
                    showToast(appContext.getErrorMessage(event.param1));
                }
            }
        }
    };

    @Override
    public void onLimitExceeded() {
    }

    /**
     * Missing extras default to device 0, channel -1, status -1, quota 0 and a null name, and a
     * quota of 0 makes the add button always show the limit dialog. This must run before
     * initViews, which uses these values.
     */
    private void initParams() {
        deviceId = getIntent().getLongExtra("extra_device_id", 0L);
        channelId = getIntent().getIntExtra("extra_channel_id", -1);
        serviceStatus = getIntent().getIntExtra("extra_service_status", -1);
        serviceDeviceNum = getIntent().getIntExtra("extra_service_device_num", 0);
        serviceName = getIntent().getStringExtra("extra_service_name");

        appContext.registerEventListener(appEventHandler);
    }

    private void setupRecyclerView() {
        deviceRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The adapter is given the current device and channel and list mode 2. This activity
        // receives its selection, check and delete callbacks.
        deviceAdapter = new DeviceSelectAdapter(this, R.layout.listitem_business_share_device);
        deviceAdapter.setCurrentDevice(deviceId, channelId);
        deviceAdapter.setListMode(2);
        deviceAdapter.setSelectionListener(this);
        deviceRecyclerView.setAdapter(deviceAdapter);

        // Needs titleBar, so setupTitleBar must run earlier in initViews.
        refreshDeviceList();
    }

    private void setupTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.share_business_device_titlebar);
        titleBar.updateCenterText(getString(R.string.share_service_device_manage), true, 0, null).setOnLeftClickListener(this)
                .setRightText(getString(R.string.common_edit), this);
    }

    private void initViews() {
        setupTitleBar();
        addButton = findViewById(R.id.share_business_device_add_btn);
        removeLayout = findViewById(R.id.share_business_device_remove_layout);
        removeCountTv = findViewById(R.id.share_business_device_remove_count_tv);
        removeButton = findViewById(R.id.share_business_device_remove_btn);
        noDeviceLayout = findViewById(R.id.share_business_device_no_device_layout);
        deviceRecyclerView = findViewById(R.id.share_business_device_rv);

        ViewUtils.setOnClickListeners(this, new View[]{addButton, removeButton});

        setupRecyclerView();

        // 服务过期提示
        if (serviceStatus == 3) {
            // Status 3 shows an expiry notice that takes the service name without its first three
            // characters, so the name must be at least three characters long.
            TipsDialog.newInstance(getString(R.string.business_share_expired_content, serviceName.substring(3)),
                    null, false, false)
                    .addButton(2, getString(R.string.common_known), R.color.theme_highlight_on_bright_bg)
                    .setOnClickListener(new TipsDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(int btnType, TipsDialog dialog) {
                            dialog.dismiss();
                        }
                    }).show(getSupportFragmentManager(), TAG);
        }
    }

    private void refreshDeviceList() {
        // The list is fetched again on each call, and the current device is moved to the front.
        // When the list is empty, the right title text is cleared so edit mode cannot be entered.
        deviceList = appContext.devGetBusinessValidDeviceList();
        ShareHintUtils.moveDeviceToFront(deviceList, deviceId, channelId);

        if (deviceList == null || deviceList.isEmpty()) {
            noDeviceLayout.setVisibility(View.VISIBLE);
            deviceRecyclerView.setVisibility(View.GONE);
            titleBar.setRightText(null);
        } else {
            noDeviceLayout.setVisibility(View.GONE);
            deviceRecyclerView.setVisibility(View.VISIBLE);
            deviceAdapter.setData(deviceList);
            titleBar.setRightText(getString(R.string.common_edit), this);
        }
    }

    private void updateRemoveCount() {
        // The remove bar appears only while at least one device is selected, and shows the count.
        if (deviceAdapter.getSelectedCount() == 0) {
            removeLayout.setVisibility(View.GONE);
        } else {
            removeLayout.setVisibility(View.VISIBLE);
            removeCountTv.setText(getString(R.string.business_share_device_choose_count, deviceAdapter.getSelectedCount()));
        }
    }

    /**
     * Selection is cleared on entering and on leaving select mode. In select mode the back icon
     * gives way to a select-all label and the right button becomes cancel. Leaving restores the
     * back listener, the edit label and the add button.
     */
    private void setSelectMode(boolean select) {
        isSelectMode = select;
        if (select) {
            titleBar.setLeftText(getString(R.string.common_select_all), this);
            titleBar.getLeftIv().setVisibility(View.GONE);
            titleBar.setRightText(getString(R.string.common_cancel), this);

            addButton.setVisibility(View.GONE);
            updateRemoveCount();
        } else {
            titleBar.setOnLeftClickListener(this);
            titleBar.setLeftText(null);
            titleBar.setRightText(getString(R.string.common_edit), this);

            addButton.setVisibility(View.VISIBLE);
            removeLayout.setVisibility(View.GONE);
        }
        deviceAdapter.clearSelection();
        deviceAdapter.setSelectMode(select);
    }

    @Override
    public void onDeleteItem(int position) {
        ArrayList<BusinessShareDeviceBean> devices = new ArrayList<>();
        devices.add(deviceList.get(position));
        showRemoveConfirm(devices);
    }

    @Override
    public void onItemChecked(int position, boolean checked) {
        // When every row is checked, the left label turns to deselect-all, so the next tap clears
        // the selection.
        if (deviceAdapter.getSelectedCount() == deviceAdapter.getItemCount()) {
            titleBar.setLeftText(getString(R.string.common_deselect_all), this);
        } else {
            titleBar.setLeftText(getString(R.string.common_select_all), this);
        }
        updateRemoveCount();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result of 1 for request 821 reloads the list.
        if (requestCode == 821 && resultCode == 1) {
            refreshDeviceList();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_business_device_add_btn:
                // Free slots are the quota minus the listed count. Quota 5 with 5 listed gives 0
                // and shows the limit dialog. Quota 5 with 3 listed passes 2 free slots to the add
                // screen.
                if (serviceDeviceNum - deviceList.size() <= 0) {
                    TipsDialog.newInstance(getString(R.string.business_share_device_max_count), null, false, false)
                            .addButton(2, getString(R.string.common_known), R.color.theme_highlight_on_bright_bg)
                            .setOnClickListener(new TipsDialog.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(int btnType, TipsDialog dialog) {
                                    dialog.dismiss();
                                }
                            }).show(getSupportFragmentManager(), TAG);
                } else {
                    ShareBusinessDeviceAddActivity.start(this, deviceId, channelId,
                            serviceDeviceNum - deviceList.size());
                }
                break;
            case R.id.share_business_device_remove_btn:

                ArrayList<BusinessShareDeviceBean> devices = deviceAdapter.getSelectedDevices();
                showRemoveConfirm(devices);
                break;
            case R.id.title_bar_left_tv:
                // The current label text decides the action: select-all selects every row, and any
                // other text clears the selection.
                if (TextUtils.equals(((TextView) findViewById(R.id.title_bar_left_tv)).getText().toString(),
                        getString(R.string.common_select_all))) {
                    deviceAdapter.selectAll();
                    titleBar.setLeftText(getString(R.string.common_deselect_all), this);
                } else {
                    deviceAdapter.clearSelection();
                    titleBar.setLeftText(getString(R.string.common_select_all), this);
                }
                updateRemoveCount();
                break;
            case R.id.title_bar_right_tv:
                // The right title button serves as both edit and cancel, so it flips the mode.
                setSelectMode(!isSelectMode);
                break;
            case R.id.title_bar_left_back_iv:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_share_business_device);
        initParams();
        initViews();
    }

    @Override
    protected void onDestroy() {
        appContext.unregisterEventListener(appEventHandler);
        super.onDestroy();
    }

    private void showRemoveConfirm(final ArrayList<BusinessShareDeviceBean> devices) {
        // 确认移除界面
        TipsDialog.newInstance(getString(R.string.business_share_device_remove_content),
                null, false, false)
                .addButton(1, getString(R.string.common_cancel))
                .addButton(2, getString(R.string.common_remove), R.color.cancel_share_confirm_text_color)
                .setOnClickListener(new TipsDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(int btnType, TipsDialog dialog) {
                        // Only the remove button (2) sends the delete, and the dialog closes for
                        // every button.
                        if (btnType == 2) {
                            removeDevices(devices);
                        }
                        dialog.dismiss();
                    }
                }).show(getSupportFragmentManager(), TAG);
    }

    private void removeDevices(ArrayList<BusinessShareDeviceBean> devices) {
        // A negative id means the request was not sent, so an error is shown and no loading
        // appears. Otherwise the loading stays until the handler sees the reply with this id.
        deleteRequestId = appContext.cloudStorageReqDeleteValidDevicesInCompanyShare(devices, devices.size());
        if (deleteRequestId < 0) {
            showToast(appContext.getErrorMessage(deleteRequestId));
        } else {
            showLoadingDialog(null);
        }
    }

    /**
     * Passes the service state, device quota and product name as extras and launches for result
     * with request code 822.
     */
    public static void start(Activity activity, long deviceId, int channelId, CloudStorageServiceInfo cloudStorageServiceBean) {
        Intent intent = new Intent(activity, ShareBusinessDeviceActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("extra_service_status", cloudStorageServiceBean.getState());
        intent.putExtra("extra_service_device_num", cloudStorageServiceBean.getDeviceNum());
        intent.putExtra("extra_service_name", cloudStorageServiceBean.getProductName());
        activity.startActivityForResult(intent, 822);
    }
}
