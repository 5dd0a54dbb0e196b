package com.jaltatia.ipc.bean;

public class ShareInfoSocialBean {
    private int endHour;
    private int endMinute;
    private String password;
    private int endDay;
    private int endYear;
    private int endMonth;
    private int shareInfoID;
    private String shareDevice;
    private int platforms;
    private boolean needPassword;

    public int getEndHour() {
        return endHour;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public String getPassword() {
        return password;
    }

    public int getEndDay() {
        return endDay;
    }

    public int getEndYear() {
        return endYear;
    }

    public int getEndMonth() {
        return endMonth;
    }

    public int getShareInfoID() {
        return shareInfoID;
    }

    public String getShareDevice() {
        return shareDevice;
    }

    public int getPlatforms() {
        return platforms;
    }

    public void setPlatforms(int platforms) {
        this.platforms = platforms;
    }

    public void setEndYear(int endYear) {
        this.endYear = endYear;
    }

    public void setEndMonth(int endMonth) {
        this.endMonth = endMonth;
    }

    public void setEndDay(int endDay) {
        this.endDay = endDay;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setNeedPassword(boolean needPassword) {
        this.needPassword = needPassword;
    }

    public void setShareInfoID(int shareInfoID) {
        this.shareInfoID = shareInfoID;
    }

    public void setShareDevice(String shareDevice) {
        this.shareDevice = shareDevice;
    }

}
