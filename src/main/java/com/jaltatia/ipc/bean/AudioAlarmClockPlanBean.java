package com.jaltatia.ipc.bean;

import com.jaltatia.ipc.app.IPCApplication;

/**
 * A device's alarm clock: when it rings (shown as planShowTime), the weekdays it repeats on
 * (repeatDate: bit 0 Monday to bit 6 Sunday), its note and the sound it plays.
 */
public class AudioAlarmClockPlanBean {
    private boolean enabled;
    private String planShowTime;
    private int repeatDate;
    private String planComment;
    private String audioName;

    public AudioAlarmClockPlanBean(boolean enabled, String planShowTime, int repeatDate, String planComment, String audioName) {
        this.enabled = enabled;
        this.planShowTime = planShowTime;
        this.repeatDate = repeatDate;
        this.planComment = planComment;
        this.audioName = audioName;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getPlanShowTime() {
        return planShowTime;
    }

    public int getRepeatDate() {
        return repeatDate;
    }

    public String getPlanComment() {
        return planComment;
    }

    public String getAudioName() {
        return audioName;
    }

    /** The weekdays of a repeatDate mask as text: every day, or the short day names in order. */
    public String getDayRepeatInfo(int repeatDate) {
        return Weekdays.text(IPCApplication.INSTANCE, repeatDate);
    }
}
