/*
 * Base playback data source that concrete playback sources build on. init binds it to one device,
 * channel and playback type and fetches the application context, and the cache, download and
 * delete calls then go through that context. Grouping and lookup are built on getEventsOfDay and
 * getEventsInRange: getRecordGroups buckets a day's events by hour, and findEventPosition searches
 * those buckets. The initialized flag makes init run once until release, while needRefresh,
 * editMode and cloudEnabled are plain flags that callers set and read.
 */
package com.jaltatia.ipc.business.playbacklist;

import android.graphics.Point;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.CloudStorageDownloadItem;
import com.jaltatia.ipc.bean.CloudStorageEvent;
import com.jaltatia.ipc.bean.CloudStorageRecordGroupInfo;
import com.jaltatia.ipc.bean.CloudThumbnailInfo;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.core.WindowController;
import com.jaltatia.ipc.util.IpcCommonUtils;

import app.log.DisplayUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;

public abstract class BasePlaybackDataSource implements PlaybackDataSource {

    /**
     * Null until init runs, so the methods that use this field need init to have run first.
     */
    protected IPCAppContext appContext;

    protected long deviceId;
    protected int channelId;
    protected int playbackType;
    /**
     * Set only when init sees playbackType 0 or 4. release does not clear it, so a later init with
     * another type keeps the previous value.
     */
    protected String cloudDeviceId;
    protected boolean cloudEnabled;
    protected boolean editMode = false;
    private boolean initialized = false;
    protected boolean needRefresh;

    @Override
    public void init(long deviceId, int channelId, int playbackType, boolean cloudEnabled) {
        // Repeated init calls are ignored until release(), so a second init with other arguments
        // keeps the first deviceId, channelId and playbackType.
        if (initialized) {
            return;
        }
        appContext = IPCApplication.INSTANCE.getAppContext();
        this.deviceId = deviceId;
        this.channelId = channelId;
        this.playbackType = playbackType;
        this.cloudEnabled = cloudEnabled;
        // getDevice reads deviceId, playbackType and channelId, so those fields have to be
        // assigned before this lookup.
        if (playbackType == 0 || playbackType == 4) {
            cloudDeviceId = getDevice().getCloudDeviceID();
        }
        initialized = true;
        // Each fresh init starts with needRefresh cleared, whatever was set before release.
        needRefresh = false;
    }

    @Override
    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    /**
     * Negative channel ids map to 0, so -1 becomes 0. The cloud calls use this value, while
     * getCachedImagePath passes the raw channelId.
     */
    protected int getSafeChannelId() {
        return channelId < 0 ? 0 : channelId;
    }

