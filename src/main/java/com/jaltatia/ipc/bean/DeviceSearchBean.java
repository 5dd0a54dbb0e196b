package com.jaltatia.ipc.bean;

public class DeviceSearchBean {
    public int Type;
    private int type;
    private boolean showTitle;
    private DeviceBean deviceBean;
    private ChannelBean channelBean;
    private GroupBean groupBean;

    public int getType() {
        return type;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public DeviceBean getDeviceBean() {
        return deviceBean;
    }

    public ChannelBean getChannelBean() {
        return channelBean;
    }

    public GroupBean getGroupBean() {
        return groupBean;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public void setDeviceBean(DeviceBean deviceBean) {
        this.deviceBean = deviceBean;
    }

    public void setChannelBean(ChannelBean channelBean) {
        this.channelBean = channelBean;
    }

    public void setGroupBean(GroupBean groupBean) {
        this.groupBean = groupBean;
    }

}
