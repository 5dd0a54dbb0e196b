/*
 * Drives the service transfer screen: it reads the device, channel and transfer type from the
 * intent, lists candidate devices in a load-more RecyclerView, lets the user pick one row, and
 * after a confirm dialog asks the presenter to move the service. The order in onCreate matters:
 * readIntentExtras creates the list the adapter wraps, and initViews builds the views that
 * initPresenter writes the hint into. The presenter reports back through TransferView. Subclasses
 * change behaviour through the protected hooks for sources, hints, list content, dialog text and
 * pull loading.
 */
package com.jaltatia.ipc.ui.servetransfer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.CloudStorageServiceInfo;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.ServeTransBean;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.HeaderFooterRecyclerAdapter;
import com.jaltatia.ipc.common.TPRecycleViewLoadMore;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.ui.cloudai.CloudAIServiceActivity;
import com.jaltatia.ipc.ui.cloudstorage.coupon.CloudStorageMainActivity;
import com.jaltatia.ipc.ui.cloudstorage.order.CloudMealListActivity;
import com.jaltatia.ipc.ui.cloudstorage.order.CloudServiceActivity;
import com.jaltatia.ipc.ui.share.ShareServiceActivity;

import app.log.ViewUtils;

import java.util.ArrayList;

public class ServiceTransferBaseActivity extends BaseActivity implements TransferView, TPRecycleViewLoadMore.OnLoadMoreListener {
    private static final String TAG = ServiceTransferBaseActivity.class.getSimpleName();

    /**
     * Index of the chosen row, or -1 when none. It is kept in step with the adapter's
     * selectedPosition and gates the action button, so code run from that button sees a chosen
     * row.
     */
    protected int selectedIndex;
    /**
     * The same list instance the adapter wraps, so it must be refilled in place rather than
     * replaced.
     */
    protected ArrayList<ServeTransBean> serveTransList;
    protected long deviceId;
    protected int channelId;
    /**
     * Transfer type from the intent. 1 is paid share, 5 is AI assistant, and anything else is
     * treated as cloud storage; 0 also has its own case in the dialog text and purchase flow.
     */
    protected int serveTransType;
    protected TransferPresenter presenter;

    private ServeTransAdapter adapter;

    private TextView hintView;
    private TitleBar titleBar;
    private TextView actionButton;
    private TPRecycleViewLoadMore recyclerView;

    /**
     * Picks the data source and hint for the type and starts the presenter, which only registers
     * for events; device requests come later through onLoadMore. Must run after initViews because
     * it writes into hintView.
     */
    private void initPresenter() {

        TransferDataSource dataSource;
        // 1: paid share, 5: AI assistant, any other type: cloud storage
        switch (serveTransType) {
            case 1:
                dataSource = createPaidShareSource();
                hintView.setText(getPaidShareHint());
                break;
            case 5:
                dataSource = createCloudAiSource();
                hintView.setText(getAiAssistantHint());
                break;
            default:
                dataSource = createCloudStorageSource();
                hintView.setText(getCloudStorageHint());
                break;
        }
        presenter = new TransferPresenterImpl(this, dataSource);
        presenter.start();
    }

    @Override
    public void onDevicesLoaded() {
        hideLoadingDialog();
        // Ends the load-more spinner and re-enables the pull loading that onLoadMore turned off.
        recyclerView.stopLoadMore();
        recyclerView.setPullLoadEnable(true);
        // Cleared and refilled rather than reassigned, because the adapter holds this same list.
        // The base createServeTransList returns an empty list, so rows appear only when a subclass
        // supplies them.
        serveTransList.clear();
        serveTransList.addAll(createServeTransList());
        adapter.notifyDataSetChanged();
    }

    protected TransferDataSource createCloudAiSource() {
        return new CloudAiTransferSource();
    }

