/*
 * Process-wide facade that holds one current PlaybackDataSource and forwards each call to it. The
 * source is one of three singletons chosen by a numeric type: 0 CloudPlaybackImpl, 1
 * FollowedPersonPlaybackImpl, 2 PeopleGalleryPlaybackImpl. It starts as the cloud one. init and
 * selectSourceWithCloud both switch the source, but only init also records the type and
 * initialises the source. setEditMode is the one call that reaches all three sources at once.
 */
package com.jaltatia.ipc.business.playbacklist;

import android.graphics.Point;

import com.jaltatia.ipc.bean.CloudStorageDownloadItem;
import com.jaltatia.ipc.bean.CloudStorageEvent;
import com.jaltatia.ipc.bean.CloudStorageRecordGroupInfo;
import com.jaltatia.ipc.bean.CloudThumbnailInfo;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.core.WindowController;

import app.lib.business.data.cloud.CloudPlaybackImpl;
import app.playback.face.FollowedPersonPlaybackImpl;
import app.playback.gallery.PeopleGalleryPlaybackImpl;

import java.util.ArrayList;

public class PlaybackDataManager {

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile PlaybackDataManager instance;

    private PlaybackDataSource dataSource;
    private int sourceType;

    private PlaybackDataManager() {
        dataSource = CloudPlaybackImpl.getInstance();
    }

    public static PlaybackDataManager getInstance() {
        if (instance == null) {
            synchronized (PlaybackDataManager.class) {
                if (instance == null) {
                    instance = new PlaybackDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * Any type other than 0, 1 or 2 leaves the current source in place.
     */
    private void selectSource(int sourceType) {
        switch (sourceType) {
            case 0:
                dataSource = CloudPlaybackImpl.getInstance();
                break;
            case 1:
                dataSource = FollowedPersonPlaybackImpl.getInstance();
                break;
            case 2:
                dataSource = PeopleGalleryPlaybackImpl.getInstance();
                break;
            default:
                break;
        }
    }

    public void init(int sourceType, long deviceId, int channelId, int playbackType, boolean cloudEnabled) {
        selectSource(sourceType);
        // Stored even when selectSource ignored the type, so getSourceType can report a type that
        // did not change the source.
        this.sourceType = sourceType;
        // Every delegating method below acts on whichever source was selected last.
        dataSource.init(deviceId, channelId, playbackType, cloudEnabled);
    }


    public void setCloudEnabled(boolean cloudEnabled) {
        dataSource.setCloudEnabled(cloudEnabled);
    }


    public void setNeedRefresh(boolean needRefresh) {
        dataSource.setNeedRefresh(needRefresh);
    }

    public WindowController getWindowController() {
        return dataSource.getWindowController();
    }

    public int getPositionOfTime(long time) {
        // Answers with the source's requestEventsOfDay result for the given time.
        return dataSource.requestEventsOfDay(time);
    }

    public boolean isCloudEnabled() {
        return dataSource.isCloudEnabled();

    }

    public boolean isNeedRefresh() {
        return dataSource.isNeedRefresh();
    }

    public void release() {
        dataSource.release();
    }

    public DeviceBean getDevice() {
        return dataSource.getDevice();
    }

    public String getCachedImagePath(long timestamp) {
        return dataSource.getCachedImagePath(timestamp);
    }

    public ArrayList<CloudStorageEvent> getEventsOfDay(long dayTimeStamp) {
        return dataSource.getEventsOfDay(dayTimeStamp);
    }


    public ArrayList<CloudStorageRecordGroupInfo> getRecordGroups(long dayTimeStamp) {
        return dataSource.getRecordGroups(dayTimeStamp);
    }

    public boolean isEditMode() {
        return dataSource.isEditMode();
    }

    public ArrayList<CloudStorageDownloadItem> getDownloadList() {
        return dataSource.getDownloadList();
    }

    public int getListType() {
        return dataSource.getListType();
    }

    /**
     * Switches source without calling init and without updating sourceType, then applies the cloud
     * flag to the newly selected source.
     */
    public void selectSourceWithCloud(int sourceType, boolean isCloud) {
        selectSource(sourceType);
        setCloudEnabled(isCloud);
    }

    public int getSourceType() {
        return sourceType;
    }

    public CloudStorageEvent findEvent(long timeLong, boolean isAfterSeekTime) {

        return dataSource.findEvent(timeLong, isAfterSeekTime);
    }

    public Point findEventPosition(long timeLong, long dayTimeStamp) {

        return dataSource.findEventPosition(timeLong, dayTimeStamp);
    }

    public int indexOfEventByTime(String date, String time) {

        // Routed to requestEventCalendar, with date and time as its two arguments.
        return dataSource.requestEventCalendar(date, time);
    }

    public int deleteEvents(long[] timeStamps) {
        return dataSource.deleteEvents(timeStamps);
    }

    public boolean isCloudDeviceValid(String cloudDeviceID) {

        return dataSource.isCloudDeviceValid(cloudDeviceID);
    }

    public int indexOfEvent(CloudStorageEvent cloudStorageEvent) {
        // Routed to requestThumbnail for the given event.
        return dataSource.requestThumbnail(cloudStorageEvent);
    }

    public boolean hasEventOnDate(String key) {
        return dataSource.hasEventOnDate(key);
    }

    public CloudThumbnailInfo getCachedThumbnail(long timestamp) {
        return dataSource.getCachedThumbnail(timestamp);
    }

    public void setEditMode(boolean t) {
        // Edit mode is written into all three sources, not only the current one, so each source
        // reports the same value after a switch.
        CloudPlaybackImpl.getInstance().setEditMode(t);
        FollowedPersonPlaybackImpl.getInstance().setEditMode(t);
        PeopleGalleryPlaybackImpl.getInstance().setEditMode(t);
    }

    public int addDownloadTasks(ArrayList<CloudStorageDownloadItem> selectedList, long deviceID) {

        return dataSource.addDownloadTasks(selectedList, deviceID);
    }
}
