package com.jaltatia.cloudrouter.entity;

/** One line of the router's system log: its day, its time of day and its text. */
public class LogItemMsg {
    public String date;
    public String hhmm;
    public String content;

    public LogItemMsg(String date, String hhmm, String content) {
        this.date = date;
        this.hhmm = hhmm;
        this.content = content;
    }
}