    /**
     * Returns the device's own alias when channelId is -1, otherwise the alias of that channel on
     * the device.
     */
    protected String getDeviceAlias(long deviceId, int channelId) {
        DeviceBean deviceBean = appContext.devGetDeviceBeanById(deviceId, 0, channelId);

        if (channelId == -1) {
            return deviceBean.getAlias();
        } else {
            return deviceBean.getChannelBeanByID(channelId).getAlias();
        }
    }

    protected TransferDataSource createCloudStorageSource() {
        return new CloudStorageTransferSource();
    }

    protected TransferDataSource createPaidShareSource() {
        return new PaidShareTransferSource();
    }

    @Override
    public void onTransferFailed(String msg) {
        hideLoadingDialog();
        showToast(getString(R.string.serve_transfer_failed));
    }

    protected String getAiAssistantHint() {
        return getString(R.string.cloud_storage_serve_note);
    }

    protected String getCloudStorageHint() {
        return getString(R.string.cloud_storage_serve_note);
    }

    protected String getDialogMessage() {
        DeviceBean deviceBean = appContext.devGetDeviceBeanById(deviceId, 0, channelId);
        CloudStorageServiceInfo cloudStorageServiceInfo = appContext.cloudGetCurServiceInfo(deviceBean.getCloudDeviceID(), channelId, serveTransType);
        // Trial means origin 0 together with state 1. It only changes the wording for types 0 and
        // 5.
        boolean isInTrial = (cloudStorageServiceInfo.getOrigin() == 0 && cloudStorageServiceInfo.getState() == 1);
        int resId;
        switch (serveTransType) {
            case 0:
                resId = isInTrial ? R.string.serve_transfer_cloud_storage_dialog_note_with_probation : R.string.serve_transfer_cloud_storage_dialog_note;
                break;
            case 5:
                resId = isInTrial ? R.string.serve_transfer_ai_assistant_dialog_note_with_probation : R.string.serve_transfer_ai_assistant_dialog_note;
                break;
            default:
                resId = R.string.serve_transfer_paid_share_dialog_note;
                break;
        }
        // Arguments are the selected row's alias, its transferable count, then this device's
        // alias. selectedIndex is valid here because the dialog is reached through the action
        // button, which toggleSelection enables only when a row is chosen.
        return getString(resId, adapter.getItem(selectedIndex).getAlias(), adapter.getItem(selectedIndex).getTransferableNum(), getDeviceAlias(deviceId, channelId));
    }

    @Override
    public void onLoadFailed(String msg) {
        // Unlike onDevicesLoaded, this leaves the current rows in place; it only shows the message
        // and reopens pull loading.
        hideLoadingDialog();
        showToast(msg);
        recyclerView.stopLoadMore();
        recyclerView.setPullLoadEnable(true);
    }

    protected ArrayList<ServeTransBean> createServeTransList() {
        return new ArrayList<>();
    }

    @Override
    public void showLoadingDialog(String msg) {
        // Always passes an empty message, whatever the caller supplies.
        super.showLoadingDialog("");
    }

    protected String getPaidShareHint() {
        return getString(R.string.cloud_storage_serve_note);
    }

    /**
     * Missing extras fall back to device 0, channel 0 and type 0. The selection starts cleared,
     * and the list is created here so initViews can hand it to the adapter.
     */
    protected void readIntentExtras() {
        deviceId = getIntent().getLongExtra("extra_device_id", 0L);
        channelId = getIntent().getIntExtra("extra_channel_id", 0);
        serveTransType = getIntent().getIntExtra("serve_trans_type", 0);
        selectedIndex = -1;
        serveTransList = createServeTransList();
    }

