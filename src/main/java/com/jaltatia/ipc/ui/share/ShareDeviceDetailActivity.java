/*
 * Shows the sharing details of one device: the share plan, how many friends it is shared with, the
 * remaining and invalid share slots, the friend list, and the social-share state. Loading is a
 * chain of asynchronous requests. onCreate and onRestart request the intimate share list, and its
 * success triggers the service-info request. That success reads the cached share infos and service
 * info and then fills the card through refreshInfoCard. Every request stores its returned id in a
 * field, and appEventHandler matches incoming events against those ids. Request ids of zero or
 * less are treated as failures, and the handler is registered in readIntentExtras and unregistered
 * in onDestroy.
 */
package com.jaltatia.ipc.ui.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.log.DisplayUtils;
import app.log.ViewUtils;

import com.jaltatia.ipc.R;
import com.jaltatia.foundation.dialog.RoundProgressBar;
import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.ipc.bean.CloudStorageServiceInfo;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.ShareDeviceBean;
import com.jaltatia.ipc.bean.ShareInfoBean;
import com.jaltatia.ipc.bean.ShareInfoDeviceBean;
import com.jaltatia.ipc.bean.ShareInfoSocialBean;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.CellViewHolderFactory;
import com.jaltatia.ipc.common.ProgressButton;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.ui.common.AnchoredPopupWindow;
import com.jaltatia.ipc.util.DataRecordUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Also acts as the click listener for the title bar, the card views, the reload views and the
 * more-menu popup, and as the item listener for the friend list adapter.
 */
public class ShareDeviceDetailActivity extends BaseActivity implements BaseShareAdapter.ItemActionListener {

    private TitleBar titleBar;
    private ConstraintLayout infoLayout;
    private ConstraintLayout statusLayout;
    private ImageView iconIv;
    private TextView shareTypeTv;
    private TextView serviceStateTv;

    private TextView sharingNumsTv;
    private TextView remainNumsTv;
    private TextView invalidNumsTv;
    private TextView invalidTv;
    private View divisionSecondView;

    private ProgressButton remainProgress;
    private TextView upgradeTv;
    private TextView addPrivateShareView;

    private ConstraintLayout addSocialShareLayout;
    private ImageView socialIconIv;
    private TextView socialStatusTv;

    private ConstraintLayout loadingLayout;
    private RoundProgressBar loadingProgress;
    private ImageView reloadIv;
    private TextView failReloadTv;

    private RecyclerView friendListView;
    private ShareFriendDetailAdapter friendListAdapter;

    /**
     * Scene passed by startWithEntryType. While it is non-null, a load that finds no active device
     * shares and no social shares opens the start-sharing screen instead of filling the card.
     */
    private ShareScene entryType;
    /**
     * Device being shown, read from the intent extras. Its service type is rewritten in onRestart,
     * and its share state and limit are rewritten in refreshServiceInfo.
     */
    private ShareDeviceBean deviceBean;
    private CloudStorageServiceInfo cloudStorageServiceInfo;
    /**
     * Share-slot limit copied from the service info in refreshInfoCard. It sets the remaining
     * count and the progress, and it is passed to the batch-management screen.
     */
    private int shareUserNum;

    /**
     * Every device share (shareType 0), enabled or not. It is what the batch-management screen
     * receives.
     */
    private ArrayList<ShareInfoDeviceBean> allDeviceShareInfos = new ArrayList<>();

    /**
     * Enabled and disabled device shares, split from allDeviceShareInfos. The enabled list is the
     * same object the friend adapter shows and that item positions index into.
     */
    private ArrayList<ShareInfoDeviceBean> enabledDeviceShareInfos = new ArrayList<>();
    private ArrayList<ShareInfoDeviceBean> disabledDeviceShareInfos = new ArrayList<>();
    /**
     * Every share info that is not a device share. Only its first entry is opened from the
     * social-share card.
     */
    private ArrayList<ShareInfoSocialBean> socialShareInfos = new ArrayList<>();

    private AnchoredPopupWindow deleteItemPopup;
    private PopupWindow morePopup;

    /**
     * Ids of the pending asynchronous requests. appEventHandler compares each incoming event id
     * with these to decide which response arrived.
     */
    private int intimateShareListReqId;
    private int cancelShareReqId;
    private int cancelShareInfoReqId;
    private int serviceInfoReqId;
    private ArrayList<ShareInfoBean> shareInfoList;

    /**
     * Set when a child returns request code 800 with result code 80001. It makes the next
     * onRestart skip its reload once.
     */
    private boolean refreshedFromResult = false;
    /**
     * True once a scroll event has been recorded for the current gesture. It is reset when
     * scrolling goes idle, so each drag records one event.
     */
    private boolean scrollRecorded;

