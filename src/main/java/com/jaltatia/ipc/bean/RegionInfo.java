package com.jaltatia.ipc.bean;

public class RegionInfo {
    private int xCoor;
    private int yCoor;
    private int width;
    private int height;
    private boolean peopleEnhanceEnabled;

    public int getXCoor() {
        return xCoor;
    }

    public int getYCoor() {
        return yCoor;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isPeopleEnhanceEnabled() {
        return peopleEnhanceEnabled;
    }

    public void setXCoor(int xCoor) {
        this.xCoor = xCoor;
    }

    public void setYCoor(int yCoor) {
        this.yCoor = yCoor;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPeopleEnhanceEnabled(boolean peopleEnhanceEnabled) {
        this.peopleEnhanceEnabled = peopleEnhanceEnabled;
    }

}
