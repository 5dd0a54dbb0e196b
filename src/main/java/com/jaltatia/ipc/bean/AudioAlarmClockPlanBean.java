package com.jaltatia.ipc.bean;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;

import java.text.DateFormatSymbols;
import java.util.Calendar;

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
        if ((repeatDate & 0x7f) == 0x7f) {
            return IPCApplication.INSTANCE.getString(R.string.bean_repeat_every_day);
        }
        String[] names = new DateFormatSymbols().getShortWeekdays();
        int[] days = {Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY,
                Calendar.SATURDAY, Calendar.SUNDAY};
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < days.length; i++) {
            if ((repeatDate & (1 << i)) != 0) {
                if (text.length() > 0) {
                    text.append(' ');
                }
                text.append(names[days[i]]);
            }
        }
        return text.length() == 0 ? IPCApplication.INSTANCE.getString(R.string.bean_repeat_once) : text.toString();
    }
}
