/*
 * Face event queries by day, range and calendar, for one followed person or for all faces,
 * together with visitor lists, photos, thumbnails and downloads. Each is routed to a cloud call or
 * a device call on the inherited appContext. setPlaybackMode sets cloudEnabled, which picks the
 * route, and mDeviceMode, which picks one person's events or all events. Request methods return an
 * int from appContext, and get methods return lists from it. Device-mode calls and
 * refreshFollowedPerson dereference mFollowedPerson, so setFollowedPerson must come first.
 */
package app.playback.face;

import com.jaltatia.ipc.bean.CloudStorageDownloadItem;
import com.jaltatia.ipc.bean.CloudStorageEvent;
import com.jaltatia.ipc.bean.FollowedPersonBean;
import com.jaltatia.ipc.business.playbacklist.BasePlaybackDataSource;

import java.util.ArrayList;

/**
 * 关注人物播放界面数据源
 */
public class FollowedPersonPlaybackImpl extends BasePlaybackDataSource implements FollowedPersonPlayback {

    private static volatile FollowedPersonPlaybackImpl sInstance = null;

    private FollowedPersonBean mFollowedPerson;
    // 播放类型 1：设备存储 其他：云存储
    private int mPlaybackType;
    // true：只查询当前关注人物
    private boolean mDeviceMode;

    private FollowedPersonPlaybackImpl() {
    }

    public static FollowedPersonPlaybackImpl getInstance() {
        if (sInstance == null) {
            synchronized (FollowedPersonPlaybackImpl.class) {
                if (sInstance == null) {
                    sInstance = new FollowedPersonPlaybackImpl();
                }
            }
        }
        return sInstance;
    }

    @Override
    public int getListType() {
        // 1 when routed to the cloud, 0 when routed to the device.
        return cloudEnabled ? 1 : 0;
    }

    @Override
    public ArrayList<CloudStorageEvent> getEventsOfDay(long startTime) {
        // The list comes from appContext and is not filtered by the argument.
        if (cloudEnabled) {
            return appContext.cloudGetVisitHistoryList();
        }

        if (mDeviceMode) {
            return appContext.devGetFaceEvents(this.deviceId, playbackType, mFollowedPerson.getID(), mFollowedPerson.isFollow());
        }

        return appContext.devGetAllFaceEvents(this.deviceId, playbackType);
    }

    @Override
    public int requestEventsOfDay(long startTime) {
        // A day runs from startTime to startTime + 86400000 ms. The single-person device call
        // converts this to inclusive seconds: startTime 1000000000000 gives 1000000000 to
        // 1000086399. The cloud calls keep milliseconds.
        if (mDeviceMode) {
            return cloudEnabled ? appContext.cloudReqGetVisitHistoriesForSingle(cloudDeviceId, getSafeChannelId(), mFollowedPerson.getVisitorId(),
                    startTime, startTime + 86400000L, mPlaybackType == 0) : appContext.devReqGetFaceEvent(this.deviceId, playbackType,
                    mFollowedPerson.getID(), mFollowedPerson.isFollow(), (int) (startTime / 1000L),
                    (int) ((startTime + 86400000L - 1L) / 1000L));
        }

        // The all-faces device call divides the unreduced end, so the same day gives 1000000000 to
        // 1000086400 seconds. Cloud calls get mPlaybackType == 0, while device calls use the
        // inherited playbackType, not mPlaybackType.
        return cloudEnabled ? appContext.cloudReqGetAllVisitHistories(cloudDeviceId, getSafeChannelId(), startTime, startTime + 86400000L,
                mPlaybackType == 0) : appContext.devReqGetFaceGalleryAnyFaceEvents(this.deviceId, startTime / 1000L,
                (startTime + 86400000L) / 1000L, playbackType);
    }

    @Override
    public ArrayList<CloudStorageEvent> getEventsInRange(long startTime, long endTime) {
        // Same routing as getEventsOfDay; startTime and endTime are not passed on.
        if (cloudEnabled) {
            return appContext.cloudGetVisitHistoryList();
        }

        if (mDeviceMode) {
            return appContext.devGetFaceEvents(this.deviceId, playbackType, mFollowedPerson.getID(), mFollowedPerson.isFollow());
        }

        return appContext.devGetAllFaceEvents(this.deviceId, playbackType);
    }

    @Override
    public int requestEventCalendar(String startTime, String endTime) {
        // On the cloud route the date strings pass through as they are. The device calls first
        // convert each one through toDayStartMillis.
        if (mDeviceMode) {
            return cloudEnabled ? appContext.cloudReqGetHistoryCalenderForSingle(cloudDeviceId, getSafeChannelId(), mFollowedPerson.getVisitorId(),
                    startTime, endTime, mPlaybackType == 0) : appContext.devReqGetSpecificFaceEventCalenderDateList(this.deviceId,
                    playbackType, mFollowedPerson.isFollow(), mFollowedPerson.getID(),
                    toDayStartMillis(startTime), toDayStartMillis(endTime));
        }

        return cloudEnabled ? appContext.cloudReqGetVisitorHistoryCalendar(cloudDeviceId, getSafeChannelId(), startTime, endTime,
                mPlaybackType == 0) : appContext.devReqGetFaceEventCalenderDateList(this.deviceId,
                playbackType, toDayStartMillis(startTime), toDayStartMillis(endTime));
    }

