package com.jaltatia.ipc.bean;

import java.util.List;

public class CloudStorageRecordGroupInfo {
    private List<?> itemInfos;
    private String date;
    private boolean itemDownloading;

    public List<?> getItemInfos() {
        return itemInfos;
    }

    public String getDate() {
        return date;
    }

    public boolean hasItemDownloading() {
        return itemDownloading;
    }

    public void setItemInfos(List<?> itemInfos) {
        this.itemInfos = itemInfos;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setItemDownloading(boolean itemDownloading) {
        this.itemDownloading = itemDownloading;
    }

}
