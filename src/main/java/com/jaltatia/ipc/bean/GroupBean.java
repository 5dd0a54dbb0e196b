package com.jaltatia.ipc.bean;

public class GroupBean {
    private String id;
    private String name;
    private int deviceCount;
    private boolean loading;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getDeviceCount() {
        return deviceCount;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDeviceCount(int deviceCount) {
        this.deviceCount = deviceCount;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

}
