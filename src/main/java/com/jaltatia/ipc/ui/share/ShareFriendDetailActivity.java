/*
 * Shows the devices shared with one contact and lets the user rename the contact and batch-manage,
 * add, edit or delete those shares. initData copies the contact's share list from the app context
 * and builds the adapter. onCreate then calls initViews and refreshContent, which draws that copy
 * without any request. reloadShareList asks for a fresh list and switches the loading layout
 * between spinner and reload controls, and appEventHandler redraws on success. Child screens
 * report back through onActivityResult, while deletes go from a long-press popup through a confirm
 * dialog to a cancel request whose success also redraws.
 */
package com.jaltatia.ipc.ui.share;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.foundation.dialog.RoundProgressBar;
import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.ShareContactsBean;
import com.jaltatia.ipc.bean.ShareInfoDeviceBean;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.CellViewHolderFactory;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.ui.common.AnchoredPopupWindow;

import app.log.DisplayUtils;
import app.log.ViewUtils;

import java.util.ArrayList;

public class ShareFriendDetailActivity extends BaseActivity implements BaseShareAdapter.ItemActionListener {
    private TitleBar titleBar;
    private ConstraintLayout infoLayout;
    private TextView sharingDeviceNumTv;
    private ImageView patchManageIv;
    private RecyclerView deviceRecyclerView;
    private ShareDeviceDetailAdapter deviceListAdapter;
    private TextView addDeviceTv;
    private ConstraintLayout loadingLayout;
    private RoundProgressBar loadingProgress;
    private ImageView reloadIv;
    private TextView reloadTv;
    
    /**
     * The contact whose shares are shown. The edit-name result (request code 820) and onNewIntent
     * both replace it.
     */
    private ShareContactsBean shareBean;
    /**
     * A fresh copy of the app context's list for this contact, rebuilt on each refreshContent; it
     * is null only when no bean was passed. Adapter positions are used directly as indexes into
     * it.
     */
    private ArrayList<ShareInfoDeviceBean> sharerDevices;
    /**
     * The delete popup from the last long press, kept so that a scroll or a tap on its delete item
     * can dismiss it.
     */
    private AnchoredPopupWindow itemPopupWindow;
    
    /**
     * Ids of the outstanding list request and cancel request, which appEventHandler compares with
     * each event id.
     */
    private int intimateShareRequestId;
    private int cancelShareRequestId;
    
    /**
     * 获取必要信息
     */
    private void initData() {
        shareBean = getIntent().getParcelableExtra("share_bean");
        if (shareBean != null) {
            // The new ArrayList copy means later structural changes to the app context's list
            // don't reach the adapter until refreshContent rebuilds the copy.
            sharerDevices = new ArrayList<>(appContext.shareGetShareInfoBySharerID(shareBean.getTPLinkID()));
        }
        deviceListAdapter = new ShareDeviceDetailAdapter(false, sharerDevices);
        deviceListAdapter.setItemActionListener(this);
        appContext.registerEventListener(appEventHandler);
    }
    
