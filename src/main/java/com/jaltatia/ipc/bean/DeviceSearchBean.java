package com.jaltatia.ipc.bean;

/**
 * A row of the device search: a device, a channel, a group or an NVR alone, and whether a section
 * title goes above it.
 */
public class DeviceSearchBean {
    private Type type;
    private DeviceBean deviceBean;
    private ChannelBean channelBean;
    private GroupBean groupBean;
    private boolean showTitle;

    public DeviceSearchBean(Type type, DeviceBean deviceBean, ChannelBean channelBean, GroupBean groupBean) {
        this.type = type;
        this.deviceBean = deviceBean;
        this.channelBean = channelBean;
        this.groupBean = groupBean;
    }

    public Type getType() {
        return type;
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

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public enum Type {
        IPC,
        CONTROLLER,
        CHANNEL,
        GROUP,
        NVRONLY
    }
}
