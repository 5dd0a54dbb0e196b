package com.jaltatia.ipc.bean;

/** A cloud video's thumbnail in the local cache. */
public class CloudThumbnailInfo {
    private String path;
    private boolean valid;

    public CloudThumbnailInfo(String path, boolean valid) {
        this.path = path;
        this.valid = valid;
    }

    public String getPath() {
        return path;
    }

    public boolean isValid() {
        return valid;
    }
}
