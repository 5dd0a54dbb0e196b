package com.jaltatia.ipc.bean;

/** A person the device's people gallery keeps: id, the picture, the time last seen. */
public class PeopleGalleryBean {
    private int peopleId;
    private String path;
    private long latestTime;
    private String cachedImagePath;

    public PeopleGalleryBean(int peopleId, String path, long latestTime) {
        this.peopleId = peopleId;
        this.path = path;
        this.latestTime = latestTime;
    }

    public int getPeopleId() {
        return peopleId;
    }

    public String getPath() {
        return path;
    }

    public long getLatestTime() {
        return latestTime;
    }

    public String getCachedImagePath() {
        return cachedImagePath;
    }

    public void setCachedImagePath(String cachedImagePath) {
        this.cachedImagePath = cachedImagePath;
    }

    /** The key the person's picture is cached under. */
    public String getCacheKey() {
        return "people_" + peopleId + "_" + path;
    }
}