    /**
     * Parses a "yyyyMMdd" day string into the millis of the parsed date. On a ParseException the
     * error is only printed, and the time of the calendar from IpcCommonUtils.getGmt8Calendar() is
     * returned unchanged.
     */
    protected long toDayStartMillis(String dayString) {
        Calendar calendar = IpcCommonUtils.getGmt8Calendar();
        try {
            calendar.setTime(IpcCommonUtils.createGmt8DateFormat("yyyyMMdd").parse(dayString));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar.getTimeInMillis();
    }

    @Override
    public boolean isCloudDeviceValid(String cloudDeviceId) {
        return true;
    }

    @Override
    public ArrayList<CloudStorageEvent> getEventsOfDay(long dayTimeStamp) {
        throw null;
    }

    @Override
    public String getCachedImagePath(long timestamp) {
        return appContext.downloaderGetCachedPlaybackImage(deviceId, channelId, timestamp, playbackType);
    }

    @Override
    public CloudThumbnailInfo getCachedThumbnail(long timestamp) {
        return appContext.downloaderGetCachedCloudThumb(cloudDeviceId, getSafeChannelId(), timestamp);
    }

    @Override
    public boolean isCloudEnabled() {
        return cloudEnabled;
    }

    @Override
    public ArrayList<CloudStorageRecordGroupInfo> getRecordGroups(long dayTimeStamp) {
        ArrayList<CloudStorageRecordGroupInfo> infoArrayList = new ArrayList<>();
        // Start of the day that contains dayTimeStamp; each event's offset from it decides its
        // hour bucket.
        Calendar dayCalendar = DisplayUtils.getDayStartCalendar(dayTimeStamp);
        //day of data
        ArrayList<CloudStorageEvent> dayData = getEventsOfDay(dayTimeStamp);
        // Sorts the returned list in place by CloudStorageEvent's natural order, so buckets are
        // created in that order.
        Collections.sort(dayData);
        //if day of data is not empty
        if (!dayData.isEmpty()) {
            //build Map for grouping
            LinkedHashMap<String, ArrayList<CloudStorageEvent>> groupMap = new LinkedHashMap<>();
            for (CloudStorageEvent event : dayData) {
                CloudStorageEvent tempEvent = event;

                // Integer division turns the offset into a whole hour, which is then formatted
                // with the group string resource. For example, an event 13h30m after day start
                // gives 48600000 / 1000 / 3600 = 13.
                String hourStr = String.format(Locale.getDefault(), IPCApplication.INSTANCE.getString(R.string.cloud_storage_list_group_formatter), (tempEvent.getStartTimeStamp() - dayCalendar.getTimeInMillis()) / 1000 / 3600);
                if (groupMap.containsKey(hourStr)) {
                    ArrayList<CloudStorageEvent> hourList = groupMap.get(hourStr);
                    hourList.add(tempEvent);
                } else {
                    ArrayList<CloudStorageEvent> hourList = new ArrayList<>();
                    hourList.add(tempEvent);
                    groupMap.put(hourStr, hourList);
                }
            }

            //if dat of Map is not empty
            if (!groupMap.isEmpty()) {
                for (String hour : groupMap.keySet()) {
                    // Each bucket is sorted again before it is wrapped into a group info. An empty
                    // day yields an empty list, never null.
                    Collections.sort(groupMap.get(hour));
                    infoArrayList.add(new CloudStorageRecordGroupInfo(hour, groupMap.get(hour)));
                }
            }
        }
        return infoArrayList;
    }

    @Override
    public void setCloudEnabled(boolean cloudEnabled) {
        this.cloudEnabled = cloudEnabled;
    }

    @Override
    public ArrayList<CloudStorageDownloadItem> getDownloadList() {
        // With cloud disabled, a new empty list is returned instead of the downloader's list.
        if (cloudEnabled) {
            return appContext.downloaderGetCloudDownloadList();
        }
        return new ArrayList<>();
    }

    @Override
    public int addDownloadTasks(ArrayList<CloudStorageDownloadItem> addList, long timeStamp) {
        return 0;
    }

    @Override
    public Point findEventPosition(long timestamp, long dayTimeStamp) {
        // Groups are rebuilt on every call, then scanned linearly.
        ArrayList<CloudStorageRecordGroupInfo> groupInfos = getRecordGroups(dayTimeStamp);
        for (int i = 0; i < groupInfos.size(); i++) {
            for (int j = 0; j < groupInfos.get(i).getItemInfos().size(); j++) {
                // Returns Point(group index, index within group) for the first event whose start
                // equals timestamp exactly. No match returns null.
                if (((CloudStorageEvent) groupInfos.get(i).getItemInfos().get(j)).getStartTimeStamp() == timestamp) {
                    return new Point(i, j);
                }
            }
        }
        return null;
    }

    @Override
    public DeviceBean getDevice() {
        // Looks the device up through the application on every call rather than through the
        // appContext field, using the ids stored by init.
        return IPCApplication.INSTANCE.getAppContext().devGetDeviceBeanById(deviceId, playbackType, channelId);
    }

    @Override
    public void release() {
        // Only the init guard is cleared; the other fields keep their values until the next init
        // overwrites them.
        initialized = false;
    }

    @Override
    public WindowController getWindowController() {
        return appContext.getPlaybackWindowController();
    }

    @Override
    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public boolean isEditMode() {
        return editMode;
    }

    @Override
    public CloudStorageEvent findEvent(long time, boolean isAfterSeekTime) {
        // The search window is the whole day containing time, from its start to the DisplayUtils
        // day-end timestamp.
        Calendar dayCalendar = DisplayUtils.getDayStartCalendar(time);
        long dayStartTime = dayCalendar.getTimeInMillis();
        long dayEndTime = DisplayUtils.getDayEndTimestamp(dayCalendar.get(Calendar.YEAR), dayCalendar.get(Calendar.MONTH), dayCalendar.get(Calendar.DAY_OF_MONTH));

        ArrayList<CloudStorageEvent> events = getEventsInRange(dayStartTime, dayEndTime);

        Collections.sort(events);
        for (CloudStorageEvent event : events) {
            CloudStorageEvent tempEvent = event;
            // With isAfterSeekTime, the first event in sorted order that starts strictly after
            // time is returned; time 10:00 with events at 09:50 and 10:05 gives the 10:05 one.
            // Otherwise only an exact start match counts, and null is returned when nothing
            // matches.
            if (isAfterSeekTime) {
                if (tempEvent.getStartTimeStamp() > time) {
                    return tempEvent;
                }

            } else {
                if (tempEvent.getStartTimeStamp() == time) {
                    return tempEvent;
                }
            }
        }
        return null;
    }

    @Override
    public int indexOfEvent(CloudStorageEvent event) {

        return 0;
    }

    public ArrayList<CloudStorageEvent> getEventsInRange(long dayStartTime, long dayEndTime) {
        throw null;
    }

    @Override
    public int getPositionOfTime(long time) {

        return -1;
    }

    @Override
    public int indexOfEventByTime(String date, String time) {

        return -1;
    }

    @Override
    public int getListType() {
        return 0;
    }


    @Override
    public int deleteEvents(long[] timestamps) {

        // Deletion goes to the cloud storage request with cloudDeviceId and the clamped channel,
        // and its int result is passed back unchanged.
        return appContext.cloudStorageReqDeleteEventList(cloudDeviceId, getSafeChannelId(), timestamps);
    }
}
