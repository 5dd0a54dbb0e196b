package com.jaltatia.ipc.bean;

public class ShareInfoBean {
    private int shareType;

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

}
