package com.jaltatia.ipc.bean;

/**
 * A device's recording plan, as the device reports it: one period of one weekday (0 Sunday to 6
 * Saturday), from startMinute to endMinute of the day (0 to 1440), recording of one type (1 timed,
 * 2 on motion; an alarm schedule uses 1).
 */
public class RecordPlanBean {
    private int weekday;
    private int startMinute;
    private int endMinute;
    private int type;

    public RecordPlanBean(int weekday, int startMinute, int endMinute, int type) {
        this.weekday = weekday;
        this.startMinute = startMinute;
        this.endMinute = endMinute;
        this.type = type;
    }

    public int getWeekday() {
        return weekday;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public int getType() {
        return type;
    }
}