    /**
     * 初始化一些View的东西
     */
    private void initViews() {
        titleBar = findViewById(R.id.share_friend_detail_title);
        titleBar.setOnLeftClickListener(this);
        // Falls back to the contact's id when the contact has no name, and refreshContent repeats
        // this rule. shareBean is read here without a null check, so the share_bean extra is
        // required.
        if (TextUtils.isEmpty(shareBean.getContactName())) {
            titleBar.updateCenterText(shareBean.getTPLinkID(), true, 0, null);
        } else {
            titleBar.updateCenterText(shareBean.getContactName(), true, 0, null);
        }
        // The right text opens ShareEditFriendNameActivity in edit mode (see onClick).
        titleBar.setRightText(getString(R.string.share_friends_memo_name), this);
    
        infoLayout = findViewById(R.id.share_detail_info_layout);
    
        sharingDeviceNumTv = infoLayout.findViewById(R.id.share_friend_detail_sharing_device_num_tv);
        sharingDeviceNumTv.setText(getString(R.string.share_friends_share_device_count, sharerDevices != null ? sharerDevices.size() : 0));
    
        patchManageIv = infoLayout.findViewById(R.id.share_friend_detail_patch_manage_iv);
        patchManageIv.setOnClickListener(this);
        // Disables batch management when there is nothing to manage. refreshContent recomputes
        // this and re-enables the button once the list has items.
        if (sharerDevices == null || sharerDevices.size() == 0) {
            patchManageIv.setImageResource(R.drawable.titlebar_setting_icon_light_dis);
            patchManageIv.setClickable(false);
        }
    
        deviceRecyclerView = infoLayout.findViewById(R.id.share_friend_detail_device_list_view);
        deviceRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The empty view is sized to fill the whole list area when there are no devices.
        deviceListAdapter.setEmptyViewFactory(new CellViewHolderFactory() {
            @Override
            public RecyclerView.ViewHolder createViewHolder(final ViewGroup parent) {
                View emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_share_info_friend_empty_view, parent, false);
                emptyView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
                return new CellViewHolderFactory.ItemViewHolder(emptyView);
            }
    
            @Override
            public void releaseViewHolder(final RecyclerView.ViewHolder holder) {
            }
        });
        // The header is an 8dp blank strip above the first row and the footer below is a 70dp
        // blank strip after the last row. Both are plain LinearLayouts with nothing to release.
        deviceListAdapter.setHeaderViewFactory(new CellViewHolderFactory() {
            @Override
            public RecyclerView.ViewHolder createViewHolder(final ViewGroup parent) {
                View view = new LinearLayout(parent.getContext());
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(8, parent.getContext())));
                return new CellViewHolderFactory.HeaderViewHolder(view);
            }
    
