package com.jaltatia.ipc.bean;

import java.util.List;

public class MultiSensorLinkageBean {
    private boolean enabled;
    private String linkageSensorIdList;

    public boolean isEnabled() {
        return enabled;
    }

    public String getLinkageSensorIdList() {
        return linkageSensorIdList;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setLinkageSensorIdList(String linkageSensorIdList) {
        this.linkageSensorIdList = linkageSensorIdList;
    }

}
