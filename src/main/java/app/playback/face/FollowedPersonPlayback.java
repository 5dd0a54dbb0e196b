package app.playback.face;

import com.jaltatia.ipc.bean.FollowedPersonBean;

import java.util.ArrayList;

/**
 * Followed-person operations. Cloud or device is chosen by the last setPlaybackMode call.
 */
public interface FollowedPersonPlayback {

    /**
     * In the implementation, playbackType 1 means device storage and every other value means
     * cloud.
     */
    void setPlaybackMode(int playbackType, boolean deviceMode);

    boolean isDeviceMode();

    FollowedPersonBean getFollowedPerson();

    int getPlaybackType();

    /**
     * 设置关注人物
     * @param followedPerson 关注人物
     */
    void setFollowedPerson(FollowedPersonBean followedPerson);

    /**
     * Also replaces the stored followed person with the returned one.
     */
    FollowedPersonBean refreshFollowedPerson();

    /**
     * 获取关注人物列表
     */
    int requestVisitorList(boolean showMsg, boolean showAnim);

    /**
     * 获取指定时间范围的关注人物列表
     * @param startTime 开始时间戳
     * @param endTime 结束时间戳
     * @return 列表
     */
    ArrayList<FollowedPersonBean> getVisitorListByTime(long startTime, long endTime);

    /**
     * 获取指定日期的关注人物
     * @param date 日期
     */
    int requestVisitorListForDate(String date);

    /**
     * 获取关注人物图片对应的缓存路径
     * @param anyFacePerson 关注人物
     * @return 路径
     */
    String getCachedPhotoPath(FollowedPersonBean anyFacePerson);

    /**
     * 请求关注人物图像
     * @param anyFacePerson 关注人物
     */
    int requestPhoto(FollowedPersonBean anyFacePerson);

}
