/*
 * Holds one line-crossing rule as plain values, all eleven set by the constructor. Only the line's
 * end points, the direction and the people enhancement switch can be changed later through
 * setters. Sensitivity, name, the start and end times and the vehicle enhancement switch have
 * getters only. Nothing is range-checked, so end point values outside 0 to 10000 are stored as
 * given.
 */
package com.jaltatia.ipc.bean;

/**
 * A line-crossing rule: the line's two ends (in 1/10000 of the picture), its sensitivity and the
 * direction that counts, with the people enhancement switch.
 */
public class LineCrossingDetectRegionInfo {
    /**
     * Both ends use the 1/10000 scale. For example, x 5000 is halfway across the width and y 2500
     * is a quarter of the way along the height.
     */
    private int pt1X;
    private int pt1Y;
    private int pt2X;
    private int pt2Y;
    private int sensitivity;
    private int direction;
    private String name;
    /**
     * The start and end times are kept as strings, and no format is checked here.
     */
    private String startTime;
    private String endTime;
    private boolean peopleEnhanceEnabled;
    /**
     * Has a getter only, unlike peopleEnhanceEnabled, so it keeps the constructor's value for the
     * life of the object.
     */
    private boolean vehicleEnhanceEnabled;

    public LineCrossingDetectRegionInfo(int pt1X, int pt1Y, int pt2X, int pt2Y, int sensitivity, int direction, String name, String startTime, String endTime, boolean peopleEnhanceEnabled, boolean vehicleEnhanceEnabled) {
        this.pt1X = pt1X;
        this.pt1Y = pt1Y;
        this.pt2X = pt2X;
        this.pt2Y = pt2Y;
        this.sensitivity = sensitivity;
        this.direction = direction;
        this.name = name;
        this.startTime = startTime;
        this.endTime = endTime;
        this.peopleEnhanceEnabled = peopleEnhanceEnabled;
        this.vehicleEnhanceEnabled = vehicleEnhanceEnabled;
    }

    public int getPt1X() {
        return pt1X;
    }

    public void setPt1X(int pt1X) {
        this.pt1X = pt1X;
    }

    public int getPt1Y() {
        return pt1Y;
    }

    public void setPt1Y(int pt1Y) {
        this.pt1Y = pt1Y;
    }

    public int getPt2X() {
        return pt2X;
    }

    public void setPt2X(int pt2X) {
        this.pt2X = pt2X;
    }

    public int getPt2Y() {
        return pt2Y;
    }

    public void setPt2Y(int pt2Y) {
        this.pt2Y = pt2Y;
    }

    public int getSensitivity() {
        return sensitivity;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public String getName() {
        return name;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public boolean isPeopleEnhanceEnabled() {
        return peopleEnhanceEnabled;
    }

    public void setPeopleEnhanceEnabled(boolean peopleEnhanceEnabled) {
        this.peopleEnhanceEnabled = peopleEnhanceEnabled;
    }

    public boolean isVehicleEnhanceEnabled() {
        return vehicleEnhanceEnabled;
    }
}