            @Override
            public void releaseViewHolder(final RecyclerView.ViewHolder holder) {
            }
        });
        deviceListAdapter.setFooterViewFactory(new CellViewHolderFactory() {
            @Override
            public RecyclerView.ViewHolder createViewHolder(final ViewGroup parent) {
                View view = new LinearLayout(parent.getContext());
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(70, parent.getContext())));
                return new CellViewHolderFactory.HeaderViewHolder(view);
            }
    
            @Override
            public void releaseViewHolder(final RecyclerView.ViewHolder holder) {
            }
        });
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.shape_divider_share_friend_list));
        deviceRecyclerView.addItemDecoration(itemDecoration);
        deviceRecyclerView.setAdapter(deviceListAdapter);
        // Any scroll dismisses an open delete popup, because it is placed against a row that moves
        // with the list.
        deviceRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (itemPopupWindow != null && itemPopupWindow.isShowing()) {
                    itemPopupWindow.dismiss();
                }
            }
        });
        
        addDeviceTv = infoLayout.findViewById(R.id.share_friend_detail_add_device_tv);
        // Raises the add button with translationZ so it draws above the list.
        ViewCompat.setTranslationZ(addDeviceTv, getResources().getDimensionPixelSize(R.dimen.share_floating_button_z));
        addDeviceTv.setOnClickListener(this);
    
        loadingLayout = findViewById(R.id.share_detail_loading_layout);
        loadingProgress = loadingLayout.findViewById(R.id.loading_round_progress);
        reloadIv = loadingLayout.findViewById(R.id.reload_iv);
        reloadTv = loadingLayout.findViewById(R.id.fail_click_reload_tv);
        reloadIv.setOnClickListener(this);
        reloadTv.setOnClickListener(this);
    }
    
    private void reloadShareList() {
        // A positive id shows the spinner until appEventHandler handles the reply. A non-positive
        // id goes straight to the reload controls so the user can try again.
        intimateShareRequestId = appContext.shareReqGetIntimateShareListBySharerAsOwner(shareBean.getTPLinkID());
        if (intimateShareRequestId > 0) {
            showLoadingState();
        } else {
            showReloadState();
        }
    }
    
    /**
     * Redraws the title, count, manage button and list from the app context's data. It then always
     * reveals the info layout and closes any loading dialog, so it ends the initial load, a
     * successful reload and a successful delete alike. With a null bean only the visibility steps
     * run.
     */
    private void refreshContent() {
        if (shareBean != null) {
            sharerDevices = new ArrayList<>(appContext.shareGetShareInfoBySharerID(shareBean.getTPLinkID()));
            if (TextUtils.isEmpty(shareBean.getContactName())) {
                titleBar.updateCenterText(shareBean.getTPLinkID(), true, 0, null);
            } else {
                titleBar.updateCenterText(shareBean.getContactName(), true, 0, null);
            }
            sharingDeviceNumTv.setText(getString(R.string.share_friends_share_device_count, sharerDevices != null ? sharerDevices.size() : 0));
            if (sharerDevices == null || sharerDevices.size() == 0) {
                patchManageIv.setImageResource(R.drawable.titlebar_setting_icon_light_dis);
                patchManageIv.setClickable(false);
            } else {
                patchManageIv.setImageResource(R.drawable.titlebar_setting_icon_light);
                patchManageIv.setClickable(true);
            }
            deviceListAdapter.setItems(sharerDevices);
            deviceListAdapter.notifyDataSetChanged();
        }
        ViewUtils.setViewsVisibility(View.GONE, new View[]{loadingLayout});
        ViewUtils.setViewsVisibility(View.VISIBLE, new View[]{infoLayout});
        hideLoadingDialog();
    }
    
    /**
     * Shows the failure state: the reload icon and text are visible, and the spinner and info
     * layout are hidden.
     */
    public void showReloadState() {
        ViewUtils.setViewsVisibility(View.VISIBLE, new View[]{loadingLayout, reloadIv, reloadTv});
        ViewUtils.setViewsVisibility(View.GONE, new View[]{infoLayout, loadingProgress});
    }
    
    /**
     * Spinner state. Together with showReloadState, exactly one of the spinner or the reload
     * controls is visible while loadingLayout covers the info layout.
     */
    public void showLoadingState() {
        ViewUtils.setViewsVisibility(View.VISIBLE, new View[]{loadingLayout, loadingProgress});
        ViewUtils.setViewsVisibility(View.GONE, new View[]{infoLayout, reloadIv, reloadTv});
    }
    
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 is acted on, so a child screen closed without a result changes
        // nothing. Code 816 redraws from local data, while 817 requests a fresh list.
        if (resultCode != 1) {
            return;
        }
        switch (requestCode) {
            case 816:
                refreshContent();
                break;
            case 817: {
                reloadShareList();
                break;
            }
            // The edit-name screen returns the bean with its new name, which replaces shareBean
            // before the redraw. Without data, the old bean is redrawn.
            case 820: {//修改名字
                if (data != null) {
                    shareBean = data.getParcelableExtra("share_bean");
                }
                refreshContent();
                break;
            }
            default: {
                break;
            }
        }
    }
    
    @Override
    public void onBackPressed() {
        // Always reports result code 1 to a caller that used startForResult (request code 819).
        // The title-bar back icon also goes through here.
        setResult(1);
        super.onBackPressed();
    }
    
    @Override
    public void onClick(final View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_bar_left_back_iv: {
                onBackPressed();
                break;
            }
            case R.id.reload_iv:
            case R.id.fail_click_reload_tv: {
                reloadShareList();
                break;
            }
            case R.id.title_bar_right_tv: {
                // Opens the name screen in edit mode; its result comes back under request code
                // 820.
                ShareEditFriendNameActivity.startFromActivity(this, shareBean, false);
                break;
            }
            case R.id.share_friend_detail_patch_manage_iv: {
                ShareDetailsManageActivity.launch(this, sharerDevices, true);
                break;
            }
            case R.id.share_friend_detail_add_device_tv: {
                // The select-device screen takes a list of contacts, so this one contact is
                // wrapped in a single-item list.
                ArrayList<ShareContactsBean> shareContactsBeans = new ArrayList<>(1);
                shareContactsBeans.add(shareBean);
                ShareSelectDeviceActivity.launch(this, ShareScene.SHARE_FRIEND_DETAIL_ADD_SHARE, true, shareContactsBeans, true);
                break;
            }
        }
    }
    
    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_friend_detail);
        initData();
        initViews();
        refreshContent();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        appContext.unregisterEventListener(appEventHandler);
    }
    
    private IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(final IPCAppEvent.AppEvent event) {
            // Events with other ids are ignored. A failed list request shows the reload controls
            // and a toast. A failed delete closes the loading dialog and keeps the current list.
            if (event.id == intimateShareRequestId) {
                if (event.param0 == 0) {
                    refreshContent();
                } else {
                    showReloadState();
                    showToast(appContext.getErrorMessage(event.param1));
                }
            } else if (event.id == cancelShareRequestId) {
                if (event.param0 == 0) {
                    refreshContent();
                } else {
                    hideLoadingDialog();
                    showToast(appContext.getErrorMessage(event.param1));
                }
            }
        }
    };
    
    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new extras; the bean is then replaced and
        // a fresh list requested. This runs when startInAddMode or startInModifyMode reaches an
        // existing instance.
        setIntent(intent);
        shareBean = getIntent().getParcelableExtra("share_bean");
        reloadShareList();
    }
    
    /**
     * 跳转到联系人详情页
     *
     * @param activity 当前Activity
     * @param bean     联系人数据
     */
    public static void startForResult(BaseActivity activity, ShareContactsBean bean) {
        Intent intent = new Intent(activity, ShareFriendDetailActivity.class);
        intent.putExtra("share_bean", bean);
        // Request code 819, under which onBackPressed always returns result code 1.
        activity.startActivityForResult(intent, 819);
    }
    
    /**
     * 跳转到联系人详情页
     *
     * @param activity 当前Activity
     * @param bean     联系人数据
     */
    public static void startInAddMode(BaseActivity activity, ShareContactsBean bean) {
        Intent intent = new Intent(activity, ShareFriendDetailActivity.class);
        intent.putExtra("share_bean", bean);
        intent.putExtra("modify_or_add", 2);
        // With CLEAR_TOP and SINGLE_TOP, an instance already in the task has the screens above it
        // closed and receives this intent in onNewIntent, instead of a new instance being created.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
    
    /**
     * 跳转到联系人详情页
     *
     * @param activity 当前Activity
     * @param bean     联系人数据
     */
    public static void startInModifyMode(BaseActivity activity, ShareContactsBean bean) {
        Intent intent = new Intent(activity, ShareFriendDetailActivity.class);
        intent.putExtra("share_bean", bean);
        intent.putExtra("modify_or_add", 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
    
    @Override
    public void onItemClick(final int position) {
        // The adapter position indexes sharerDevices directly.
        ShareSettingPeriodAndPermissionActivity.launch(this, sharerDevices.get(position), true);
    }
    
    @Override
    public void onItemLongClick(final View anchorView, final int position, final int x, final int y) {
        // The view is inflated without a parent because AnchoredPopupWindow hosts it, placed from
        // the anchor row and the press coordinates x and y.
        View popView = LayoutInflater.from(this).inflate(R.layout.dialog_delete_item, null);
        popView.findViewById(R.id.dialog_delete_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (itemPopupWindow != null && itemPopupWindow.isShowing()) {
                    itemPopupWindow.dismiss();
                }
                // The device is looked up by position when delete is tapped, not when the popup
                // opened, so the lookup uses whatever list refreshContent last built.
                confirmDeleteDevice(sharerDevices.get(position));
            }
        });
        itemPopupWindow = new AnchoredPopupWindow(this, popView, anchorView, x, y);
    }
    
    private void confirmDeleteDevice(final ShareInfoDeviceBean device) {
        // Button 1 cancels and button 2 deletes; either way the dialog is dismissed first.
        TipsDialog.newInstance(getString(R.string.share_detail_manage_delete_a_device_tips), null, false, false).addButton(1, getString(R.string.common_cancel)).addButton(2, getString(R.string.common_delete), R.color.share_delete_btn_enable).setOnClickListener(new TipsDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(final int action, final TipsDialog dialog) {
                dialog.dismiss();
                if (action == 1) {
                } else if (action == 2) {
                    if (device == null) {
                        return;
                    }
                    // Sends the single device in an array. A positive id shows the loading dialog,
                    // which appEventHandler closes through refreshContent on success or directly
                    // on failure. A non-positive id shows nothing.
                    cancelShareRequestId = appContext.shareReqCancelDeviceShareInfo(true, new ShareInfoDeviceBean[]{device});
                    if (cancelShareRequestId > 0) {
                        showLoadingDialog(null);
                    }
                }
            }
        }).show(getSupportFragmentManager(), "delete_one_share_info");
    }
    
}
