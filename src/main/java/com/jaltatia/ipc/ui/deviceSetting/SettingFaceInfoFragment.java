/*
 * Shows one face or visitor record from a device or cloud album and lets the user edit its
 * comment, toggle following, open the comparison setting and jump to its playback records. Each
 * user action calls an appContext request method that returns a request id, which is stored in a
 * field and immediately checked. A value of zero or less is turned into an error toast. The result
 * arrives later in onAppEvent, which matches event.id against the stored ids to update state and
 * views. initData must run before initView, because initView reads the fields that initData fills
 * from the fragment arguments.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.jaltatia.ipc.R;
import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.ipc.bean.FollowedPersonBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.VideoConfigureBean;
import com.jaltatia.ipc.ui.common.RoundImageView;
import com.jaltatia.ipc.ui.face.FaceListActivity;
import com.jaltatia.ipc.ui.playback.playbacklist.SingleFaceAlbumPlaybackActivity;
import com.jaltatia.ipc.util.IpcCommonUtils;

import app.playback.face.FollowedPersonManager;
import app.log.DisplayUtils;
import app.log.ViewUtils;

import lib.foundation.image.loader.ImageLoadOptions;
import lib.foundation.image.loader.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Each *ReqId field holds the id of the latest request of its kind. onAppEvent compares incoming
 * events against these ids and ignores any event that matches none of them.
 */
public class SettingFaceInfoFragment extends BaseModifyDeviceSettingInfoFragment implements View.OnClickListener, SettingItemView.OnItemViewClickListener {

    /**
     * Device-side face id. After a successful follow toggle in the device album it is replaced by
     * newFaceId, because the face then lives in the other list under a new id.
     */
    private int faceInfoId;
    private String comment;
    private RoundImageView faceImageView;
    private TextView recordsButton;
    private SettingItemView commentItem;
    private SettingItemView followItem;
    private SettingItemView comparisonItem;
    private String cachedImagePath;
    /**
     * Identifies the record in the cloud albums (types 0 and 2), where faceInfoId is not used for
     * lookups.
     */
    private String visitorId;

    private int albumType;
    /**
     * True while the face is followed. Device lookups pass it along with faceInfoId, so it must
     * stay in step with the id.
     */
    private boolean followStatus;
    private String imagePath;
    private int faceListReqId;
    private int followReqId;
    private int faceInfoReqId;
    private int visitorInfoReqId;
    private int photoReqId;
    private int eventReqId;

    /**
     * Id the face receives after moving between the family and stranger lists. It is set only in
     * the follow branch of onAppEvent.
     */
    private int newFaceId;
    /**
     * Moment whose calendar day bounds the records search in requestFaceEvents. It is also the
     * start time handed to playback.
     */
    private long startTimeStamp;

    /**
     * Chooses the comparison row icon. It is true when the record is in either group checked by
     * isInGroup.
     */
    private boolean faceComparisonEnabled;

