package com.jaltatia.ipc.bean;

/** A timed alarm of a device: when (as shown), what it says and whether it is on. */
public class SettingAlarmTimeBean {
    private String showAlarmTime;
    private String alarmContent;
    private boolean alarm;

    public SettingAlarmTimeBean(String showAlarmTime, String alarmContent, boolean alarm) {
        this.showAlarmTime = showAlarmTime;
        this.alarmContent = alarmContent;
        this.alarm = alarm;
    }

    public String getShowAlarmTime() {
        return showAlarmTime;
    }

    public String getAlarmContent() {
        return alarmContent;
    }

    public boolean isAlarm() {
        return alarm;
    }

    public void setIsAlarm(boolean alarm) {
        this.alarm = alarm;
    }
}
