/*
 * Stores one plan's start and end hour and minute, weekday mask, index and on flag, flattens them
 * into a Parcel and turns them into display text: times through the phone's time format, the mask
 * through Weekdays.text. Times and the on flag can be changed in place, while mask and index stay
 * as constructed.
 */
package com.jaltatia.ipc.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateFormat;

import java.util.Calendar;

/**
 * A time plan of a device: from start to end time on the weekdays of a mask (bit 0 Monday to
 * bit 6 Sunday), its index among the device's plans, and whether it is on.
 */
public class PlanBean implements Parcelable {
    private int startHour;
    private int startMin;
    private int endHour;
    private int endMin;
    private int weekdays;
    private int planIndex;
    /**
     * Not set by the constructor, so a new plan is off (false) until setPlanEnable is called.
     */
    private boolean planEnable;

    public PlanBean(int startHour, int startMin, int endHour, int endMin, int weekdays, int planIndex) {
        this.startHour = startHour;
        this.startMin = startMin;
        this.endHour = endHour;
        this.endMin = endMin;
        this.weekdays = weekdays;
        this.planIndex = planIndex;
    }

    /**
     * Reads the six ints and then the flag byte in the order writeToParcel writes them; the flag
     * is the one field the public constructor does not take, so the Parcel is what carries it
     * across.
     */
    protected PlanBean(Parcel in) {
        startHour = in.readInt();
        startMin = in.readInt();
        endHour = in.readInt();
        endMin = in.readInt();
        weekdays = in.readInt();
        planIndex = in.readInt();
        planEnable = in.readByte() != 0;
    }

    public static final Creator<PlanBean> CREATOR = new Creator<PlanBean>() {
        @Override
        public PlanBean createFromParcel(Parcel in) {
            return new PlanBean(in);
        }

        @Override
        public PlanBean[] newArray(int size) {
            return new PlanBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(startHour);
        dest.writeInt(startMin);
        dest.writeInt(endHour);
        dest.writeInt(endMin);
        dest.writeInt(weekdays);
        dest.writeInt(planIndex);
        dest.writeByte((byte) (planEnable ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public int getStartMin() {
        return startMin;
    }

    public void setStartMin(int startMin) {
        this.startMin = startMin;
    }

    public int getEndHour() {
        return endHour;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public int getEndMin() {
        return endMin;
    }

    public void setEndMin(int endMin) {
        this.endMin = endMin;
    }

    public int getWeekdays() {
        return weekdays;
    }

    public int getPlanIndex() {
        return planIndex;
    }

    public boolean isPlanEnable() {
        return planEnable;
    }

    public void setPlanEnable(boolean planEnable) {
        this.planEnable = planEnable;
    }

    public String getStartTimeString(Context context) {
        return timeText(context, startHour, startMin);
    }

    public String getEndTimeString(Context context) {
        return timeText(context, endHour, endMin);
    }

    /**
     * Builds the text from the whole mask; a mask of 0x7f has bits 0 to 6 set, every day from
     * Monday to Sunday.
     */
    public String getWeekdaysString(Context context) {
        return Weekdays.text(context, weekdays);
    }

    /** The time in the phone's 12 or 24 hour format. */
    private static String timeText(Context context, int hour, int minute) {
        // Keeps today's date and current seconds from the instance and replaces only hour and
        // minute; the time format shows hours and minutes, so the leftover fields do not show.
        // Calendar is lenient by default, so an hour of 24 rolls over to 0 and shows as midnight.
        // Example: 13 and 5 show as 13:05 with a 24 hour setting and as 1:05 PM with a 12 hour
        // one.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        return DateFormat.getTimeFormat(context).format(calendar.getTime());
    }
}