    @Override
    public void setFollowedPerson(FollowedPersonBean followedPerson) {
        mFollowedPerson = followedPerson;
    }

    @Override
    public int requestVisitorList(boolean showMsg, boolean showAnim) {
        // The device route does not pass on showMsg or showAnim.
        return cloudEnabled ? appContext.cloudReqGetVisitorList(cloudDeviceId, getSafeChannelId(), showMsg, showAnim,
                mPlaybackType == 0) : appContext.devReqGetAllFaceList(deviceId, playbackType);
    }

    /**
     * Only the device route filters by the window. In cloud mode, cloudGetVisitorList takes no
     * arguments.
     */
    @Override
    public ArrayList<FollowedPersonBean> getVisitorListByTime(long startTime, long endTime) {
        // The parameters are the query window.
        return cloudEnabled ? appContext.cloudGetVisitorList() : appContext.devGetFaceListByTime(this.deviceId, playbackType,
                startTime, endTime);
    }

    @Override
    public int requestVisitorListForDate(String date) {
        // In device mode the date is not passed on, and the call is the same one
        // requestVisitorList makes.
        return cloudEnabled ? appContext.cloudReqGetVisitorListFromHistoryForDate(cloudDeviceId, getSafeChannelId(),
                date, mPlaybackType == 0) : appContext.devReqGetAllFaceList(deviceId, playbackType);
    }

    @Override
    public boolean hasEventOnDate(String key) {
        // The device count becomes a boolean: any count above 0 means the date has events.
        return cloudEnabled ? appContext.cloudHasVisitEventOnDate(key) : appContext.faceGalleryHasItemInfoOnDate(deviceId, playbackType, key) > 0;
    }

    @Override
    public int requestPhoto(FollowedPersonBean anyFacePerson) {
        // The cloud route fetches by path with -1L, and the device route uses the cache key, path
        // and playbackType. getCachedPhotoPath reads with the matching key parts on each route.
        return cloudEnabled ? appContext.downloaderReqGetCallLogPhoto(anyFacePerson.getPath(), -1L) : appContext.downloaderReqFacePhoto(deviceId,
                channelId, anyFacePerson.getCacheKey(), anyFacePerson.getPath(), playbackType);
    }

    @Override
    public int requestThumbnail(CloudStorageEvent event) {
        return cloudEnabled ? appContext.downloaderReqLoadCloudThumb(cloudDeviceId, getSafeChannelId(), event.getStartTimeStamp(),
                1, 0) : appContext.downloaderReqThumbnailPhoto(deviceId, channelId,
                event.getStartTimeStamp(), event.getPath(), playbackType);
    }

    @Override
    public String getCachedPhotoPath(FollowedPersonBean anyFacePerson) {
        return cloudEnabled ? appContext.downloaderGetCachedAesFile(anyFacePerson.getPath(), -1L) : appContext.downloaderGetCachedFacePhoto(deviceId,
                channelId, anyFacePerson.getCacheKey());
    }

    @Override
    public int addDownloadTasks(ArrayList<CloudStorageDownloadItem> cloudStorageDownloadItems, long startTime) {
        // The cloud route queues the given items and returns the first element of the result
        // array. The device route does not use the items; it inquires the media list for the day
        // window in seconds, so startTime 1000000000000 gives 1000000000 to 1000086400.
        return cloudEnabled ? appContext.downloaderReqCloudVideos(cloudStorageDownloadItems, 1)[0] :
                appContext.albumReqInquireMediaList(this.deviceId, playbackType, startTime / 1000L,
                        (startTime + 86400000L) / 1000L, new int[]{getSafeChannelId()}, new int[]{39, 1}, new int[]{0});
    }

    @Override
    public FollowedPersonBean refreshFollowedPerson() {
        // Replaces mFollowedPerson with the lookup result and returns it, looking up by visitor ID
        // on the cloud or by ID and follow flag on the device.
        if (cloudEnabled) {
            mFollowedPerson = appContext.cloudGetVisitorById(mFollowedPerson.getVisitorId());
        } else {
            mFollowedPerson = appContext.devGetFaceInfoById(deviceId, playbackType, mFollowedPerson.getID(), mFollowedPerson.isFollow());
        }
        return mFollowedPerson;
    }

    @Override
    public void setPlaybackMode(int playbackMode, boolean deviceMode) {
        // Mode 1 turns the cloud off, and any other value, 0 included, turns it on.
        mPlaybackType = playbackMode;
        mDeviceMode = deviceMode;
        cloudEnabled = playbackMode != 1;
    }

    @Override
    public FollowedPersonBean getFollowedPerson() {
        return mFollowedPerson;
    }

    @Override
    public boolean isDeviceMode() {
        return mDeviceMode;
    }

    @Override
    public int getPlaybackType() {
        return mPlaybackType;
    }
}
