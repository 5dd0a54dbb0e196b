package com.jaltatia.ipc.bean;

import java.util.List;

public class PtzZoomMultipleBean {
    private String zoomMultipleRangeList;
    private String zoomMultiple;

    public String getZoomMultipleRangeList() {
        return zoomMultipleRangeList;
    }

    public String getZoomMultiple() {
        return zoomMultiple;
    }

    public void setZoomMultipleRangeList(String zoomMultipleRangeList) {
        this.zoomMultipleRangeList = zoomMultipleRangeList;
    }

    public void setZoomMultiple(String zoomMultiple) {
        this.zoomMultiple = zoomMultiple;
    }

}
