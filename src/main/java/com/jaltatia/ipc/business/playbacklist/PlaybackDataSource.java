/*
 * Contract that PlaybackDataManager forwards to. A source is bound to a device and channel by init
 * and unbound by release. In between it answers cached image, thumbnail and download queries,
 * groups and searches a day's events, and deletes events. The request methods at the end are the
 * ones the manager calls for its position, calendar and thumbnail lookups.
 */
package com.jaltatia.ipc.business.playbacklist;

import android.graphics.Point;

import com.jaltatia.ipc.bean.CloudStorageDownloadItem;
import com.jaltatia.ipc.bean.CloudStorageEvent;
import com.jaltatia.ipc.bean.CloudStorageRecordGroupInfo;
import com.jaltatia.ipc.bean.CloudThumbnailInfo;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.core.WindowController;

import java.util.ArrayList;

public interface PlaybackDataSource {

    /**
     * BasePlaybackDataSource ignores repeated calls until release.
     */
    void init(long deviceId, int channelId, int playbackType, boolean cloudEnabled);

    boolean isCloudDeviceValid(String t);

    void setNeedRefresh(boolean t);

    boolean isNeedRefresh();

    String getCachedImagePath(long t);

    CloudThumbnailInfo getCachedThumbnail(long t);

    boolean isEditMode();

    boolean isCloudEnabled();

    void setCloudEnabled(boolean t);

    int getListType();

    DeviceBean getDevice();

    int getPositionOfTime(long t);

    /**
     * BasePlaybackDataSource returns null when no event start matches timestamp.
     */
    Point findEventPosition(long timestamp, long dayTimeStamp);

    CloudStorageEvent findEvent(long time, boolean isAfterSeekTime);

    int indexOfEvent(CloudStorageEvent cloudStorageEvent);

    int indexOfEventByTime(String date, String time);

    int deleteEvents(long[] timestamps);

    ArrayList<CloudStorageRecordGroupInfo> getRecordGroups(long dayTimeStamp);

    ArrayList<CloudStorageDownloadItem> getDownloadList();

    int addDownloadTasks(ArrayList<CloudStorageDownloadItem> addList, long timeStamp);

    ArrayList<CloudStorageEvent> getEventsOfDay(long dayTimeStamp);

    WindowController getWindowController();

    void release();

    int requestEventsOfDay(long startTime);

    int requestEventCalendar(String startTime, String endTime);

    boolean hasEventOnDate(String key);

    int requestThumbnail(CloudStorageEvent event);
}