    protected void initViews() {
        hintView = findViewById(R.id.serve_transfer_hint);
        actionButton = findViewById(R.id.service_transfer_action_btn);
        actionButton.setEnabled(false);
        // The activity itself handles the click, and onClick routes this id to
        // onActionButtonClick. The button stays disabled until a row is selected.
        actionButton.setOnClickListener(this);

        recyclerView = findViewById(R.id.serve_transfer_recyclerview);
        adapter = new ServeTransAdapter(serveTransList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setRecyclerListener(this);
        // Subclasses can turn pull loading off through shouldEnablePullLoad.
        recyclerView.setPullLoadEnable(shouldEnablePullLoad());

        titleBar = findViewById(R.id.serve_transfer_title);
        // Replaces the left image with a cancel text that just closes the screen.
        titleBar.setLeftImage(0, null);
        titleBar.setLeftText(getString(R.string.common_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).updateCenterText(getString(R.string.serve_transfer_name));
    }

    /**
     * Hook between the action button and the confirm dialog, so a subclass can fetch data before
     * confirming.
     */
    protected void onActionButtonClick() {
        showConfirmDialog();
    }

    @Override
    public void onLoadMore() {
        presenter.requestDevices(true);
        // Turned off once the page request is sent. onDevicesLoaded and onLoadFailed turn it back
        // on.
        recyclerView.setPullLoadEnable(false);
    }

    /**
     * The selected row is the source, and this activity's device and channel are the target, so
     * the service moves onto the current device.
     */
    protected void doTransfer() {
        if (presenter != null) {
            DeviceBean deviceBean = appContext.devGetDeviceBeanById(deviceId, 0);

            presenter.requestTransfer(deviceBean.getCloudDeviceID(), channelId, adapter.getItem(selectedIndex).getDeviceID(), adapter.getItem(selectedIndex).getChannelID());
        }
    }

    protected void showConfirmDialog() {
        // button 1: cancel, button 2: transfer now
        TipsDialog tipsDialog = TipsDialog.newInstance(getDialogMessage(),
                null, false, false).addButton(1, getString(R.string.common_cancel))
                .addButton(2, getString(R.string.serve_transfer_immediately))
                .setOnClickListener(new TipsDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(int buttonId, TipsDialog tipsDialog) {
                        // Cancel and any other button just dismiss the dialog.
                        if (buttonId == 2) {
                            doTransfer();
                        }
                        tipsDialog.dismiss();
                    }
                });
        tipsDialog.show(getSupportFragmentManager(), TAG);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.service_transfer_action_btn) {
            onActionButtonClick();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serve_transfer);
        readIntentExtras();
        initViews();
        initPresenter();
    }

    @Override
    protected void onDestroy() {
        // Recycling unregisters the presenter's event handler and drops its view, so events
        // arriving after destruction are ignored.
        super.onDestroy();
        recyclerView.stopLoadMore();
        presenter.recycle();
    }

    /**
     * Called after a transfer succeeds. Type 0 opens one of two cloud storage pages depending on
     * the application's entry setting; types other than 0, 1 and 5 open nothing.
     */
    @Override
    public void onBuyServiceRequested() {
        hideLoadingDialog();
        switch (serveTransType) {
            case 0:
                if (IPCApplication.INSTANCE.isCloudServiceEntry()) {
                    CloudServiceActivity.startAfterTransfer(this);
                } else {
                    CloudStorageMainActivity.start(this, true, 0);
                }
                break;
            case 1:
                ShareServiceActivity.startServiceTypeWithTrans(this, 1);
                break;
            case 5:
                CloudAIServiceActivity.startAfterTransfer(this);
                break;
        }
    }

    /**
     * Tapping the selected row again clears it. For example, with row 2 chosen, tapping 2 gives -1
     * and a disabled button, while tapping 3 gives 3 and an enabled button.
     */
    protected void toggleSelection(int index) {
        if (selectedIndex == index) {
            selectedIndex = -1;
            actionButton.setEnabled(false);
        } else {
            selectedIndex = index;
            actionButton.setEnabled(true);
        }
    }

    protected boolean shouldEnablePullLoad() {
        return true;
    }

    /**
     * Adapter over the activity's shared list. selectedPosition follows the same toggle rule as
     * selectedIndex and only drives the check icons.
     */
    class ServeTransAdapter extends HeaderFooterRecyclerAdapter<ServeTransAdapter.ServeTransViewHolder> {
        private ArrayList<ServeTransBean> devices;
        private int selectedPosition;

