/*
 * Builds the preview screen's info card, which stacks a face or people album, a cloud-recording
 * list, a call-record count and a visit-history strip, each filled from data held by the shared
 * IPCAppContext. Each section follows one pattern: a request method stores the returned id,
 * appEventHandler matches the reply by that id and updates flags or counts, then a refresh method
 * redraws from cached data. Request-id fields hold Integer.MIN_VALUE when idle and a positive
 * value while pending. setListType and setGifDecodeQueue should be called before the first
 * refresh, and release unregisters every listener this view adds.
 */
package com.jaltatia.ipc.ui.preview.listinfocard;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.CloudStorageEvent;
import com.jaltatia.ipc.bean.CloudStorageServiceInfo;
import com.jaltatia.ipc.bean.CloudThumbnailInfo;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.DeviceStorageInfo;
import com.jaltatia.ipc.bean.FollowedPersonBean;
import com.jaltatia.ipc.bean.GifDecodeBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.PeopleAttrCapabilityBean;
import com.jaltatia.ipc.bean.PeopleGalleryBean;
import com.jaltatia.ipc.bean.VideoConfigureBean;
import com.jaltatia.ipc.business.playbacklist.CloudStorageABTestManager;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.BaseRecyclerViewHolder;
import com.jaltatia.ipc.common.CellViewHolderFactory;
import com.jaltatia.ipc.common.GifDecodeQueue;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.core.WindowController;
import com.jaltatia.ipc.ui.cloudstorage.order.CloudServiceActivity;
import com.jaltatia.ipc.ui.doorbell.CallRecordListActivity;
import com.jaltatia.ipc.ui.people.PeopleAlbumAdapter;
import com.jaltatia.ipc.ui.people.PeopleListActivity;
import com.jaltatia.ipc.ui.playback.playbacklist.AllFaceAlbumPlaybackActivity;
import com.jaltatia.ipc.ui.playback.playbacklist.CloudStoragePlaybackActivity;
import com.jaltatia.ipc.ui.preview.CloudStorageRecordAdapter;
import com.jaltatia.ipc.ui.preview.FaceAlbumAdapter;
import com.jaltatia.ipc.ui.preview.PreviewActivity;
import com.jaltatia.ipc.util.DataRecordUtils;
import com.jaltatia.ipc.util.IpcCommonUtils;

import app.base.service.core.account.AccountManager;
import app.log.DisplayUtils;
import app.log.Logger;
import app.log.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * The card is its own click listener, so section headers, banners and list containers all route
 * through onClick. Each instance registers appEventHandler in its constructor and keeps it until
 * release is called, so an instance that is dropped without release stays reachable from the app
 * context.
 */
public class PreviewInfoListCardLayout extends LinearLayout implements View.OnClickListener {

    private static final String TAG = PreviewInfoListCardLayout.class.getSimpleName();

    /**
     * Pending enable-service request; Integer.MIN_VALUE when none. appEventHandler compares every
     * incoming event id against this and the other request-id fields.
     */
    private int enableServiceRequestId;
    private int serviceInfoRequestId;
    /**
     * Set when the service-info request fails, either at once or in its reply; while true,
     * refreshCloudAlbum(false) hides the cloud section and shows only the retry layout.
     */
    private boolean serviceInfoFailed;

    /**
     * Pending request for the latest cloud event list; a positive value blocks requestCloudEvents
     * from sending another.
     */
    private int eventListRequestId;

    /**
     * Set when the event-list request fails; refreshCloudAlbum(false) then keeps the header
     * visible but shows the failure layout in place of the list.
     */
    private boolean eventListFailed;
    /**
     * True after an event-list reply fails with lparam -82423; the empty view for a shared device
     * then shows the not-in-time text and hides the count line and divider.
     */
    private boolean cloudNotInTime;
    /**
     * Today's cloud event count from the event-count reply; any negative value, including the
     * initial Integer.MIN_VALUE, makes the count line use its default text.
     */
    private int cloudStorageVideoCount;
    /**
     * True while the horizontal list is locked waiting for a one-day request started by scrolling
     * to its end; the footer shows its loading views while this holds and onReachEnd ignores
     * repeats.
     */
    private boolean horizontalScrolling;
    /**
     * Passed to the playback screen as its showLoading flag: true when a single event was tapped,
     * false when the whole list or header was tapped.
     */
    private boolean playbackFromEvent = false;
    /**
     * Time the playback screen opens at; written before each one-day request and read when that
     * request's reply arrives.
     */
    private long selectedEventTimestamp;
    /**
     * Rebuilt on every setUpCloudStorageList call; its own event handler is registered with
     * appContext and must be unregistered before the adapter is replaced and in release.
     */
    private CloudStorageRecordAdapter cloudStorageAdapter;

    /**
     * Pending request for today's cloud event count; starts at 0, which the > 0 guard also treats
     * as idle.
     */
    private int eventCountOfDateRequestId;
    /**
     * Pending request for one day of events, sent before opening cloud playback; the reply opens
     * playback or shows the error.
     */
    private int eventListOneDayRequestId;

    /**
     * Face-album views; all stay null when the device is disconnected at construction, which is
     * why the show/hide helpers check isDisconnected first.
     */
    private LinearLayout faceLayout;
    private ImageView faceAlbumSwitchIv;
    private TextView faceAlbumTv;
    private TextView faceAlbumMoreTv;
    private RelativeLayout faceAlbumInfoLayout;
    private View faceAlbumLoadingLayout;
    private TextView faceAlbumFaceInfoTv;
    private RecyclerView faceAlbumFaceList;
    private FaceAlbumAdapter faceAlbumAdapter;
    /**
     * People list read from appContext on a successful people-album reply; only its first five
     * entries are shown.
     */
    private ArrayList<PeopleGalleryBean> peopleGalleryList;
    private PeopleAlbumAdapter peopleAlbumAdapter;
    /**
     * Number shown in the face info text; in device mode it is counted from today's faces, in
     * visitor mode it comes from the visitor-count reply, and Integer.MIN_VALUE means unknown.
     */
    private int faceAlbumFaceCount;
    /**
     * Today's visitor count for the visit-history strip; reset to Integer.MIN_VALUE when a new
     * count request starts, so the text reads unknown until the reply.
     */
    private int visitorCountOfToday;
    /**
     * Size of peopleGalleryList after the last successful people-album reply; starts at 0, so the
     * count text shows 0 rather than the default until then.
     */
    private int peopleAlbumCount;
    private int peopleLatestDayRequestId;
    /**
     * Day of the newest people record, parsed from the latest-day reply and passed to the people
     * list screen.
     */
    private long peopleLatestTimestamp;

    private int faceAlbumRequestId;
    private int visitorCountRequestId;
    private int peopleAlbumRequestId;

    /**
     * Passed to every device query alongside the device id; visit history and cloud face gallery
     * are only offered when it is 0.
     */
    private int listType;
    /**
     * Shared failure flag for both face-album and people-album modes, since both draw into the
     * same list and loading layout.
     */
    private boolean faceAlbumLoadFailed;
    /**
     * Chooses which adapter receives image-download events and what a tap on the album does;
     * refreshFaceAlbum clears it and refreshPeopleAlbum sets it.
     */
    private boolean isPeopleAlbumMode = false;
    /**
     * When true the face album lists cloud visitors instead of the device's face list and requests
     * a visitor count as well.
     */
    private boolean isVisitorMode;

    private View callRecordLayout;
    private TextView callRecordInfoTv;
    private int callRecordCountRequestId;
    private int callRecordListRequestId;
    /**
     * Today's call-record count; negative means unknown and shows the default text.
     */
    private int callRecordCount;

    private View visitHistoryLayout;
    private View visitHistoryLoadingLayout;
    private TextView visitHistoryNumTv;
    private RecyclerView visitHistoryFaceList;
    private FaceAlbumAdapter visitHistoryAdapter;
    /**
     * Set when the visit-history request fails; refreshVisitHistory(false) then shows the failure
     * layout instead of the faces.
     */
    private boolean visitHistoryFailed;
    private int visitHistoryRequestId;
    /**
     * Pending visitor-count-of-today request for the visit-history strip, kept separate from
     * visitorCountRequestId used by the face album.
     */
    private int visitorCountOfDateRequestId;

    /**
     * Assigned in initData; every request, cached-data read and listener registration goes through
     * it.
     */
    private IPCAppContext appContext;
    /**
     * Its selected window decides which device and channel every request in this class targets, so
     * switching windows retargets all sections on the next refresh.
     */
    private WindowController windowController;
    private RelativeLayout cloudStorageLayout;
    private ViewGroup cloudStorageVideoInfoLayout;
    private ViewGroup cloudStorageMoreLayout;
    private PreviewCloudHorizontalRecyclerView cloudStorageVideoList;
    private View cloudStorageLoadingLayout;
    private TextView cloudStorageVideoInfoTv;
    private TextView cloudStorageServiceInfoTv;
    private TextView cloudStorageServiceDateTv;
    private TextView cloudStorageMoreSettingTv;
    private TextView cloudStorageMoreSettingWithBgTv;
    private TextView cloudStorageTv;
    private TextView cloudStorageToAllTv;
    private ImageView cloudStorageToSettingIv;
    /**
     * Handed to each new CloudStorageRecordAdapter at construction, so it must be set before
     * setUpCloudStorageList runs.
     */
    private GifDecodeQueue<GifDecodeBean> gifDecodeQueue;
    /**
     * Notified by openCloudStorage when the selected device lacks cloud-storage support.
     */
    private OnCloudStorageFirmwareListener onCloudStorageFirmwareListener;
    /**
     * Told when the horizontal cloud list wants its parent to stop intercepting touches.
     */
    private OnAllowInterceptListener allowInterceptListener;

    /**
     * initData must run first because the last line uses appContext; registering here means each
     * instance must later call release to unregister the handler.
     */
    public PreviewInfoListCardLayout(Context context) {
        super(context);
        initData();
        initViews();
        appContext.registerEventListener(appEventHandler);
    }

