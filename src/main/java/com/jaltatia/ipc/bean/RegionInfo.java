/*
 * Holds one area's corner, size and people-enhance flag and derives the area's center from them;
 * only the flag can change after construction.
 */
package com.jaltatia.ipc.bean;

/** A detection area on the picture, in 1/10000 of its width and height. */
public class RegionInfo {
    private int xCoor;
    private int yCoor;
    private int width;
    private int height;
    private boolean peopleEnhanceEnabled;

    public RegionInfo(int xCoor, int yCoor, int width, int height, boolean peopleEnhanceEnabled) {
        this.xCoor = xCoor;
        this.yCoor = yCoor;
        this.width = width;
        this.height = height;
        this.peopleEnhanceEnabled = peopleEnhanceEnabled;
    }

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

    /**
     * Integer division drops the half: x 1000 and width 3001 give 1000 + 1500 = 2500.
     */
    public int getRegionCenterPointX() {
        return xCoor + width / 2;
    }

    /**
     * Rounds down the same way as the x center: y 2000 and height 500 give 2250.
     */
    public int getRegionCenterPointY() {
        return yCoor + height / 2;
    }

    public boolean isPeopleEnhanceEnabled() {
        return peopleEnhanceEnabled;
    }

    public void setPeopleEnhanceEnabled(boolean peopleEnhanceEnabled) {
        this.peopleEnhanceEnabled = peopleEnhanceEnabled;
    }
}