    public static final String TAG = SettingFaceInfoFragment.class.getSimpleName();

    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        // initView formats comment, followStatus, albumType and the image paths, so the data must
        // be read first.
        initData();
        initView(rootView);
    }

    private void initData() {
        // Missing arguments fall back to id 0, no follow and album type 1.
        faceInfoId = getArguments().getInt("setting_face_info_id", 0);
        visitorId = getArguments().getString("setting_visitor_id");
        followStatus = getArguments().getBoolean("setting_face_info_follow_status", false);
        comment = getArguments().getString("setting_face_info_comment");
        imagePath = getArguments().getString("setting_face_info_image_path");
        cachedImagePath = getArguments().getString("setting_face_info_cached_path");
        albumType = getArguments().getInt("setting_face_album_type", 1);
        // album types 0 and 2 are cloud visitor albums, 1 is the device face album
        if (albumType == 0 || albumType == 2) {
            // Cloud albums have no stored start time here, so the current time is used and the
            // records search covers today.
            startTimeStamp = IpcCommonUtils.getGmt8Calendar().getTimeInMillis();
        } else if (albumType == 1) {
            startTimeStamp = appContext.devGetFaceInfoById(deviceBean.getDeviceID(), listType, faceInfoId, followStatus).getStartTimeStamp();
        } else {
            // Any other album type closes the host activity. The remaining fields keep their
            // defaults.
            getActivity().finish();
        }
        // Scans the cached lists, so the icon reflects only data already held by appContext.
        faceComparisonEnabled = isFollowedInAnyGroup();
    }

    private void initView(View rootView) {
        ((DeviceSettingModifyActivity) getActivity()).getTitleBar().setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        faceImageView = rootView.findViewById(R.id.setting_face_info_iv);
        recordsButton = rootView.findViewById(R.id.face_info_records_btn);
        commentItem = rootView.findViewById(R.id.face_info_comment_item);
        followItem = rootView.findViewById(R.id.face_info_follow_item);
        comparisonItem = rootView.findViewById(R.id.face_info_comparison_item);

        // A null or empty comment is shown as the "unset" string.
        commentItem.setRightText((comment == null || comment.isEmpty()) ? getString(R.string.common_unset) : comment).setOnItemViewClickListener(this);
        followItem.updateSwitchStatus(getString(R.string.face_album_set_follow_title),
                albumType == 0 ? getString(R.string.visitor_info_set_follow_subtitle) : getString(R.string.face_album_set_follow_subtitle),
                followStatus).setOnItemViewClickListener(this);
        // The row is shown when the device supports face comparison or the album type is 0. Type 0
        // also gets its own title, and the icon follows faceComparisonEnabled.
        comparisonItem.setRightText("").setTitle((albumType == 0) ?
                getString(R.string.visit_history_set_visit_alarm_title) : getString(R.string.face_album_set_comparison_title)).setOnItemViewClickListener(this)
                .setRightIcon(faceComparisonEnabled ? R.drawable.ipc_notification : R.drawable.face_comparison_notify_off).setRightIconVisible(true)
                .setVisibility((deviceBean.isSupportFaceComparison() || (albumType == 0)) ? View.VISIBLE : View.GONE);

        ViewUtils.setOnClickListeners(this, new View[]{recordsButton});

        // initView is called again after info events, which first set cachedImagePath to "", so
        // that second pass downloads the photo anew. A non-empty path is loaded directly with
        // memory and disk caching both off.
        if (cachedImagePath == null || cachedImagePath.isEmpty()) {
            requestFacePhoto();
        } else {
            ImageLoadOptions options = new ImageLoadOptions();
            options.setMemoryCacheEnabled(false);
            options.setDiskCacheEnabled(false);
            ImageLoader.getInstance().load(this, cachedImagePath, faceImageView, options);
            faceImageView.setScaleType(ImageView.ScaleType.FIT_XY);

        }
    }

    /**
     * Linear scan of the cached list: cloud entries match on visitorId, device entries match on
     * id. A record matching in either isInGroup group returns true. An empty list or no match
     * returns false.
     */
    private boolean isFollowedInAnyGroup() {
        if (albumType == 2 || albumType == 0) {
            ArrayList<FollowedPersonBean> faceList = appContext.cloudGetVisitorList();
            for (int index = 0; index < faceList.size(); index++) {
                if (TextUtils.equals(faceList.get(index).getVisitorId(), visitorId) &&
                        (faceList.get(index).isInGroup(true) || faceList.get(index).isInGroup(false))) {
                    return true;
                }
            }
        } else {
            ArrayList<FollowedPersonBean> faceList = appContext.devGetAllFaceListOrderedByStartTimestamp(deviceBean.getDeviceID(), listType);
            for (int index = 0; index < faceList.size(); index++) {
                if (faceList.get(index).getID() == faceInfoId &&
                        (faceList.get(index).isInGroup(true) || faceList.get(index).isInGroup(false))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * If the cloud cache lacks the visitor, a bean is built from the fields this fragment already
     * holds. The editor is opened with request code 101, and onActivityResult case 101 re-reads
     * the comment.
     */
    private void openFaceInfoSetting() {

        FollowedPersonBean familyFaceBean;

        if (albumType == 2 || albumType == 0) {
            familyFaceBean = appContext.cloudGetVisitorById(visitorId);
            if (familyFaceBean == null) {
                familyFaceBean = new FollowedPersonBean(followStatus, imagePath, comment, visitorId);
            }
        } else {
            familyFaceBean = appContext.devGetFaceInfoById(deviceBean.getDeviceID(), listType, faceInfoId, followStatus);
        }

        Bundle bundle = new Bundle();
        bundle.putInt("setting_face_album_type", albumType);
        bundle.putInt("setting_edit_type", 2);
        bundle.putParcelable("extra_face_album_face_info", familyFaceBean);
        DeviceSettingModifyActivity.start(getActivity(), this, deviceBean.getDeviceID(), channelNo, listType,
                101, bundle);
    }

    /**
     * Public and reached from the list-full dialog. On success, onAppEvent opens FaceListActivity
     * for the same album type.
     */
    public void requestFaceList() {
        if (albumType == 2 || albumType == 0) {
            // The final flag is true only for album type 0, matching the other cloud calls in this
            // class.
            faceListReqId = appContext.cloudReqGetVisitorList(deviceBean.getCloudDeviceID(), channelNo, false, true, albumType == 0);
        } else {
            faceListReqId = appContext.devReqGetAllFaceList(deviceBean.getDeviceID(), listType);
        }
        if (faceListReqId > 0) {
            showLoading("");
        } else {
            showToast(appContext.getErrorMessage(faceListReqId));
        }
    }

    private void requestFaceEvents() {
        // The window runs from the start of the day containing startTimeStamp up to 86400000 ms
        // minus 1 later. For example, a day start of 0 ms gives an end of 86399999 ms. The device
        // call takes seconds, so both bounds are divided by 1000 and cast to int: 86399999 becomes
        // 86399.
        Calendar calendar = DisplayUtils.getDayStartCalendar(startTimeStamp);
        long startTimeInMillis = calendar.getTimeInMillis();

        if (albumType == 2 || albumType == 0) {
            eventReqId = appContext.cloudReqGetVisitHistoriesForSingle(deviceBean.getCloudDeviceID(),
                    channelNo, visitorId, startTimeInMillis, startTimeInMillis + 86400000L - 1,
                    albumType == 0);

        } else {
            eventReqId = appContext.devReqGetFaceEvent(deviceBean.getDeviceID(), listType, faceInfoId, followStatus,
                    (int) (startTimeInMillis / 1000), (int) ((startTimeInMillis + 86400000L - 1) / 1000));
        }
        if (eventReqId > 0) {
            showLoading("");
        } else {
            showToast(appContext.getErrorMessage(eventReqId));
        }
    }

    /**
     * Shows no loading indicator, so the photo event branch in onAppEvent does not dismiss one. A
     * failed id is not reported here.
     */
    private void requestFacePhoto() {
        if (albumType == 2 || albumType == 0) {
            photoReqId = appContext.downloaderReqGetCallLogPhoto(imagePath, -1L);
        } else {
            // The temporary bean exists only to derive the cache key the device downloader expects
            // for this face.
            FollowedPersonBean faceBean = new FollowedPersonBean("", followStatus, imagePath, startTimeStamp, "");
            faceBean.setID(faceInfoId);
            photoReqId = appContext.downloaderReqFacePhoto(deviceBean.getDeviceID(), channelNo, faceBean.getCacheKey(), imagePath, listType);
        }
    }

    private void requestFaceInfo() {
        // Only reached after a successful device follow toggle, while followStatus still holds the
        // old state. True means the face was just removed from the family list and is fetched
        // among strangers under newFaceId. False means it was just added as a family face.
        if (followStatus) {
            faceInfoReqId = appContext.devReqGetStrangerFaceById(deviceBean.getDeviceID(), listType, newFaceId, true, faceInfoId);
        } else {
            faceInfoReqId = appContext.devReqGetFamilyFaceAtIndex(deviceBean.getDeviceID(), listType, newFaceId, true, faceInfoId);
        }
        // The loading indicator shown by toggleFollow is still up, so an immediate failure must
        // dismiss it here.
        if (faceInfoReqId <= 0) {
            dismissLoading();
            showToast(appContext.getErrorMessage(faceInfoReqId));
        }
    }

    /**
     * Runs after the comparison setting page returns, to refresh group membership and the row
     * icon. On the device side, a followed face is fetched from the family list and an unfollowed
     * one from the stranger list.
     */
    private void requestVisitorInfo() {
        if (albumType == 2 || albumType == 0) {
            visitorInfoReqId = appContext.cloudReqGetVisitorInfo(deviceBean.getCloudDeviceID(), channelNo, visitorId, albumType == 0);
        } else if (followStatus) {
            visitorInfoReqId = appContext.devReqGetFamilyFaceAtIndex(deviceBean.getDeviceID(), listType, faceInfoId, false, faceInfoId);
        } else {
            visitorInfoReqId = appContext.devReqGetStrangerFaceById(deviceBean.getDeviceID(), listType, faceInfoId, false, faceInfoId);
        }
        if (visitorInfoReqId > 0) {
            showLoading("");
        } else {
            showToast(appContext.getErrorMessage(visitorInfoReqId));
        }
    }

    /**
     *
     * @param status current follow status: true removes the follow, false adds it
     */
    private void toggleFollow(boolean status) {
        // The request methods take batches, so the single id and visitor are wrapped in
        // one-element arrays.
        int[] faceIds = new int[]{faceInfoId};
        String[] visitorIds = new String[]{visitorId};
        // status is the current follow state: true sends a cancel or delete request, false sends
        // an add request.
        if (status) {
            if (albumType == 2 || albumType == 0) {
                followReqId = appContext.cloudReqCancelWatchedVisitors(deviceBean.getCloudDeviceID(), channelNo, visitorIds, albumType == 0);
            } else {
                followReqId = appContext.devReqDeleteFamilyFaceList(deviceBean.getDeviceID(), listType, faceIds);
            }

        } else {
            if (albumType == 2 || albumType == 0) {
                followReqId = appContext.cloudReqAddWatchedVistors(deviceBean.getCloudDeviceID(), channelNo, visitorIds, albumType == 0);
            } else {
                // A device face is followed by copying it from the stranger list into the family
                // list.
                followReqId = appContext.devReqAddFamilyFacesFromStrangeFaces(deviceBean.getDeviceID(), listType, faceIds, true);
            }
        }
        if (followReqId > 0) {
            showLoading("");
        } else {
            showToast(appContext.getErrorMessage(followReqId));
        }

    }

    @Override
    @LayoutRes
    protected int getLayoutId() {
        return R.layout.fragment_setting_face_info;
    }

    @Override
    public void onItemSwitchClicked(SettingItemView settingItemView) {
        if (settingItemView.getId() == R.id.face_info_follow_item) {
            // The switch view is not flipped here. followStatus and the switch change only when
            // the follow event reports success.
            toggleFollow(followStatus);
        }
    }

    @Override
    public void onItemViewClicked(SettingItemView settingItemView) {
        switch (settingItemView.getId()) {
            case R.id.face_info_comment_item:
                openFaceInfoSetting();
                break;
            case R.id.face_info_comparison_item:
                // Opens setting page 27 with the album type. When it returns, onActivityResult
                // calls requestVisitorInfo.
                Bundle bundle = new Bundle();
                bundle.putInt("setting_face_album_type", albumType);
                DeviceSettingModifyActivity.start(getActivity(), this, deviceBean.getDeviceID(), channelNo, listType,
                        27, bundle);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 101:
                // The cloud comment is updated only if the visitor is still cached. Otherwise the
                // old comment stays on screen.
                if (albumType == 2 || albumType == 0) {
                    if (appContext.cloudGetVisitorById(visitorId) != null) {
                        comment = appContext.cloudGetVisitorById(visitorId).getName();
                    }
                } else {
                    FollowedPersonBean faceBean = appContext.devGetFaceInfoById(deviceBean.getDeviceID(), listType, faceInfoId, followStatus);
                    comment = faceBean.getName();
                }
                commentItem.setRightText((comment == null || comment.isEmpty()) ? getString(R.string.common_unset) : comment);
                break;

            case 27:
                requestVisitorInfo();

                break;
        }

    }

    @Override
    public void onClick(View v) {
        // The records button either returns to the single-face playback page, or fetches the day's
        // events and then opens that page.
        switch (v.getId()) {
            case R.id.face_info_records_btn:
                String callingActivityName = null;
                // getCallingActivity is non-null only when the host was started for a result, so
                // callers that did not ask for a result take the request path.
                if (getActivity().getCallingActivity() != null) {
                    callingActivityName = getActivity().getCallingActivity().getClassName();
                }
                if (callingActivityName != null && callingActivityName.equals(SingleFaceAlbumPlaybackActivity.class.getName())) {
                    //如果由单人记录进入，在此finish掉当前页面，回到单人记录页面
                    getActivity().finish();
                } else {
                    requestFaceEvents();
                }
                break;

        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onAppEvent(IPCAppEvent.AppEvent event) {
        super.onAppEvent(event);
        // In these events, param0 of 0 means success. Error text comes from param1, except for the
        // two follow-limit codes, which are read from lparam.
        if (event.id == faceListReqId) {
            dismissLoading();
            if (event.param0 == 0) {
                FaceListActivity.startFaceListActivity(getActivity(), deviceBean.getDeviceID(), channelNo, listType, albumType);
            } else {
                showToast(appContext.getErrorMessage(event.param1));
            }
        } else if (event.id == followReqId) {
            if (event.param0 == 0) {
                // Cloud follow changes keep the same visitorId, so the state flips immediately.
                // Device changes move the face to another list, so its new id is looked up and its
                // info fetched before anything flips.
                if (albumType == 2 || albumType == 0) {
                    dismissLoading();
                    followStatus = !followStatus;
                    followItem.updateSwitchStatus(followStatus);
                    if (followStatus) {
                        showToast(getString(R.string.door_bell_start_follow));
                    } else {
                        showToast(getString(R.string.door_bell_cancel_follow));
                    }
                } else {
                    newFaceId = appContext.devGetNewFaceIDByOldFaceId(deviceBean.getDeviceID(), listType, faceInfoId, followStatus);
                    requestFaceInfo();
                }
            } else {
                dismissLoading();
                // The first limit code shows the device's configured family face maximum in the
                // dialog, and the second shows a fixed 20.
                if (event.lparam == -67009 /*后台最大追踪人数*/) {
                    showFollowListFullDialog(deviceBean.getFaceGalleryMaxFamilyFaceNum());
                } else if (event.lparam == -83603 /*Cloud最大追踪人数 */) {
                    showFollowListFullDialog(20);
                } else {
                    showToast(appContext.getErrorMessage(event.param1));
                }
            }
        } else if (event.id == faceInfoReqId) {
            dismissLoading();
            if (event.param0 == 0) {
                // Adopts the new identity and flipped state, then re-reads the record from the
                // cache. initView rebuilds every row and re-downloads the photo, because
                // cachedImagePath is now empty.
                faceInfoId = newFaceId;
                followStatus = !followStatus;
                FollowedPersonBean faceInfoBean = appContext.devGetFaceInfoById(deviceBean.getDeviceID(), listType, faceInfoId, followStatus);
                comment = faceInfoBean.getName();
                imagePath = faceInfoBean.getPath();
                startTimeStamp = faceInfoBean.getStartTimeStamp();
                cachedImagePath = "";
                faceComparisonEnabled = (faceInfoBean.isInGroup(true) || faceInfoBean.isInGroup(false));
                initView(rootView);
                // Shares the updated record through FollowedPersonManager, and the result code
                // 90001 reaches the caller when the host activity finishes.
                FollowedPersonManager.getInstance().setFollowedPerson(faceInfoBean);
                Intent intent = new Intent();
                getActivity().setResult(90001, intent);
            }
        } else if (event.id == visitorInfoReqId) {
            dismissLoading();
            if (event.param0 == 0) {
                FollowedPersonBean visitorBean;
                if (albumType == 2 || albumType == 0) {
                    visitorBean = appContext.cloudGetVisitorById(visitorId);
                } else {
                    visitorBean = appContext.devGetFaceInfoById(deviceBean.getDeviceID(), listType, faceInfoId, followStatus);
                }
                // With no cached record there is nothing to show, so the screen stays as it was.
                // Loading was already dismissed above.
                if (visitorBean == null) {
                    return;
                }
                comment = visitorBean.getName();
                imagePath = visitorBean.getPath();
                cachedImagePath = "";
                faceComparisonEnabled = (visitorBean.isInGroup(true) || visitorBean.isInGroup(false));
                initView(rootView);
            } else {
                showToast(appContext.getErrorMessage(event.param1));
            }
        } else if (event.id == photoReqId) {
            // the event buffer carries the path of the downloaded photo
            if (event.param0 == 5) {
                // The bytes are decoded with the platform default charset. Photo events with any
                // other param0 are ignored.
                cachedImagePath = new String(event.buffer);
                ImageLoadOptions options = new ImageLoadOptions();
                options.setDiskCacheEnabled(false);
                options.setMemoryCacheEnabled(false);
                ImageLoader.getInstance().load(this, cachedImagePath, faceImageView, options);
                faceImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        } else if (event.id == eventReqId) {
            dismissLoading();
            if (event.param0 == 0) {
                // Playback opens locked to a single page, with window switching, settings and
                // sharing turned off.
                VideoConfigureBean videoConfigureBean = new VideoConfigureBean();
                videoConfigureBean.setSupportSwitchWindowNum(false);
                videoConfigureBean.setSupportSetting(false);
                videoConfigureBean.setSupportShare(false);
                videoConfigureBean.setLockInSinglePage(true);
                // Cloud albums pass a bean keyed by visitorId and device albums one keyed by
                // faceInfoId. The host activity then finishes, so leaving playback does not return
                // here.
                SingleFaceAlbumPlaybackActivity.startSingleFaceAlbumPlayback(getActivity(),
                        new long[]{deviceBean.getDeviceID()},
                        new int[]{channelNo},
                        startTimeStamp,
                        0L,
                        listType,
                        false,
                        true,
                        albumType,
                        (albumType == 2 || albumType == 0)
                                ? new FollowedPersonBean(followStatus, imagePath, comment, visitorId)
                                : new FollowedPersonBean(followStatus, imagePath, comment, faceInfoId, 0L, ""),
                        videoConfigureBean);
                getActivity().finish();
            } else {
                showToast(appContext.getErrorMessage(event.param1));
            }
        }

    }

    private void showFollowListFullDialog(int number) {
        // button 1 only closes the dialog, button 2 opens the followed person list
        TipsDialog.newInstance(getString(R.string.face_album_followed_person_list_full, number),
                "", false, false)
                .addButton(1, getString(R.string.common_ok))
                .addButton(2, getString(R.string.face_album_check_followed_person_list))
                .setOnClickListener(new TipsDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(int type, TipsDialog dialog) {
                        // Button 2 first requests the face list, and FaceListActivity opens only
                        // when that request's event succeeds. Both buttons close the dialog.
                        if (type == 2) {
                            requestFaceList();
                        }

                        dialog.dismiss();
                    }
                }).show(getParentFragmentManager(), TAG);

    }


}
