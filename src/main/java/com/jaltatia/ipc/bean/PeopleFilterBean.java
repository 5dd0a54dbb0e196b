package com.jaltatia.ipc.bean;

import java.util.List;

public class PeopleFilterBean {
    public int FilterType;
    private int filterType;
    private String filterList;
    private int sleeveLengthSize;
    private boolean expand;

    public int getFilterType() {
        return filterType;
    }

    public String getFilterList() {
        return filterList;
    }

    public int getSleeveLengthSize() {
        return sleeveLengthSize;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public void setFilterList(String filterList) {
        this.filterList = filterList;
    }

    public void setSleeveLengthSize(int sleeveLengthSize) {
        this.sleeveLengthSize = sleeveLengthSize;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

}
