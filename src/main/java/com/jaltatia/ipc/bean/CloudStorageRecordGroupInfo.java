package com.jaltatia.ipc.bean;

import com.jaltatia.ipc.common.TreeListAdapter;

import java.util.List;

/** The items of one date (or hour) of a record list: CloudStorageEvents or CloudStorageDownloadItems. */
public class CloudStorageRecordGroupInfo implements TreeListAdapter.ListItem {
    private String date;
    private List<?> itemInfos;

    public CloudStorageRecordGroupInfo(String date, List<?> itemInfos) {
        this.date = date;
        this.itemInfos = itemInfos;
    }

    public String getDate() {
        return date;
    }

    public List<?> getItemInfos() {
        return itemInfos;
    }

    /** A tree list shows the group's items under its header. */
    @Override
    public List<?> getChildren() {
        return itemInfos;
    }

    @Override
    public int getChildCount() {
        return itemInfos.size();
    }

    @Override
    public boolean isExpandable() {
        return true;
    }

    /** Whether a download item of the group is waiting or downloading. */
    public boolean hasItemDownloading() {
        for (Object item : itemInfos) {
            if (item instanceof CloudStorageDownloadItem) {
                int status = ((CloudStorageDownloadItem) item).getStatus();
                if (status == 0 || status == 1) {
                    return true;
                }
            }
        }
        return false;
    }
}
