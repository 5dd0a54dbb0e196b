package com.jaltatia.ipc.bean;

import java.util.List;
import java.util.ArrayList;

public class DeviceBean {
    private String cloudDeviceID;
    private boolean online;
    private boolean nvr;
    private long deviceID;
    private int channelID;
    private String firmwareVersion;
    private boolean others;
    private boolean supportCloudStorage;
    private boolean supportMultiSensor;
    private int channelNum;
    private ArrayList<ChannelBean> channelList;
    private boolean panoramaCloseupDevice;
    private boolean supportConnectWifi;
    private String alias;
    private int subType;
    private boolean zoomDualDevice;
    private int maxScheduleNum;
    private int recordPlanMaxSection;
    private int type;
    private boolean shareFromOthers;
    private boolean supportLTE;
    private String serialNumber;
    private boolean depositFromOthers;
    private String coverUri;
    private boolean supportClientConnectionInfo;
    private boolean cameraDisplay;
    private boolean supportFishEye;
    private boolean supportSetFishEyeConfig;
    private boolean supportCorridor;
    private int imageSwitchFlipType;
    private int imageSwitchRotateType;
    private boolean supportVerificationChangePwd;
    private String userName;
    private boolean supportRemotePlay;
    private boolean blueToothEnable;
    private boolean nvrFactory;
    private boolean depositing;
    private boolean hideInactiveChannels;
    private boolean configWifiPassword;
    private boolean supportMediaEncrypt;
    private String password;
    private String deviceStatusString;
    private String depositaryAccount;
    private int deviceStatusResource;
    private String phoneNumber;
    private String ip;
    private boolean supportReonboarding;
    private boolean bind;
    private String qrCode;
    private int httpPort;
    private boolean solarController;
    private boolean doorBell;
    private boolean supportMessagePush;
    private boolean messagePushOn;
    private boolean supportAIAssistant;
    private boolean supportLocalStorage;
    private boolean supportCloudFaceGallery;
    private boolean cloudFaceGalleryEnabled;
    private String model;
    private boolean mobileAccess;
    private boolean supportSpeakerVolume;
    private boolean supportMicrophoneVolume;
    private boolean faceGalleryEnabled;
    private boolean supportPeopleGallery;
    private boolean supportFaceGallery;
    private boolean peopleGalleryEnabled;
    private boolean needUpgrade;
    private String belongGroupId;

