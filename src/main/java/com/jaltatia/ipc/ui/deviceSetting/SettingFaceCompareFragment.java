/*
 * Shows and edits the face-comparison settings of one device channel: a main switch, the choice
 * between a black list and a white list, the face grids of both lists, the data source, and the
 * message push and alarm linkage items. albumType picks the backend: 0 goes through the cloud
 * visit-alarm config, 1 through the device's own face group, and 2 through cloud visitor lists
 * plus the device group. Each change is sent as an appContext request, and its positive id is
 * stored in a field. onAppEvent matches each reply by those ids, reloads cached data through
 * loadGroupInfos and redraws, often by running initView again. Face thumbnails are downloaded
 * lazily, with the pending download id kept as a view tag until its event arrives, and a notice
 * panel replaces the lists when the SD card or cloud service state blocks the feature.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.log.ViewUtils;

import com.jaltatia.ipc.R;
import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.ipc.app.AppConfig;
import com.jaltatia.ipc.bean.CloudStorageServiceInfo;
import com.jaltatia.ipc.bean.DeviceStorageInfo;
import com.jaltatia.ipc.bean.FaceComparisonFaceInfo;
import com.jaltatia.ipc.bean.FaceComparisonGroupInfo;
import com.jaltatia.ipc.bean.FollowedPersonBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.LinkageCapabilityBean;
import com.jaltatia.ipc.bean.VisitAlarmConfigBean;
import com.jaltatia.ipc.common.FormatSDCardProgressDialog;
import com.jaltatia.ipc.ui.cloudstorage.order.CloudServiceActivity;
import com.jaltatia.ipc.ui.common.BaseCustomLayoutDialog;
import com.jaltatia.ipc.ui.common.CommonViewHolder;
import com.jaltatia.ipc.ui.common.CustomLayoutDialog;
import com.jaltatia.ipc.ui.common.DialogBinder;
import com.jaltatia.ipc.ui.face.ImageClipActivity;
import com.jaltatia.ipc.util.CoverLoader;
import com.jaltatia.ipc.util.IpcCommonUtils;
import com.jaltatia.ipc.util.PermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 人脸列表页，包括黑名单、白名单数据、人脸侦测联动设置
 */
