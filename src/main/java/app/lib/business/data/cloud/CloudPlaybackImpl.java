/*
 * Gives the cloud playback screen its data for one device channel, using the application context
 * and device id the base class holds. Fetches are started with the request methods, and the get
 * methods then filter the latest list that context keeps. A single lazily made instance serves
 * every caller.
 */
package app.lib.business.data.cloud;

import com.jaltatia.ipc.bean.CloudStorageDownloadItem;
import com.jaltatia.ipc.bean.CloudStorageEvent;
import com.jaltatia.ipc.business.playbacklist.BasePlaybackDataSource;

import app.log.DisplayUtils;

import java.util.ArrayList;

/**
 * 云存储播放界面数据源: the cloud recordings of one device channel, a day at a time.
 */
public class CloudPlaybackImpl extends BasePlaybackDataSource {

    /**
     * volatile lets the unlocked first check in getInstance see a fully built instance made on
     * another thread.
     */
    private static volatile CloudPlaybackImpl sInstance = null;

    private CloudPlaybackImpl() {
    }

    public static CloudPlaybackImpl getInstance() {
        if (sInstance == null) {
            synchronized (CloudPlaybackImpl.class) {
                if (sInstance == null) {
                    sInstance = new CloudPlaybackImpl();
                }
            }
        }
        return sInstance;
    }

    /**
     * The fetched recordings of the (GMT+8) day that holds dayTimeStamp.
     */
    @Override
    public ArrayList<CloudStorageEvent> getEventsOfDay(long dayTimeStamp) {
        long dayStart = DisplayUtils.getDayStartCalendar(dayTimeStamp).getTimeInMillis();
        // Ends one millisecond before the next day so the range is inclusive: for a day starting
        // at 0 it is [0, 86399999].
        return getEventsInRange(dayStart, dayStart + 86400000L - 1L);
    }

    @Override
    public int requestEventsOfDay(long startTime) {
        // Uses startTime as given, without moving it to the day's start, and passes the end as
        // start plus one full day.
        return appContext.cloudStorageReqGetEventListOneDay(cloudDeviceId, getSafeChannelId(), startTime, startTime + 86400000L);
    }

    /**
     * The fetched recordings that start within [startTime, endTime] (ms).
     */
    @Override
    public ArrayList<CloudStorageEvent> getEventsInRange(long startTime, long endTime) {
        ArrayList<CloudStorageEvent> events = new ArrayList<>();
        // Builds a new list from the whole latest list for this device and channel on every call.
        for (CloudStorageEvent event : appContext.cloudStorageGetLatestEventList(cloudDeviceId, getSafeChannelId())) {
            // Only the start time is tested, so a recording that begins before startTime but runs
            // into the range is left out.
            if (event.getStartTimeStamp() >= startTime && event.getStartTimeStamp() <= endTime) {
                events.add(event);
            }
        }
        return events;
    }

    @Override
    public int requestEventCalendar(String startTime, String endTime) {
        return appContext.cloudStorageReqGetEventCalendar(cloudDeviceId, getSafeChannelId(), startTime, endTime);
    }

    @Override
    public boolean hasEventOnDate(String key) {
        return appContext.cloudStorageHasEventOnDate(key);
    }

    @Override
    public int requestThumbnail(CloudStorageEvent event) {
        return appContext.downloaderReqLoadCloudThumb(cloudDeviceId, getSafeChannelId(), event.getStartTimeStamp(), 0, 0);
    }

    @Override
    public int addDownloadTasks(ArrayList<CloudStorageDownloadItem> addList, long timeStamp) {
        // Only the first value of the array the downloader returns is passed back.
        return appContext.downloaderReqCloudVideos(addList, 0)[0];
    }
}
