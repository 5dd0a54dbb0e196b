package com.jaltatia.ipc.bean;

/**
 * A PTZ camera's zoom: the multiples its zoom bar stops at, the largest the lens reaches (beyond
 * it the zoom is digital) and the current multiple.
 */
public class PtzZoomMultipleBean {
    private float[] zoomMultipleRangeList;
    private float zoomMultipleRangeMax;
    private float zoomMultiple;

    public PtzZoomMultipleBean(float[] zoomMultipleRangeList, float zoomMultipleRangeMax, float zoomMultiple) {
        this.zoomMultipleRangeList = zoomMultipleRangeList;
        this.zoomMultipleRangeMax = zoomMultipleRangeMax;
        this.zoomMultiple = zoomMultiple;
    }

    public float[] getZoomMultipleRangeList() {
        return zoomMultipleRangeList;
    }

    public float getZoomMultipleRangeMax() {
        return zoomMultipleRangeMax;
    }

    public float getZoomMultiple() {
        return zoomMultiple;
    }

    public void setZoomMultiple(float zoomMultiple) {
        this.zoomMultiple = zoomMultiple;
    }

    /** Whether the zoom bar ends where the lens does, with no digital part beyond it. */
    public boolean isNotHybridZoomRange() {
        for (float multiple : zoomMultipleRangeList) {
            if (multiple > zoomMultipleRangeMax) {
                return false;
            }
        }
        return true;
    }
}