    public String getCloudDeviceID() {
        return cloudDeviceID;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isNVR() {
        return nvr;
    }

    public long getDeviceID() {
        return deviceID;
    }

    public int getChannelID() {
        return channelID;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public boolean isOthers() {
        return others;
    }

    public boolean isSupportCloudStorage() {
        return supportCloudStorage;
    }

    public boolean isSupportMultiSensor() {
        return supportMultiSensor;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public ArrayList<ChannelBean> getChannelList() {
        return channelList;
    }

    public boolean isPanoramaCloseupDevice() {
        return panoramaCloseupDevice;
    }

    public boolean isSupportConnectWifi() {
        return supportConnectWifi;
    }

    public String getAlias() {
        return alias;
    }

    public int getSubType() {
        return subType;
    }

    public boolean isZoomDualDevice() {
        return zoomDualDevice;
    }

    public int getMaxScheduleNum() {
        return maxScheduleNum;
    }

    public int getRecordPlanMaxSection() {
        return recordPlanMaxSection;
    }

    public int getType() {
        return type;
    }

    public boolean isShareFromOthers() {
        return shareFromOthers;
    }

    public boolean isSupportLTE() {
        return supportLTE;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public boolean isDepositFromOthers() {
        return depositFromOthers;
    }

    public String getCoverUri() {
        return coverUri;
    }

    public boolean isSupportClientConnectionInfo() {
        return supportClientConnectionInfo;
    }

    public boolean isCameraDisplay() {
        return cameraDisplay;
    }

    public boolean isSupportFishEye() {
        return supportFishEye;
    }

    public boolean isSupportSetFishEyeConfig() {
        return supportSetFishEyeConfig;
    }

    public boolean isSupportCorridor() {
        return supportCorridor;
    }

    public int getImageSwitchFlipType() {
        return imageSwitchFlipType;
    }

    public int getImageSwitchRotateType() {
        return imageSwitchRotateType;
    }

    public boolean isSupportVerificationChangePwd() {
        return supportVerificationChangePwd;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isSupportRemotePlay() {
        return supportRemotePlay;
    }

    public boolean isBlueToothEnable() {
        return blueToothEnable;
    }

    public boolean isNVRFactory() {
        return nvrFactory;
    }

    public boolean isDepositing() {
        return depositing;
    }

    public boolean isHideInactiveChannels() {
        return hideInactiveChannels;
    }

    public boolean hasConfigWifiPassword() {
        return configWifiPassword;
    }

    public boolean isSupportMediaEncrypt() {
        return supportMediaEncrypt;
    }

    public String getPassword() {
        return password;
    }

    public String getDeviceStatusString() {
        return deviceStatusString;
    }

    public String getDepositaryAccount() {
        return depositaryAccount;
    }

    public int getDeviceStatusResource() {
        return deviceStatusResource;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getIP() {
        return ip;
    }

    public boolean isSupportReonboarding() {
        return supportReonboarding;
    }

    public boolean isBind() {
        return bind;
    }

    public String getQRCode() {
        return qrCode;
    }

    public int getHttpPort() {
        return httpPort;
    }

    public boolean isSolarController() {
        return solarController;
    }

    public boolean isDoorBell() {
        return doorBell;
    }

    public boolean isSupportMessagePush() {
        return supportMessagePush;
    }

    public boolean isMessagePushOn() {
        return messagePushOn;
    }

    public boolean isSupportAIAssistant() {
        return supportAIAssistant;
    }

    public boolean isSupportLocalStorage() {
        return supportLocalStorage;
    }

    public boolean isSupportCloudFaceGallery() {
        return supportCloudFaceGallery;
    }

    public boolean isCloudFaceGalleryEnabled() {
        return cloudFaceGalleryEnabled;
    }

    public String getModel() {
        return model;
    }

    public boolean isMobileAccess() {
        return mobileAccess;
    }

    public boolean isSupportSpeakerVolume() {
        return supportSpeakerVolume;
    }

    public boolean isSupportMicrophoneVolume() {
        return supportMicrophoneVolume;
    }

    public boolean isFaceGalleryEnabled() {
        return faceGalleryEnabled;
    }

    public boolean isSupportPeopleGallery() {
        return supportPeopleGallery;
    }

    public boolean isSupportFaceGallery() {
        return supportFaceGallery;
    }

    public boolean isPeopleGalleryEnabled() {
        return peopleGalleryEnabled;
    }

    public void setChannelList(ArrayList<ChannelBean> channelList) {
        this.channelList = channelList;
    }

    public void setBelongGroupId(String belongGroupId) {
        this.belongGroupId = belongGroupId;
    }

    public void setIsBind(boolean bind) {
        this.bind = bind;
    }

    public void setCloudDeviceID(String cloudDeviceID) {
        this.cloudDeviceID = cloudDeviceID;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setNVR(boolean nvr) {
        this.nvr = nvr;
    }

    public void setDeviceID(long deviceID) {
        this.deviceID = deviceID;
    }

    public void setChannelID(int channelID) {
        this.channelID = channelID;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setOthers(boolean others) {
        this.others = others;
    }

    public void setSupportCloudStorage(boolean supportCloudStorage) {
        this.supportCloudStorage = supportCloudStorage;
    }

    public void setSupportMultiSensor(boolean supportMultiSensor) {
        this.supportMultiSensor = supportMultiSensor;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public void setPanoramaCloseupDevice(boolean panoramaCloseupDevice) {
        this.panoramaCloseupDevice = panoramaCloseupDevice;
    }

    public void setSupportConnectWifi(boolean supportConnectWifi) {
        this.supportConnectWifi = supportConnectWifi;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setZoomDualDevice(boolean zoomDualDevice) {
        this.zoomDualDevice = zoomDualDevice;
    }

    public void setMaxScheduleNum(int maxScheduleNum) {
        this.maxScheduleNum = maxScheduleNum;
    }

    public void setRecordPlanMaxSection(int recordPlanMaxSection) {
        this.recordPlanMaxSection = recordPlanMaxSection;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setShareFromOthers(boolean shareFromOthers) {
        this.shareFromOthers = shareFromOthers;
    }

    public void setSupportLTE(boolean supportLTE) {
        this.supportLTE = supportLTE;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setDepositFromOthers(boolean depositFromOthers) {
        this.depositFromOthers = depositFromOthers;
    }

    public void setCoverUri(String coverUri) {
        this.coverUri = coverUri;
    }

    public void setSupportClientConnectionInfo(boolean supportClientConnectionInfo) {
        this.supportClientConnectionInfo = supportClientConnectionInfo;
    }

    public void setCameraDisplay(boolean cameraDisplay) {
        this.cameraDisplay = cameraDisplay;
    }

    public void setSupportFishEye(boolean supportFishEye) {
        this.supportFishEye = supportFishEye;
    }

    public void setSupportSetFishEyeConfig(boolean supportSetFishEyeConfig) {
        this.supportSetFishEyeConfig = supportSetFishEyeConfig;
    }

    public void setSupportCorridor(boolean supportCorridor) {
        this.supportCorridor = supportCorridor;
    }

    public void setImageSwitchFlipType(int imageSwitchFlipType) {
        this.imageSwitchFlipType = imageSwitchFlipType;
    }

    public void setImageSwitchRotateType(int imageSwitchRotateType) {
        this.imageSwitchRotateType = imageSwitchRotateType;
    }

    public void setSupportVerificationChangePwd(boolean supportVerificationChangePwd) {
        this.supportVerificationChangePwd = supportVerificationChangePwd;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setSupportRemotePlay(boolean supportRemotePlay) {
        this.supportRemotePlay = supportRemotePlay;
    }

    public void setBlueToothEnable(boolean blueToothEnable) {
        this.blueToothEnable = blueToothEnable;
    }

    public void setNVRFactory(boolean nvrFactory) {
        this.nvrFactory = nvrFactory;
    }

    public void setDepositing(boolean depositing) {
        this.depositing = depositing;
    }

    public void setHideInactiveChannels(boolean hideInactiveChannels) {
        this.hideInactiveChannels = hideInactiveChannels;
    }

    public void setConfigWifiPassword(boolean configWifiPassword) {
        this.configWifiPassword = configWifiPassword;
    }

    public void setSupportMediaEncrypt(boolean supportMediaEncrypt) {
        this.supportMediaEncrypt = supportMediaEncrypt;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setDeviceStatusString(String deviceStatusString) {
        this.deviceStatusString = deviceStatusString;
    }

    public void setDepositaryAccount(String depositaryAccount) {
        this.depositaryAccount = depositaryAccount;
    }

    public void setDeviceStatusResource(int deviceStatusResource) {
        this.deviceStatusResource = deviceStatusResource;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setIP(String ip) {
        this.ip = ip;
    }

    public void setSupportReonboarding(boolean supportReonboarding) {
        this.supportReonboarding = supportReonboarding;
    }

    public void setQRCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setHttpPort(int httpPort) {
        this.httpPort = httpPort;
    }

    public void setSolarController(boolean solarController) {
        this.solarController = solarController;
    }

    public void setDoorBell(boolean doorBell) {
        this.doorBell = doorBell;
    }

    public void setSupportMessagePush(boolean supportMessagePush) {
        this.supportMessagePush = supportMessagePush;
    }

    public void setMessagePushOn(boolean messagePushOn) {
        this.messagePushOn = messagePushOn;
    }

    public void setSupportAIAssistant(boolean supportAIAssistant) {
        this.supportAIAssistant = supportAIAssistant;
    }

    public void setSupportLocalStorage(boolean supportLocalStorage) {
        this.supportLocalStorage = supportLocalStorage;
    }

    public void setSupportCloudFaceGallery(boolean supportCloudFaceGallery) {
        this.supportCloudFaceGallery = supportCloudFaceGallery;
    }

    public void setCloudFaceGalleryEnabled(boolean cloudFaceGalleryEnabled) {
        this.cloudFaceGalleryEnabled = cloudFaceGalleryEnabled;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setMobileAccess(boolean mobileAccess) {
        this.mobileAccess = mobileAccess;
    }

    public void setSupportSpeakerVolume(boolean supportSpeakerVolume) {
        this.supportSpeakerVolume = supportSpeakerVolume;
    }

    public void setSupportMicrophoneVolume(boolean supportMicrophoneVolume) {
        this.supportMicrophoneVolume = supportMicrophoneVolume;
    }

    public void setFaceGalleryEnabled(boolean faceGalleryEnabled) {
        this.faceGalleryEnabled = faceGalleryEnabled;
    }

    public void setSupportPeopleGallery(boolean supportPeopleGallery) {
        this.supportPeopleGallery = supportPeopleGallery;
    }

    public void setSupportFaceGallery(boolean supportFaceGallery) {
        this.supportFaceGallery = supportFaceGallery;
    }

    public void setPeopleGalleryEnabled(boolean peopleGalleryEnabled) {
        this.peopleGalleryEnabled = peopleGalleryEnabled;
    }

    public void setNeedUpgrade(boolean needUpgrade) {
        this.needUpgrade = needUpgrade;
    }

    public boolean needUpgrade() {
        return needUpgrade;
    }

    public ChannelBean getChannelBeanByID(int channelId) {
        if (channelList != null) {
            for (ChannelBean channel : channelList) {
                if (channel.getChannelID() == channelId) {
                    return channel;
                }
            }
        }
        return null;
    }

    public ChannelBean getChannelItem(int index) {
        return channelList.get(index);
    }

    public List<ChannelBean> getChildren() {
        return channelList == null ? new ArrayList<ChannelBean>() : channelList;
    }

    public boolean isExpandable() {
        return isNVR() && getChildCount() > 0;
    }

    public int getChildCount() {
        return getChildren().size();
    }

    public int getChannelListSize() {
        return channelList == null ? 0 : channelList.size();
    }

}
