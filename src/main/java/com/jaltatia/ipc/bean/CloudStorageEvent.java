package com.jaltatia.ipc.bean;

/**
 * A cloud storage video: start time and duration in ms, the event type bits, where it is stored,
 * and the cover picture the lists show.
 */
public class CloudStorageEvent implements Comparable<CloudStorageEvent> {
    private long startTimeStamp;
    private int duration;
    private int eventType;
    private long endTimeStamp;
    private String path;

    public CloudStorageEvent(long startTimeStamp, int duration, int eventType, long endTimeStamp) {
        this.startTimeStamp = startTimeStamp;
        this.duration = duration;
        this.eventType = eventType;
        this.endTimeStamp = endTimeStamp;
    }

    @Override
    public int compareTo(CloudStorageEvent other) {
        return Long.compare(startTimeStamp, other.startTimeStamp);
    }

    public long getStartTimeStamp() {
        return startTimeStamp;
    }

    public int getDuration() {
        return duration;
    }

    public int getEventType() {
        return eventType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String coverImgpath;
    public boolean coverLoaded;
    /** The end time: the one given, or start plus duration when none was. */
    public long getEndTimeStamp() {
        return endTimeStamp > 0 ? endTimeStamp : startTimeStamp + duration;
    }
}
