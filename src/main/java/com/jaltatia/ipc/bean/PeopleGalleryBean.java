package com.jaltatia.ipc.bean;

public class PeopleGalleryBean {
    private int peopleId;
    private String cacheKey;
    private String path;
    private long latestTime;
    private String cachedImagePath;

    public int getPeopleId() {
        return peopleId;
    }

    public String getCacheKey() {
        return cacheKey;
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

    public void setPeopleId(int peopleId) {
        this.peopleId = peopleId;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setLatestTime(long latestTime) {
        this.latestTime = latestTime;
    }

}
