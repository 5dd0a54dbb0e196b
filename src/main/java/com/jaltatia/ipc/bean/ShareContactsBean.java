package com.jaltatia.ipc.bean;

public class ShareContactsBean {
    private String tpLinkID;
    private String contactName;
    private boolean checked;
    private int shareDeviceCount;

    public String getTPLinkID() {
        return tpLinkID;
    }

    public String getContactName() {
        return contactName;
    }

    public boolean isChecked() {
        return checked;
    }

    public int getShareDeviceCount() {
        return shareDeviceCount;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setTPLinkID(String tpLinkID) {
        this.tpLinkID = tpLinkID;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setShareDeviceCount(int shareDeviceCount) {
        this.shareDeviceCount = shareDeviceCount;
    }

}
