package com.jaltatia.cloudrouter.entity;

import java.util.ArrayList;

/** The system log lines of one day. */
public class LogItemGroup implements Comparable<LogItemGroup> {
    private final String date;
    private final ArrayList<LogItemMsg> logItems = new ArrayList<>();

    public LogItemGroup(String date) {
        this.date = date;
    }

    public boolean isSameDay(String otherDate) {
        return date != null && date.equals(otherDate);
    }

    public void addItem(LogItemMsg msg) {
        logItems.add(msg);
    }

    public String getYYMMDD() {
        return date;
    }

    public ArrayList<LogItemMsg> getLogItems() {
        return logItems;
    }

    /** Days compare by their date text (year first), so a later day is the greater one. */
    @Override
    public int compareTo(LogItemGroup other) {
        return date.compareTo(other.date);
    }

    public void merge(LogItemGroup other) {
        logItems.addAll(other.logItems);
    }
}
