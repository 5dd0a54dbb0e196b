package com.jaltatia.ipc.bean;

public class ShareInfoDeviceBean {
    private String ownerTPLinkID;
    private String permissionsString;
    private String shareTimePeriodString;
    private boolean checked;
    private ShareContactsBean sharer;
    private ShareDeviceBean shareDevice;
    private boolean enable;

    public String getOwnerTPLinkID() {
        return ownerTPLinkID;
    }

    public String getPermissionsString() {
        return permissionsString;
    }

    public String getShareTimePeriodString() {
        return shareTimePeriodString;
    }

    public boolean isChecked() {
        return checked;
    }

    public ShareContactsBean getSharer() {
        return sharer;
    }

    public ShareDeviceBean getShareDevice() {
        return shareDevice;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setOwnerTPLinkID(String ownerTPLinkID) {
        this.ownerTPLinkID = ownerTPLinkID;
    }

    public void setPermissionsString(String permissionsString) {
        this.permissionsString = permissionsString;
    }

    public void setShareTimePeriodString(String shareTimePeriodString) {
        this.shareTimePeriodString = shareTimePeriodString;
    }

    public void setSharer(ShareContactsBean sharer) {
        this.sharer = sharer;
    }

    public void setShareDevice(ShareDeviceBean shareDevice) {
        this.shareDevice = shareDevice;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

}
