/*
 * Shared entry point for followed-person playback data. Each public method forwards unchanged to
 * the FollowedPersonPlaybackImpl singleton captured at construction, so all callers share its
 * followed person, playback type and device mode. setPlaybackMode and setFollowedPerson belong
 * before the requests, because the data source picks cloud or device calls and reads the person
 * from that state.
 */
package app.playback.face;

import com.jaltatia.ipc.bean.FollowedPersonBean;

import java.util.ArrayList;

/**
 * 关注人物Manager
 */
public class FollowedPersonManager {

    /**
     * volatile, so the double-checked lock in getInstance never hands another thread a half-built
     * instance.
     */
    private static volatile FollowedPersonManager sInstance = null;
    private FollowedPersonPlayback mPlaybackModel;

    private FollowedPersonManager() {
        // Holds the data source singleton, so every manager call acts on that one object's state.
        mPlaybackModel = FollowedPersonPlaybackImpl.getInstance();
    }

    public static FollowedPersonManager getInstance() {
        // The outer check skips locking once the instance exists. The inner one stops two threads
        // that both saw null from creating two instances.
        if (sInstance == null) {
            synchronized (FollowedPersonManager.class) {
                if (sInstance == null) {
                    sInstance = new FollowedPersonManager();
                }
            }
        }
        return sInstance;
    }

    public void setPlaybackMode(int playbackMode, boolean deviceMode) {
        mPlaybackModel.setPlaybackMode(playbackMode, deviceMode);
    }

    public FollowedPersonBean getFollowedPerson() {
        return mPlaybackModel.getFollowedPerson();
    }

    public boolean isDeviceMode() {
        return mPlaybackModel.isDeviceMode();
    }

    public FollowedPersonBean refreshFollowedPerson() {
        return mPlaybackModel.refreshFollowedPerson();
    }

    public int getPlaybackType() {
        return mPlaybackModel.getPlaybackType();
    }

    public int requestPhoto(FollowedPersonBean anyFacePerson) {
        return mPlaybackModel.requestPhoto(anyFacePerson);
    }

    public void setFollowedPerson(FollowedPersonBean followedPerson) {
        mPlaybackModel.setFollowedPerson(followedPerson);
    }

    public int requestVisitorList(boolean showMsg, boolean showAnim) {
        return mPlaybackModel.requestVisitorList(showMsg, showAnim);
    }

    public ArrayList<FollowedPersonBean> getVisitorListByTime(long startTime, long endTime) {
        return mPlaybackModel.getVisitorListByTime(startTime, endTime);
    }

    public int requestVisitorListForDate(String date) {
        return mPlaybackModel.requestVisitorListForDate(date);
    }

    public String getCachedPhotoPath(FollowedPersonBean anyFacePerson) {
        return mPlaybackModel.getCachedPhotoPath(anyFacePerson);
    }
}
