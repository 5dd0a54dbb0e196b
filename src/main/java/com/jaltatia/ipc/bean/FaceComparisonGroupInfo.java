package com.jaltatia.ipc.bean;

import java.util.List;

/**
 * A device's face comparison setting: whether matches push a message, sound or light an alarm, and
 * the faces of its white and black lists.
 */
public class FaceComparisonGroupInfo {
    private boolean msgPushEnabled;
    private boolean soundAlarmEnabled;
    private boolean lightAlarmEnabled;
    private List<FaceComparisonFaceInfo> whiteFaces;
    private List<FaceComparisonFaceInfo> blackFaces;

    public FaceComparisonGroupInfo(boolean msgPushEnabled, boolean soundAlarmEnabled, boolean lightAlarmEnabled, List<FaceComparisonFaceInfo> whiteFaces, List<FaceComparisonFaceInfo> blackFaces) {
        this.msgPushEnabled = msgPushEnabled;
        this.soundAlarmEnabled = soundAlarmEnabled;
        this.lightAlarmEnabled = lightAlarmEnabled;
        this.whiteFaces = whiteFaces;
        this.blackFaces = blackFaces;
    }

    public boolean isMsgPushEnabled() {
        return msgPushEnabled;
    }

    public boolean isSoundAlarmEnabled() {
        return soundAlarmEnabled;
    }

    public boolean isLightAlarmEnabled() {
        return lightAlarmEnabled;
    }

    /** The faces of the white list (true) or of the black list (false). */
    public List<FaceComparisonFaceInfo> getFaceInfoListByComparisonMode(boolean whiteList) {
        return whiteList ? whiteFaces : blackFaces;
    }
}