public class SettingFaceCompareFragment extends BaseModifyDeviceSettingInfoFragment
        implements SettingItemView.OnItemViewClickListener,
        View.OnClickListener, PermissionUtils.PermissionCallback {

    /**
     * TAG is also the tag of the format-progress and tips dialogs shown on the parent fragment
     * manager.
     */
    public static final String TAG = SettingFaceCompareFragment.class.getSimpleName();
    /**
     * Cached visit alarm config, refreshed on each getVisitAlarmConfig call. The albumType 0
     * switch paths in initView and onItemSwitchClicked read this field, so a getVisitAlarmConfig
     * call must come first; loadGroupInfos makes one through refreshComparisonMode.
     */
    private VisitAlarmConfigBean visitAlarmConfig;
    /**
     * Id of the pending data-source change. Its reply reloads the device bean, remaps albumType
     * and rebuilds the whole page.
     */
    private int alarmSourceRequestId;

    private SettingItemView switchItem;
    /**
     * True when the white list is the active comparison list. Only the active list's section,
     * checked box and load-more button are shown, and unmatched download events go only to its
     * grid.
     */
    private boolean whiteMode;
    private FaceAlbumAdapter blackListAdapter;
    private FaceAlbumAdapter whiteListAdapter;
    private LinearLayout detailConfigLayout;
    private SettingItemView dataSourceItem;
    /**
     * Face comparison data source read from the device bean: 0 selects the device album and any
     * other value the cloud one. The data-source row toggles it between 0 and 1.
     */
    private int alarmSource;

    private ImageView whiteCheckIv;
    private ImageView blackCheckIv;

    private TextView whiteLoadMore;
    private LinearLayout whiteListLayout;
    private LinearLayout blackListLayout;
    private RecyclerView blackListView;
    private RecyclerView whiteListView;
    private TextView blackLoadMore;

    private SettingItemView msgPushItem;
    private SettingItemView msgAlarmItem;


    /**
     * Each id below belongs to the latest request of one kind, and onAppEvent compares incoming
     * event ids against them. A value of zero or less means the request was not issued; that value
     * is passed to getErrorMessage instead.
     */
    private int cloudServiceRequestId;
    private int cloudServiceInfoRequestId;//获取开通服务后的云服务信息请求id
    private int switchRequestId;
    private int comparisonTypeRequestId;
    private int groupInfoRequestId;
    private int groupConfigRequestId;
    private int familyFaceRequestId;
    private int strangeFaceRequestId;
    private int visitorListRequestId;
    private int visitAlarmConfigRequestId;
    private int comparisonGroupRequestId;
    /**
     * Group info of the current mode, read from the device cache by loadGroupInfos. It supplies
     * the push, sound and light flags for the alarm items and for setMsgPushEnabled. For albumType
     * 0 it is not reloaded.
     */
    private FaceComparisonGroupInfo faceGroupInfo;
    /**
     * The two face lists shown in the grids. loadGroupInfos replaces these references with cloud
     * lists for album types 0 and 2, and refills the existing lists from the device group for type
     * 1.
     */
    private ArrayList<FollowedPersonBean> blackList = new ArrayList<>();
    private ArrayList<FollowedPersonBean> whiteList = new ArrayList<>();

    /**
     * Path of the photo being picked or taken. takePhoto sets it before launching the camera, so
     * that the camera result can hand the same file to the clip screen.
     */
    private String imagePath;

    private int sdInfoRequestId;
    private int formatRequestId;
    /**
     * Set once a format result has been shown, so that a second result event for the same format
     * is ignored; formatSdcard clears it when a new format starts.
     */
    private boolean formatInProgress;
    private FormatSDCardProgressDialog formatDialog;
    /**
     * True when the active list is shown in full. It starts true for lists of at most 14 faces.
     * With 20 faces it is false, so the grid shows the first 14 and a load-more button; tapping
     * that button sets it true and all 20 are shown.
     */
    private boolean listLimited;
    private static final int REQUEST_CODE_LOCAL_PHOTO = 902;
    private static final int REQUEST_CODE_CAMERA = 903;
    /**
     * Album type read from the fragment arguments, defaulting to 1. Data-source and status replies
     * may switch it between 1 and 2, mapping source 0 to type 1 and any other source to type 2;
     * type 0 is never changed.
     */
    private int albumType;

    /**
     * Views of the notice panel; refreshNotAvailableView looks them up again and fills them on
     * every call.
     */
    private View notAvailableLayout;
    private TextView notAvailableTitle;
    private TextView notAvailableDesc;
    private TextView notAvailableAction;


    /**
     * Builds an event handler whose main-thread callback forwards each event to onAppEvent.
     */
    public SettingFaceCompareFragment() {
        new IPCAppEvent.AppEventHandler() {
            @Override
            public void onEventMainThread(IPCAppEvent.AppEvent event) {
                onAppEvent(event);
            }
        };
    }


    @Override
    protected @LayoutRes
    int getLayoutId() {
        return R.layout.fragment_setting_face_compare;
    }


    /**
     * Type 0 gets the visitor reminder title and any other type the face comparison title. The
     * back icon closes the hosting settings activity.
     */
    private void initTitleBar() {
        titleBar.updateCenterText(getString(albumType == 0 ? R.string.setting_visitor_coming_remind : R.string.setting_face_compare));
        titleBar.setLeftImage(R.drawable.titlebar_back_light, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                settingActivity.finish();
            }
        });
    }

    /**
     * Reads albumType, then loads the lists and the face group. listLimited is computed afterwards
     * because it needs the active list's size, and whiteMode is only known once loadGroupInfos has
     * run refreshComparisonMode.
     */
    private void initData() {
        if (getArguments() != null) {
            albumType = getArguments().getInt("setting_face_album_type", 1);
        } else {
            albumType = 1;
        }
        loadGroupInfos();
        listLimited = (whiteMode ? whiteList : blackList).size() <= 14;
        // For type 1, refreshComparisonMode has just reloaded deviceBean from the cache, so the
        // source comes from fresh data.
        alarmSource = deviceBean.getFaceComparisonAlarmSource();
    }

    /**
     * 加载黑白名单组的数据
     */
    private void loadGroupInfos() {
        // Runs first so that whiteMode and, for cloud types, the visitAlarmConfig field match the
        // cache before the lists are rebuilt.
        refreshComparisonMode();
        // Clearing matters for type 1, which appends to the existing lists. Types 0 and 2 replace
        // the references outright, so grids built earlier have to be given the new lists through
        // setData or a fresh initView.
        blackList.clear();
        whiteList.clear();
        if (albumType == 2 || albumType == 0) {
            // Comparison type 1 fills the black list and type 0 the white list, which matches
            // refreshComparisonMode, where active type 0 means white mode.
            blackList = appContext.cloudGetVisitorListOfComparisonType(1);
            whiteList = appContext.cloudGetVisitorListOfComparisonType(0);
            if (albumType == 2) {
                // Type 2 also reads the device group info, which its alarm items use. Type 0 hides
                // those items and leaves faceGroupInfo as it was.
                faceGroupInfo = appContext.devGetFaceComparisonCurrentModeGroupInfo(deviceBean.getDeviceID(), listType);
            }
        } else {
            faceGroupInfo = appContext.devGetFaceComparisonCurrentModeGroupInfo(deviceBean.getDeviceID(), listType);
            // getFaceInfoListByComparisonMode(false) returns the black-list faces and true returns
            // the white-list faces. Each face becomes an unfollowed row carrying its name and
            // path.
            List<FaceComparisonFaceInfo> blackFaceList = appContext.devGetFaceComparisonCurrentModeGroupInfo(deviceBean.getDeviceID(), listType).getFaceInfoListByComparisonMode(false);

            for (FaceComparisonFaceInfo info : blackFaceList) {
                FollowedPersonBean blackPerson = new FollowedPersonBean(info.getName(), false, info.getPath(), 0L, "");
                // The face id is stored as the operation id; openFaceInfo uses it to look the face
                // up again for type 1.
                blackPerson.setOperationId(info.getID());
                blackList.add(blackPerson);
            }
            List<FaceComparisonFaceInfo> whiteFaceList = appContext.devGetFaceComparisonCurrentModeGroupInfo(deviceBean.getDeviceID(), listType).getFaceInfoListByComparisonMode(true);
            for (FaceComparisonFaceInfo info : whiteFaceList) {
                FollowedPersonBean whitePerson = new FollowedPersonBean(info.getName(), false, info.getPath(), 0L, "");
                whitePerson.setOperationId(info.getID());
                whiteList.add(whitePerson);
            }
        }
    }

    /**
     * 刷新当前比较模式，
     * 白名单为true，黑名单为false
     */
    private void refreshComparisonMode() {
        // Types 0 and 2 take the mode from the cached visit alarm config, where active type 0
        // means white mode. The getVisitAlarmConfig call also refreshes the visitAlarmConfig
        // field.
        if (albumType == 2 || albumType == 0) {
            VisitAlarmConfigBean config = getVisitAlarmConfig();
            whiteMode = config.getActiveComparisonType() == 0;
        } else {
            // Type 1 first reloads the device bean from the cache, so the mode reflects the latest
            // reply.
            deviceBean = appContext.devGetDeviceBeanById(deviceBean.getDeviceID(), listType, channelIndex);
            whiteMode = deviceBean.isFaceComparisonWhiteMode();
        }
    }

    /**
     * 初始化view
     */
    private void initView(View view) {

        // initView runs again after comparison group, alarm source and cloud service replies, and
        // after some activity results. Each run looks up the views again and builds new adapters
        // over the current lists.
        initTitleBar();

        //总开关、总开关状态判断
        switchItem = view.findViewById(R.id.setting_face_compare_switch_item);
        switchItem.setItemBackground(getResources().getDrawable(R.drawable.layerlist_setting_white_cell_with_vertical_divider));

        // For type 0 the switch is the visit notification switch driven by the visit alarm config,
        // which must already be loaded. The other types show the device's face comparison state
        // with an icon.
        if (albumType == 0) {
            switchItem.setTitleAndSwitch(getString(R.string.setting_msg_notification), visitAlarmConfig.isEnabled())
                    .setOnItemViewClickListener(this);
        } else {
            switchItem.updateSwitchStatus(deviceBean.isFaceComparisonEnabled())
                    .setIcon(R.drawable.face_comparison_on)
                    .setOnItemViewClickListener(this);
        }

        boolean faceComparisonSwitchEnabled;
        detailConfigLayout = view.findViewById(R.id.setting_face_compare_detail_config_layout);
        if (albumType == 0) {
            faceComparisonSwitchEnabled = visitAlarmConfig.isEnabled();
        } else {
            faceComparisonSwitchEnabled = deviceBean.isFaceComparisonEnabled();
        }
        // The detail settings are shown only while the main switch is on; the switch reply repeats
        // this rule.
        ViewUtils.setViewsVisibility(faceComparisonSwitchEnabled ? View.VISIBLE : View.GONE, detailConfigLayout);

        dataSourceItem = view.findViewById(R.id.face_compare_data_source_switch_item);
        // The source row is visible if either the cloud or the device gallery is supported, but it
        // gets a click listener and arrow only when both are. Example: a device with cloud support
        // only shows a visible row with the current source that does nothing when tapped.
        dataSourceItem.setRightText(getAlarmSourceText())
                .setOnItemViewClickListener(deviceBean.isSupportCloudFaceGallery() && deviceBean.isSupportFaceGallery() ? this : null)
                .setNextIconVisible(deviceBean.isSupportCloudFaceGallery() && deviceBean.isSupportFaceGallery())
                .setVisibility(deviceBean.isSupportCloudFaceGallery() || deviceBean.isSupportFaceGallery() ? View.VISIBLE : View.GONE);

        blackCheckIv = view.findViewById(R.id.black_list_check_iv);
        whiteCheckIv = view.findViewById(R.id.white_list_check_iv);
        // Checkboxes, list sections and load-more buttons all follow whiteMode and listLimited, so
        // both values must be final before this point.
        updateCheckboxes();

        blackListLayout = view.findViewById(R.id.black_list_rv_layout);
        whiteListLayout = view.findViewById(R.id.white_list_rv_layout);
        updateListLayout();

        blackLoadMore = view.findViewById(R.id.black_face_list_load_more);
        whiteLoadMore = view.findViewById(R.id.white_face_list_load_more);
        updateLoadMoreButtons();
        // Tapping a list header requests a change of comparison type, and the load-more buttons
        // expand the active list; onClick handles all four.
        ViewUtils.setOnClickListeners(this, view.findViewById(R.id.setting_face_compare_black_list_layout));
        ViewUtils.setOnClickListeners(this, view.findViewById(R.id.setting_face_compare_white_list_layout));
        ViewUtils.setOnClickListeners(this, blackLoadMore, whiteLoadMore);

        msgPushItem = view.findViewById(R.id.setting_face_comparison_msg_push_item);
        msgPushItem.setItemBackground(getResources().getDrawable(R.drawable.layerlist_setting_white_cell_with_top_divider));
        msgAlarmItem = view.findViewById(R.id.setting_face_comparison_msg_alarm_item);
        // Type 0 has no push or alarm items. For the other types, push follows the linkage
        // capability, and the alarm item appears only for type 1 when sound or light alarms are
        // supported.
        if (albumType == 0) {
            ViewUtils.setViewsVisibility(View.GONE, msgPushItem, msgAlarmItem);
        } else {
            LinkageCapabilityBean capabilityBean = appContext.devGetLinkageCapabilityBean(deviceBean.getDeviceID(), listType, channelIndex);
            msgPushItem.updateSwitchStatus(faceGroupInfo.isMsgPushEnabled())
                    .setOnItemViewClickListener(this)
                    .setVisibility(capabilityBean.isSupportFcMsgPush() ? View.VISIBLE : View.GONE);
            msgAlarmItem.setRightText(getWarningModeText())
                    .setOnItemViewClickListener(this)
                    .setVisibility(albumType == 1 && (capabilityBean.isSupportFcSoundAlarm() || capabilityBean.isSupportFcLightAlarm())
                            ? View.VISIBLE : View.GONE);
        }
        // The wrapper around push and alarm is hidden whenever both items are hidden.
        ViewUtils.setViewsVisibility(msgPushItem.getVisibility() == View.VISIBLE
                || msgAlarmItem.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE,
                view.findViewById(R.id.setting_detection_push_and_alarm_layout));

        // For type 0 the list-mode block appears only when the cloud service state is 1; the other
        // types always show it. Here and in the other cloud service calls, a negative channel
        // index is sent as 0.
        if (albumType == 0) {
            CloudStorageServiceInfo serviceInfo = appContext.cloudStorageGetCurServiceInfo(deviceBean.getCloudDeviceID(), channelIndex < 0 ? 0 : channelIndex);
            boolean cloudServiceAvailable = serviceInfo.getState() == 1;
            ViewUtils.setViewsVisibility(cloudServiceAvailable ? View.VISIBLE : View.GONE, view.findViewById(R.id.setting_whole_list_mode_layout));
        } else {
            ViewUtils.setViewsVisibility(View.VISIBLE, view.findViewById(R.id.setting_whole_list_mode_layout));
        }
        //黑名单列表
        final GridLayoutManager blackLayoutManager = new GridLayoutManager(getActivity(), 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        blackListView = view.findViewById(R.id.black_list_rv);
        blackListView.setNestedScrollingEnabled(false);
        blackListView.setHasFixedSize(true);
        blackListView.setLayoutManager(blackLayoutManager);
        // In white mode this grid holds the full black list; otherwise it holds the displayed,
        // possibly 14-capped, black list. The boolean argument is true for album types 0 and 2.
        blackListAdapter = new FaceAlbumAdapter(whiteMode ? blackList : getDisplayedFollowedPersons(), (albumType == 0 || albumType == 2), new FaceAlbumAdapter.OperatorListener() {
            @Override
            public void onOperatorRemove() {
                // The delete screen receives the current whiteMode and albumType along with the
                // device and channel.
                SettingOperateFaceActivity.startForDelete(getActivity(), SettingFaceCompareFragment.this, deviceBean.getDeviceID(), channelIndex, listType, whiteMode, albumType);
            }

            @Override
            public void onOperatorAdd() {
                // Type 0 must fetch the visitor list first, and that reply opens the add screen.
                // The other types show the upload dialog.
                if (albumType == 0) {
                    requestVisitorList();
                } else {
                    showUploadDialog();
                }
            }

            @Override
            public void onItemBind(RecyclerView.ViewHolder holder, int position) {
                // The tag under key 67108863 holds this row's pending download id. Clearing it
                // first stops a recycled view from matching a request made for a row it showed
                // earlier.
                holder.itemView.setTag(67108863, null);

                // Chooses the same list this adapter was built with, so positions line up as long
                // as whiteMode has not changed since then.
                ArrayList<FollowedPersonBean> list;
                if (whiteMode) {
                    list = blackList;
                } else {
                    list = getDisplayedFollowedPersons();
                }
                String filePath;
                // Types 0 and 2 look up cached cloud photos by path, and type 1 looks up device
                // face photos by cache key.
                if (albumType == 0 || albumType == 2) {
                    filePath = appContext.downloaderGetCachedAesFile(list.get(position).getPath(), -1);
                } else {
                    filePath = appContext.downloaderGetCachedFacePhoto(deviceBean.getDeviceID(), channelIndex, list.get(position).getCacheKey());
                }
                // On a cache miss a download is requested and its id stored in the tag;
                // dispatchEventToList sets the image when the matching event arrives. On a hit the
                // image is set at once.
                if (filePath == null || filePath.isEmpty()) {
                    int reqId;
                    if (albumType == 0 || albumType == 2) {
                        reqId = appContext.downloaderReqGetCallLogPhoto(list.get(position).getPath(), -1);
                    } else {
                        reqId = appContext.downloaderReqFacePhoto(deviceBean.getDeviceID(), channelIndex, list.get(position).getCacheKey(), list.get(position).getPath(), listType);
                    }
                    holder.itemView.setTag(67108863, reqId);
                } else {
                    blackListAdapter.setFaceImage((FaceAlbumAdapter.FaceViewHolder) holder, filePath);
                }
                final FollowedPersonBean face = list.get(position);
                // The click passes the path as it was at bind time, which is null or empty if the
                // photo was still downloading then.
                holder.itemView.setOnClickListener(v -> openFaceInfo(face, filePath));
            }
        });
        blackListView.setAdapter(blackListAdapter);
        blackListAdapter.notifyDataSetChanged();

        //白名单列表
        final GridLayoutManager whiteLayoutManager = new GridLayoutManager(getActivity(), 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        whiteListView = view.findViewById(R.id.white_list_rv);
        whiteListView.setNestedScrollingEnabled(false);
        whiteListView.setHasFixedSize(true);
        whiteListView.setLayoutManager(whiteLayoutManager);
        // Mirror of the black grid: in white mode it holds the displayed, possibly capped, white
        // list, and otherwise the full white list.
        whiteListAdapter = new FaceAlbumAdapter(whiteMode ? getDisplayedFollowedPersons() : whiteList, (albumType == 0 || albumType == 2), new FaceAlbumAdapter.OperatorListener() {
            @Override
            public void onOperatorRemove() {
                SettingOperateFaceActivity.startForDelete(getActivity(), SettingFaceCompareFragment.this, deviceBean.getDeviceID(), channelIndex, listType, whiteMode, albumType);
            }

            @Override
            public void onOperatorAdd() {
                if (albumType == 0) {
                    requestVisitorList();
                } else {
                    showUploadDialog();
                }
            }

            @Override
            public void onItemBind(RecyclerView.ViewHolder holder, int position) {
                // Same tag handling as the black grid, so a recycled white-list row does not match
                // an earlier download.
                holder.itemView.setTag(67108863, null);
                ArrayList<FollowedPersonBean> list;
                if (whiteMode) {
                    list = getDisplayedFollowedPersons();
                } else {
                    list = whiteList;
                }
                String filePath;
                if (albumType == 0 || albumType == 2) {
                    filePath = appContext.downloaderGetCachedAesFile(list.get(position).getPath(), -1);
                } else {
                    filePath = appContext.downloaderGetCachedFacePhoto(deviceBean.getDeviceID(), channelIndex, list.get(position).getCacheKey());
                }
                if (filePath == null || filePath.isEmpty()) {
                    int reqId;
                    if (albumType == 0 || albumType == 2) {
                        reqId = appContext.downloaderReqGetCallLogPhoto(list.get(position).getPath(), -1);
                    } else {
                        reqId = appContext.downloaderReqFacePhoto(deviceBean.getDeviceID(), channelIndex, list.get(position).getCacheKey(), list.get(position).getPath(), listType);
                    }
                    holder.itemView.setTag(67108863, reqId);
                } else {
                    whiteListAdapter.setFaceImage((FaceAlbumAdapter.FaceViewHolder) holder, filePath);
                }
                final FollowedPersonBean face = list.get(position);
                holder.itemView.setOnClickListener(v -> openFaceInfo(face, filePath));
            }
        });
        whiteListView.setAdapter(whiteListAdapter);
        whiteListAdapter.notifyDataSetChanged();
        // Titles show the full list sizes, not the capped count in the grid.
        updateListTitles();

        // Runs last because it changes the visibility of the list sections and of the push layout
        // set up above.
        refreshNotAvailableView();

    }

    /**
     * The SD info reply only redraws the notice panel; a non-positive id shows the error instead.
     */
    private void requestSdInfos() {
        sdInfoRequestId = appContext.devReqGetSDInfos(deviceBean.getDeviceID(), listType);
        if (sdInfoRequestId <= 0) {
            showToast(appContext.getErrorMessage(sdInfoRequestId));
        }
    }

    /**
     * First step of adding a face from history for type 1. Its reply requests the stranger face
     * list, and that reply opens the add screen, so the loading dialog stays up across both
     * requests.
     */
    private void requestFamilyFaceList() {
        familyFaceRequestId = appContext.devReqGetFamilyFaceList(deviceBean.getDeviceID(), listType);
        if (familyFaceRequestId > 0) {
            showLoading("");
        } else {
            showToast(appContext.getErrorMessage(familyFaceRequestId));
        }
    }


    private void requestStrangeFaceList() {
        // Reuses the loading dialog shown by requestFamilyFaceList, so it dismisses it only when
        // the request cannot be sent. Both numeric arguments are passed as 0.
        strangeFaceRequestId = appContext.devReqGetStrangeFaceList(deviceBean.getDeviceID(), listType, 0, 0);
        if (strangeFaceRequestId <= 0) {
            dismissLoading();
            showToast(appContext.getErrorMessage(strangeFaceRequestId));
        }
    }

    /**
     * Picks the request by data source: type 0 asks the cloud for visitors of the active
     * comparison type, source 0 asks the device for the current mode's group, and any other source
     * asks for the cloud face album. The reply reloads the data and rebuilds the whole view.
     */
    private void requestComparisonGroupInfo() {
        if (albumType == 0) {
            // The local named requestId holds the active comparison type read from the cached
            // visit alarm config.
            int requestId = appContext.cloudGetVisitAlarmConfig().getActiveComparisonType();
            comparisonGroupRequestId = appContext.cloudReqGetVisitorsForComparisonType(deviceBean.getCloudDeviceID(), channelIndex, requestId, true);
        } else if (deviceBean.getFaceComparisonAlarmSource() == 0) {
            comparisonGroupRequestId = appContext.devReqGetFaceComparisonCurrentModeGroupInfo(deviceBean.getDeviceID(), listType, deviceBean.isFaceComparisonWhiteMode());
        } else {
            comparisonGroupRequestId = appContext.cloudReqGetCloudFaceAlbumComparisonInfo(deviceBean.getCloudDeviceID(), deviceBean.getDeviceID(), listType, channelIndex);
        }
        // No reply will come for an unsent request, so pull-to-refresh and loading end here.
        if (comparisonGroupRequestId <= 0) {
            setRefreshing(false);
            dismissLoading();
            showToast(appContext.getErrorMessage(comparisonGroupRequestId));
        }
    }


    /**
     * Same choice as requestComparisonGroupInfo, but keyed on albumType. The reply under
     * groupInfoRequestId redraws the lists, checkboxes and titles in place without running
     * initView.
     */
    private void requestComparisonGroupInfoForList() {
        if (albumType == 0) {
            groupInfoRequestId = appContext.cloudReqGetVisitorsForComparisonType(deviceBean.getCloudDeviceID(), channelIndex, getVisitAlarmConfig().getActiveComparisonType(),
                    albumType == 0);
        } else if (albumType == 2) {
            groupInfoRequestId = appContext.cloudReqGetCloudFaceAlbumComparisonInfo(deviceBean.getCloudDeviceID(), deviceBean.getDeviceID(), listType, channelIndex);
        } else {
            // The mode is taken from the hosting activity's device bean.
            groupInfoRequestId = appContext.devReqGetFaceComparisonCurrentModeGroupInfo(deviceBean.getDeviceID(), listType, settingActivity.getDeviceBean().isFaceComparisonWhiteMode());
        }
        if (groupInfoRequestId <= 0) {
            dismissLoading();
            showToast(appContext.getErrorMessage(groupInfoRequestId));
        }
    }

    /**
     * The last argument is true only for type 0. showUploadDialog also calls this for type 2 when
     * the history option is chosen.
     */
    private void requestVisitorList() {
        visitorListRequestId = appContext.cloudReqGetVisitorList(deviceBean.getCloudDeviceID(), channelIndex, false, true, albumType == 0);
        if (visitorListRequestId > 0) {
            showLoading("");
        } else {
            showToast(appContext.getErrorMessage(visitorListRequestId));
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The system photo screens answer -1, which is Activity.RESULT_OK, while the app's own
        // screens answer 1 when something changed.
        super.onActivityResult(requestCode, resultCode, data);
        // 1501 comes back from openDetectionSettings, and the alarm items are refreshed whatever
        // the result code.
        if (requestCode == 1501) {
            refreshAlarmItems();
        }
        // 408 with result 1 reloads the cached lists. Cloud types then ask the backend for fresh
        // visitors, while type 1 redraws straight from the cache.
        if (requestCode == 408 && resultCode == 1) {
            loadGroupInfos();
            //加载指定分组数据
            if (albumType == 2 || albumType == 0) {
                requestComparisonGroupInfoForList();
                if (albumType == 2) {
                    refreshAlarmItems();
                }
            } else {
                refreshAlarmItems();
                // Recomputed only while the list is capped, so an expanded list stays expanded.
                // Example: a capped 20-face list with 7 faces deleted has 13 left, so listLimited
                // turns true and the button hides.
                if (!listLimited) {
                    listLimited = (whiteMode ? whiteList : blackList).size() <= 14;
                    updateLoadMoreButtons();
                }
                if (whiteMode) {
                    whiteListAdapter.setData(getDisplayedFollowedPersons());
                } else {
                    blackListAdapter.setData(getDisplayedFollowedPersons());
                }
                updateListTitles();
            }
        }
        // 902 is the gallery pick: the returned URI is resolved to a file path, and only a
        // resolved path is sent to the clip screen.
        if (requestCode == REQUEST_CODE_LOCAL_PHOTO) {
            if (resultCode == -1) {
                if (data != null) {
                    imagePath = CoverLoader.getPathFromUri(settingActivity, data.getData());
                    if (imagePath != null) {
                        openImageClip(Uri.fromFile(new File(imagePath)));
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_CAMERA) {
            // 903 is the camera, which wrote its photo to the imagePath set in takePhoto.
            if (resultCode == -1) {
                openImageClip(Uri.fromFile(new File(imagePath)));
            }
        } else if (requestCode == 1603
                || (requestCode == 7 || requestCode == 26) && resultCode == 1) {
            deviceBean = appContext.devGetDeviceBeanById(deviceBean.getDeviceID(), listType, channelIndex);
            initView(rootView);
        } else if (requestCode == 904 && resultCode == -1) {
            requestComparisonGroupInfoForList();
        }
    }

    /**
     * 打开存储设置页面
     */
    private void openSdcardSettings() {
        // Both flags preset the SD card and its recording as enabled. The result returns as
        // request 26.
        Bundle bundle = new Bundle();
        bundle.putBoolean("setting_sdcard_enable_status", true);
        bundle.putBoolean("setting_sdcard_record_enable_status", true);
        DeviceSettingModifyActivity.start(getActivity(), this, deviceBean.getDeviceID(), channelIndex, listType, 26, bundle);
    }


    /**
     * 照相
     */
    private void takePhoto() {
        // The folder and the file share one image directory under the app root, and the file is
        // named after the current time in milliseconds with a .jpg extension.
        String path = AppConfig.ROOT_PATH + File.separator + "image";
        imagePath = AppConfig.ROOT_PATH + File.separator + "image" + File.separator + System.currentTimeMillis() + ".jpg";

        File file = new File(path);
        File image = new File(imagePath);
        // If the folder cannot be created, the method returns without launching the camera or
        // showing anything.
        if (!file.exists()) {
            if (!file.mkdirs()) {
                return;
            }
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        // From Android N on, a FileProvider content URI with a read grant is used to hand the file
        // to the camera app; older versions take a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(settingActivity, getString(R.string.authorities), image);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(image);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }


    /**
     * 从相册获取
     */
    private void pickImageFromGallery() {
        // Without both storage permissions, a dialog pointing to the system settings is shown
        // instead of a permission request.
        if (!PermissionUtils.hasPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            showSettingPermissionDialog(getString(R.string.permission_go_setting_content_storage3));
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, REQUEST_CODE_LOCAL_PHOTO);
        }
    }

    /**
     * 调用上传人脸弹窗
     */
    private void showUploadDialog() {
        // The dialog offers three sources: history, the camera and the phone album.
        final CustomLayoutDialog customDialog = CustomLayoutDialog.newInstance();
        customDialog.setLayoutId(R.layout.dialog_face_gallery_upload);
        customDialog.setDialogBinder(new DialogBinder() {
            @Override
            public void bindDialog(CommonViewHolder holder, final BaseCustomLayoutDialog dialog) {
                holder.setClickById(R.id.face_gallery_upload_from_history, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type 1 starts the family-then-stranger face chain, and other types fetch
                        // the visitor list; both replies open the add screen.
                        if (albumType == 1) {
                            requestFamilyFaceList();
                        } else {
                            requestVisitorList();
                        }
                        customDialog.dismiss();
                    }
                });
                holder.setClickById(R.id.face_gallery_upload_from_photo, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog.dismiss();
                        // Without camera permission, the first attempt shows a tips dialog, after
                        // which onRequestPermissionTipsReaded requests it; once the tips are known
                        // it is requested directly. With the permission granted, the camera opens.
                        if (!PermissionUtils.hasPermission(SettingFaceCompareFragment.this.settingActivity, Manifest.permission.CAMERA)) {
                            if (!isRequestPermissionTipsKnown(settingActivity, "permission_tips_known_upload_photo_camera")) {
                                showRequestPermissionTipsDialog(getString(R.string.permission_request_tips_content_camera));
                            } else {
                                PermissionUtils.requestPermission(settingActivity, SettingFaceCompareFragment.this, Manifest.permission.CAMERA);
                            }
                        } else {
                            takePhoto();
                        }
                    }
                });
                holder.setClickById(R.id.face_gallery_upload_from_phone_album, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog.dismiss();
                        pickImageFromGallery();
                    }
                });
            }
        });
        // A tap outside closes the dialog, and the background is dimmed to 30 percent.
        customDialog.setOutCancel(true);
        customDialog.setDimAmount(0.3f);
        customDialog.show(settingActivity.getSupportFragmentManager());
    }


    @Override
    public void onClick(View v) {
        // Header taps only send the request; the lists switch after the reply, through the group
        // info refresh.
        switch (v.getId()) {
            case R.id.setting_face_compare_black_list_layout:
                setComparisonType(false);
                break;
            case R.id.setting_face_compare_white_list_layout:
                setComparisonType(true);
                break;
            case R.id.black_face_list_load_more:
                //黑名单列表加载更多
                listLimited = true;
                ViewUtils.setViewsVisibility(View.GONE, blackLoadMore);
                blackListAdapter.setData(getDisplayedFollowedPersons());
                break;
            case R.id.white_face_list_load_more:
                listLimited = true;
                ViewUtils.setViewsVisibility(View.GONE, whiteLoadMore);
                whiteListAdapter.setData(getDisplayedFollowedPersons());
                break;
        }
    }

    @Override
    public void onItemViewClicked(SettingItemView item) {
        int id = item.getId();
        if (id == R.id.face_compare_data_source_switch_item) {
            // Toggles between sources 0 and 1. The row has this listener only when both galleries
            // are supported.
            setAlarmSource(alarmSource == 0 ? 1 : 0);
        } else if (id == R.id.setting_face_comparison_msg_alarm_item) {
            openDetectionSettings();
        }
    }

    @Override
    protected void onInit(Bundle arg) {
        // initData must run before initView, because the views read the lists, faceGroupInfo and
        // visitAlarmConfig that it loads. The status request then fetches fresh data, and its
        // reply rebuilds the page.
        super.onInit(arg);
        initData();
        initView(rootView);
        requestComparisonStatus(true);
    }

    @Override
    protected void onAppEvent(IPCAppEvent.AppEvent appEvent) {
        // Replies are matched against the stored ids in this order, and any event without a match
        // is handled as a possible photo download for the visible active grid. param0 of 0 means
        // success; otherwise param1 carries the error code.
        super.onAppEvent(appEvent);
        if (appEvent.id == switchRequestId) {
            dismissLoading();
            // On a successful switch change, the state is read again from the activity's bean, or
            // from the cloud config for type 0, and the switch, details and notice panel follow
            // it.
            if (appEvent.param0 == 0) {
                deviceBean = settingActivity.getDeviceBean();
                boolean faceComparisonEnabled;
                if (albumType == 0) {
                    faceComparisonEnabled = getVisitAlarmConfig().isEnabled();
                } else {
                    faceComparisonEnabled = deviceBean.isFaceComparisonEnabled();
                }
                switchItem.updateSwitchStatus(faceComparisonEnabled);
                ViewUtils.setViewsVisibility(faceComparisonEnabled ? View.VISIBLE : View.GONE, detailConfigLayout);
                refreshNotAvailableView();
            } else {
                showToast(appContext.getErrorMessage(appEvent.param1));
            }
        } else if (appEvent.id == comparisonTypeRequestId) {
            if (appEvent.param0 == 0) {
                // A successful type change chains into reloading the group info, keeping the
                // loading dialog up.
                requestComparisonGroupInfoForList();
            } else {
                dismissLoading();
                showToast(appContext.getErrorMessage(appEvent.param1));
            }
        } else if (appEvent.id == groupInfoRequestId) {
            // 获取当前比较模式分组信息结果
            dismissLoading();
            if (appEvent.param0 == 0) {
                // Group info success reloads the lists and the mode, then redraws checkboxes,
                // sections, grids and titles. Alarm items are skipped for type 0, which has none.
                deviceBean = settingActivity.getDeviceBean();
                loadGroupInfos();
                refreshComparisonMode();
                updateCheckboxes();
                if (albumType != 0) {
                    refreshAlarmItems();
                }
                updateListLayout();
                refreshListViews();
                updateListTitles();
            } else {
                showToast(appContext.getErrorMessage(appEvent.param1));
            }
        } else if (appEvent.id == groupConfigRequestId) {
            dismissLoading();
            if (appEvent.param0 == 0) {
                refreshAlarmItems();
            } else {
                showToast(appContext.getErrorMessage(appEvent.param1));
            }
        } else if (appEvent.id == familyFaceRequestId) {
            if (appEvent.param0 == 0) {
                // A successful family list chains to the stranger list, keeping the loading dialog
                // up.
                requestStrangeFaceList();
            } else {
                dismissLoading();
                showToast(appContext.getErrorMessage(appEvent.param1));
            }
        } else if (appEvent.id == strangeFaceRequestId) {
            dismissLoading();
            // Opens the add screen for the device's current comparison mode.
            if (appEvent.param0 == 0) {
                //进入人脸添加界面
                SettingOperateFaceActivity.startForAdd(getActivity(), this, deviceBean.getDeviceID(), channelIndex, listType, deviceBean.isFaceComparisonWhiteMode(), albumType);
            } else {
                showToast(appContext.getErrorMessage(appEvent.param1));
            }
        } else if (appEvent.id == visitorListRequestId) {
            dismissLoading();
            // For the visitor path, the add screen gets white mode when the active comparison type
            // is 0.
            if (appEvent.param0 == 0) {
                //进入人脸添加界面
                SettingOperateFaceActivity.startForAdd(getActivity(), this, deviceBean.getDeviceID(), channelIndex, listType, getVisitAlarmConfig().getActiveComparisonType() == 0, albumType);
            } else {
                showToast(appContext.getErrorMessage(appEvent.param1));
            }
        } else if (appEvent.id == alarmSourceRequestId) {
            dismissLoading();
            // A successful source change remaps albumType (source 0 to type 1, any other to type
            // 2), reloads the lists, resets the cap and rebuilds the page.
            if (appEvent.param0 == 0) {
                deviceBean = appContext.devGetDeviceBeanById(deviceBean.getDeviceID(), listType, channelIndex);
                alarmSource = deviceBean.getFaceComparisonAlarmSource();
                albumType = (alarmSource == 0) ? 1 : 2;
                loadGroupInfos();
                listLimited = (whiteMode ? whiteList : blackList).size() <= 14;
                initView(rootView);
            } else {
                showToast(appContext.getErrorMessage(appEvent.param1));
            }
        } else if (appEvent.id == cloudServiceRequestId) {
            // Once the service is enabled, the updated service info is fetched before redrawing,
            // and the loading dialog stays until that reply.
            if (appEvent.param0 == 0) {
                cloudServiceInfoRequestId = appContext.cloudStorageReqGetServiceInfo(deviceBean.getCloudDeviceID(), channelIndex < 0 ? 0 : channelIndex);
                if (cloudServiceInfoRequestId <= 0) {
                    dismissLoading();
                    showToast(appContext.getErrorMessage(cloudServiceInfoRequestId));
                }
            } else {
                dismissLoading();
                showToast(appContext.getErrorMessage(appEvent.param1));
            }
        } else if (appEvent.id == cloudServiceInfoRequestId) {
            dismissLoading();
            // The updated service info has arrived: a toast confirms it, and the rebuild redraws
            // the notice panel.
            if (appEvent.param0 == 0) {
                showToast(getString(R.string.face_compare_enable_cloud_event_upload_success_tips));
                initView(rootView);
            } else {
                showToast(appContext.getErrorMessage(appEvent.param1));
            }
        } else if (formatRequestId == appEvent.id) {
            // Format events: 162 shows success, 161 updates the progress dialog with param1 as the
            // percentage (param1 40 shows "40%"), and 163 or any negative value shows failure. Any
            // other value is ignored.
            if (appEvent.param0 == 162) {
                showFormatResult(true);
            } else if (appEvent.param0 == 161) {
                formatDialog.updateProgress(getString(R.string.setting_format_sdcard_dialog_title_formatting), String.valueOf(appEvent.param1) + "%", appEvent.param1);
            } else if (appEvent.param0 == 163) {
                showFormatResult(false);
            } else if (appEvent.param0 < 0) {
                showFormatResult(false);
            }
        } else if (appEvent.id == sdInfoRequestId) {
            if (appEvent.param0 == 0) {
                refreshNotAvailableView();
            } else {
                showToast(appContext.getErrorMessage(appEvent.param1));
            }
        } else if (appEvent.id == visitAlarmConfigRequestId) {
            // On status success, alarmSource and albumType are updated first. A cloud source on a
            // non-zero listType skips the group request and rebuilds from the cached data.
            if (appEvent.param0 == 0) {
                deviceBean = settingActivity.getDeviceBean();
                updateAlarmSource();
                if (albumType == 0) {
                    requestComparisonGroupInfo();
                } else {
                    if (alarmSource == 1 && listType != 0) {
                        setRefreshing(false);
                        dismissLoading();
                        loadGroupInfos();
                        listLimited = (whiteMode ? whiteList : blackList).size() <= 14;
                        initView(rootView);
                    } else {
                        requestComparisonGroupInfo();
                    }
                }
            } else {
                setRefreshing(false);
                dismissLoading();
                showToast(appContext.getErrorMessage(appEvent.param1));
            }
        } else if (appEvent.id == comparisonGroupRequestId) {
            // The comparison group reply always ends refresh and loading; on success it reloads
            // the lists, resets the cap and rebuilds.
            setRefreshing(false);
            dismissLoading();
            if (appEvent.param0 == 0) {
                loadGroupInfos();
                listLimited = (whiteMode ? whiteList : blackList).size() <= 14;
                initView(rootView);
            } else {
                showToast(appContext.getErrorMessage(appEvent.param1));
            }
        } else {
            // Only the active grid receives download events. The null checks cover events that
            // arrive before initView has built the grids.
            if (whiteMode && whiteListView != null && null != whiteListAdapter) {
                dispatchEventToList(whiteListAdapter, whiteListView, appEvent);
            } else if (null != blackListView && null != blackListAdapter) {
                dispatchEventToList(blackListAdapter, blackListView, appEvent);
            }
        }
    }

    private void showFormatResult(boolean successFormat) {
        // Shows only the first result of a format. It closes the progress dialog created by
        // formatSdcard, shows a tips dialog with a single acknowledge button, and then asks for SD
        // info so the notice panel redraws.
        if (formatInProgress) {
            return;
        }
        formatInProgress = true;
        formatDialog.dismiss();
        String title;
        String desc;
        if (successFormat) {
            title = getString(R.string.face_list_format_sdcard_successfully);
            desc = "";
        } else {
            title = getString(R.string.setting_format_sdcard_dialog_title_failed);
            desc = getString(R.string.face_list_format_sdcard_failed_hint_content);
        }

        TipsDialog.newInstance(title, desc, false, false)
                .addButton(2, getString(R.string.common_known))
                .setOnClickListener(new TipsDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(int type, TipsDialog dialogFragment) {
                        dialogFragment.dismiss();
                    }
                }).show(getParentFragmentManager(), TAG);
        requestSdInfos();
    }


    private void updateListTitles() {
        // The titles are looked up in rootView on each call, and the counts are the full list
        // sizes.
        TextView blackListTitle = rootView.findViewById(R.id.black_list_tv);
        TextView whiteListTitle = rootView.findViewById(R.id.white_list_tv);

        if (blackList != null) {
            ViewUtils.setText(blackListTitle, getString(R.string.setting_face_compare_black_list_with_num, blackList.size()));
        }
        if (whiteList != null) {
            ViewUtils.setText(whiteListTitle, getString(R.string.setting_face_compare_white_list_with_num, whiteList.size()));
        }
    }

    /**
     * 刷新警戒方式
     */
    private void refreshAlarmItems() {

        // Reloads the bean and the groups, so the push switch and the warning text read a fresh
        // faceGroupInfo; the alarm item's visibility is checked again as well.
        deviceBean = settingActivity.getDeviceBean();
        loadGroupInfos();
        msgPushItem.updateSwitchStatus(faceGroupInfo.isMsgPushEnabled());
        msgAlarmItem.setRightText(getWarningModeText());

        LinkageCapabilityBean capabilityBean = appContext.devGetLinkageCapabilityBean(deviceBean.getDeviceID(), listType, channelIndex);
        msgAlarmItem.setVisibility(albumType == 1 && (capabilityBean.isSupportFcSoundAlarm() || capabilityBean.isSupportFcLightAlarm())
                ? View.VISIBLE : View.GONE);
    }


    private void updateCheckboxes() {
        // The active list's box shows the checked drawable and the other one the unchecked
        // drawable.
        ViewUtils.setImageResource(blackCheckIv,
                whiteMode ? R.drawable.checkbox_uncheck_nor : R.drawable.check_light_nor);
        ViewUtils.setImageResource(whiteCheckIv,
                whiteMode ? R.drawable.check_light_nor : R.drawable.checkbox_uncheck_nor);
    }

    private void updateListLayout() {
        ViewUtils.setViewsVisibility(whiteMode ? View.VISIBLE : View.GONE, whiteListLayout);
        ViewUtils.setViewsVisibility(whiteMode ? View.GONE : View.VISIBLE, blackListLayout);
    }

    private void refreshListViews() {
        // Recomputes the cap from the active list's size, updates the buttons, then gives only the
        // active adapter its displayed list.
        listLimited = (whiteMode ? whiteList : blackList).size() <= 14;
        updateLoadMoreButtons();
        if (whiteMode) {
            whiteListAdapter.setData(getDisplayedFollowedPersons());
        } else {
            blackListAdapter.setData(getDisplayedFollowedPersons());
        }
    }


    private void updateLoadMoreButtons() {
        // The inactive list's button is always hidden, and the active one is shown only while its
        // list is capped.
        if (whiteMode) {
            ViewUtils.setViewsVisibility(View.GONE, blackLoadMore);
            ViewUtils.setViewsVisibility(listLimited ? View.GONE : View.VISIBLE, whiteLoadMore);
        } else {
            ViewUtils.setViewsVisibility(View.GONE, whiteLoadMore);
            ViewUtils.setViewsVisibility(listLimited ? View.GONE : View.VISIBLE, blackLoadMore);
        }
    }

    private ArrayList<FollowedPersonBean> getDisplayedFollowedPersons() {
        // Returns a new list holding the first 14 faces when the active list is capped and longer
        // than 14. Otherwise it returns the field list itself, not a copy.
        ArrayList<FollowedPersonBean> originalList;
        ArrayList<FollowedPersonBean> rtList;
        if (whiteMode) {
            originalList = whiteList;
        } else {
            originalList = blackList;
        }
        if (!listLimited && originalList.size() > 14) {
            rtList = new ArrayList<>();
            for (int i = 0; i < 14; i++) {
                rtList.add(originalList.get(i));
            }
            return rtList;
        } else {
            return originalList;
        }
    }

    private String getWarningModeText() {

        deviceBean = settingActivity.getDeviceBean();
        // Both flags give the sound-and-light text, a single flag gives its own text, and neither
        // gives the none text.
        if (faceGroupInfo.isSoundAlarmEnabled() && faceGroupInfo.isLightAlarmEnabled())
            return getString(R.string.setting_ipc_warning_mode_sound_and_light);
        else if (faceGroupInfo.isSoundAlarmEnabled()) {
            return getString(R.string.setting_ipc_warning_mode_sound);
        } else if (faceGroupInfo.isLightAlarmEnabled()) {
            return getString(R.string.setting_ipc_warning_mode_light);
        } else {
            return getString(R.string.setting_ipc_warning_mode_none);
        }
    }

    private VisitAlarmConfigBean getVisitAlarmConfig() {
        // Reads the cached cloud config and stores it in the field that the switch paths use.
        visitAlarmConfig = appContext.cloudGetVisitAlarmConfig();
        return visitAlarmConfig;
    }

    private void updateAlarmSource() {
        // Type 0 keeps its type, and the other types follow the source: 0 maps to 1, anything else
        // to 2.
        alarmSource = deviceBean.getFaceComparisonAlarmSource();
        if (albumType != 0) {
            albumType = (deviceBean.getFaceComparisonAlarmSource() == 0) ? 1 : 2;
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reruns the status chain without the loading dialog; the replies end the
        // refresh through setRefreshing(false).
        requestComparisonStatus(false);
    }

    private void refreshNotAvailableView() {
        // Every call looks up the panel views again and resets them before choosing a message.
        notAvailableLayout = rootView.findViewById(R.id.face_compare_not_available_layout);
        notAvailableTitle = rootView.findViewById(R.id.face_compare_function_not_available_description_title_tv);
        notAvailableDesc = rootView.findViewById(R.id.face_compare_function_not_available_description_tv);
        notAvailableAction = rootView.findViewById(R.id.face_compare_function_not_available_action_btn);
        boolean toBeIsolated = false;

        // Starts with the title, action and panel visible and the description hidden; each case
        // below narrows that.
        ViewUtils.setViewsVisibility(View.GONE, notAvailableDesc);
        ViewUtils.setViewsVisibility(View.VISIBLE, notAvailableTitle, notAvailableAction, notAvailableLayout);
        // Device source: the card state comes from the first storage entry, and when there is
        // none, sdStatus stays 0.
        if (deviceBean.getFaceComparisonAlarmSource() == 0) {
            boolean hasExtraStorageInfo = false;

            List<DeviceStorageInfo> deviceStorageInfoList = appContext.devGetStorageInfos(deviceBean.getDeviceID(), listType, channelIndex);
            int sdStatus = 0;
            if (IpcCommonUtils.hasStorageAt(deviceStorageInfoList, 0)) {
                sdStatus = deviceStorageInfoList.get(0).getStatus();
                hasExtraStorageInfo = true;
            }
            // 0, 5 and 8 ask only for a card to be installed. 1 offers formatting. 2, 3, 4, 7 and
            // 10 count as a usable card and are checked for a record plan below. Any other value
            // shows the abnormal tips.
            switch (sdStatus) {
                case 0:
                case 5:
                case 8:
                    ViewUtils.setViewsVisibility(View.GONE, notAvailableDesc, notAvailableAction);
                    ViewUtils.setText(notAvailableTitle, getString(R.string.face_list_please_install_sdcard));
                    break;
                case 1:
                    ViewUtils.setViewsVisibility(View.VISIBLE, notAvailableAction);
                    ViewUtils.setText(notAvailableTitle, getString(R.string.face_list_please_format_sdcard_tips));
                    ViewUtils.setText(notAvailableAction, getString(R.string.face_list_confirm_to_format_sdcard));
                    ViewUtils.setOnClickListeners(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            formatSdcard();
                        }
                    }, notAvailableAction);
                    break;
                case 2:
                case 3:
                case 4:
                case 7:
                case 10:
                    toBeIsolated = true;
                    break;
                default:
                    showSdcardAbnormalTips();
                    toBeIsolated = false;
                    break;
            }
            // An abnormal first storage entry overrides the case above, except for status 1, which
            // keeps the format prompt.
            if (sdStatus != 1 && hasExtraStorageInfo && IpcCommonUtils.isStorageAbnormal(deviceStorageInfoList.get(0))) {
                showSdcardAbnormalTips();
                toBeIsolated = false;
            }
            // A usable card without a record plan asks for recording to be turned on; with a plan,
            // the panel is hidden.
            if (toBeIsolated) {
                if (!deviceBean.isRecordPlanEnable()) {
                    ViewUtils.setViewsVisibility(View.VISIBLE, notAvailableAction);//开启sd卡录像
                    ViewUtils.setText(notAvailableTitle, getString(R.string.face_compare_please_enable_sdcard_record_tips));
                    ViewUtils.setText(notAvailableAction, getString(R.string.common_to_open));
                    ViewUtils.setOnClickListeners(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openSdcardSettings();
                        }
                    }, notAvailableAction);
                } else {
                    ViewUtils.setViewsVisibility(View.GONE, notAvailableLayout);
                }
            }
        } else if (deviceBean.getFaceComparisonAlarmSource() == 1 && listType == 0) {
            CloudStorageServiceInfo cloudServiceInfo = appContext.cloudStorageGetCurServiceInfo(deviceBean.getCloudDeviceID(), channelIndex < 0 ? 0 : channelIndex);
            if (cloudServiceInfo.getState() == 0) {
                ViewUtils.setViewsVisibility(View.VISIBLE, notAvailableDesc, notAvailableAction);
                ViewUtils.setText(notAvailableTitle, getString(R.string.face_list_cloud_face_album_please_buy_cloud_service));
                ViewUtils.setText(notAvailableDesc, getString(R.string.face_list_cloud_face_album_has_a_free_probation_meal));
                ViewUtils.setText(notAvailableAction, getString(R.string.face_list_cloud_face_album_get_and_use_probation_meal));
                ViewUtils.setOnClickListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CloudServiceActivity.startForFragment(getActivity(), SettingFaceCompareFragment.this, deviceBean.getDeviceID(), channelIndex, false);
                    }
                }, notAvailableAction);
            } else if (cloudServiceInfo.getState() == 5 || cloudServiceInfo.getState() == 3) {
                ViewUtils.setViewsVisibility(View.VISIBLE, notAvailableAction);
                ViewUtils.setText(notAvailableTitle, getString(R.string.face_list_cloud_face_album_please_buy_cloud_service));
                ViewUtils.setText(notAvailableAction, getString(R.string.preview_cloud_storage_to_pay));
                ViewUtils.setOnClickListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CloudServiceActivity.startForFragment(getActivity(), SettingFaceCompareFragment.this, deviceBean.getDeviceID(), channelIndex, false);
                    }
                }, notAvailableAction);
            } else if (cloudServiceInfo.getState() == 2) {
                ViewUtils.setViewsVisibility(View.VISIBLE, notAvailableAction);
                ViewUtils.setText(notAvailableTitle, getString(R.string.face_compare_please_enable_cloud_event_upload_tips));
                ViewUtils.setText(notAvailableAction, getString(R.string.device_add_open_immediately));
                ViewUtils.setOnClickListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        enableCloudService(cloudServiceInfo);
                    }
                }, notAvailableAction);
            } else {
                ViewUtils.setViewsVisibility(View.GONE, notAvailableLayout);
            }
        } else {
            ViewUtils.setViewsVisibility(View.GONE, notAvailableLayout);
        }
        // Type 0, or a disabled comparison, never shows the panel, whatever was chosen above.
        if (albumType == 0 || !deviceBean.isFaceComparisonEnabled()) {
            ViewUtils.setViewsVisibility(View.GONE, notAvailableLayout);
        }
        // Lists and push/alarm sections are hidden while the panel shows, and also for type 2 on a
        // non-zero listType. Example: type 1, source 0, card status 1 and comparison enabled show
        // the format prompt and hide the lists.
        ViewUtils.setViewsVisibility(rootView.findViewById(R.id.face_compare_not_available_layout).getVisibility() == View.VISIBLE || (albumType == 2 && listType != 0) ? View.GONE : View.VISIBLE, rootView.findViewById(R.id.setting_face_compare_black_list_layout),
                rootView.findViewById(R.id.setting_face_compare_white_list_layout),
                rootView.findViewById(R.id.setting_detection_push_and_alarm_layout));
    }

    /**
     * 云开通
     */
    private void enableCloudService(final CloudStorageServiceInfo serviceInfo) {
        // Enables the given service id for the channel. The reply goes through
        // cloudServiceRequestId and then a service info request.
        cloudServiceRequestId = appContext.cloudStorageReqEnableService(deviceBean.getCloudDeviceID(), channelIndex < 0 ? 0 : channelIndex, serviceInfo.getServiceID(), true, 0);
        if (cloudServiceRequestId <= 0) {
            showToast(appContext.getErrorMessage(cloudServiceRequestId));
        } else {
            showLoading("");
        }
    }


    /**
     * 格式化sdcard
     */
    private void formatSdcard() {
        // With no storage at index 0 the id becomes -1, so only an error toast is shown and no
        // request is sent.
        List<DeviceStorageInfo> deviceStorageInfoList = appContext.devGetStorageInfos(deviceBean.getDeviceID(), listType, channelIndex);
        if (!IpcCommonUtils.hasStorageAt(deviceStorageInfoList, 0)) {
            formatRequestId = -1;
        } else {
            formatRequestId = appContext.devReqFormatSD(deviceBean.getDeviceID(), deviceStorageInfoList.get(0).getDiskName(), listType);
        }
        if (formatRequestId <= 0) {
            showToast(appContext.getErrorMessage(formatRequestId));
        } else {
            formatDialog = FormatSDCardProgressDialog.newInstance();
            formatDialog.show(getParentFragmentManager(), TAG);
            // Clearing the guard lets the first result of this format be shown.
            formatInProgress = false;
        }
    }

    /**
     * 展示SDCARD处于异常状态的提示信息
     */
    private void showSdcardAbnormalTips() {
        // The action opens storage settings with request 7; a result of 1 rebuilds the page.
        ViewUtils.setViewsVisibility(View.VISIBLE, notAvailableAction);
        ViewUtils.setText(notAvailableTitle, getString(R.string.face_compare_sdcard_abnormal_tips));
        ViewUtils.setText(notAvailableAction, getString(R.string.face_list_check_sdcard_status_tips));
        ViewUtils.setOnClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceSettingModifyActivity.start(getActivity(), SettingFaceCompareFragment.this, deviceBean.getDeviceID(), channelIndex, listType, 7, null);
            }
        }, notAvailableAction);
    }

    /**
     * Sends the new source for the channel, with a negative index sent as 0. The reply reloads the
     * bean and rebuilds the page.
     */
    private void setAlarmSource(int dataSource) {
        alarmSourceRequestId = appContext.devReqSetFaceComparisonAlarmSource(deviceBean.getDeviceID(), listType, channelIndex < 0 ? 0 : channelIndex, dataSource);
        // As with the other requests, only a positive id counts as issued.
        if (alarmSourceRequestId > 0) {
            showLoading("");
        } else {
            showToast(appContext.getErrorMessage(alarmSourceRequestId));
        }
    }

    private String getAlarmSourceText() {
        // Reloads the bean from the cache; source 0 gives the micro SD text and any other source
        // the cloud storage text.
        deviceBean = appContext.devGetDeviceBeanById(deviceBean.getDeviceID(), listType, channelIndex);
        int curAlarmSrc = deviceBean.getFaceComparisonAlarmSource();
        if (curAlarmSrc == 0) {
            return getString(R.string.setting_micro_sdcard);
        } else {
            return getString(R.string.cloud_storage);
        }
    }

    private void openDetectionSettings() {
        Bundle bundle = new Bundle();
        // Opens detection settings with type 100, and the result returns as request 1501.
        bundle.putInt("setting_detection_type", 100);
        DeviceSettingModifyActivity.start(settingActivity, this, deviceBean.getDeviceID(), channelIndex, listType, 1501, bundle);
    }


    private void requestComparisonStatus(boolean needLoading) {
        // Type 0 asks the cloud for the visit config and the other types ask the device for its
        // status. The reply goes through the visitAlarmConfigRequestId branch, and needLoading is
        // false for pull-to-refresh.
        if (albumType == 0) {
            visitAlarmConfigRequestId = appContext.cloudReqGetVisitAlarmConfig(deviceBean.getCloudDeviceID(), channelIndex);
        } else {
            visitAlarmConfigRequestId = appContext.devReqGetFaceComparisonStatus(deviceBean.getDeviceID(), listType);
        }
        if (visitAlarmConfigRequestId > 0) {
            if (needLoading) {
                showLoading("");
            }
        } else {
            showToast(appContext.getErrorMessage(visitAlarmConfigRequestId));
        }
    }


    private void setComparisonEnabled(boolean enable) {
        if (albumType == 0) {
            switchRequestId = appContext.cloudReqSetVisitAlarmEnabled(deviceBean.getCloudDeviceID(), channelIndex, enable);
        } else {
            // The device request sends the enable flag together with the current whiteMode, so the
            // mode is kept.
            switchRequestId = appContext.devReqSetFaceComparisonStatus(deviceBean.getDeviceID(), listType, true, enable, whiteMode);
        }
        if (switchRequestId > 0) {
            showLoading("");
        } else {
            showToast(appContext.getErrorMessage(switchRequestId));
        }
    }


    private void setComparisonType(boolean toWhiteMode) {
        if (albumType == 0 || albumType == 2) {
            // Cloud types send 0 for white and 1 for black, matching loadGroupInfos; the last flag
            // is true only for type 0.
            comparisonTypeRequestId = appContext.cloudReqSetVisitAlarmComparisonType(deviceBean.getCloudDeviceID(), channelIndex, toWhiteMode ? 0 : 1, albumType == 0);
        } else {
            // The device request resends the current enabled state along with the new mode.
            comparisonTypeRequestId = appContext.devReqSetFaceComparisonStatus(deviceBean.getDeviceID(), listType, false, deviceBean.isFaceComparisonEnabled(), toWhiteMode);
        }
        if (comparisonTypeRequestId > 0) {
            showLoading("");
        } else {
            showToast(appContext.getErrorMessage(comparisonTypeRequestId));
        }
    }

    private void setMsgPushEnabled(boolean isChecked) {
        // Sends the new push flag together with the current sound and light flags, so that those
        // stay as they are.
        groupConfigRequestId = appContext.devReqSetFaceComparisonGroupConfig(deviceBean.getDeviceID(), listType, whiteMode, true,
                isChecked, faceGroupInfo.isSoundAlarmEnabled(), faceGroupInfo.isLightAlarmEnabled());
        if (groupConfigRequestId > 0) {
            showLoading("");
        } else {
            showToast(appContext.getErrorMessage(groupConfigRequestId));
        }
    }

    @Override
    public void onItemSwitchClicked(SettingItemView item) {
        int id = item.getId();
        if (id == R.id.setting_face_compare_switch_item) {
            // Requests the opposite of the current state; the switch changes only after a
            // successful reply.
            setComparisonEnabled(albumType == 0 ? !visitAlarmConfig.isEnabled() : !deviceBean.isFaceComparisonEnabled());
        } else if (id == R.id.setting_face_comparison_msg_push_item) {
            setMsgPushEnabled(!faceGroupInfo.isMsgPushEnabled());
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * A tapped face opens its record page (2701) with what the album holds of it.
     */
    private void openFaceInfo(FollowedPersonBean face, String cachedPath) {
        if (albumType == 1) {
            // the device album's rows keep the face id as their operation id (loadGroupInfos)
            FollowedPersonBean stored = appContext.devGetFaceInfoById(deviceBean.getDeviceID(), listType, face.getOperationId(), false);
            if (stored != null) {
                face = stored;
            }
        }
        // When the lookup fails or the type is not 1, the grid row is used as it is. The cached
        // path is null or empty if the photo had not arrived when the row was bound.
        Bundle bundle = new Bundle();
        bundle.putInt("setting_face_info_id", face.getID());
        bundle.putString("setting_visitor_id", face.getVisitorId());
        bundle.putBoolean("setting_face_info_follow_status", face.isFollow());
        bundle.putString("setting_face_info_comment", face.getName());
        bundle.putString("setting_face_info_image_path", face.getPath());
        bundle.putString("setting_face_info_cached_path", cachedPath);
        bundle.putInt("setting_face_album_type", albumType);
        DeviceSettingModifyActivity.start(getActivity(), this, deviceBean.getDeviceID(), channelIndex, listType, 2701, bundle);
    }

    /**
     * Walks the visible children from index 0 for as many as there are visible positions (last
     * minus first plus one), stopping at the first non-face holder or the first match. Example:
     * positions 3 to 10 are visible, so up to 8 children are checked.
     */
    private void dispatchEventToList(FaceAlbumAdapter adapter, RecyclerView recyclerView, IPCAppEvent.AppEvent appEvent) {
        int start;
        int offset;
        GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
        // Nothing can be matched before the grid has its layout manager.
        if (manager == null) {
            return;
        }
        int lastItemPosition = manager.findLastVisibleItemPosition();
        int firstItemPosition = manager.findFirstVisibleItemPosition();
        FaceAlbumAdapter.FaceViewHolder holder;
        int bizTag;
        offset = lastItemPosition - firstItemPosition;
        start = 1;
        for (int i = 0; i < offset + start; i++) {
            View view = recyclerView.getChildAt(i);
            if (view == null || recyclerView.getChildViewHolder(view) == null) {
                break;
            }
            if (recyclerView.getChildViewHolder(view) instanceof FaceAlbumAdapter.FaceViewHolder) {
                holder = (FaceAlbumAdapter.FaceViewHolder) recyclerView.getChildViewHolder(view);
            } else {
                break;
            }

            if (holder.itemView.getTag(67108863) != null) {
                bizTag = (int) holder.itemView.getTag(67108863);
            } else {
                bizTag = 0;
            }

            // When param0 is 5 the buffer holds the downloaded file's path; when it is 6 the
            // failed-load placeholder is shown. The loop stops at the first row whose tag matches.
            if (appEvent.id == bizTag) {
                if (appEvent.param0 == 5) {
                    adapter.setFaceImage(holder, new String(appEvent.buffer));
                } else if (appEvent.param0 == 6) {
                    holder.faceImage.setBackgroundResource(R.drawable.load_cloud_cover_failed_default);
                }
                break;
            }
        }
    }

    private void openImageClip(Uri uri) {
        // White mode is sent as 1 and black mode as 2, and the clip result returns as request 904.
        int comparisonMode = whiteMode ? 1 : 2;
        ImageClipActivity.startForFragment(settingActivity, this, uri, deviceBean.getDeviceID(), listType, albumType, 1, comparisonMode, 904);
    }

    @Override
    public void onPermissionDenied(List<String> deniedList, boolean anyDenied) {
        // The only permission requested here is the camera, so only the camera is checked before
        // pointing to the settings.
        if (!PermissionUtils.hasPermission(getContext(), Manifest.permission.CAMERA)) {
            showSettingPermissionDialog(getString(R.string.permission_go_setting_content_camera_take_photo));
        }
    }

    @Override
    public void onPermissionGranted(List<String> grantedList) {
        // Opens the camera once the camera permission is granted.
        if (PermissionUtils.hasPermission(getContext(), Manifest.permission.CAMERA)) {
            takePhoto();
        }
    }

    @Override
    protected void onRequestPermissionTipsReaded() {
        // Records that the camera tips were read under the same key checked in showUploadDialog,
        // then requests the camera permission.
        requestPermissionTipsReaded("permission_tips_known_upload_photo_camera", Manifest.permission.CAMERA);
    }
}
