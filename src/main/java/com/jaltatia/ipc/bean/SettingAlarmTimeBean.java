package com.jaltatia.ipc.bean;

public class SettingAlarmTimeBean {
    private String showAlarmTime;
    private String alarmContent;
    private boolean alarm;

    public String getShowAlarmTime() {
        return showAlarmTime;
    }

    public String getAlarmContent() {
        return alarmContent;
    }

    public boolean isAlarm() {
        return alarm;
    }

    public void setShowAlarmTime(String showAlarmTime) {
        this.showAlarmTime = showAlarmTime;
    }

    public void setAlarmContent(String alarmContent) {
        this.alarmContent = alarmContent;
    }

    public void setAlarm(boolean alarm) {
        this.alarm = alarm;
    }

}
