/*
 * Device-only data source for one person's gallery videos. Each call goes to the inherited
 * appContext with deviceId, channelId and playbackType. setPeopleGallery must come first, since
 * the day, calendar and photo requests read the stored person's ID, cache key and path.
 * getEventsOfDay, getEventsInRange and getPeopleGalleryVideoCount all read the list that
 * devGetPeopleGalleryVideoList returns.
 */
package app.playback.gallery;

import com.jaltatia.ipc.bean.CloudStorageDownloadItem;
import com.jaltatia.ipc.bean.CloudStorageEvent;
import com.jaltatia.ipc.bean.PeopleGalleryBean;
import com.jaltatia.ipc.business.playbacklist.BasePlaybackDataSource;

import java.util.ArrayList;

/**
 * 人物分类视图 数据源
 */
public class PeopleGalleryPlaybackImpl extends BasePlaybackDataSource implements PeopleGalleryPlayback {

    private static volatile PeopleGalleryPlaybackImpl sInstance = null;
    private PeopleGalleryBean mPeopleGallery;

    private PeopleGalleryPlaybackImpl() {
    }

    public static PeopleGalleryPlaybackImpl getInstance() {
        if (sInstance == null) {
            synchronized (PeopleGalleryPlaybackImpl.class) {
                if (sInstance == null) {
                    sInstance = new PeopleGalleryPlaybackImpl();
                }
            }
        }
        return sInstance;
    }

    @Override
    public ArrayList<CloudStorageEvent> getEventsOfDay(long startTime) {
        return appContext.devGetPeopleGalleryVideoList();
    }

    @Override
    public int requestEventsOfDay(long startTime) {
        // The day window is in inclusive seconds: startTime 1000000000000 gives 1000000000 to
        // 1000086399.
        return appContext.devReqGetPeopleGalleryVideoListById(this.deviceId, channelId, playbackType,
                mPeopleGallery.getPeopleId(), startTime / 1000L,
                (startTime + 86400000L - 1L) / 1000L);
    }

    @Override
    public ArrayList<CloudStorageEvent> getEventsInRange(long startTime, long endTime) {
        // Returns the same list as getEventsOfDay; the range is not passed on.
        return appContext.devGetPeopleGalleryVideoList();

    }

    @Override
    public int requestEventCalendar(String startTime, String endTime) {
        // Both strings must parse as longs, or Long.parseLong throws NumberFormatException.
        return appContext.devReqGetPeopleGalleryDateByPeopleId(this.deviceId, channelId, playbackType, mPeopleGallery.getPeopleId(),
                Long.parseLong(startTime), Long.parseLong(endTime));
    }

    @Override
    public boolean hasEventOnDate(String key) {
        return appContext.devPeopleGalleryHasItemInfoOnDate(key);
    }

    @Override
    public void setPeopleGallery(PeopleGalleryBean peopleGallery) {
        mPeopleGallery = peopleGallery;
    }

    @Override
    public int requestThumbnail(CloudStorageEvent event) {
        return appContext.downloaderReqThumbnailPhoto(deviceId, channelId, event.getStartTimeStamp(), event.getPath(),
                playbackType);
    }

    @Override
    public int requestPhoto() {
        return appContext.downloaderReqFacePhoto(deviceId, channelId, mPeopleGallery.getCacheKey(),
                mPeopleGallery.getPath(), playbackType);
    }

    @Override
    public int addDownloadTasks(ArrayList<CloudStorageDownloadItem> cloudStorageDownloadItems, long time) {
        // The item list is not used. The window in seconds ends at (time + 86400000) / 1000, one
        // second past the inclusive end that requestEventsOfDay uses.
        return appContext.albumReqInquireMediaList(deviceId, playbackType, time / 1000L, (time + 86400000L) / 1000L,
                new int[]{getSafeChannelId()}, new int[]{49, 1}, new int[]{0});
    }

    @Override
    public int getPeopleGalleryVideoCount() {
        // Size of the same list that getEventsOfDay returns, as it stands at call time.
        return appContext.devGetPeopleGalleryVideoList().size();
    }

}
