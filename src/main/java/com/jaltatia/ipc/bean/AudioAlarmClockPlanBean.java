package com.jaltatia.ipc.bean;

public class AudioAlarmClockPlanBean {
    private boolean enabled;
    private String planShowTime;
    private String planComment;
    private String repeatDate;
    private String audioName;

    public boolean isEnabled() {
        return enabled;
    }

    public String getPlanShowTime() {
        return planShowTime;
    }

    public String getPlanComment() {
        return planComment;
    }

    public String getRepeatDate() {
        return repeatDate;
    }

    public String getAudioName() {
        return audioName;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPlanShowTime(String planShowTime) {
        this.planShowTime = planShowTime;
    }

    public void setPlanComment(String planComment) {
        this.planComment = planComment;
    }

    public void setRepeatDate(String repeatDate) {
        this.repeatDate = repeatDate;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

}