    /**
     * Same setup as the one-argument constructor, for inflation with XML attributes.
     */
    public PreviewInfoListCardLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initData();
        initViews();
        appContext.registerEventListener(appEventHandler);
    }

    /**
     * Fields not reset here start at 0, which every > 0 pending check also reads as idle.
     */
    private void initData() {
        appContext = IPCApplication.INSTANCE.getAppContext();
        windowController = IPCApplication.INSTANCE.getAppContext().getPreviewWindowController();

        // Integer.MIN_VALUE marks no pending request; request methods treat any positive id as in
        // flight.
        enableServiceRequestId = Integer.MIN_VALUE;
        serviceInfoRequestId = Integer.MIN_VALUE;
        eventListRequestId = Integer.MIN_VALUE;
        eventListOneDayRequestId = Integer.MIN_VALUE;
        serviceInfoFailed = false;
        eventListFailed = false;
        // Negative counts make refresh methods show the default unknown texts until a reply
        // supplies a real number.
        cloudStorageVideoCount = Integer.MIN_VALUE;
        faceAlbumFaceCount = Integer.MIN_VALUE;
        callRecordCount = Integer.MIN_VALUE;
        visitHistoryFailed = false;
    }

    /**
     * The layout is attached to this view, so the section initialisers that follow can look up
     * their views with findViewById; they must run after inflation.
     */
    private void initViews() {

        LayoutInflater.from(getContext()).inflate(R.layout.layout_list_info_card, this, true);
        initFaceAlbumViews();
        initCloudStorageViews();
        initCallRecordViews();
        initVisitHistoryViews();
    }

    /**
     * When disconnected, the view fields are nulled and no listeners are attached, so every later
     * helper that touches them checks isDisconnected first.
     */
    private void initFaceAlbumViews() {
        if (isDisconnected()) {
            faceLayout = null;
            faceAlbumLoadingLayout = null;
            faceAlbumInfoLayout = null;
            faceAlbumFaceInfoTv = null;
            faceAlbumFaceList = null;
            return;
        }
        faceLayout = findViewById(R.id.face_layout);
        faceAlbumTv = findViewById(R.id.preview_face_album_tv);
        faceAlbumMoreTv = findViewById(R.id.preview_face_album_more_tv);
        faceAlbumSwitchIv = findViewById(R.id.preview_face_album_switch_iv);
        faceAlbumLoadingLayout = findViewById(R.id.preview_face_album_loading_layout);
        faceAlbumInfoLayout = findViewById(R.id.preview_face_album_info_layout);
        faceAlbumFaceInfoTv = findViewById(R.id.preview_face_album_face_info_tv);
        faceAlbumFaceList = findViewById(R.id.preview_face_album_face_list);
        // Title, switch icon, face list and info area all share onClick, which tells them apart by
        // view id.
        ViewUtils.setOnClickListeners(this, faceAlbumTv, faceAlbumSwitchIv, faceAlbumFaceList, faceAlbumInfoLayout);
        // Retry button inside the album's loading layout: it reloads today's people list in people
        // mode, otherwise the face album in the current visitor or device mode.
        ViewUtils.setOnClickListeners(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPeopleAlbumMode) {
                    requestPeopleAlbum(IpcCommonUtils.getGmt8Calendar().getTimeInMillis());
                } else {
                    requestFaceAlbum(isVisitorMode);
                }
            }
        }, faceAlbumLoadingLayout.findViewById(R.id.cloud_storage_list_loading_refresh_iv));
    }

    /**
     * Same disconnected rule as the face album: all cloud view fields are nulled and the method
     * returns before any lookup.
     */
    private void initCloudStorageViews() {
        if (isDisconnected()) {
            cloudStorageLayout = null;
            cloudStorageVideoInfoLayout = null;
            cloudStorageMoreLayout = null;
            cloudStorageVideoList = null;
            cloudStorageLoadingLayout = null;
            cloudStorageVideoInfoTv = null;
            cloudStorageServiceInfoTv = null;
            cloudStorageServiceDateTv = null;
            cloudStorageMoreSettingTv = null;
            cloudStorageMoreSettingWithBgTv = null;
            cloudStorageTv = null;
            cloudStorageToAllTv = null;
            cloudStorageToSettingIv = null;
            return;
        }
        cloudStorageLayout = findViewById(R.id.preview_cloud_storage_layout);
        cloudStorageVideoInfoLayout = findViewById(R.id.preview_cloud_storage_video_info_layout);
        cloudStorageMoreLayout = findViewById(R.id.preview_cloud_storage_more_layout);
        cloudStorageVideoList = findViewById(R.id.preview_cloud_storage_video_list_rv);
        cloudStorageLoadingLayout = findViewById(R.id.preview_cloud_storage_loading_layout);
        cloudStorageVideoInfoTv = findViewById(R.id.preview_cloud_storage_video_info);
        cloudStorageServiceInfoTv = findViewById(R.id.preview_cloud_storage_service_info);
        cloudStorageServiceDateTv = findViewById(R.id.preview_cloud_storage_service_date_info);
        cloudStorageMoreSettingTv = findViewById(R.id.preview_cloud_storage_more_setting);
        cloudStorageMoreSettingWithBgTv = findViewById(R.id.preview_cloud_storage_more_setting_with_bg);
        cloudStorageTv = findViewById(R.id.preview_cloud_storage_tv);
        cloudStorageToAllTv = findViewById(R.id.preview_cloud_storage_to_all_tv);
        cloudStorageToSettingIv = findViewById(R.id.preview_cloud_storage_to_setting);
        // When the brand string resource differs (ignoring case) from the literal compared here,
        // the "all" text and the settings icon each get a 3 dp margin; the casts require a
        // RelativeLayout parent for the first and a LinearLayout parent for the second.
        if (!getContext().getString(R.string.brand_type_tplink).equalsIgnoreCase("tplink")) {
            RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) cloudStorageToAllTv.getLayoutParams();
            lp2.rightMargin = DisplayUtils.dpToPx(3, getContext());
            cloudStorageToAllTv.setLayoutParams(lp2);

            LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) cloudStorageToSettingIv
                    .getLayoutParams();
            lp1.leftMargin = DisplayUtils.dpToPx(3, getContext());
            cloudStorageToSettingIv.setLayoutParams(lp1);
        }
        // The header, more area and list all go to onClick, which opens the service page, the
        // store or playback depending on the id and state.
        ViewUtils.setOnClickListeners(this, cloudStorageVideoInfoLayout, cloudStorageMoreLayout, cloudStorageVideoList);
        // Retry only re-sends the event-list request, not the service-info request.
        ViewUtils.setOnClickListeners(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCloudEvents();
            }
        }, cloudStorageLoadingLayout.findViewById(R.id.cloud_storage_list_loading_refresh_iv));

        // The horizontal list starts unlocked; lockCloudListScroll and unlockCloudListScroll
        // toggle this later.
        horizontalScrolling = false;
    }

    /**
     * Disconnected devices get null fields and no click listener.
     */
    private void initCallRecordViews() {
        if (isDisconnected()) {
            callRecordLayout = null;
            callRecordInfoTv = null;
            return;
        }
        callRecordLayout = findViewById(R.id.preview_call_record_layout);
        callRecordInfoTv = findViewById(R.id.preview_call_record_info_tv);
        ViewUtils.setOnClickListeners(this, callRecordLayout);
    }

    /**
     * Disconnected devices get null fields; the loading layout's retry button re-sends the
     * visit-history request.
     */
    private void initVisitHistoryViews() {
        if (isDisconnected()) {
            visitHistoryLayout = null;
            visitHistoryNumTv = null;
            visitHistoryFaceList = null;
            visitHistoryLoadingLayout = null;
            return;
        }
        visitHistoryLayout = findViewById(R.id.preview_visit_history_layout);
        visitHistoryLoadingLayout = findViewById(R.id.preview_visit_history_loading_layout);
        visitHistoryNumTv = findViewById(R.id.preview_visit_history_num_of_today_tv);
        visitHistoryFaceList = findViewById(R.id.preview_visit_history_visitor_face_rv);

        // Same view as visitHistoryLayout, looked up again; a tap opens face-album playback at the
        // current time.
        ViewUtils.setOnClickListeners(this, findViewById(R.id.preview_visit_history_layout));
        ViewUtils.setOnClickListeners(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestVisitHistory();
            }
        }, visitHistoryLoadingLayout.findViewById(R.id.cloud_storage_list_loading_refresh_iv));
    }

    /**
     * Single test used by every init and show/hide helper; when true the section view fields are
     * null and those helpers must return without touching them.
     */
    private boolean isDisconnected() {
        return DisplayUtils.isDisconnected(getContext());
    }

    /**
     * Looks up the device for the selected window's device id, the current listType and the
     * window's channel; callers use the result without a null check.
     */
    private DeviceBean getDeviceBean() {
        return appContext.devGetDeviceBeanById(windowController.getDeviceId(getSelectedWindowIndex()), listType, windowController.getChannelId(getSelectedWindowIndex()));
    }

    /**
     * Only the first non-null listener is kept; later calls are ignored once the field is set.
     */
    public void setOnCloudStorageFirmwareListener(OnCloudStorageFirmwareListener listener) {
        if (onCloudStorageFirmwareListener == null) {
            this.onCloudStorageFirmwareListener = listener;
        }
    }

    /**
     * Another entry point to the same one-time listener assignment.
     */
    public void setHasCloudStorageFirmware(OnCloudStorageFirmwareListener listener) {
        setOnCloudStorageFirmwareListener(listener);
    }

    public void setGifDecodeQueue(GifDecodeQueue<GifDecodeBean> queue) {
        gifDecodeQueue = queue;
    }

    /**
     * Each call fetches and sorts the event list, as getCloudStorageLatestEventList does, so it
     * reflects the latest cached data.
     */
    private boolean hasNoCloudEvents() {
        return getCloudStorageLatestEventList() == null || getCloudStorageLatestEventList().isEmpty();
    }

    private int getSelectedWindowIndex() {
        return windowController.getSelectedWindow();
    }

    /**
     * A negative channel id is sent as 0, so channel -1 queries channel 0. The list is sorted in
     * place by start timestamp with IpcCommonUtils.compareLong; index 0 is used elsewhere as the
     * reference event, and adapter positions are mapped back to events through this same order.
     */
    private ArrayList<CloudStorageEvent> getCloudStorageLatestEventList() {
        ArrayList<CloudStorageEvent> events = appContext.cloudStorageGetLatestEventList(getDeviceBean().getCloudDeviceID(),
                windowController.getChannelId(getSelectedWindowIndex()) < 0 ? 0 : windowController.getChannelId(getSelectedWindowIndex()));
        Collections.sort(events, new Comparator<CloudStorageEvent>() {
            @Override
            public int compare(CloudStorageEvent lhs, CloudStorageEvent rhs) {
                return IpcCommonUtils.compareLong(lhs.getStartTimeStamp(), rhs.getStartTimeStamp());
            }
        });
        return events;
    }

    /**
     * Applies the same negative-channel-to-0 rule as the event-list lookup; most callers read
     * getState on the result directly.
     */
    private CloudStorageServiceInfo getCurServiceInfo() {
        int selectedWindow = windowController.getSelectedWindow();
        int channelId = windowController.getChannelId(selectedWindow);
        return appContext.cloudStorageGetCurServiceInfo(getDeviceBean().getCloudDeviceID(),
                channelId < 0 ? 0 : channelId);
    }

    /**
     * Horizontal style adds spacing only on the right of each item; the grid style splits the
     * padding left and right and adds a full bottom gap, so a padding of 8 px gives offsets left
     * 4, top 0, right 4, bottom 8.
     */
    private RecyclerView.ItemDecoration getItemDecoration() {
        boolean testMode = CloudStorageABTestManager.INSTANCE.isHorizontalStyle();
        final int padding = testMode ? getResources().getDimensionPixelOffset(R.dimen.preview_cloud_storage_list_grid_padding_test)
                : getResources().getDimensionPixelOffset(R.dimen.album_grid_list_grid_padding);
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (testMode) {
                    outRect.set(0, 0, padding, 0);
                } else {
                    outRect.set(padding / 2, 0, padding / 2, padding);
                }
            }
        };
    }

    /**
     * The horizontal style scrolls sideways with a span count from resources; the grid style
     * refuses vertical scrolling so every item is laid out at once inside the surrounding page.
     */
    private GridLayoutManager getGridLayoutManager() {
        if (CloudStorageABTestManager.INSTANCE.isHorizontalStyle()) {
            return new GridLayoutManager(getContext(), getResources().getInteger(R.integer.preview_cloud_storage_list_grid_span_num_test),
                    GridLayoutManager.HORIZONTAL, false);
        } else {
            return new GridLayoutManager(getContext(), getResources().getInteger(R.integer.preview_cloud_storage_list_grid_span_num)) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
        }
    }

    /**
     * Returns null when the view's context is not a BaseActivity, so every dialog, toast or launch
     * helper checks for it or passes it on.
     */
    private BaseActivity getHostActivity(View view) {
        Context context = view.getContext();
        if (context instanceof BaseActivity) {
            return (BaseActivity) context;
        }
        return null;
    }

    /**
     * Opens playback at the first listed event's start time, or at the current time when the list
     * is empty. playbackFromEvent is cleared so the playback screen does not show its own loading,
     * and playback is opened only after the one-day reply arrives.
     */
    private void requestCloudEventList(boolean showActivityLoading) {
        ArrayList<CloudStorageEvent> eventList = getCloudStorageLatestEventList();
        if (eventList == null || eventList.isEmpty()) {
            selectedEventTimestamp = IpcCommonUtils.getGmt8Calendar().getTimeInMillis();
        } else {
            selectedEventTimestamp = eventList.get(0).getStartTimeStamp();
        }
        playbackFromEvent = false;
        requestEventListOneDay(showActivityLoading, selectedEventTimestamp);
    }

    /**
     * Only the horizontal style locks scrolling. Notifying the last item rebinds the footer so its
     * loading views hide, then the list is allowed to scroll again and its scroll state reset.
     */
    private void unlockCloudListScroll() {
        if (!CloudStorageABTestManager.INSTANCE.isHorizontalStyle()) {
            return;
        }
        horizontalScrolling = false;
        if (cloudStorageAdapter != null) {
            cloudStorageAdapter.notifyItemChanged(cloudStorageAdapter.getItemCount() - 1);
        }
        if (cloudStorageVideoList != null) {
            cloudStorageVideoList.setCanScrollHorizontal(true);
            cloudStorageVideoList.resetScroll();
        }
    }

    /**
     * Marks the list as busy, rebinds the footer so its loading views appear, and stops horizontal
     * scrolling until the one-day reply unlocks it.
     */
    private void lockCloudListScroll() {
        if (!CloudStorageABTestManager.INSTANCE.isHorizontalStyle()) {
            return;
        }
        horizontalScrolling = true;
        if (cloudStorageAdapter != null) {
            cloudStorageAdapter.notifyItemChanged(cloudStorageAdapter.getItemCount() - 1);
        }
        if (cloudStorageVideoList != null) {
            cloudStorageVideoList.setCanScrollHorizontal(false);
        }
    }

    /**
     * Shows the host activity's blocking dialog; does nothing when the view is not hosted by a
     * BaseActivity.
     */
    private void showActivityLoading(String text) {
        if (getHostActivity(this) != null) {
            getHostActivity(this).showLoadingDialog(text);
        }
    }

    /**
     * Counterpart of showActivityLoading; reply handlers call it whether the request succeeded or
     * not.
     */
    private void hideActivityLoading() {
        if (getHostActivity(this) != null) {
            getHostActivity(this).hideLoadingDialog();
        }
    }

    /**
     * Errors are shown as toasts through the host activity and silently dropped without one.
     */
    private void showError(String message) {
        if (getHostActivity(this) != null) {
            getHostActivity(this).showToast(message);
        }
    }

    /**
     * Records a horizontal-scroll event for the cloud list, only for logged-in users with a host
     * activity.
     */
    private void reportCloudListScroll() {
        BaseActivity activity = getHostActivity(this);
        if (!AccountManager.getInstance().isLoggedIn() || activity == null)
            return;

        DataRecordUtils.recordEvent(
                IPCApplication.INSTANCE.getString(R.string.operands_cloud_storage_list),
                IPCApplication.INSTANCE.getString(R.string.action_scroll_horizontal),
                AccountManager.getInstance().getUsername(), activity, new HashMap<String, String>());
    }

    /**
     * Same rule as reportCloudListScroll, but recorded under the cloud-entrance operand when the
     * list's end is reached.
     */
    private void reportCloudEntranceScroll() {
        BaseActivity activity = getHostActivity(this);
        if (!AccountManager.getInstance().isLoggedIn() || activity == null)
            return;

        DataRecordUtils.recordEvent(
                IPCApplication.INSTANCE.getString(R.string.operands_cloud_entrance),
                IPCApplication.INSTANCE.getString(R.string.action_scroll_horizontal),
                AccountManager.getInstance().getUsername(), activity, new HashMap<String, String>());
    }

    /**
     * A positive id means the request is pending, so the loading layout is shown; otherwise the
     * error is shown, the id reset to idle and the failure layout displayed, and serviceInfoFailed
     * makes later non-fresh refreshes keep showing failure.
     */
    private void requestCloudServiceInfo() {
        serviceInfoRequestId = appContext.cloudStorageReqGetServiceInfo(getDeviceBean().getCloudDeviceID(),
                windowController.getChannelId(getSelectedWindowIndex()) < 0 ? 0 : windowController.getChannelId(getSelectedWindowIndex()));
        if (serviceInfoRequestId > 0) {
            showCloudLoading();
            serviceInfoFailed = false;
        } else {
            showError(appContext.getErrorMessage(serviceInfoRequestId));
            serviceInfoRequestId = Integer.MIN_VALUE;
            showCloudLoadFailed();
            serviceInfoFailed = true;
        }
    }

    /**
     * Sends the enable request for the current service id with a blocking dialog; its reply hides
     * the dialog and, on success, requests fresh service info so the card redraws with the new
     * state.
     */
    private void enableCloudService() {
        int channelId = windowController.getChannelId(getSelectedWindowIndex());
        enableServiceRequestId = appContext.cloudStorageReqEnableService(getDeviceBean().getCloudDeviceID(),
                channelId < 0 ? 0 : channelId, getCurServiceInfo().getServiceID(), true, 0);
        if (enableServiceRequestId > 0) {
            showActivityLoading("");
        } else {
            showError(appContext.getErrorMessage(enableServiceRequestId));
        }
    }

    /**
     * Rebuilds the cloud list from the cached, sorted events: new adapter, empty-view factory
     * chosen from the service state, layout and decorations per style, then the adapter's event
     * handler is registered. Called again on every non-fresh refresh that finds the loading layout
     * hidden.
     */
    private void setUpCloudStorageList() {
        boolean testMode = CloudStorageABTestManager.INSTANCE.isHorizontalStyle();

        ArrayList<CloudStorageEvent> latestEventList = getCloudStorageLatestEventList();
        ViewUtils.setViewsVisibility(VISIBLE,
                cloudStorageVideoInfoLayout, cloudStorageVideoList);
        ViewUtils.setViewsVisibility(VISIBLE,
                cloudStorageVideoInfoTv, findViewById(R.id.preview_cloud_storage_divider_view));

        // 12 dp of padding on the left and bottom; the horizontal style drops the right padding.
        final int listPadding = DisplayUtils.dpToPx(12, getContext());
        cloudStorageVideoList.setPadding(listPadding, 0, testMode ? 0 : listPadding, listPadding);
        // The previous adapter's handler is unregistered first, so replies for its items stop
        // reaching an adapter that is no longer attached.
        if (cloudStorageAdapter != null) {
            if (cloudStorageAdapter.getEventHandler() != null) {
                appContext.unregisterEventListener(cloudStorageAdapter.getEventHandler());
            }
        }
        // A null cached list is replaced by an empty one, so the adapter always gets a list and
        // falls back to its empty view.
        cloudStorageAdapter = new CloudStorageRecordAdapter(getDeviceBean().getCloudDeviceID(),
                windowController.getChannelId(getSelectedWindowIndex()), latestEventList == null ? new ArrayList<CloudStorageEvent>() : latestEventList,
                new CloudStorageRecordAdapter.OnCloudRecordListener() {
                    @Override
                    public void onCloudEventClick(CloudStorageEvent event) {
                        BaseActivity activity = getHostActivity(PreviewInfoListCardLayout.this);
                        if (AccountManager.getInstance().isLoggedIn() && activity != null) {
                            HashMap<String, String> values = new HashMap<>();
                            if (CloudStorageABTestManager.INSTANCE.isRecordEventDuration()) {
                                values.put("eventDuration", String.valueOf(event.getDuration() / 1000));
                            }
                            DataRecordUtils.recordEvent(getContext().getString(R.string.operands_play_cloud_video),
                                    getContext().getString(R.string.action_click),
                                    appContext.getUsername(), activity, values);
                        }
                        selectedEventTimestamp = event.getStartTimeStamp();
                        playbackFromEvent = true;
                        requestEventListOneDay(true, event.getStartTimeStamp());
                    }

                    @Override
                    public void onAppEvent(IPCAppEvent.AppEvent appEvent) {
                        handleAppEvent(appEvent);
                    }

                    @Override
                    public void onItemViewCreated(View itemView) {
                        if (!testMode) {
                            return;
                        }
                        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                        layoutParams.width = (int) ((DisplayUtils.getScreenSize(IPCApplication.INSTANCE)[0] - DisplayUtils.dpToPx(16.0f, IPCApplication.INSTANCE)) / 1.5f)
                                - DisplayUtils.dpToPx(4, IPCApplication.INSTANCE);
                        itemView.setLayoutParams(layoutParams);

                    }
                }, gifDecodeQueue);

        // An empty view is only configured when there are no events; with events the adapter shows
        // the rows and footer.
        if (hasNoCloudEvents()) {
            final CloudStorageServiceInfo c = getCurServiceInfo();
            final int serviceState = c.getState();
            // States other than 0, 3 and 5, or any shared device, get the plain empty view with a
            // hint; states 0, 3 and 5 on the owner's device get the state banner instead.
            if ((serviceState != 0 && serviceState != 3 && serviceState != 5)
                    || windowController.isOtherDevice(getSelectedWindowIndex())) {
                cloudStorageAdapter.setEmptyViewFactory(new CellViewHolderFactory() {
                    @Override
                    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
                        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.preview_cloud_list_empty_view, parent, false);
                        view.setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
                        return new CellViewHolderFactory.ItemViewHolder(view);
                    }

                    @Override
                    public void releaseViewHolder(final RecyclerView.ViewHolder holder) {
                        // The empty view spans the screen width minus four list paddings, so with
                        // 12 dp at density 3 on a 1080 px screen it is 1080 - 144 = 936 px, and it
                        // is 129 dp tall.
                        ViewGroup.MarginLayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                        lp.width = DisplayUtils.getScreenSize(getHostActivity(PreviewInfoListCardLayout.this))[0] - listPadding * 4;
                        lp.height = DisplayUtils.dpToPx(129, getContext());
                        holder.itemView.setLayoutParams(lp);
                        ImageView emptyIv = holder.itemView.findViewById(R.id.preview_cloud_list_empty_view_iv);
                        TextView emptyTv = holder.itemView.findViewById(R.id.preview_cloud_list_empty_view_tv);

                        // On a shared device the text depends on cloudNotInTime, which the
                        // event-list reply sets; the not-in-time case also hides the count line
                        // and divider. The owner's device always gets the generic empty hint.
                        if (windowController.isOtherDevice(getSelectedWindowIndex())) {
                            if (cloudNotInTime) {
                                emptyIv.setVisibility(VISIBLE);
                                ViewUtils.setViewsVisibility(GONE,
                                        cloudStorageVideoInfoTv, findViewById(R.id.preview_cloud_storage_divider_view));
                                ViewUtils.setText(emptyTv, getContext().getString(R.string.preview_cloud_storage_not_in_time));
                            } else {
                                emptyIv.setVisibility(VISIBLE);
                                ViewUtils.setText(emptyTv, getContext().getString(R.string.preview_cloud_storage_no_video_sharer));
                            }
                        } else {
                            emptyIv.setVisibility(VISIBLE);
                            ViewUtils.setText(emptyTv, getContext().getString(R.string.empty_latest_cloud_list_hint));
                        }
                    }
                });
            } else {
                // The banner replaces the count line, so the count text and divider are hidden.
                ViewUtils.setViewsVisibility(GONE,
                        cloudStorageVideoInfoTv, findViewById(R.id.preview_cloud_storage_divider_view));
                cloudStorageAdapter.setEmptyViewFactory(new CellViewHolderFactory() {
                    @Override
                    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
                        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_cloud_storage_preview_empty_list_with_state, parent, false);
                        view.setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
                        return new CellViewHolderFactory.ItemViewHolder(view);
                    }

                    @Override
                    public void releaseViewHolder(final RecyclerView.ViewHolder holder) {
                        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                        layoutParams.width = DisplayUtils.getScreenSize(getHostActivity(PreviewInfoListCardLayout.this))[0] - listPadding * 4;
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        holder.itemView.setLayoutParams(layoutParams);
                        ImageView emptyImg = holder.itemView.findViewById(R.id.preview_cloud_storage_banner);
                        TextView emptyTv = holder.itemView.findViewById(R.id.preview_cloud_storage_goto_on_trial_text);

                        // State 0 names the product in its text, state 3 uses the renew text and
                        // image, and state 5 uses the pay text; the value is captured when the
                        // factory is created, not re-read at bind time.
                        switch (serviceState) {
                            case 0:
                                emptyTv.setText(getContext().getString(R.string.cloud_service_try, c.getProductName()));
                                emptyImg.setImageResource(R.drawable.preview_banner_unprobation);
                                break;
                            case 3:
                                emptyTv.setText(getContext().getString(R.string.preview_cloud_storage_goto_renew));
                                emptyImg.setImageResource(R.drawable.preview_banner_expired);
                                break;
                            case 5:
                                emptyTv.setText(getContext().getString(R.string.preview_cloud_storage_to_pay));
                                emptyImg.setImageResource(R.drawable.preview_banner_unprobation);
                                break;
                            default:
                                break;
                        }
                        // Taps on the banner or its text go through onClick to openCloudStorage,
                        // which checks firmware support before opening the store.
                        ViewUtils.setOnClickListeners(PreviewInfoListCardLayout.this,
                                emptyImg, emptyTv);
                    }
                });
            }
        }

        // Grid style replaces only the decoration at index 0 before adding a new one, so repeated
        // setups keep a single padding decoration.
        if (!testMode) {
            cloudStorageVideoList.setLayoutManager(getGridLayoutManager());
            if (cloudStorageVideoList.getItemDecorationCount() > 0) {
                cloudStorageVideoList.removeItemDecoration(cloudStorageVideoList.getItemDecorationAt(0));
            }
            cloudStorageVideoList.addItemDecoration(getItemDecoration());
        }
        if (testMode) {
            // The loading footer is only added when events exist, so an empty list shows just its
            // empty view.
            if (latestEventList != null && !latestEventList.isEmpty()) {
                cloudStorageAdapter.setFooterViewFactory(cloudFooterAdapter);
            }
            cloudStorageVideoList.setOnScrollStateListener(new PreviewCloudHorizontalRecyclerView.OnScrollStateListener() {
                @Override
                public void onReachEnd() {
                    // Reaching the end while unlocked locks the list, records the event and, after
                    // 500 ms, requests the first event's day without a dialog; the one-day reply
                    // unlocks the list again.
                    if (!horizontalScrolling) {
                        lockCloudListScroll();
                        reportCloudEntranceScroll();
                        cloudStorageVideoList.postDelayed(() -> requestCloudEventList(false), 500L);
                    }
                }

                @Override
                public void onScrolled() {
                    reportCloudListScroll();
                }

                @Override
                public void onScrollIdle() {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) cloudStorageVideoList.getLayoutManager();
                    if (layoutManager == null) {
                        return;
                    }
                    int visibleItemNum = layoutManager.findLastVisibleItemPosition()
                            - layoutManager.findFirstVisibleItemPosition() + 1;
                    for (int i = 0; i < visibleItemNum; i++) {
                        View itemView = cloudStorageVideoList.getChildAt(i);
                        if (cloudStorageVideoList.getChildViewHolder(itemView) instanceof CloudStorageRecordAdapter.CloudRecordViewHolder) {
                            CloudStorageRecordAdapter.CloudRecordViewHolder holder = (CloudStorageRecordAdapter.CloudRecordViewHolder) cloudStorageVideoList.getChildViewHolder(itemView);
                            int adapterIndex = layoutManager.getPosition(itemView);
                            CloudStorageEvent event = getCloudStorageLatestEventList().get(adapterIndex);
                            cloudStorageAdapter.bindItem(holder.itemView, holder, event);
                        }

                    }
                }
            });
            // When the list wants its own touches, the parent is told not to intercept its
            // children, and the reverse.
            cloudStorageVideoList.setOnInterceptParentTouch(intercept -> {
                if (allowInterceptListener != null) {
                    allowInterceptListener.setInterceptChildren(!intercept);
                }
            });

        }
        // The adapter is attached before its event handler is registered, so replies reach an
        // adapter that already has its list.
        cloudStorageVideoList.setAdapter(cloudStorageAdapter);
        if (cloudStorageAdapter.getEventHandler() != null) {
            appContext.registerEventListener(cloudStorageAdapter.getEventHandler());
        }
    }

    /**
     * Footer of the horizontal list; each rebind shows or hides its loading views from
     * horizontalScrolling, which is why lock and unlock notify the last item.
     */
    private CellViewHolderFactory cloudFooterAdapter = new CellViewHolderFactory() {
        @Override
        public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_preview_cloud_storage_footer, parent, false);
            return new CellViewHolderFactory.FooterViewHolder(view);
        }

        @Override
        public void releaseViewHolder(RecyclerView.ViewHolder holder) {
            ViewUtils.setViewsVisibility(horizontalScrolling ? VISIBLE : GONE, holder.itemView.findViewById(R.id.preview_horizontal_cloud_list_loading_layout),
                    holder.itemView.findViewById(R.id.preview_horizontal_cloud_list_loading_view));
        }
    };

    /**
     * Shows up to ten faces in a 5 x 2 grid, taken from the start of the cloud visitor list in
     * visitor mode or the device face list otherwise; a list of 23 faces shows its first 10. The
     * grid is hidden when no faces remain.
     */
    private void setUpFaceAlbumList() {
        ArrayList<FollowedPersonBean> facePossibleList = new ArrayList<>();
        ArrayList<FollowedPersonBean> allFaceList;
        if (isVisitorMode) {
            allFaceList = appContext.cloudGetLatestVisitorList();
        } else {
            allFaceList = appContext.devGetAllFaceListOrderedByStartTimestamp(windowController.getDeviceId(getSelectedWindowIndex()), listType);
        }
        if (allFaceList != null && !allFaceList.isEmpty()) {
            if (allFaceList.size() <= 10) {
                facePossibleList.addAll(allFaceList);
            } else {
                for (int i = 0; i < 10; i++) {
                    facePossibleList.add(allFaceList.get(i));
                }
            }
        }

        faceAlbumFaceList.setLayoutManager(new GridLayoutManager(getContext(), 5));
        faceAlbumAdapter = new FaceAlbumAdapter(getContext(),
                R.layout.listitem_face_album_5_raw,
                new FaceAlbumAdapter.FaceImageLoader() {
                    // Faces without a loaded image are filled from the download cache or get a
                    // download request, whose reply later reaches updateFaceImages.
                    @Override
                    public void bindDefaultFace(BaseRecyclerViewHolder holder, int index) {
                        if (facePossibleList != null && !facePossibleList.isEmpty()) {
                            loadVisitorFace(holder, index, facePossibleList);
                        }
                    }
                }, false);
        faceAlbumAdapter.setItemClickListener(new FaceAlbumAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // Any face tap opens face-album playback at the latest face's time, with album
                // type 2 in visitor mode and 1 otherwise.
                openFaceAlbumPlayback(getFaceAlbumLatestTimestamp(), false, isVisitorMode ? 2 : 1);
            }
        });
        faceAlbumAdapter.setGridSize(5, 2);
        faceAlbumAdapter.setPersons(facePossibleList);

        faceAlbumFaceList.setAdapter(faceAlbumAdapter);
        ViewUtils.setViewsVisibility(facePossibleList.isEmpty() ? GONE : VISIBLE, faceAlbumFaceList);
    }

    /**
     * Shows at most the first five people in a single row of a five-column grid, drawn into the
     * same list view as the face album.
     */
    private void setUpPeopleAlbum() {
        ArrayList<PeopleGalleryBean> facePossibleList = new ArrayList<>();
        if (peopleGalleryList != null && !peopleGalleryList.isEmpty()) {
            if (peopleGalleryList.size() <= 5) {
                facePossibleList.addAll(peopleGalleryList);
            } else {
                for (int i = 0; i < 5; i++) {
                    facePossibleList.add(peopleGalleryList.get(i));
                }
            }
        }

        faceAlbumFaceList.setLayoutManager(new GridLayoutManager(getContext(), 5));
        peopleAlbumAdapter = new PeopleAlbumAdapter(getContext(),
                R.layout.listitem_people_album_5_raw,
                new PeopleAlbumAdapter.ImageFallbackListener() {
                    @Override
                    public void onImageFallback(RecyclerView.ViewHolder holder, int index) {
                        if (!facePossibleList.isEmpty()) {
                            loadPeopleFace(holder, index, facePossibleList);
                        }
                    }
                });
        peopleAlbumAdapter.setOnItemClickListener(new PeopleAlbumAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A tap first asks for the newest day with people records; that reply opens the
                // people list screen.
                requestPeopleLatestDay();
            }
        });
        peopleAlbumAdapter.setData(facePossibleList);
        faceAlbumFaceList.setAdapter(peopleAlbumAdapter);
        ViewUtils.setViewsVisibility(facePossibleList.isEmpty() ? GONE : VISIBLE, faceAlbumFaceList);
    }

    /**
     * The loading layout shows its progress bar and hides its failure part while the list is
     * hidden; the matching load-failed helpers swap which inner part is visible.
     */
    private void showCloudLoading() {
        if (isDisconnected()) {
            return;
        }
        ViewUtils.setViewsVisibility(VISIBLE, cloudStorageLoadingLayout, cloudStorageLoadingLayout.findViewById(R.id.cloud_storage_list_loading_progress_bar));
        ViewUtils.setViewsVisibility(GONE, cloudStorageVideoList, cloudStorageLoadingLayout.findViewById(R.id.cloud_storage_list_loading_fail_layout));
    }

    private void showFaceAlbumLoading() {
        if (isDisconnected()) {
            return;
        }
        ViewUtils.setViewsVisibility(VISIBLE, faceAlbumLoadingLayout, faceAlbumLoadingLayout.findViewById(R.id.cloud_storage_list_loading_progress_bar));
        ViewUtils.setViewsVisibility(GONE, faceAlbumFaceList, faceAlbumLoadingLayout.findViewById(R.id.cloud_storage_list_loading_fail_layout));
    }

    private void showVisitHistoryLoading() {
        if (isDisconnected()) {
            return;
        }
        ViewUtils.setViewsVisibility(VISIBLE, visitHistoryLoadingLayout, visitHistoryLoadingLayout.findViewById(R.id.cloud_storage_list_loading_progress_bar));
        ViewUtils.setViewsVisibility(GONE, visitHistoryFaceList, visitHistoryLoadingLayout.findViewById(R.id.cloud_storage_list_loading_fail_layout));
    }

    private void showCloudList() {
        if (isDisconnected()) {
            return;
        }
        ViewUtils.setViewsVisibility(GONE, cloudStorageLoadingLayout);
        ViewUtils.setViewsVisibility(VISIBLE, cloudStorageVideoList);
    }

    /**
     * Shows the retry part of the loading layout and hides both the spinner and the list.
     */
    private void showCloudLoadFailed() {
        if (isDisconnected()) {
            return;
        }
        ViewUtils.setViewsVisibility(VISIBLE, cloudStorageLoadingLayout, cloudStorageLoadingLayout.findViewById(R.id.cloud_storage_list_loading_fail_layout));
        ViewUtils.setViewsVisibility(GONE, cloudStorageVideoList, cloudStorageLoadingLayout.findViewById(R.id.cloud_storage_list_loading_progress_bar));
    }

    private void showFaceAlbumLoadFailed() {
        if (isDisconnected()) {
            return;
        }
        ViewUtils.setViewsVisibility(VISIBLE, faceAlbumLoadingLayout, faceAlbumLoadingLayout.findViewById(R.id.cloud_storage_list_loading_fail_layout));
        ViewUtils.setViewsVisibility(GONE, faceAlbumFaceList, faceAlbumLoadingLayout.findViewById(R.id.cloud_storage_list_loading_progress_bar));
    }

    private void showVisitHistoryLoadFailed() {
        if (isDisconnected()) {
            return;
        }
        ViewUtils.setViewsVisibility(VISIBLE, visitHistoryLoadingLayout, visitHistoryLoadingLayout.findViewById(R.id.cloud_storage_list_loading_fail_layout));
        ViewUtils.setViewsVisibility(GONE, visitHistoryFaceList, visitHistoryLoadingLayout.findViewById(R.id.cloud_storage_list_loading_progress_bar));
    }

    /**
     * Hides the album's loading layout and shows the face or people list again after a successful
     * reply.
     */
    private void hideFaceAlbumLoading() {
        if (isDisconnected()) {
            return;
        }
        ViewUtils.setViewsVisibility(GONE, faceAlbumLoadingLayout);
        ViewUtils.setViewsVisibility(VISIBLE, faceAlbumFaceList);
    }

    private void showVisitHistoryList() {
        if (isDisconnected()) {
            return;
        }
        ViewUtils.setViewsVisibility(GONE, visitHistoryLoadingLayout);
        ViewUtils.setViewsVisibility(VISIBLE, visitHistoryFaceList);
    }

    /**
     * Controls only the settings arrow icon, separate from the more layout as a whole.
     */
    private void setCloudMoreVisible(boolean visible) {
        ViewUtils.setViewsVisibility((visible ? VISIBLE : GONE), cloudStorageToSettingIv);
    }

    /**
     * Starts from the generic layout, namely title, product text with file duration, formatted end
     * date and no suffix, then the switch overrides parts for states 1, 2 and 3; other states keep
     * the generic texts.
     */
    private void updateCloudServiceInfo() {
        CloudStorageServiceInfo curServiceInfo = getCurServiceInfo();
        if (curServiceInfo == null) {
            return;
        }
        int state = curServiceInfo.getState();
        // no usable service: show the plain title and hide the "more" entrance
        boolean notSubscribed = state == 5 || (state == 3 && hasNoCloudEvents()) || state == 0;
        cloudStorageTv.setText(notSubscribed ? R.string.cloud_storage : R.string.cloud_records);
        ViewUtils.setViewsVisibility(notSubscribed ? GONE : VISIBLE, cloudStorageMoreLayout);
        // The more area moves to the top only in state 3 when events exist; the info layout used
        // as its anchor is the visit-history layout, not the cloud list's own info layout.
        updateMoreLayoutPosition(!hasNoCloudEvents() && state == 3, true);
        ViewUtils.setViewsVisibility(VISIBLE, cloudStorageVideoInfoLayout, cloudStorageServiceDateTv);
        setServiceInfoSuffix("");
        ViewUtils.setText(cloudStorageServiceInfoTv, getContext()
                .getString(R.string.preview_cloud_storage_product_name, curServiceInfo.getFileDuration()));
        // The end timestamp is formatted with the expire-date pattern from resources and shown in
        // grey as the date line.
        String endDate = DisplayUtils.formatTime(IpcCommonUtils.createGmt8DateFormat(
                getContext().getString(R.string.preview_cloud_storage_expire_date_format)),
                curServiceInfo.getServiceEndTimeStamp());
        setServiceDateText(getContext().getString(R.string.preview_cloud_storage_expire_info_suffix, endDate),
                R.color.black_40);
        switch (state) {
            case 1:
                // State 1 uses a 7-day threshold: 5 remaining days hides the settings icon and
                // shows the renew button with the warning colour (the condition inside this branch
                // always picks it), while 10 days shows the icon and plain product text.
                setCloudMoreVisible(curServiceInfo.getRemainDay() > 7);
                if (curServiceInfo.getRemainDay() <= 7) {
                    ViewUtils.setText(cloudStorageServiceInfoTv, getContext().getString(R.string.preview_cloud_storage_service));
                    setServiceInfoSuffix(String.format(getContext().getString(R.string.preview_cloud_storage_remind_n_days),
                            curServiceInfo.getRemainDay()));
                    setMoreSettingText(getContext().getString(R.string.preview_cloud_storage_goto_renew),
                            R.color.white,
                            DisplayUtils.createRoundRectDrawable(DisplayUtils.dpToPx(14, getContext()),
                                    curServiceInfo.getRemainDay() <= 7
                                            ? getResources().getColor(R.color.preview_cloud_storage_warning)
                                            : getResources().getColor(R.color.theme_highlight_on_bright_bg)));
                } else {
                    setServiceInfoText(getContext().getString(R.string.preview_cloud_storage_product_name,
                            curServiceInfo.getFileDuration()), R.color.black_80);
                    // An origin of 0 shows the trial text; any other origin shows the normal-use
                    // text, both without a background.
                    setMoreSettingText(getContext().getString(curServiceInfo.getOrigin() == 0
                                    ? R.string.preview_cloud_storage_in_the_trial
                                    : R.string.preview_cloud_storage_in_normal_use),
                            R.color.black_40, null);
                }
                break;
            case 2:
                ViewUtils.setText(cloudStorageServiceInfoTv, getContext().getString(R.string.preview_cloud_storage_service));
                // State 2 with 7 or fewer days shows the days-left suffix and a warning renew
                // button; with more days it shows the disabled suffix and a theme-coloured open
                // button.
                setServiceInfoSuffix(curServiceInfo.getRemainDay() <= 7
                        ? String.format(getContext().getString(R.string.preview_cloud_storage_remind_n_days),
                        curServiceInfo.getRemainDay())
                        : getContext().getString(R.string.preview_cloud_storage_service_disable));
                setMoreSettingText(getContext().getString(curServiceInfo.getRemainDay() > 7
                                ? R.string.preview_cloud_storage_to_open : R.string.preview_cloud_storage_goto_renew),
                        R.color.white,
                        DisplayUtils.createRoundRectDrawable(DisplayUtils.dpToPx(14, getContext()),
                                curServiceInfo.getRemainDay() <= 7
                                        ? getResources().getColor(R.color.preview_cloud_storage_warning)
                                        : getResources().getColor(R.color.theme_highlight_on_bright_bg)));
                setCloudMoreVisible(false);
                // Only the open variant (more than 7 days) gets a click listener here; onClick
                // then enables the service rather than opening settings.
                if (curServiceInfo.getRemainDay() > 7) {
                    ViewUtils.setOnClickListeners(this, cloudStorageMoreSettingWithBgTv);
                }
                break;
            case 3:
                setCloudMoreVisible(false);
                ViewUtils.setText(cloudStorageServiceInfoTv, getContext().getString(R.string.preview_cloud_storage_service));
                setServiceInfoSuffix(getContext().getString(R.string.preview_cloud_storage_service_expire));
                setMoreSettingText(getContext().getString(R.string.preview_cloud_storage_goto_renew),
                        R.color.white,
                        DisplayUtils.createRoundRectDrawable(DisplayUtils.dpToPx(14, getContext()),
                                getResources().getColor(R.color.preview_cloud_storage_warning)));
                // State 3 replaces the end date with the no-more-uploads text.
                setServiceDateText(getContext().getString(R.string.preview_cloud_storage_will_not_upload_any_more),
                        R.color.black_40);
                break;
            default:
                break;
        }
    }

    /**
     * Playback is locked to a single window without settings or sharing; the list's end time is
     * the first cached event's start, or the current time when no events are cached.
     */
    private void openCloudPlayback(long initializingTime, boolean showLoading) {
        VideoConfigureBean configure = new VideoConfigureBean();
        configure.setSupportSwitchWindowNum(false);
        configure.setSupportSetting(false);
        configure.setSupportShare(false);
        configure.setLockInSinglePage(true);

        int channelId = windowController.getChannelId(getSelectedWindowIndex());
        ArrayList<CloudStorageEvent> cloudList = getCloudStorageLatestEventList();
        long endTime = cloudList == null || cloudList.isEmpty() ? IpcCommonUtils.getGmt8Calendar().getTimeInMillis()
                : cloudList.get(0).getStartTimeStamp();
        CloudStoragePlaybackActivity.launch(getHostActivity(this), new long[]{getDeviceBean().getDeviceID()},
                new int[]{channelId}, endTime, initializingTime, 0L, 0, showLoading, true, configure);
    }

    /**
     * Same locked configuration as cloud playback; the face list's latest time bounds the playback
     * list and albumType selects the album passed on.
     */
    private void openFaceAlbumPlayback(long initializingTime, boolean showLoading, int albumType) {
        VideoConfigureBean configure = new VideoConfigureBean();
        configure.setSupportSwitchWindowNum(false);
        configure.setSupportSetting(false);
        configure.setSupportShare(false);
        configure.setLockInSinglePage(true);

        int channelId = windowController.getChannelId(getSelectedWindowIndex());
        AllFaceAlbumPlaybackActivity.launch(getHostActivity(this), new long[]{getDeviceBean().getDeviceID()},
                new int[]{channelId}, getFaceAlbumLatestTimestamp(), initializingTime, 0L, listType, showLoading, true,
                configure, albumType);
    }

    /**
     * Devices without cloud-storage support only trigger the firmware listener, when one is set;
     * supported devices open the service page.
     */
    private void openCloudStorage() {
        if (!windowController.isDeviceSupportCloudStorage(getSelectedWindowIndex())) {
            if (onCloudStorageFirmwareListener != null) {
                onCloudStorageFirmwareListener.onFirmwareRequired();
            }
        } else {
            openCloudServiceSettings();
        }
    }

    /**
     * Opens the cloud service page for the selected window's device and channel; the channel is
     * passed as is, without the negative-to-0 rule used by queries.
     */
    private void openCloudServiceSettings() {
        long deviceId = windowController.getDeviceId(windowController.getSelectedWindow());
        int channelId = windowController.getChannelId(windowController.getSelectedWindow());
        getCurServiceInfo();
        CloudServiceActivity.start(getHostActivity(this), deviceId, channelId, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.preview_call_record_layout:
                requestCallRecordList();
                break;
            case R.id.preview_cloud_storage_banner:
            case R.id.preview_cloud_storage_goto_on_trial_text:
                openCloudStorage();
                break;
            case R.id.preview_cloud_storage_more_layout:
                openCloudServiceSettings();
                break;
            case R.id.preview_cloud_storage_more_setting_with_bg:
                // Mirrors the wiring in updateCloudServiceInfo: state 2 with more than 7 days
                // enables the service, every other state opens the settings page.
                if (getCurServiceInfo() != null && getCurServiceInfo().getState() == 2
                        && getCurServiceInfo().getRemainDay() > 7) {
                    enableCloudService();
                } else {
                    openCloudServiceSettings();
                }
                break;
            case R.id.preview_cloud_storage_video_info_layout:
                // The title equals the cloud_storage string only when updateCloudServiceInfo found
                // no subscription, so the header then opens the store; otherwise it falls through.
                if (TextUtils.equals(cloudStorageTv.getText(), getResources().getString(R.string.cloud_storage))) {
                    openCloudStorage();
                    break;
                }
                // otherwise handled like a click on the video list
            case R.id.preview_cloud_storage_video_list_rv:
                requestCloudEventList(true);
                break;
            case R.id.preview_face_album_face_list:
            case R.id.preview_face_album_info_layout:
                // People mode first fetches the latest people day before opening the list; face
                // mode opens playback directly.
                if (isPeopleAlbumMode) {
                    requestPeopleLatestDay();
                } else {
                    openFaceAlbumPlayback(getFaceAlbumLatestTimestamp(), false, isVisitorMode ? 2 : 1);
                }
                break;
            case R.id.preview_face_album_switch_iv:
            case R.id.preview_face_album_tv:
                // The mode switch only works when people gallery is supported and at least one
                // face gallery kind is supported.
                if (isPeopleGallerySupported() && (isCloudFaceGallerySupported() || isFaceGallerySupported())) {
                    onFaceAlbumAction();
                }
                break;
            case R.id.preview_visit_history_layout:
                openFaceAlbumPlayback(IpcCommonUtils.getGmt8Calendar().getTimeInMillis(), false, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Toggles between modes: people mode returns to the face album, choosing visitor mode when
     * listType is 0 and the cloud gallery is available or the local one is not; face mode switches
     * to people mode with a fresh request.
     */
    private void onFaceAlbumAction() {
        if (isPeopleAlbumMode) {
            setVisitorMode(listType == 0 && (isCloudFaceGalleryAvailable() || !isFaceGalleryAvailable()), true);
        } else {
            refreshPeopleAlbum(true);
        }
    }

    /**
     * Each branch matches one pending request id and clears it before acting, so a repeated reply
     * with the same id no longer matches and falls through to the image-download branch at the
     * end.
     */
    private IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            // The one-day reply hides the dialog and unlocks the horizontal list in both outcomes;
            // only success opens playback at selectedEventTimestamp.
            if (eventListOneDayRequestId == event.id) {
                hideActivityLoading();
                eventListOneDayRequestId = Integer.MIN_VALUE;
                unlockCloudListScroll();
                if (event.param0 == 0) {
                    openCloudPlayback(selectedEventTimestamp, playbackFromEvent);
                } else {
                    showError(appContext.getErrorMessage(event.param1));
                }
            } else if (eventListRequestId == event.id) {
                eventListRequestId = Integer.MIN_VALUE;
                if (event.param0 != 0) {
                    // This lparam is not treated as a load failure: the list is shown and
                    // cloudNotInTime makes the empty view show the not-in-time text.
                    if (event.lparam == -82423L) {
                        cloudNotInTime = true;
                        eventListFailed = false;
                        showCloudList();
                    } else {
                        cloudNotInTime = false;
                        eventListFailed = true;
                        showCloudLoadFailed();
                        showError(appContext.getErrorMessage(event.param1));
                    }
                } else {
                    cloudNotInTime = false;
                    eventListFailed = false;
                    showCloudList();
                }

                // The cloud section is redrawn non-fresh so it picks up the new flags and rebuilds
                // the list when loading is over.
                if (!isDisconnected()) {
                    refreshCloudAlbum(false);
                }

            } else if (serviceInfoRequestId == event.id) {
                // A successful service-info reply refreshes the cloud section fresh, which now has
                // info and goes on to request events, plus visit history and the visitor-mode face
                // album when they apply. It then reorders the sections and, on the preview screen,
                // schedules a refresh after 30 * 1000 = 30000 ms.
                serviceInfoRequestId = Integer.MIN_VALUE;
                if (event.param0 != 0) {
                    serviceInfoFailed = true;
                    showError(appContext.getErrorMessage(event.param1));
                } else {
                    serviceInfoFailed = false;
                    if (!isDisconnected()) {
                        refreshCloudAlbum(true);
                        if (shouldShowVisitHistory()) {
                            refreshVisitHistory(true);
                        }
                        if (isCloudFaceGalleryAvailable() && isVisitorMode) {
                            setVisitorMode(true, true);
                        }
                    }
                    refreshCloudLayoutOrder();
                    BaseActivity activity = getHostActivity(PreviewInfoListCardLayout.this);
                    if (activity instanceof PreviewActivity) {
                        ((PreviewActivity) activity).scheduleDelayedRefresh(30 * 1000L);
                    }
                }
            } else if (event.id == enableServiceRequestId) {
                // The enable reply hides the dialog; success re-requests service info so the card
                // redraws with the new service state.
                enableServiceRequestId = Integer.MIN_VALUE;
                hideActivityLoading();
                if (event.param0 == 0) {
                    requestCloudServiceInfo();
                } else {
                    showError(appContext.getErrorMessage(event.param1));
                }
            } else if (event.id == eventCountOfDateRequestId) {
                // The count arrives in param1; on failure the count line falls back to its default
                // text while cloudStorageVideoCount keeps its old value.
                eventCountOfDateRequestId = Integer.MIN_VALUE;
                if (event.param0 == 0) {
                    cloudStorageVideoCount = event.param1;
                    ViewUtils.setText(cloudStorageVideoInfoTv, getContext()
                            .getString(R.string.preview_cloud_storage_video_info, cloudStorageVideoCount));
                } else {
                    showError(appContext.getErrorMessage(event.param1));
                    ViewUtils.setText(cloudStorageVideoInfoTv, getContext()
                            .getString(R.string.preview_cloud_storage_video_info_default));
                }
            } else if (faceAlbumRequestId == event.id) {
                // On success in device mode, faceAlbumFaceCount becomes the number of faces whose
                // start time falls in today; in visitor mode the separate visitor-count reply sets
                // it. Both outcomes redraw the album non-fresh.
                faceAlbumRequestId = Integer.MIN_VALUE;
                if (event.param0 == 0) {
                    hideFaceAlbumLoading();
                    faceAlbumLoadFailed = false;
                    if (!isVisitorMode) {
                        faceAlbumFaceCount = countTodayVisitors(appContext.devGetAllFaceListOrderedByStartTimestamp(windowController.getDeviceId(getSelectedWindowIndex()), listType));
                    }
                } else {
                    faceAlbumLoadFailed = true;
                    showFaceAlbumLoadFailed();
                    showError(appContext.getErrorMessage(event.param1));
                }

                if (!isDisconnected()) {
                    refreshFaceAlbum(false);
                }

            } else if (visitorCountRequestId == event.id) {
                // The count arrives in lparam; a failure resets it to unknown so the default text
                // shows.
                visitorCountRequestId = Integer.MIN_VALUE;
                if (event.param0 == 0) {
                    faceAlbumFaceCount = (int) event.lparam;
                } else {
                    faceAlbumFaceCount = Integer.MIN_VALUE;
                }

                if (!isDisconnected()) {
                    refreshFaceAlbum(false);
                }
            } else if (event.id == callRecordCountRequestId) {
                // The count comes from lparam; failure shows the default text without changing
                // callRecordCount.
                callRecordCountRequestId = Integer.MIN_VALUE;
                if (event.param0 == 0) {
                    callRecordCount = (int) event.lparam;
                    ViewUtils.setText(callRecordInfoTv, getContext()
                            .getString(R.string.door_bell_call_record_info, callRecordCount));
                } else {
                    showError(appContext.getErrorMessage(event.param1));
                    ViewUtils.setText(callRecordInfoTv, getContext()
                            .getString(R.string.door_bell_call_record_info_default));
                }
            } else if (callRecordListRequestId == event.id) {
                // The dialog opened by requestCallRecordList is hidden; success launches the
                // call-record list for the selected device and channel.
                hideActivityLoading();
                callRecordListRequestId = Integer.MIN_VALUE;
                if (event.param0 == 0) {
                    CallRecordListActivity.launch(getHostActivity(PreviewInfoListCardLayout.this), getDeviceBean().getDeviceID(),
                            windowController.getChannelId(getSelectedWindowIndex()));
                } else {
                    showError(appContext.getErrorMessage(event.param1));
                }
            } else if (visitHistoryRequestId == event.id) {
                // Either outcome is followed by a non-fresh redraw, which builds the face strip
                // once loading is over, provided visit history should still be shown.
                visitHistoryRequestId = Integer.MIN_VALUE;
                if (event.param0 != 0) {
                    visitHistoryFailed = true;
                    showVisitHistoryLoadFailed();
                    showError(appContext.getErrorMessage(event.param1));
                } else {
                    visitHistoryFailed = false;
                    showVisitHistoryList();
                }

                if (!isDisconnected()) {
                    if (shouldShowVisitHistory()) {
                        refreshVisitHistory(false);
                    }
                }
            } else if (event.id == visitorCountOfDateRequestId) {
                // Success stores lparam as today's count and redraws the number; failure shows the
                // unknown text.
                visitorCountOfDateRequestId = Integer.MIN_VALUE;
                if (event.param0 == 0) {
                    visitorCountOfToday = (int) event.lparam;
                    updateVisitorNum();
                } else {
                    showError(appContext.getErrorMessage(event.param1));
                    ViewUtils.setText(visitHistoryNumTv, getContext()
                            .getString(R.string.visitor_num_of_today_unknow));
                }
            } else if (peopleAlbumRequestId == event.id) {
                // On success the people list is read from appContext and its size kept as the
                // count; the redraw then builds the people row from that list.
                peopleAlbumRequestId = Integer.MIN_VALUE;
                if (event.param0 == 0) {
                    hideFaceAlbumLoading();
                    faceAlbumLoadFailed = false;
                    peopleGalleryList = appContext.devGetPeopleGalleryPeopleList(windowController.getDeviceId(getSelectedWindowIndex()),
                            windowController.getChannelId(getSelectedWindowIndex()), listType);
                    peopleAlbumCount = peopleGalleryList.size();
                } else {
                    faceAlbumLoadFailed = true;
                    showFaceAlbumLoadFailed();
                    showError(appContext.getErrorMessage(event.param1));
                }
                if (!isDisconnected()) {
                    refreshPeopleAlbum(false);
                }
            } else if (peopleLatestDayRequestId == event.id) {
                hideActivityLoading();
                peopleLatestDayRequestId = Integer.MIN_VALUE;
                // When param1 is positive, the buffer holds a date string parsed with the
                // people-album date format; otherwise the current time is used, and the people
                // list screen opens at that day.
                if (event.param0 == 0) {
                    if (event.param1 > 0) {
                        String latestDate = new String(event.buffer);
                        SimpleDateFormat format = IpcCommonUtils.createGmt8DateFormat(
                                getContext().getString(R.string.people_album_latest_date_format));
                        peopleLatestTimestamp = DisplayUtils.parseTime(format, latestDate);
                    } else {
                        peopleLatestTimestamp = IpcCommonUtils.getGmt8Calendar().getTimeInMillis();
                    }
                    PeopleListActivity.launch(getHostActivity(PreviewInfoListCardLayout.this),
                            windowController.getDeviceId(getSelectedWindowIndex()), windowController.getChannelId(getSelectedWindowIndex()),
                            listType, peopleLatestTimestamp);
                } else {
                    showError(appContext.getErrorMessage(event.param1));
                }

            } else {
                if (faceAlbumFaceList != null && (faceAlbumAdapter != null || peopleAlbumAdapter != null)) {
                    if (isPeopleAlbumMode) {
                        updatePeopleImages(faceAlbumFaceList, event);
                    } else {
                        updateFaceImages(faceAlbumFaceList, faceAlbumAdapter, event);
                    }
                }
                if (visitHistoryFaceList != null && visitHistoryAdapter != null) {
                    updateFaceImages(visitHistoryFaceList, visitHistoryAdapter, event);
                }
            }
        }
    };

    /**
     * A fresh call requests data; a non-fresh call only redraws from cached state. Replies call
     * this with fresh = false, which is when the list itself is built.
     */
    public void refreshCloudAlbum(boolean fresh) {
        CloudStorageServiceInfo curServiceInfo = getCurServiceInfo();
        boolean otherDevice = windowController.isOtherDevice(getSelectedWindowIndex());
        if (fresh) {
            serviceInfoFailed = false;
            eventListFailed = false;
            // Without service info the owner's device hides the whole section and fetches it
            // first; the reply calls this method again with fresh = true.
            if (!otherDevice && !curServiceInfo.hasGetInfo()) {
                ViewUtils.setViewsVisibility(GONE, cloudStorageVideoList, cloudStorageMoreLayout,
                        cloudStorageVideoInfoLayout, cloudStorageLoadingLayout);
                requestCloudServiceInfo();
                return;
            }
            // Ids are reset before the requests so their > 0 guards always send; a reply for a
            // request forgotten this way no longer matches any field.
            eventCountOfDateRequestId = Integer.MIN_VALUE;
            requestCloudEventCount();
            eventListRequestId = Integer.MIN_VALUE;
            requestCloudEvents();
            if (getHostActivity(this) != null) {
                String pageName = DataRecordUtils.getPageName(getHostActivity(this));
                if (pageName != null && !pageName.isEmpty()) {
                    DataRecordUtils.recordPageEvent(pageName.concat(".")
                                    .concat(IPCApplication.INSTANCE.getString(R.string.operands_cloud_entrance)),
                            getHostActivity(this), appContext.getUsername(), new HashMap<String, String>());
                }
            }
        } else {
            // While service info is pending or failed, the whole section is hidden except the
            // loading layout, which shows the spinner or the retry state.
            if (serviceInfoRequestId > 0 || serviceInfoFailed) {
                ViewUtils.setViewsVisibility(GONE, cloudStorageVideoList, cloudStorageMoreLayout,
                        cloudStorageVideoInfoLayout, cloudStorageLoadingLayout);
                if (serviceInfoRequestId > 0) {
                    showCloudLoading();
                } else {
                    showCloudLoadFailed();
                }
                return;
            }
            // While the event list is pending or failed, the header with the count line and
            // service info stays visible and the loading layout replaces the list; shared devices
            // hide the more area.
            if (eventListRequestId > 0 || eventListFailed) {
                ViewUtils.setViewsVisibility(GONE, cloudStorageVideoList);
                ViewUtils.setViewsVisibility(VISIBLE, cloudStorageVideoInfoLayout);
                if (eventListRequestId > 0) {
                    showCloudLoading();
                } else {
                    showCloudLoadFailed();
                }
                if (cloudStorageVideoCount < 0) {
                    ViewUtils.setText(cloudStorageVideoInfoTv, String.format(getContext()
                            .getString(R.string.preview_cloud_storage_video_info_default)));
                } else {
                    ViewUtils.setText(cloudStorageVideoInfoTv, String.format(getContext()
                            .getString(R.string.preview_cloud_storage_video_info), cloudStorageVideoCount));
                }
                if (!otherDevice) {
                    updateCloudServiceInfo();
                } else {
                    ViewUtils.setViewsVisibility(GONE, cloudStorageMoreLayout);
                }
                return;
            }
        }
        // Shared devices never show the more area or service info.
        ViewUtils.setViewsVisibility(otherDevice ? GONE : VISIBLE, cloudStorageMoreLayout);
        if (!otherDevice) {
            updateCloudServiceInfo();
        }
        if (cloudStorageVideoCount < 0) {
            ViewUtils.setText(cloudStorageVideoInfoTv, String.format(getContext()
                    .getString(R.string.preview_cloud_storage_video_info_default)));
        } else {
            ViewUtils.setText(cloudStorageVideoInfoTv, String.format(getContext()
                    .getString(R.string.preview_cloud_storage_video_info), cloudStorageVideoCount));
        }
        // The list is only built on non-fresh calls once loading is over; a fresh call that showed
        // a spinner waits for the reply, which calls back with fresh = false.
        if (cloudStorageLoadingLayout != null && cloudStorageLoadingLayout.getVisibility() == GONE && !fresh) {
            setUpCloudStorageList();
        } else if (cloudStorageLoadingLayout != null && cloudStorageLoadingLayout.getVisibility() == VISIBLE) {
            ViewUtils.setViewsVisibility(VISIBLE, cloudStorageVideoInfoLayout);
        }
        if (shouldShowVisitHistory()) {
            refreshVisitHistory(fresh);
        }
    }

    /**
     * One request at a time; a call that arrives while one is pending is dropped, and a
     * scroll-triggered call (no dialog) unlocks the list so it does not stay frozen. The range
     * runs from the day start of the timestamp to that day's end from DisplayUtils.
     */
    private void requestEventListOneDay(boolean showLoading, long timestamp) {
        if (eventListOneDayRequestId > 0) {
            if (!showLoading) {
                unlockCloudListScroll();
            }
            return;
        }
        Calendar startTime = DisplayUtils.getDayStartCalendar(timestamp);
        eventListOneDayRequestId = appContext.cloudStorageReqGetEventListOneDay(getDeviceBean().getCloudDeviceID(),
                windowController.getChannelId(getSelectedWindowIndex()) < 0 ? 0 : windowController.getChannelId(getSelectedWindowIndex()),
                startTime.getTimeInMillis(), DisplayUtils.getDayEndTimestamp(startTime.get(Calendar.YEAR), startTime.get(Calendar.MONTH), startTime.get(Calendar.DAY_OF_MONTH)));
        if (eventListOneDayRequestId > 0) {
            if (showLoading) {
                showActivityLoading("");
            }
        } else {
            if (!showLoading) {
                unlockCloudListScroll();
            }
            showError(appContext.getErrorMessage(eventListOneDayRequestId));
        }
    }

    /**
     * A count of 0 with no visitors in history shows the empty text; a count of 0 with 3 visitors
     * in history, or any positive count, uses the today formatter; a negative count shows unknown.
     */
    private void updateVisitorNum() {
        if (visitorCountOfToday >= 0) {
            if (getVisitorNumOfHistory() <= 0 && visitorCountOfToday == 0) {
                ViewUtils.setText(visitHistoryNumTv, getContext()
                        .getString(R.string.preview_visitor_empty));
            } else {
                ViewUtils.setText(visitHistoryNumTv, getContext()
                        .getString(R.string.visitor_num_of_today_formatter, visitorCountOfToday));
            }
        } else {
            ViewUtils.setText(visitHistoryNumTv, getContext()
                    .getString(R.string.visitor_num_of_today_unknow));
        }
    }

    /**
     * Visitor mode always returns the current time; device mode returns the first face's start
     * time from the cached device list, or the current time when it is empty.
     */
    public long getFaceAlbumLatestTimestamp() {
        if (isVisitorMode) {
            return IpcCommonUtils.getGmt8Calendar().getTimeInMillis();
        }
        ArrayList<FollowedPersonBean> list = appContext.devGetAllFaceListOrderedByStartTimestamp(windowController.getDeviceId(getSelectedWindowIndex()),
                listType);
        return list == null || list.isEmpty() ? IpcCommonUtils.getGmt8Calendar().getTimeInMillis() : list.get(0).getStartTimeStamp();
    }

    /**
     * First cached visitor's start time, or the current time when no visitors are cached.
     */
    public long getLatestVisitHistoryTimestamp() {
        ArrayList<FollowedPersonBean> list = appContext.cloudGetLatestVisitorList();
        return list == null || list.isEmpty() ? IpcCommonUtils.getGmt8Calendar().getTimeInMillis() : list.get(0).getStartTimeStamp();
    }

    /**
     * Uses the latest time of the first person in the last people-album reply, or the current time
     * before any reply or when it was empty.
     */
    public long getPeopleAlbumLatestTimestamp() {
        return peopleGalleryList == null || peopleGalleryList.isEmpty() ? IpcCommonUtils.getGmt8Calendar().getTimeInMillis() : peopleGalleryList.get(0).getLatestTime();
    }

    /**
     * Size of the cached visitor list, 0 when none is cached.
     */
    private int getVisitorNumOfHistory() {
        ArrayList<FollowedPersonBean> list = appContext.cloudGetLatestVisitorList();
        return list == null || list.isEmpty() ? 0 : list.size();
    }

    /**
     * Besides answering, this sets the section's visibility. All of these must hold: logged in,
     * the owner's device, listType 0, device sub type 4 and a service state other than 0, 3 and 5.
     */
    private boolean shouldShowVisitHistory() {
        CloudStorageServiceInfo mInfo = getCurServiceInfo();
        int state = mInfo.getState();
        if (IPCApplication.INSTANCE.getAppContext().appIsLogin() && !windowController.isOtherDevice(getSelectedWindowIndex()) && listType == 0
                && getDeviceBean().getSubType() == 4
                && state != 0 && state != 3 && state != 5) {
            ViewUtils.setViewsVisibility(VISIBLE, visitHistoryLayout);
            return true;
        }
        ViewUtils.setViewsVisibility(GONE, visitHistoryLayout);
        return false;
    }

    /**
     * Both sections are removed and re-added at the end of their shared parent, so they end up
     * after any other children, in the order requested; nothing happens if either view is null.
     */
    public void addCloudAndFaceLayouts(boolean faceFirst) {
        if (cloudStorageLayout != null && faceLayout != null) {
            if (cloudStorageLayout.getParent() instanceof ViewGroup) {
                ViewGroup parentGroup = ((ViewGroup) cloudStorageLayout.getParent());
                parentGroup.removeView(faceLayout);
                parentGroup.removeView(cloudStorageLayout);
                if (faceFirst) {
                    parentGroup.addView(faceLayout);
                    parentGroup.addView(cloudStorageLayout);
                } else {
                    parentGroup.addView(cloudStorageLayout);
                    parentGroup.addView(faceLayout);
                }
            }
        }

    }

    /**
     * A fresh call resets failure and ids, then requests both the visitor list and today's count;
     * a non-fresh call shows the spinner or retry state while a request is pending or has failed.
     */
    public void refreshVisitHistory(boolean fresh) {
        if (fresh) {
            visitHistoryFailed = false;
            visitHistoryRequestId = Integer.MIN_VALUE;
            requestVisitHistory();
            visitorCountOfDateRequestId = Integer.MIN_VALUE;
            requestVisitorCountOfDate();
        } else if (visitHistoryRequestId > 0 || visitHistoryFailed) {
            ViewUtils.setViewsVisibility(GONE, visitHistoryFaceList);
            ViewUtils.setViewsVisibility(VISIBLE, visitHistoryLoadingLayout);
            if (visitHistoryRequestId > 0) {
                showVisitHistoryLoading();
            } else {
                showVisitHistoryLoadFailed();
            }
        }

        updateVisitorNum();

        // The face strip is rebuilt only on non-fresh calls after loading is over, which is how
        // the reply's redraw fills it.
        if (visitHistoryLoadingLayout != null
                && visitHistoryLoadingLayout.getVisibility() == GONE
                && !fresh) {
            setUpVisitHistoryList();
        }
    }

    /**
     * Shows up to the first ten cached visitors in a 5 x 2 grid, hiding the grid when none are
     * cached; any tap opens album type 0 at the current time.
     */
    private void setUpVisitHistoryList() {
        final ArrayList<FollowedPersonBean> faceList = new ArrayList<>();
        ArrayList<FollowedPersonBean> visitorList = appContext.cloudGetLatestVisitorList();
        if (visitorList != null && !visitorList.isEmpty()) {
            if (visitorList.size() <= 10) {
                faceList.addAll(visitorList);
            } else {
                for (int i = 0; i < 10; i++) {
                    faceList.add(visitorList.get(i));
                }
            }
        }

        ViewUtils.setViewsVisibility(faceList.isEmpty() ? GONE : VISIBLE, visitHistoryFaceList);

        updateVisitorNum();

        visitHistoryFaceList.setLayoutManager(new GridLayoutManager(getContext(), 5));
        visitHistoryAdapter = new FaceAlbumAdapter(getContext(),
                R.layout.listitem_face_album_5_raw,
                new FaceAlbumAdapter.FaceImageLoader() {
                    @Override
                    public void bindDefaultFace(BaseRecyclerViewHolder holder, int index) {
                        if (faceList != null && !faceList.isEmpty()) {
                            loadVisitorFace(holder, index, faceList);
                        }
                    }
                }, true);
        visitHistoryAdapter.setItemClickListener(new FaceAlbumAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int index) {
                openFaceAlbumPlayback(IpcCommonUtils.getGmt8Calendar().getTimeInMillis(), false, 0);
            }
        });
        visitHistoryAdapter.setGridSize(5, 2);
        visitHistoryAdapter.setPersons(faceList);

        visitHistoryFaceList.setAdapter(visitHistoryAdapter);
        ViewUtils.setViewsVisibility(visitorList == null || visitorList.isEmpty() ? GONE : VISIBLE, visitHistoryFaceList);
    }

    /**
     * Sends the latest-day request with a blocking dialog; there is no pending guard, so each call
     * overwrites the stored id and only the newest reply is matched.
     */
    public void requestPeopleLatestDay() {
        peopleLatestDayRequestId = appContext.devReqGetPeopleGalleryLatestDay(windowController.getDeviceId(getSelectedWindowIndex()),
                windowController.getChannelId(getSelectedWindowIndex()), listType);
        if (peopleLatestDayRequestId > 0) {
            showActivityLoading("");
        } else {
            showError(appContext.getErrorMessage(peopleLatestDayRequestId));
        }
    }

    /**
     * For the owner's device in state 0 or 5 no request is sent: the list is built straight away
     * so the state banner shows. Otherwise the event-list request goes out with the spinner, and
     * an immediate failure marks the section failed.
     */
    public void requestCloudEvents() {
        if (eventListRequestId > 0) {
            return;
        }
        CloudStorageServiceInfo curServiceInfo = getCurServiceInfo();
        if (!windowController.isOtherDevice(getSelectedWindowIndex())
                && (curServiceInfo.getState() == 0 || curServiceInfo.getState() == 5)) {
            showCloudList();
            eventListRequestId = Integer.MIN_VALUE;
            eventListFailed = false;
            setUpCloudStorageList();
            return;
        }
        eventListRequestId = appContext.cloudStorageReqGetEventList(getDeviceBean().getCloudDeviceID(),
                windowController.getChannelId(getSelectedWindowIndex()) < 0 ? 0 : windowController.getChannelId(getSelectedWindowIndex()), true);
        if (eventListRequestId > 0) {
            eventListFailed = false;
            showCloudLoading();
        } else {
            showError(appContext.getErrorMessage(eventListRequestId));
            eventListRequestId = Integer.MIN_VALUE;
            eventListFailed = true;
            showCloudLoadFailed();
        }
    }

    /**
     * Skipped while a request is pending; an immediate failure resets the id and marks the strip
     * failed so later redraws show the retry state.
     */
    public void requestVisitHistory() {
        if (visitHistoryRequestId > 0) {
            return;
        }
        visitHistoryRequestId = appContext.cloudReqGetVisitorListFromHistory(getDeviceBean().getCloudDeviceID(),
                windowController.getChannelId(getSelectedWindowIndex()), true);
        if (visitHistoryRequestId > 0) {
            showVisitHistoryLoading();
        } else {
            showError(appContext.getErrorMessage(visitHistoryRequestId));
            visitHistoryRequestId = Integer.MIN_VALUE;
            visitHistoryFailed = true;
            showVisitHistoryLoadFailed();
        }
    }

    /**
     * The count is reset to unknown before sending so the text reads unknown until the reply; the
     * date is today's, formatted as yyyyMMdd. An immediate failure shows the error and resets the
     * id.
     */
    public void requestVisitorCountOfDate() {
        if (visitorCountOfDateRequestId > 0) {
            return;
        }
        visitorCountOfToday = Integer.MIN_VALUE;
        SimpleDateFormat format = IpcCommonUtils.createGmt8DateFormat("yyyyMMdd");
        visitorCountOfDateRequestId = appContext.cloudReqGetVisitorCountAtDate(getDeviceBean().getCloudDeviceID(),
                windowController.getChannelId(getSelectedWindowIndex()),
                format.format(IpcCommonUtils.getGmt8Calendar().getTime()), true);
        if (visitorCountOfDateRequestId <= 0) {
            showError(appContext.getErrorMessage(visitorCountOfDateRequestId));
            visitorCountOfDateRequestId = Integer.MIN_VALUE;
        }
    }

    /**
     * Unregisters the current adapter's handler and this view's handler; without this, both stay
     * registered with appContext after the view is gone.
     */
    public void release() {
        if (cloudStorageAdapter != null && cloudStorageAdapter.getEventHandler() != null) {
            appContext.unregisterEventListener(cloudStorageAdapter.getEventHandler());
        }
        appContext.unregisterEventListener(appEventHandler);
    }

    /**
     * A fresh call sends the count request; the text is always redrawn from the cached count, so
     * it shows the default until the reply arrives.
     */
    public void refreshCallRecord(boolean fresh) {
        if (fresh) {
            requestCallRecordCount();
        }
        if (callRecordCount < 0) {
            ViewUtils.setText(callRecordInfoTv, getContext().getString(R.string.door_bell_call_record_info_default));
        } else {
            ViewUtils.setText(callRecordInfoTv, getContext().getString(R.string.door_bell_call_record_info, callRecordCount));
        }
    }

    /**
     * True only when the first storage entry exists with a status other than 0, 8 and 5, face
     * gallery is supported, and the device has it enabled.
     */
    public boolean isFaceGalleryAvailable() {
        DeviceBean deviceBean = getDeviceBean();
        ArrayList<DeviceStorageInfo> storageInfos = appContext.devGetStorageInfos(deviceBean.getDeviceID(), listType,
                windowController.getChannelId(getSelectedWindowIndex()));
        return IpcCommonUtils.isValidIndex(storageInfos, 0) && storageInfos.get(0).getStatus() != 0
                && storageInfos.get(0).getStatus() != 8 && storageInfos.get(0).getStatus() != 5
                && isFaceGallerySupported() && deviceBean.isFaceGalleryEnabled();
    }

    /**
     * Requires device support and listType 0; shared devices also need playback permission.
     */
    public boolean isCloudFaceGallerySupported() {
        return getDeviceBean().isSupportCloudFaceGallery() && listType == 0
                && (!getDeviceBean().isOthers() || windowController.isDeviceHasPlayBackPermission(getSelectedWindowIndex()));
    }

    /**
     * People gallery needs both device support and playback support for the selected window.
     */
    public boolean isPeopleGallerySupported() {
        return getDeviceBean().isSupportPeopleGallery() && windowController.isDeviceSupportPlayback(getSelectedWindowIndex());
    }

    public boolean isFaceGallerySupported() {
        return getDeviceBean().isSupportFaceGallery() && windowController.isDeviceSupportPlayback(getSelectedWindowIndex());
    }

    /**
     * Same state 0 or 5 shortcut as requestCloudEvents, building the list directly. Otherwise asks
     * for today's count using the date format from resources; on an immediate failure only the
     * error is shown.
     */
    public void requestCloudEventCount() {
        if (eventCountOfDateRequestId > 0) {
            return;
        }
        CloudStorageServiceInfo curServiceInfo = getCurServiceInfo();
        if (!windowController.isOtherDevice(getSelectedWindowIndex())
                && (curServiceInfo.getState() == 0 || curServiceInfo.getState() == 5)) {
            showCloudList();
            eventCountOfDateRequestId = Integer.MIN_VALUE;
            setUpCloudStorageList();
            return;
        }
        String date = IpcCommonUtils.createGmt8DateFormat(getContext().getString(R.string.cloud_storage_get_event_count_of_date_format))
                .format(IpcCommonUtils.getGmt8Calendar().getTime());
        eventCountOfDateRequestId = appContext.cloudStorageReqGetEventCountOfDate(getDeviceBean().getCloudDeviceID(),
                windowController.getChannelId(getSelectedWindowIndex()) < 0 ? 0 : windowController.getChannelId(getSelectedWindowIndex()), date);
        if (eventCountOfDateRequestId <= 0) {
            showError(appContext.getErrorMessage(eventCountOfDateRequestId));
        }
    }

    /**
     * True only in service states 1 or 2, when the cloud face gallery is supported and enabled on
     * the device; the channel is passed as is here.
     */
    public boolean isCloudFaceGalleryAvailable() {
        DeviceBean deviceBean = getDeviceBean();
        CloudStorageServiceInfo serviceInfo = appContext.cloudStorageGetCurServiceInfo(deviceBean.getCloudDeviceID(),
                windowController.getChannelId(getSelectedWindowIndex()));
        return (serviceInfo.getState() == 1 || serviceInfo.getState() == 2) && isCloudFaceGallerySupported()
                && deviceBean.isCloudFaceGalleryEnabled();
    }

    /**
     * Always leaves people mode. A fresh call resets failure, re-requests faces and, in visitor
     * mode, the visitor count; a non-fresh call shows spinner or retry while pending or failed,
     * then builds the grid once loading is over.
     */
    public void refreshFaceAlbum(boolean fresh) {
        isPeopleAlbumMode = false;
        if (fresh) {
            faceAlbumLoadFailed = false;
            faceAlbumRequestId = Integer.MIN_VALUE;
            requestFaceAlbum(isVisitorMode);
            // In device mode the count is computed from the face list reply instead, so no count
            // request is sent.
            visitorCountRequestId = Integer.MIN_VALUE;
            if (isVisitorMode) {
                requestVisitorCount();
            }
            if (getHostActivity(this) != null) {
                String pageName = DataRecordUtils.getPageName(getHostActivity(this));
                if (pageName != null && !pageName.isEmpty()) {
                    DataRecordUtils.recordPageEvent(pageName.concat(".")
                                    .concat(IPCApplication.INSTANCE.getString(R.string.operands_face_album_entrance)),
                            getHostActivity(this), appContext.getUsername(), new HashMap<String, String>());
                }
            }
        } else if (faceAlbumRequestId > 0 || faceAlbumLoadFailed) {
            ViewUtils.setViewsVisibility(GONE, faceAlbumFaceList);
            ViewUtils.setViewsVisibility(VISIBLE, faceAlbumLoadingLayout);
            if (faceAlbumRequestId > 0) {
                showFaceAlbumLoading();
            } else {
                showFaceAlbumLoadFailed();
            }
        }
        // The more text shows the "all" label when the gallery for the current mode is enabled on
        // the device, otherwise the closed text.
        boolean galleryEnabled = isVisitorMode ? getDeviceBean().isCloudFaceGalleryEnabled() : getDeviceBean().isFaceGalleryEnabled();
        ViewUtils.setText(faceAlbumMoreTv, getContext().getString(galleryEnabled
                ? R.string.preview_cloud_storage_all_video : R.string.common_close));
        faceAlbumTv.setText(R.string.face_album);
        if (faceAlbumFaceCount < 0) {
            ViewUtils.setText(faceAlbumFaceInfoTv, getContext().getString(R.string.face_album_face_info_default));
        } else {
            ViewUtils.setText(faceAlbumFaceInfoTv, getContext().getString(R.string.face_album_face_info, faceAlbumFaceCount));
        }
        if (faceAlbumLoadingLayout != null && faceAlbumLoadingLayout.getVisibility() == GONE && !fresh) {
            setUpFaceAlbumList();
        }
    }

    public void setFaceAlbumSwitchVisible(boolean visible) {
        faceAlbumSwitchIv.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Enters people mode; a fresh call requests today's people list. The non-fresh pending check
     * reads faceAlbumRequestId, the face album's id, and the grid is built once loading is over.
     */
    public void refreshPeopleAlbum(boolean fresh) {
        isPeopleAlbumMode = true;
        if (fresh) {
            faceAlbumLoadFailed = false;
            peopleAlbumRequestId = Integer.MIN_VALUE;
            requestPeopleAlbum(IpcCommonUtils.getGmt8Calendar().getTimeInMillis());
        } else if (faceAlbumRequestId > 0 || faceAlbumLoadFailed) {
            ViewUtils.setViewsVisibility(GONE, faceAlbumFaceList);
            ViewUtils.setViewsVisibility(VISIBLE, faceAlbumLoadingLayout);
            if (faceAlbumRequestId > 0) {
                showFaceAlbumLoading();
            } else {
                showFaceAlbumLoadFailed();
            }
        }
        ViewUtils.setText(faceAlbumMoreTv, getContext().getString(isPeopleGalleryAvailable()
                ? R.string.preview_cloud_storage_all_video : R.string.common_close));
        faceAlbumTv.setText(R.string.people_album);
        if (peopleAlbumCount < 0) {
            ViewUtils.setText(faceAlbumFaceInfoTv, getContext().getString(R.string.people_album_people_info_default));
        } else {
            ViewUtils.setText(faceAlbumFaceInfoTv, getContext().getString(R.string.people_album_people_info, peopleAlbumCount));
        }
        if (faceAlbumLoadingLayout != null && faceAlbumLoadingLayout.getVisibility() == GONE && !fresh) {
            setUpPeopleAlbum();
        }
    }

    /**
     * Same storage checks as isFaceGalleryAvailable (first entry present and not 0, 8 or 5),
     * combined with people-gallery support and the device's enabled flag.
     */
    public boolean isPeopleGalleryAvailable() {
        DeviceBean deviceBean = getDeviceBean();
        ArrayList<DeviceStorageInfo> storageInfos = appContext.devGetStorageInfos(deviceBean.getDeviceID(), listType,
                windowController.getChannelId(getSelectedWindowIndex()));
        return IpcCommonUtils.isValidIndex(storageInfos, 0) && storageInfos.get(0).getStatus() != 0
                && storageInfos.get(0).getStatus() != 8 && storageInfos.get(0).getStatus() != 5
                && isPeopleGallerySupported() && deviceBean.isPeopleGalleryEnabled();
    }

    /**
     * Skipped while pending; asks for today's visitor count with a final argument of false, unlike
     * the true used by requestVisitorCountOfDate, and resets the id on an immediate failure.
     */
    public void requestVisitorCount() {
        if (visitorCountRequestId > 0) {
            return;
        }
        SimpleDateFormat format = IpcCommonUtils.createGmt8DateFormat("yyyyMMdd");
        visitorCountRequestId = appContext.cloudReqGetVisitorCountAtDate(getDeviceBean().getCloudDeviceID(),
                windowController.getChannelId(getSelectedWindowIndex()),
                format.format(IpcCommonUtils.getGmt8Calendar().getTime()), false);
        if (visitorCountRequestId <= 0) {
            showError(appContext.getErrorMessage(visitorCountRequestId));
            visitorCountRequestId = Integer.MIN_VALUE;
        }
    }

    /**
     * Same date format as the cloud event count; skipped while pending, and on immediate failure
     * only the error is shown.
     */
    public void requestCallRecordCount() {
        if (callRecordCountRequestId > 0) {
            return;
        }
        String date = IpcCommonUtils.createGmt8DateFormat(getContext().getString(R.string.cloud_storage_get_event_count_of_date_format))
                .format(IpcCommonUtils.getGmt8Calendar().getTime());
        callRecordCountRequestId = appContext.cloudReqGetRingHistoryCountOfDate(getDeviceBean().getCloudDeviceID(),
                windowController.getChannelId(getSelectedWindowIndex()) < 0 ? 0 : windowController.getChannelId(getSelectedWindowIndex()), date);
        if (callRecordCountRequestId <= 0) {
            showError(appContext.getErrorMessage(callRecordCountRequestId));
        }
    }

    /**
     * Sets the product line's text and colour together.
     */
    private void setServiceInfoText(String text, @ColorRes int colorRes) {
        ViewUtils.setText(cloudStorageServiceInfoTv, text);
        ViewUtils.setTextColor(cloudStorageServiceInfoTv, getResources().getColor(colorRes));
    }

    /**
     * Swaps the vertical order of the more area and the info layout: with moreOnTop the more area
     * pins to the parent's top-left and the info goes below it, otherwise the reverse. Both need
     * RelativeLayout parameters.
     */
    private void updateMoreLayoutPosition(boolean moreOnTop, boolean useVisitHistoryLayout) {
        LinearLayout infoLayout;
        if (useVisitHistoryLayout) {
            infoLayout = findViewById(R.id.preview_visit_history_layout);
        } else {
            infoLayout = findViewById(R.id.preview_cloud_storage_list_info_layout);
        }
        RelativeLayout.LayoutParams infoParams = (RelativeLayout.LayoutParams) infoLayout.getLayoutParams();
        RelativeLayout.LayoutParams moreParams = (RelativeLayout.LayoutParams) cloudStorageMoreLayout.getLayoutParams();
        if (moreOnTop) {
            moreParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            moreParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            moreParams.removeRule(RelativeLayout.BELOW);
            infoParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            infoParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            infoParams.addRule(RelativeLayout.BELOW, R.id.preview_cloud_storage_more_layout);
        } else {
            moreParams.addRule(RelativeLayout.BELOW, R.id.preview_cloud_storage_list_info_layout);
            moreParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            moreParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            infoParams.removeRule(RelativeLayout.BELOW);
            infoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            infoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }
        cloudStorageMoreLayout.setLayoutParams(moreParams);
        infoLayout.setLayoutParams(infoParams);
    }

    /**
     * Uses findViewById rather than the fields, so it works even when the fields were nulled for a
     * disconnected device.
     */
    public void setCardsVisibility(boolean showFace, boolean showCloud, boolean showCallRecord) {
        ViewUtils.setViewsVisibility(showFace ? VISIBLE : GONE, findViewById(R.id.face_layout));
        ViewUtils.setViewsVisibility(showCloud ? VISIBLE : GONE, findViewById(R.id.preview_cloud_storage_layout));
        ViewUtils.setViewsVisibility(showCallRecord ? VISIBLE : GONE, findViewById(R.id.preview_call_record_layout));
    }

    /**
     * A null or empty suffix hides the suffix view, so callers pass "" to clear it.
     */
    private void setServiceInfoSuffix(String suffix) {
        TextView suffixTv = findViewById(R.id.preview_cloud_storage_info_suffix_tv);
        if (suffix != null && !suffix.isEmpty()) {
            ViewUtils.setViewsVisibility(VISIBLE, suffixTv);
            ViewUtils.setText(suffixTv, suffix);
        } else {
            ViewUtils.setViewsVisibility(GONE, suffixTv);
        }
    }

    /**
     * Skipped while pending; requests the ring history with -1L for both range arguments and shows
     * a blocking dialog until the reply launches the list screen.
     */
    public void requestCallRecordList() {
        if (callRecordListRequestId > 0) {
            return;
        }
        callRecordListRequestId = appContext.cloudReqGetRingHistoryList(getDeviceBean().getCloudDeviceID(),
                windowController.getChannelId(getSelectedWindowIndex()) < 0 ? 0 : windowController.getChannelId(getSelectedWindowIndex()),
                -1L, -1L);
        if (callRecordListRequestId > 0) {
            showActivityLoading("");
        } else {
            showError(appContext.getErrorMessage(callRecordListRequestId));
        }
    }

    /**
     * A fresh switch clears the face and visitor-count ids and the count, so the counter shows
     * unknown and new requests are not skipped; replies to the cleared ids no longer match.
     */
    public void setVisitorMode(boolean visitorMode, boolean fresh) {
        isVisitorMode = visitorMode;
        if (fresh) {
            faceAlbumRequestId = Integer.MIN_VALUE;
            visitorCountRequestId = Integer.MIN_VALUE;
            faceAlbumFaceCount = Integer.MIN_VALUE;
        }
        refreshFaceAlbum(fresh);
    }

    /**
     * The face section is placed first when any of the three galleries is available, otherwise
     * cloud storage comes first.
     */
    public void refreshCloudLayoutOrder() {
        if (!isCloudFaceGalleryAvailable() && !isFaceGalleryAvailable() && !isPeopleGalleryAvailable()) {
            addCloudAndFaceLayouts(false);
        } else {
            addCloudAndFaceLayouts(true);
        }
    }

    /**
     * Counts entries whose start time falls within today: with a day start of 0 the range is 0 to
     * 86,400,000 - 1 = 86,399,999 ms, both ends included; null entries are skipped and a null or
     * empty list gives 0.
     */
    private int countTodayVisitors(ArrayList<FollowedPersonBean> list) {
        if (list != null && !list.isEmpty()) {
            long dayStart = DisplayUtils.getDayStartCalendar(IpcCommonUtils.getGmt8Calendar().getTimeInMillis()).getTimeInMillis();
            long dayEnd = 86400000L + dayStart - 1L;
            int count = 0;
            for (int i = 0; i < list.size(); i++) {
                FollowedPersonBean bean = list.get(i);
                if (bean != null && bean.getStartTimeStamp() >= dayStart && bean.getStartTimeStamp() <= dayEnd) {
                    count++;
                }
            }
            return count;
        }
        return 0;
    }

    /**
     * Skipped while pending; visitor mode asks the cloud for the visitor list, device mode asks
     * the device for all faces, and an immediate failure shows retry and the error.
     */
    public void requestFaceAlbum(boolean visitorMode) {
        if (faceAlbumRequestId > 0) {
            return;
        }
        if (visitorMode) {
            faceAlbumRequestId = appContext.cloudReqGetVisitorListFromHistory(getDeviceBean().getCloudDeviceID(),
                    windowController.getChannelId(getSelectedWindowIndex()), false);
        } else {
            faceAlbumRequestId = appContext.devReqGetAllFaceList(windowController.getDeviceId(getSelectedWindowIndex()), listType);
        }
        if (faceAlbumRequestId > 0) {
            showFaceAlbumLoading();
        } else {
            showFaceAlbumLoadFailed();
            showError(appContext.getErrorMessage(faceAlbumRequestId));
        }
    }

    // the item view tag under key 67108863 holds the pending download request id
    private void loadVisitorFace(BaseRecyclerViewHolder holder, int index, List<FollowedPersonBean> list) {
        if (list != null && index < list.size() && list.get(index) != null) {
            // The previous download id is cleared first, so a recycled row does not pick up an
            // image meant for its earlier face.
            holder.itemView.setTag(67108863, null);
            String path;
            // Type 1 entries come from the device face-photo cache; other types come from the
            // encrypted-file cache by path.
            if (list.get(index).getType() == 1) {
                path = appContext.downloaderGetCachedFacePhoto(getDeviceBean().getDeviceID(), getDeviceBean().getChannelID(),
                        list.get(index).getCacheKey());
            } else {
                path = appContext.downloaderGetCachedAesFile(list.get(index).getPath(), -1L);
            }
            if (path != null && !path.isEmpty()) {
                // A cached image loads through visitHistoryAdapter when not in visitor mode and
                // the entry is not type 1, otherwise through faceAlbumAdapter.
                if (!isVisitorMode && list.get(index).getType() != 1) {
                    visitHistoryAdapter.loadFaceImage(holder, path);
                } else {
                    faceAlbumAdapter.loadFaceImage(holder, path);
                }
                return;
            }
            // With nothing cached, a download is requested and its id stored on the row;
            // updateFaceImages later matches the reply against it.
            int requestId = list.get(index).getType() == 1
                    ? appContext.downloaderReqFacePhoto(getDeviceBean().getDeviceID(), getDeviceBean().getChannelID(),
                    list.get(index).getCacheKey(), list.get(index).getPath(), listType)
                    : appContext.downloaderReqGetCallLogPhoto(list.get(index).getPath(), -1L);
            holder.itemView.setTag(67108863, requestId);
        }
    }

    /**
     * Same cache-then-download pattern as loadVisitorFace, always through the face-photo cache;
     * the stored id is matched later by updatePeopleImages.
     */
    private void loadPeopleFace(RecyclerView.ViewHolder holder, int index, List<PeopleGalleryBean> list) {
        holder.itemView.setTag(67108863, null);
        String path = appContext.downloaderGetCachedFacePhoto(getDeviceBean().getDeviceID(), getDeviceBean().getChannelID(),
                list.get(index).getCacheKey());
        if (path != null && !path.isEmpty()) {
            peopleAlbumAdapter.loadCachedImage((BaseRecyclerViewHolder) holder, path);
            return;
        }
        int requestId = appContext.downloaderReqFacePhoto(getDeviceBean().getDeviceID(), getDeviceBean().getChannelID(),
                list.get(index).getCacheKey(), list.get(index).getPath(), listType);
        holder.itemView.setTag(67108863, requestId);
    }

    /**
     * Checks one row per visible position: first 0 and last 9 gives range 9 and ten rows checked.
     * It stops at the first missing child, and a row loads the image only when its stored id
     * equals the event id and param0 is 5, with the buffer holding the path.
     */
    private void updateFaceImages(RecyclerView recyclerView, FaceAlbumAdapter adapter, IPCAppEvent.AppEvent event) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        // The cast requires a GridLayoutManager, which every setUp method installs on these lists.
        LinearLayoutManager manager = (GridLayoutManager) layoutManager;
        int range = manager.findLastVisibleItemPosition() - manager.findFirstVisibleItemPosition();
        for (int i = 0; i <= range; i++) {
            View childAt = recyclerView.getChildAt(i);
            if (childAt == null) {
                return;
            }
            BaseRecyclerViewHolder holder = (BaseRecyclerViewHolder) recyclerView.getChildViewHolder(childAt);
            int requestId = holder.itemView.getTag(67108863) != null
                    ? (Integer) holder.itemView.getTag(67108863) : 0;
            if (event.id == requestId && event.param0 == 5) {
                adapter.loadFaceImage(holder, new String(event.buffer));
            }
        }
    }

    /**
     * Same matching as updateFaceImages, but images go through peopleAlbumAdapter and are skipped
     * when it is null.
     */
    private void updatePeopleImages(RecyclerView recyclerView, IPCAppEvent.AppEvent event) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        LinearLayoutManager manager = (GridLayoutManager) layoutManager;
        int range = manager.findLastVisibleItemPosition() - manager.findFirstVisibleItemPosition();
        for (int i = 0; i <= range; i++) {
            View childAt = recyclerView.getChildAt(i);
            if (childAt == null) {
                return;
            }
            BaseRecyclerViewHolder holder = (BaseRecyclerViewHolder) recyclerView.getChildViewHolder(childAt);
            int requestId = holder.itemView.getTag(67108863) != null
                    ? (Integer) holder.itemView.getTag(67108863) : 0;
            if (event.id == requestId && event.param0 == 5) {
                String path = new String(event.buffer);
                if (peopleAlbumAdapter != null) {
                    peopleAlbumAdapter.loadCachedImage(holder, path);
                }
            }
        }
    }

    /**
     * Positions are checked against the content count, so the footer and empty view cannot be
     * targeted.
     */
    public void notifyCloudItemChanged(int position) {
        if (cloudStorageAdapter != null && position >= 0 && position < cloudStorageAdapter.getContentItemCount()) {
            cloudStorageAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Matches the event id against each visible cloud row's stored request id. param0 5 loads the
     * cached thumbnail for that row's event, param0 6 updates the cover state with param1, and a
     * match on a non-event row ends the scan.
     */
    private void handleAppEvent(IPCAppEvent.AppEvent event) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) cloudStorageVideoList.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int visibleItemNum = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition() + 1;
        for (int i = 0; i < visibleItemNum; i++) {
            View childAt = cloudStorageVideoList.getChildAt(i);
            int requestId;
            if (childAt != null && childAt.getTag(67108863) != null) {
                requestId = (Integer) childAt.getTag(67108863);
            } else {
                requestId = 0;
            }
            if (event.id == requestId) {
                Logger.log(TAG, "onImageLoadComplete: requestId = " + requestId + "; event.param0 = " + event.param0);
                if (!(cloudStorageVideoList.getChildViewHolder(childAt) instanceof CloudStorageRecordAdapter.CloudRecordViewHolder)) {
                    return;
                }
                CloudStorageRecordAdapter.CloudRecordViewHolder holder = (CloudStorageRecordAdapter.CloudRecordViewHolder) cloudStorageVideoList.getChildViewHolder(childAt);
                if (event.param0 == 5) {
                    int position = layoutManager.getPosition(childAt);
                    CloudStorageEvent cloudEvent = getCloudStorageLatestEventList().get(position);
                    CloudThumbnailInfo thumbnailInfo = appContext.downloaderGetCachedCloudThumb(getDeviceBean().getCloudDeviceID(),
                            windowController.getChannelId(getSelectedWindowIndex()), cloudEvent.getStartTimeStamp());
                    cloudStorageAdapter.loadThumbnail(holder, thumbnailInfo, cloudEvent, event.param1);
                } else if (event.param0 == 6) {
                    cloudStorageAdapter.showCoverState(holder, event.param1);
                }
            }
        }
    }

    /**
     * Sets the date line's text and colour together.
     */
    private void setServiceDateText(String text, @ColorRes int colorRes) {
        ViewUtils.setText(cloudStorageServiceDateTv, text);
        ViewUtils.setTextColor(cloudStorageServiceDateTv, getResources().getColor(colorRes));
    }

    /**
     * Exactly one of the two setting views is visible afterwards: a null background uses the plain
     * text view, any other background uses the framed one.
     */
    private void setMoreSettingText(String text, @ColorRes int colorRes, GradientDrawable background) {
        if (background == null) {
            ViewUtils.setText(cloudStorageMoreSettingTv, text);
            ViewUtils.setTextColor(cloudStorageMoreSettingTv, getResources().getColor(colorRes));
            cloudStorageMoreSettingTv.setVisibility(VISIBLE);
            cloudStorageMoreSettingWithBgTv.setVisibility(GONE);
        } else {
            ViewUtils.setText(cloudStorageMoreSettingWithBgTv, text);
            ViewUtils.setTextColor(cloudStorageMoreSettingWithBgTv, getResources().getColor(colorRes));
            cloudStorageMoreSettingWithBgTv.setBackground(background);
            cloudStorageMoreSettingTv.setVisibility(GONE);
            cloudStorageMoreSettingWithBgTv.setVisibility(VISIBLE);
        }
    }

    /**
     * Skipped while pending; asks for the people list of the timestamp's whole day with default
     * attributes, converting milliseconds to seconds, so a day start of 1,700,000,000,000 ms is
     * sent as 1,700,000,000.
     */
    public void requestPeopleAlbum(long timestamp) {
        if (peopleAlbumRequestId > 0) {
            return;
        }
        Calendar calendar = DisplayUtils.getDayStartCalendar(timestamp);
        peopleAlbumRequestId = appContext.devReqGetPeopleGalleryPeopleListByAttr(windowController.getDeviceId(getSelectedWindowIndex()),
                windowController.getChannelId(getSelectedWindowIndex()), listType, new PeopleAttrCapabilityBean(),
                calendar.getTimeInMillis() / 1000L,
                DisplayUtils.getDayEndTimestamp(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)) / 1000L);
        if (peopleAlbumRequestId > 0) {
            showFaceAlbumLoading();
        } else {
            showFaceAlbumLoadFailed();
            showError(appContext.getErrorMessage(peopleAlbumRequestId));
        }
    }

    /**
     * Used by every device query and availability check; set it before the first refresh.
     */
    public void setListType(int listType) {
        this.listType = listType;
    }

    /**
     * Receives the inverted intercept flag from the horizontal cloud list.
     */
    public void setOnAllowInterceptListener(OnAllowInterceptListener listener) {
        this.allowInterceptListener = listener;
    }

    /**
     * Called when the user opens cloud storage on a device that does not support it.
     */
    public interface OnCloudStorageFirmwareListener {
        void onFirmwareRequired();
    }

    /**
     * Receives true when the parent should stop intercepting touches for its children.
     */
    public interface OnAllowInterceptListener {
        void setInterceptChildren(boolean isDisAllow);
    }
}
