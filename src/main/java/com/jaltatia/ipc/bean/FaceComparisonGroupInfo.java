package com.jaltatia.ipc.bean;

public class FaceComparisonGroupInfo {
    private boolean msgPushEnabled;
    private boolean soundAlarmEnabled;
    private boolean lightAlarmEnabled;

    public boolean isMsgPushEnabled() {
        return msgPushEnabled;
    }

    public boolean isSoundAlarmEnabled() {
        return soundAlarmEnabled;
    }

    public boolean isLightAlarmEnabled() {
        return lightAlarmEnabled;
    }

    public void setMsgPushEnabled(boolean msgPushEnabled) {
        this.msgPushEnabled = msgPushEnabled;
    }

    public void setSoundAlarmEnabled(boolean soundAlarmEnabled) {
        this.soundAlarmEnabled = soundAlarmEnabled;
    }

    public void setLightAlarmEnabled(boolean lightAlarmEnabled) {
        this.lightAlarmEnabled = lightAlarmEnabled;
    }

}
