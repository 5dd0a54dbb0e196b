package com.jaltatia.ipc.bean;

public class LineCrossingDetectRegionInfo {
    private String pt1X;
    private String pt1Y;
    private String pt2X;
    private String pt2Y;
    private String direction;
    private boolean peopleEnhanceEnabled;

    public String getPt1X() {
        return pt1X;
    }

    public String getPt1Y() {
        return pt1Y;
    }

    public String getPt2X() {
        return pt2X;
    }

    public String getPt2Y() {
        return pt2Y;
    }

    public String getDirection() {
        return direction;
    }

    public boolean isPeopleEnhanceEnabled() {
        return peopleEnhanceEnabled;
    }

    public void setPeopleEnhanceEnabled(boolean peopleEnhanceEnabled) {
        this.peopleEnhanceEnabled = peopleEnhanceEnabled;
    }

    public void setPt1X(String pt1X) {
        this.pt1X = pt1X;
    }

    public void setPt1Y(String pt1Y) {
        this.pt1Y = pt1Y;
    }

    public void setPt2X(String pt2X) {
        this.pt2X = pt2X;
    }

    public void setPt2Y(String pt2Y) {
        this.pt2Y = pt2Y;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

}