        ServeTransAdapter(ArrayList<ServeTransBean> devices) {
            this.devices = devices;
            selectedPosition = -1;
        }

        private ServeTransBean getItem(int position) {
            return devices.get(position);
        }

        @Override
        public int getContentItemCount() {
            return devices.size();
        }

        @Override
        public ServeTransViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
            return new ServeTransViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_serve_trans, parent, false));
        }

        @Override
        public void onBindContentViewHolder(ServeTransViewHolder holder, int position) {
            if (holder != null) {
                holder.bind(position);
                holder.listItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same toggle rule as toggleSelection. Rebinding every row redraws both
                        // the old and the new check icon.
                        selectedPosition = (position == selectedPosition ? -1 : position);
                        notifyDataSetChanged();

                        toggleSelection(position);
                    }
                });
            }
        }

        @Override
        public int getContentItemViewType(int position) {
            return 0;
        }

        class ServeTransViewHolder extends RecyclerView.ViewHolder {
            private View listItemView;
            private ImageView checkedIcon;
            private ImageView uncheckedIcon;
            private TextView channelName;
            private TextView channelStatus;
            private TextView orderSummary;
            private TextView orderDetail;

            ServeTransViewHolder(View view) {
                super(view);
                listItemView = view.findViewById(R.id.serve_transfer_listitem);
                checkedIcon = view.findViewById(R.id.serve_transfer_list_item_checked_iv);
                uncheckedIcon = view.findViewById(R.id.serve_transfer_list_item_unchecked_iv);
                channelName = view.findViewById(R.id.serve_transfer_channel_name);
                channelStatus = view.findViewById(R.id.serve_transfer_channel_status);
                orderSummary = view.findViewById(R.id.serve_transfer_channel_order_summary);
                orderDetail = view.findViewById(R.id.serve_transfer_channel_order_detail_tips);
            }

            void bind(int position) {
                final ServeTransBean item = getItem(position);

                if (selectedPosition == position) {
                    checkedIcon.setVisibility(View.VISIBLE);
                    uncheckedIcon.setVisibility(View.GONE);
                } else {
                    checkedIcon.setVisibility(View.GONE);
                    uncheckedIcon.setVisibility(View.VISIBLE);
                }
                channelName.setText(item.getAlias());
                ViewUtils.setViewsVisibility(View.VISIBLE, new View[]{channelStatus});
                // Status precedence: a bound status other than 1 shows as deleted, then offline,
                // then stopped service. Otherwise the text is emptied, but the view stays visible.
                if (item.getBoundStatus() != 1) {
                    channelStatus.setText(getString(R.string.serve_transfer_device_is_deleted));
                } else if (!item.isOnline()) {
                    channelStatus.setText(getString(R.string.serve_transfer_device_is_offline));
                } else if (item.isPaused()) {
                    channelStatus.setText(getString(R.string.serve_transfer_device_service_stopped));
                } else {
                    ViewUtils.setText(channelStatus, "");
                }
                // A transferable count above zero shows the count and end time and reveals the
                // detail link. At zero or below, the no-meal text shows and the link is hidden.
                if (item.getTransferableNum() > 0) {
                    orderSummary.setText(String.format(getString(R.string.serve_transfer_summary_text_format),
                            item.getTransferableNum(), item.getServiceEndTimestampStr()));
                    ViewUtils.setViewsVisibility(View.VISIBLE, new View[]{orderDetail});
                } else {
                    orderSummary.setText((getString(R.string.serve_transfer_no_meal)));
                    ViewUtils.setViewsVisibility(View.GONE, new View[]{orderDetail});
                }
                // The detail link opens the meal list for this row's device and channel, using the
                // screen's transfer type.
                orderDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CloudMealListActivity.startWithCloudDeviceId(ServiceTransferBaseActivity.this,
                                item.getDeviceID(), item.getChannelID(), serveTransType, false);
                    }
                });
            }
        }
    }
}
