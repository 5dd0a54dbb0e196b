package com.jaltatia.ipc.bean;

public class CloudStorageServiceInfo {
    private int state;
    private long remainDay;
    private String serviceID;
    private boolean getInfo;
    private int origin;
    private int shareUserNum;
    private int serviceType;
    private int deviceNum;
    private String productName;
    private int endTimeStamp;
    private int serviceEndTimeStamp;
    private long remainTime;
    private boolean current;
    private int productID;
    private String currentMealRemainDays;
    private long fileDuration;

    public int getState() {
        return state;
    }

    public long getRemainDay() {
        return remainDay;
    }

    public String getServiceID() {
        return serviceID;
    }

    public boolean hasGetInfo() {
        return getInfo;
    }

    public int getOrigin() {
        return origin;
    }

    public int getShareUserNum() {
        return shareUserNum;
    }

    public int getServiceType() {
        return serviceType;
    }

    public int getDeviceNum() {
        return deviceNum;
    }

    public String getProductName() {
        return productName;
    }

    public int getEndTimeStamp() {
        return endTimeStamp;
    }

    public int getServiceEndTimeStamp() {
        return serviceEndTimeStamp;
    }

    public long getRemainTime() {
        return remainTime;
    }

    public boolean isCurrent() {
        return current;
    }

    public int getProductID() {
        return productID;
    }

    public String getCurrentMealRemainDays() {
        return currentMealRemainDays;
    }

    public long getFileDuration() {
        return fileDuration;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setRemainDay(long remainDay) {
        this.remainDay = remainDay;
    }

    public void setServiceID(String serviceID) {
        this.serviceID = serviceID;
    }

    public void setGetInfo(boolean getInfo) {
        this.getInfo = getInfo;
    }

    public void setOrigin(int origin) {
        this.origin = origin;
    }

    public void setShareUserNum(int shareUserNum) {
        this.shareUserNum = shareUserNum;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public void setDeviceNum(int deviceNum) {
        this.deviceNum = deviceNum;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setEndTimeStamp(int endTimeStamp) {
        this.endTimeStamp = endTimeStamp;
    }

    public void setServiceEndTimeStamp(int serviceEndTimeStamp) {
        this.serviceEndTimeStamp = serviceEndTimeStamp;
    }

    public void setRemainTime(long remainTime) {
        this.remainTime = remainTime;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }

    public void setProductID(int productID) {
        this.productID = productID;
    }

    public void setCurrentMealRemainDays(String currentMealRemainDays) {
        this.currentMealRemainDays = currentMealRemainDays;
    }

    public void setFileDuration(long fileDuration) {
        this.fileDuration = fileDuration;
    }

}