    /**
     * Dispatches responses by request id. param0 equal to 0 means success, and param1 holds the
     * error code used for the toast text.
     */
    private IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            // The share list loaded, so the chain moves on to the service info. A failure shows
            // the reload view instead.
            if (event.id == intimateShareListReqId) {
                if (event.param0 == 0) {
                    reqServiceInfo();
                } else {
                    showLoadFailed();
                }
            } else if (event.id == cancelShareReqId) {
                // The whole-device share was cancelled, so the activity closes with
                // RESULT_FIRST_USER as its result.
                if (event.param0 == 0) {
                    setResult(RESULT_FIRST_USER);
                    finish();
                } else {
                    hideLoadingDialog();
                    showToast(appContext.getErrorMessage(event.param1));
                }
            } else if (event.id == cancelShareInfoReqId) {
                hideLoadingDialog();
                // One friend share was removed. The lists are rebuilt from the cached share infos
                // and the card is redrawn, without running the network chain again.
                if (event.param0 == 0) {
                    refreshShareInfos();
                    refreshInfoCard(); // refresh Ui
                } else {
                    showToast(appContext.getErrorMessage(event.param1));
                }
            } else if (event.id == serviceInfoReqId) {
                if (event.param0 == 0) {
                    refreshShareInfos();
                    refreshServiceInfo();

                    // entryType is cleared only in the else branch. So while it stays set and both
                    // lists remain empty, every successful reload launches the start-sharing
                    // screen again, and this screen keeps showing the loading view underneath.
                    if (entryType != null && enabledDeviceShareInfos.size() == 0 && socialShareInfos.size() == 0) {
                        ShareStartSharingActivity.start(ShareDeviceDetailActivity.this, entryType, deviceBean);
                        overridePendingTransition(R.anim.no_animation, R.anim.no_animation);
                    } else {
                        entryType = null;
                        refreshInfoCard(); // refresh Ui
                    }
                } else {
                    showLoadFailed();
                }
            }
        }
    };

    /**
     * Confirms cancelling every share of this device. Button 1 only closes the dialog, and button
     * 2 sends the cancel request, whose result arrives as the cancelShareReqId event.
     */
    private void showDeleteDeviceShareDialog() {
        TipsDialog tipsDialog = TipsDialog.newInstance(getString(R.string.share_detail_info_cancel), getString(R.string.share_detail_manage_delete_device_share_tips), false, false);
        tipsDialog.addButton(1, getString(R.string.common_cancel))
                .addButton(2, getString(R.string.share_detail_info_cancel), R.color.share_delete_btn_enable)
                .setOnClickListener(new TipsDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(int id, TipsDialog dialog) {
                        dialog.dismiss();
                        if (id != 1) {
                            if (id == 2) {
                                cancelShareReqId = appContext.shareReqCancelShareInfoByDevice(true, deviceBean.getDeviceID(), deviceBean.getChannelID());
                                // The loading dialog is shown only when the request was accepted.
                                // It is hidden again in the failure branch of the event handler,
                                // and the success branch finishes the activity.
                                if (cancelShareReqId > 0) {
                                    showLoadingDialog(null);
                                }
                            }
                        }
                    }
                }).show(getSupportFragmentManager(), "delete_device_share");
    }

    /**
     * Reads the service info that the service-info request just fetched and copies its state and
     * share limit onto deviceBean. Service type 3 uses the company share service, and any other
     * type uses the paid share info for this cloud device and channel, the same split as
     * reqServiceInfo.
     */
    private void refreshServiceInfo() {
        if (deviceBean.getServiceType() == 3) {
            cloudStorageServiceInfo = appContext.cloudStorageGetCurrentCompanyShareService();
        } else {
            cloudStorageServiceInfo = appContext.paidShareGetCurServiceInfo(deviceBean.getCloudDeviceID(), deviceBean.getChannelID());
        }
        deviceBean.setShareState(cloudStorageServiceInfo.getState());
        deviceBean.setMaxSharerCount(cloudStorageServiceInfo.getShareUserNum());
    }

    /**
     * Rebuilds the four share lists from the cached share infos of this device and channel. The
     * lists are cleared and refilled in place rather than replaced, so the adapter, which holds
     * enabledDeviceShareInfos, sees the new contents.
     */
    private void refreshShareInfos() {
        shareInfoList = appContext.shareGetShareInfoByDeviceID(deviceBean.getDeviceID(), deviceBean.getChannelID(), true);
        allDeviceShareInfos.clear();
        enabledDeviceShareInfos.clear();
        disabledDeviceShareInfos.clear();
        socialShareInfos.clear();
        for (ShareInfoBean shareInfo : shareInfoList) {
            // Only entries with shareType 0 that are ShareInfoDeviceBean count as device shares.
            // Everything else is cast to ShareInfoSocialBean and treated as a social share.
            if (shareInfo.getShareType() == 0 && shareInfo instanceof ShareInfoDeviceBean) {
                allDeviceShareInfos.add((ShareInfoDeviceBean) shareInfo);
                if (((ShareInfoDeviceBean) shareInfo).isEnable()) {
                    enabledDeviceShareInfos.add((ShareInfoDeviceBean) shareInfo);
                } else {
                    disabledDeviceShareInfos.add((ShareInfoDeviceBean) shareInfo);
                }
            } else {
                socialShareInfos.add((ShareInfoSocialBean) shareInfo);
            }
        }
    }

    /**
     * Runs from onCreate only. It registers the event handler before initViews and before the
     * first request, so no response can arrive unhandled.
     */
    private void readIntentExtras() {
        entryType = (ShareScene) getIntent().getSerializableExtra("share_entry_type");
        deviceBean = getIntent().getParcelableExtra("share_common_device_bean");
        appContext.registerEventListener(appEventHandler);
    }

    /**
     * Binds the views and builds the friend list, then leaves the loading view showing. The card
     * stays hidden until refreshInfoCard runs.
     */
    private void initViews() {
        titleBar = findViewById(R.id.share_detail_info_title);
        titleBar.getLeftIv().setTag(getString(R.string.operands_back));
        titleBar.updateCenterText(deviceBean.getName(), true, 0, null).setOnLeftClickListener(this)
                .setRightImage(R.drawable.selector_expandablelist_more_light, null);
        // The more button stays hidden until data loads. refreshInfoCard then attaches its click
        // handler.
        titleBar.setRightIvVisibility(View.GONE);

        infoLayout = findViewById(R.id.share_detail_info_layout);
        statusLayout = findViewById(R.id.share_detail_info_status_layout);
        // From Lollipop on, the status card gets elevation through translationZ. Older versions
        // draw a card-shaped background instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewCompat.setTranslationZ(statusLayout, getResources().getDimensionPixelSize(R.dimen.share_info_status_layout_z));
        } else {
            statusLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_private_share_information_card_view));
        }
        infoLayout.findViewById(R.id.share_detail_info_division_first).setBackground(new DivisionDrawable(this));
        infoLayout.findViewById(R.id.share_detail_info_division_second).setBackground(new DivisionDrawable(this));

        iconIv = infoLayout.findViewById(R.id.share_detail_info_icon_iv);
        shareTypeTv = infoLayout.findViewById(R.id.share_detail_info_share_type_tv);
        serviceStateTv = infoLayout.findViewById(R.id.share_detail_info_service_state_tv);

        infoLayout.findViewById(R.id.share_detail_info_count_layout).setOnClickListener(this);
        sharingNumsTv = infoLayout.findViewById(R.id.share_detail_info_sharing_nums_tv);
        sharingNumsTv.setOnClickListener(this);
        remainNumsTv = infoLayout.findViewById(R.id.share_detail_info_remain_nums_tv);
        remainNumsTv.setOnClickListener(this);
        invalidNumsTv = infoLayout.findViewById(R.id.share_detail_info_invalid_nums_tv);
        invalidNumsTv.setOnClickListener(this);
        invalidTv = infoLayout.findViewById(R.id.share_detail_info_invalid_tv);
        divisionSecondView = infoLayout.findViewById(R.id.share_detail_info_division_second);

        remainProgress = infoLayout.findViewById(R.id.share_detail_info_remain_progress);
        upgradeTv = infoLayout.findViewById(R.id.share_detail_info_upgrade);
        upgradeTv.setOnClickListener(this);
        addPrivateShareView = infoLayout.findViewById(R.id.share_detail_add_private_share_view);
        ViewCompat.setTranslationZ(addPrivateShareView, getResources().getDimensionPixelSize(R.dimen.share_floating_button_z));
        addPrivateShareView.setOnClickListener(this);
        addSocialShareLayout = infoLayout.findViewById(R.id.share_detail_add_social_share_view);
        addSocialShareLayout.setOnClickListener(this);
        socialIconIv = addSocialShareLayout.findViewById(R.id.share_social_icon_iv);
        socialStatusTv = addSocialShareLayout.findViewById(R.id.share_social_status_tv);
        friendListView = infoLayout.findViewById(R.id.share_detail_friend_list_view);
        friendListView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is handed the live enabledDeviceShareInfos list, so refreshShareInfos
        // changes what it shows even before setItems is called.
        friendListAdapter = new ShareFriendDetailAdapter(false, enabledDeviceShareInfos);
        friendListAdapter.setItemActionListener(this);
        // The empty view fills the whole list area when there are no enabled shares.
        friendListAdapter.setEmptyViewFactory(new CellViewHolderFactory() {
            @Override
            public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
                View emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_share_info_device_empty_view, parent, false);
                emptyView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
                return new CellViewHolderFactory.ItemViewHolder(emptyView);
            }

            @Override
            public void releaseViewHolder(RecyclerView.ViewHolder holder) {
            }
        });
        // Header and footer are plain spacers, 12dp and 130dp high, built with the display density
        // of the parent.
        friendListAdapter.setHeaderViewFactory(new CellViewHolderFactory() {
            @Override
            public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
                View header = new LinearLayout(parent.getContext());
                header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(12, parent.getContext())));
                return new CellViewHolderFactory.HeaderViewHolder(header);
            }

            @Override
            public void releaseViewHolder(RecyclerView.ViewHolder holder) {
            }
        });
        friendListAdapter.setFooterViewFactory(new CellViewHolderFactory() {
            @Override
            public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
                View footer = new LinearLayout(parent.getContext());
                footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(130, parent.getContext())));
                return new CellViewHolderFactory.HeaderViewHolder(footer);
            }

            @Override
            public void releaseViewHolder(RecyclerView.ViewHolder holder) {
            }
        });
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.shape_divider_share_friend_list));
        friendListView.addItemDecoration(itemDecoration);
        friendListView.setAdapter(friendListAdapter);
        // Any scroll closes an open delete popup so it does not stay anchored to a row that has
        // moved. Scroll-state changes record one analytics event per gesture.
        friendListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (deleteItemPopup != null && deleteItemPopup.isShowing()) {
                    deleteItemPopup.dismiss();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrollRecorded = false;
                } else {
                    if (!scrollRecorded) {
                        DataRecordUtils.recordEvent(getString(R.string.operands_sharing_list), getString(R.string.action_scroll_vertical), appContext.getUsername(), ShareDeviceDetailActivity.this, new HashMap<String, String>());
                        scrollRecorded = true;
                    }
                }
            }
        });

        loadingLayout = findViewById(R.id.share_detail_loading_layout);
        loadingProgress = loadingLayout.findViewById(R.id.loading_round_progress);
        reloadIv = loadingLayout.findViewById(R.id.reload_iv);
        failReloadTv = loadingLayout.findViewById(R.id.fail_click_reload_tv);
        reloadIv.setOnClickListener(this);
        failReloadTv.setOnClickListener(this);
        // Starts in the loading state. reqIntimateShareList, which onCreate calls next, sets
        // either loading or failed.
        showLoading();
    }

    /**
     * Second step of the load chain, run after the share list succeeds. It chooses the company or
     * paid service request by service type, and its response is handled under serviceInfoReqId.
     */
    private void reqServiceInfo() {
        if (deviceBean.getServiceType() == 3) {
            serviceInfoReqId = appContext.cloudStorageReqGetCurrentCompanyShareService();
        } else {
            serviceInfoReqId = appContext.paidShareReqGetServiceInfo(deviceBean.getCloudDeviceID(), deviceBean.getChannelID());
        }
        if (serviceInfoReqId > 0) {
            showLoading();
        } else {
            showLoadFailed();
        }
    }

    /**
     * First step of the load chain, also used by the reload views and onRestart. Its response is
     * handled under intimateShareListReqId.
     */
    private void reqIntimateShareList() {
        intimateShareListReqId = appContext.shareReqGetIntimateShareListByDeviceAsOwner(deviceBean.getCloudDeviceID(), deviceBean.getChannelID());
        if (intimateShareListReqId > 0) {
            showLoading();
        } else {
            showLoadFailed();
        }
    }

    /**
     * Page tag for analytics: "ipc" when the device's type is 0, otherwise "nvr".
     */
    @Override
    public String getPageRecordTag() {
        return appContext.devGetDeviceBeanById(deviceBean.getDeviceID(), 0).getType() == 0 ? "ipc" : "nvr";
    }

    /**
     * Fills the info card from cloudStorageServiceInfo and the share lists, then swaps the loading
     * view for the card. It needs refreshServiceInfo and refreshShareInfos to have run first,
     * because it reads their results.
     */
    public void refreshInfoCard() {
        // Service type 3 gets the business styling and always reads Renew. Other types are styled
        // as VIP when state is 1, and normal otherwise.
        if (cloudStorageServiceInfo.getServiceType() == 3) {
            shareTypeTv.setText(getString(R.string.share_business_share));
            iconIv.setImageResource(R.drawable.share_company_normal);
            addPrivateShareView.setBackground(getResources().getDrawable(R.drawable.shape_add_private_share_view_business));
            sharingNumsTv.setTextColor(getResources().getColorStateList(R.color.selector_sharing_num_color_business));
            remainProgress.setActiveColor(R.color.business_share_upgrade_btn_text);
            upgradeTv.setBackground(getResources().getDrawable(R.drawable.shape_share_stroke_business_btn));
            upgradeTv.setTextColor(getResources().getColorStateList(R.color.selector_share_detail_upgrade_btn_text_color_business));
            upgradeTv.setText(getString(R.string.share_common_renew));
            shareUserNum = cloudStorageServiceInfo.getShareUserNum();
        } else {
            if (cloudStorageServiceInfo.getState() == 1) {
                shareTypeTv.setText(getString(R.string.share_common_vip_private_share));
                addPrivateShareView.setBackground(getResources().getDrawable(R.drawable.shape_add_private_share_view_vip));
                iconIv.setImageResource(R.drawable.share_vip);
                sharingNumsTv.setTextColor(getResources().getColorStateList(R.color.selector_sharing_num_color_vip));
                remainProgress.setActiveColor(R.color.share_vip_progress);
                upgradeTv.setBackground(getResources().getDrawable(R.drawable.shape_share_stroke_vip_btn));
                upgradeTv.setTextColor(getResources().getColorStateList(R.color.selector_share_detail_upgrade_btn_text_color_vip));
            } else {
                shareTypeTv.setText(getString(R.string.share_common_private_share));
                addPrivateShareView.setBackground(getResources().getDrawable(R.drawable.shape_add_private_share_view_normal));
                iconIv.setImageResource(R.drawable.share_normal);
                sharingNumsTv.setTextColor(getResources().getColorStateList(R.color.selector_sharing_num_color_normal));
                remainProgress.setActiveColor(R.color.share_normal_progress);
                upgradeTv.setBackground(getResources().getDrawable(R.drawable.shape_share_upgrade_stroke_btn));
                upgradeTv.setTextColor(getResources().getColorStateList(R.color.selector_share_detail_upgrade_btn_text_color));
            }
            shareUserNum = cloudStorageServiceInfo.getShareUserNum();
            // The button label depends on the limit: 100 reads Renew, 5 reads Upgrade, and any
            // other limit reads Upgrade or renew. The expired hint below may override it.
            if (shareUserNum == 100) {
                upgradeTv.setText(getString(R.string.share_common_renew));
            } else if (shareUserNum == 5) {
                upgradeTv.setText(getString(R.string.share_common_upgrade));
            } else {
                upgradeTv.setText(getString(R.string.share_common_upgrade_or_renew));
            }
        }

        // The more menu is built anew on each tap and kept in morePopup, so that onClick can
        // dismiss it after one of its items is chosen.
        titleBar.setRightImage(R.drawable.selector_expandablelist_more_light, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                morePopup = new MorePopupWindow(v.getContext());
                morePopup.showAsDropDown(v);
            }
        });

        int shareCount = enabledDeviceShareInfos.size();
        // Example: with a limit of 5, 3 enabled and 2 disabled shares show sharing 3, remaining 2
        // and invalid 2. With 7 enabled on a limit of 5, the remaining count is clamped from -2 to
        // 0.
        int remainCount = shareUserNum - shareCount;
        int invalidCount = disabledDeviceShareInfos.size();

        sharingNumsTv.setText(String.valueOf(shareCount));
        if (remainCount < 0) {
            remainCount = 0;
        }
        remainNumsTv.setText(String.valueOf(remainCount));

        // For service type 1 in state 3, the expired hint appears only while ShareHintUtils says
        // it has not been dismissed for this device. An IPC without channels uses channel -1. If
        // the hint is not due, serviceStateTv keeps its current visibility, and only other states
        // hide it here.
        if (cloudStorageServiceInfo.getState() == 3 && cloudStorageServiceInfo.getServiceType() == 1) {
            if (ShareHintUtils.shouldShowInvalidHint(deviceBean.getCloudDeviceID(), deviceBean.isIPCWithoutChannel() ? -1 : deviceBean.getChannelID())) {
                upgradeTv.setText(getString(R.string.share_common_renew));
                serviceStateTv.setText(getString(R.string.share_detail_vip_expired));
                serviceStateTv.setVisibility(View.VISIBLE);
                // The message mentions the share limit when some shares are already invalid, and
                // otherwise just offers renewal.
                TipsDialog.newInstance(invalidCount > 0 ? getString(R.string.share_detail_vip_expired_num_limit, cloudStorageServiceInfo.getShareUserNum()) : getString(R.string.share_detail_vip_expired_and_renew), "", true, false).addButton(2, getString(R.string.share_detail_vip_renew)).addButton(1, getString(R.string.common_cancel))
                        .setOnClickListener(new TipsDialog.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(int id, TipsDialog dialog) {
                                // Cancel restores the Upgrade label and hides the expired text.
                                // Renew records a purchase click and opens the service screen.
                                // Either button marks the hint dismissed, so it is not shown
                                // again.
                                if (id == 1) {
                                    upgradeTv.setText(getString(R.string.share_common_upgrade));
                                    serviceStateTv.setVisibility(View.GONE);
                                } else if (id == 2) {
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("dety", getPageRecordTag());
                                    DataRecordUtils.recordEvent(getString(R.string.operands_buy), getString(R.string.action_click), appContext.getUsername(), ShareDeviceDetailActivity.this, map);
                                    ShareServiceActivity.start(ShareDeviceDetailActivity.this, deviceBean.getDeviceID(), deviceBean.getChannelID(), true);
                                }
                                ShareHintUtils.setInvalidHintDismissed(deviceBean.getCloudDeviceID(), deviceBean.isIPCWithoutChannel() ? -1 : deviceBean.getChannelID());
                                dialog.dismiss();
                            }
                        }).show(getSupportFragmentManager(), "delete_device_share");
            }
        } else {
            serviceStateTv.setVisibility(View.GONE);
        }
        if (invalidCount > 0) {
            divisionSecondView.setVisibility(View.VISIBLE);
            invalidNumsTv.setVisibility(View.VISIBLE);
            invalidTv.setVisibility(View.VISIBLE);
            invalidNumsTv.setText(String.valueOf(disabledDeviceShareInfos.size()));
        } else {
            divisionSecondView.setVisibility(View.GONE);
            invalidNumsTv.setVisibility(View.GONE);
            invalidTv.setVisibility(View.GONE);
        }
        // Progress is the share of the limit in use. For example, 3 of 5 gives 60.
        remainProgress.setProgress((float) shareCount / shareUserNum * 100.0F, true);

        // Called with the same list the adapter already holds, so it mainly forces a full redraw.
        friendListAdapter.setItems(enabledDeviceShareInfos);
        friendListAdapter.notifyDataSetChanged();

        if (socialShareInfos.size() > 0) {
            socialIconIv.setImageResource(R.drawable.social_sharing);
            socialStatusTv.setText(getString(R.string.share_detail_social_sharing));
        } else {
            socialIconIv.setImageResource(R.drawable.social_not_sharing);
            socialStatusTv.setText(getString(R.string.share_detail_social_add_share));
        }

        ViewUtils.setViewsVisibility(View.GONE, new View[]{loadingLayout});
        ViewUtils.setViewsVisibility(View.VISIBLE, new View[]{infoLayout});
    }

    /**
     * Shows the loading area with only the reload controls. The card and the spinner are hidden.
     */
    public void showLoadFailed() {
        ViewUtils.setViewsVisibility(View.VISIBLE, new View[]{loadingLayout, reloadIv, failReloadTv});
        ViewUtils.setViewsVisibility(View.GONE, new View[]{infoLayout, loadingProgress});
    }

    /**
     * Shows the loading area with only the spinner. The card and the reload controls are hidden.
     */
    public void showLoading() {
        ViewUtils.setViewsVisibility(View.VISIBLE, new View[]{loadingLayout, loadingProgress});
        ViewUtils.setViewsVisibility(View.GONE, new View[]{infoLayout, reloadIv, failReloadTv});
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 800 with result code 80001 closes this screen. The flag stops the
        // onRestart that follows from starting another load.
        if (requestCode == 800 && resultCode == 80001) {
            refreshedFromResult = true;
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The caller always receives RESULT_FIRST_USER on back, the same code used after
        // cancelling the whole device share.
        setResult(RESULT_FIRST_USER);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The first two cases are the items of the more popup. Each one closes the popup,
            // which exists because the item was tapped in it.
            case R.id.share_device_detail_patch_manage:
                DataRecordUtils.recordEvent(getString(R.string.operands_share_detail_batch_manager), getString(R.string.action_click), appContext.getUsername(), this, new HashMap<String, String>());
                ShareDetailsManageActivity.start(this, allDeviceShareInfos, false, shareUserNum);
                morePopup.dismiss();
                break;
            case R.id.share_device_detail_cancel_share:
                morePopup.dismiss();
                DataRecordUtils.recordEvent(getString(R.string.operands_share_detail_device_cancel), getString(R.string.action_click), appContext.getUsername(), this, new HashMap<String, String>());
                showDeleteDeviceShareDialog();
                break;
            case R.id.title_bar_left_back_iv:
                onBackPressed();
                break;
            case R.id.share_detail_add_private_share_view:
                ShareToFriendsActivity.start(this, ShareScene.SHARE_DEVICE_DETAIL_ADD_SHARE, deviceBean);
                break;
            case R.id.share_detail_add_social_share_view:
                // An existing social share opens its settings using the first entry. Otherwise a
                // new one is set up for the device, with channel -1 for an IPC without channels.
                if (socialShareInfos != null && socialShareInfos.size() > 0) {
                    ShareSettingSocialShareActivity.startWithShareInfo(this, socialShareInfos.get(0), ShareScene.SHARE_DEVICE_DETAIL_SETTING_SHARE_INFO);
                } else {
                    ShareSettingSocialShareActivity.startForDevice(this, deviceBean.getDeviceID(), deviceBean.isIPCWithoutChannel() ? -1 : deviceBean.getChannelID(), deviceBean.getName(), ShareScene.SHARE_DEVICE_DETAIL_ADD_SHARE);
                }
                break;
            // All count views open batch management with every device share, including disabled
            // ones, and the current limit.
            case R.id.share_detail_info_count_layout:
            case R.id.share_detail_info_invalid_nums_tv:
            case R.id.share_detail_info_remain_nums_tv:
            case R.id.share_detail_info_sharing_nums_tv:
                DataRecordUtils.recordEvent(getString(R.string.operands_share_detail_hotzone_manager), getString(R.string.action_click), appContext.getUsername(), this, new HashMap<String, String>());
                ShareDetailsManageActivity.start(this, allDeviceShareInfos, false, shareUserNum);
                break;
            case R.id.reload_iv:
            // Both reload controls restart the full chain from the share list.
            case R.id.fail_click_reload_tv:
                reqIntimateShareList();
                break;
            case R.id.share_detail_info_upgrade:
                ShareServiceActivity.startForResult(this, deviceBean.getDeviceID(), deviceBean.getChannelID(), deviceBean.getServiceType(), false);
                break;
            default:
                break;
        }
    }

    /**
     * Order matters: the layout must exist before initViews, and the extras must be read before
     * initViews uses deviceBean's name and the first request uses its ids.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_device_detail);
        readIntentExtras();
        initViews();
        reqIntimateShareList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appContext.unregisterEventListener(appEventHandler);
    }

    /**
     * Stores the new intent so later getIntent calls see it. readIntentExtras runs only from
     * onCreate, so entryType and deviceBean are not re-read here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    /**
     * On return from another screen, it re-checks whether the device belongs to a company share,
     * sets service type 3 or 1 to match, and reloads everything. It skips this once after the
     * result-driven finish in onActivityResult.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (!refreshedFromResult) {
            if (appContext.cloudStorageInquireDeviceInCompanyShare(deviceBean.getCloudDeviceID(), deviceBean.getChannelID())) {
                deviceBean.setServiceType(3);
            } else {
                deviceBean.setServiceType(1);
            }
            reqIntimateShareList();
        } else {
            refreshedFromResult = false;
        }
    }

    /**
     * position indexes enabledDeviceShareInfos, the list the adapter displays.
     */
    @Override
    public void onItemClick(int position) {
        ShareSettingPeriodAndPermissionActivity.start(this, enabledDeviceShareInfos.get(position), false);
    }

    /**
     * Builds a one-button delete popup anchored at the long-pressed row with the given offsets. It
     * is stored in deleteItemPopup so scrolling can close it.
     */
    @Override
    public void onItemLongClick(View v, final int position, int xOffset, int yOffset) {
        View longClickDialog = LayoutInflater.from(this).inflate(R.layout.dialog_delete_item, null);
        longClickDialog.findViewById(R.id.dialog_delete_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteItemPopup != null && deleteItemPopup.isShowing()) {
                    deleteItemPopup.dismiss();
                }
                DataRecordUtils.recordEvent(getString(R.string.operands_sharing_list_item_delete), getString(R.string.action_click), appContext.getUsername(), ShareDeviceDetailActivity.this, new HashMap<String, String>());
                // Uses the position captured at long-press time to pick the share to delete, after
                // recording the click.
                confirmDeleteShareInfo(enabledDeviceShareInfos.get(position));
            }
        });
        deleteItemPopup = new AnchoredPopupWindow(this, longClickDialog, v, xOffset, yOffset);
    }

    /**
     * Confirms deleting one friend share. Button 2 sends a cancel request for an array holding
     * just that entry, and its result arrives as the cancelShareInfoReqId event.
     */
    private void confirmDeleteShareInfo(final ShareInfoDeviceBean shareInfo) {
        TipsDialog tipsDialog = TipsDialog.newInstance(getString(R.string.share_detail_manage_delete_a_friend_tips), null, false, false);
        tipsDialog.addButton(1, getString(R.string.common_cancel))
                .addButton(2, getString(R.string.common_delete), R.color.share_delete_btn_enable)
                .setOnClickListener(new TipsDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(int id, TipsDialog dialog) {
                        dialog.dismiss();
                        if (id != 1) {
                            if (id == 2) {
                                if (shareInfo != null) {
                                    cancelShareInfoReqId = appContext.shareReqCancelDeviceShareInfo(true, new ShareInfoDeviceBean[]{shareInfo});
                                    if (cancelShareInfoReqId > 0) {
                                        showLoadingDialog(null);
                                    }
                                }
                            }
                        }
                    }
                }).show(getSupportFragmentManager(), "delete_one_share_info");
    }

    /**
     * Opens the screen with an entry scene, which enables the jump to the start-sharing screen
     * when the device has no shares.
     */
    public static void startWithEntryType(BaseActivity cxt, ShareScene sourceType, ShareDeviceBean deviceBean) {
        Intent intent = new Intent(cxt, ShareDeviceDetailActivity.class);
        intent.putExtra("share_entry_type", sourceType);
        intent.putExtra("share_common_device_bean", deviceBean);
        cxt.startActivity(intent);
    }

    /**
     * Starts with request code 818 and no entry scene, so the caller gets this screen's
     * RESULT_FIRST_USER back on back press or after a whole-device cancel.
     */
    public static void startForResult(BaseActivity cxt, ShareDeviceBean deviceBean) {
        Intent intent = new Intent(cxt, ShareDeviceDetailActivity.class);
        intent.putExtra("share_common_device_bean", deviceBean);
        cxt.startActivityForResult(intent, 818);
    }

    /**
     * The next three starters differ only in the modify_or_add value, 2, 1 or 3. With CLEAR_TOP
     * and SINGLE_TOP, an existing instance in the task is brought to the top and gets onNewIntent
     * instead of a new instance being created.
     */
    public static void startForEdit(BaseActivity cxt, ShareDeviceBean deviceBean) {
        Intent intent = new Intent(cxt, ShareDeviceDetailActivity.class);
        intent.putExtra("share_common_device_bean", deviceBean);
        intent.putExtra("modify_or_add", 2);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        cxt.startActivity(intent);
    }

    public static void startForAdd(BaseActivity cxt, ShareDeviceBean deviceBean) {
        Intent intent = new Intent(cxt, ShareDeviceDetailActivity.class);
        intent.putExtra("share_common_device_bean", deviceBean);
        intent.putExtra("modify_or_add", 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        cxt.startActivity(intent);
    }

    public static void startForManage(BaseActivity cxt, ShareDeviceBean deviceBean) {
        Intent intent = new Intent(cxt, ShareDeviceDetailActivity.class);
        intent.putExtra("share_common_device_bean", deviceBean);
        intent.putExtra("modify_or_add", 3);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        cxt.startActivity(intent);
    }

    /**
     * More menu with batch-manage and cancel-share items. Their taps go to the activity's onClick.
     */
    private class MorePopupWindow extends PopupWindow {
        TextView patchManageTv;
        TextView cancelShareTv;

        public MorePopupWindow(Context context) {
            // Created focusable, with wrap-content size, from its own inflated layout.
            super(LayoutInflater.from(context).inflate(R.layout.layout_share_detail_more_popup_window, null), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            initPopupViews();
        }

        private void initPopupViews() {
            View contentView = getContentView();
            patchManageTv = contentView.findViewById(R.id.share_device_detail_patch_manage);
            cancelShareTv = contentView.findViewById(R.id.share_device_detail_cancel_share);
            patchManageTv.setOnClickListener(ShareDeviceDetailActivity.this);
            cancelShareTv.setOnClickListener(ShareDeviceDetailActivity.this);
            setTouchable(true);
            setOutsideTouchable(true);
            // The empty background drawable, together with outside-touchable, lets a touch outside
            // the popup dismiss it.
            setBackgroundDrawable(new BitmapDrawable());
        }

        // Shows the popup below the anchor, 120dp left of the screen's right edge
        @Override
        public void showAsDropDown(View anchor) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            int[] size = DisplayUtils.getScreenSize(anchor.getContext());
            // The 120dp is an assumed width used only for placement, since the popup itself wraps
            // its content. For example, a 1080px screen at density 3 gives x = 1080 - 360 = 720,
            // and y is the anchor's top on screen plus its height.
            int popupWidth = DisplayUtils.dpToPx(120, anchor.getContext());
            showAtLocation(anchor, Gravity.TOP | Gravity.START, size[0] - popupWidth, location[1] + anchor.getHeight());
        }
    }
}
