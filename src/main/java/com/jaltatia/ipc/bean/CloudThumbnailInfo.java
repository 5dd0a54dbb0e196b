package com.jaltatia.ipc.bean;

public class CloudThumbnailInfo {
    private boolean valid;
    private String path;

    public boolean isValid() {
        return valid;
    }

    public String getPath() {
        return path;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public void setPath(String path) {
        this.path = path;
    }

}
