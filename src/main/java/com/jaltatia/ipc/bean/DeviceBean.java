/*
 * Holds one device's identity, address, login, channel list, state flags and capability flags, and
 * carries them between Android components as a Parcel. The protected Parcel constructor reads
 * values in exactly the order writeToParcel writes them, and CREATOR hands that constructor to the
 * framework, so the two sequences must always change together. Channels pass through
 * setChannelList, which points each one back at its owning bean, both when a caller sets them and
 * when they are rebuilt from a Parcel. The tree-list methods at the end (getChildren,
 * getChildCount, isExpandable) read the same channel list, treat a null list as empty, and let the
 * device act as a parent row whose children are its channels.
 */
package com.jaltatia.ipc.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaltatia.ipc.common.TreeListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A camera, NVR or other device of a device list: ids (deviceID local, cloudDeviceID the cloud's),
 * kind (type: 0 camera, 1 NVR; subType), name, address and login, its channels, its state and
 * what it supports. For a channel opened on its own, channelID is that channel (-1 otherwise).
 */
public class DeviceBean implements Parcelable, TreeListAdapter.ListItem {
    /**
     * Written first with writeLong and read first with readLong, so the full 64-bit value survives
     * a Parcel round trip unchanged.
     */
    private long deviceID;
    /**
     * Kept apart from deviceID: setGroupCameraInfo also writes it, and no code here compares it
     * with the long id or derives one from the other.
     */
    private String cloudDeviceID;
    /**
     * A bean built with the no-argument constructor holds 0 here until setChannelID is called; no
     * code in this class assigns any other default.
     */
    private int channelID;
    /**
     * Plain int with no range check. The nvr flag is a separate field and isExpandable reads nvr,
     * not type, so a bean with type 1 but nvr false does not expand in a tree list.
     */
    private int type;
    private int subType;
    /**
     * Text fields stored exactly as given; null is allowed and comes back as null after
     * writeString and readString.
     */
    private String alias;
    private String model;
    private String serialNumber;
    private String firmwareVersion;
    /**
     * ip and httpPort are kept as passed in; neither setter checks format or range, so a port such
     * as 70000 or -1 is stored and parcelled unchanged.
     */
    private String ip;
    private int httpPort;
    /**
     * Login values travel inside the Parcel as ordinary strings written with writeString, like the
     * other text fields; null stays null after the round trip.
     */
    private String userName;
    private String password;
    /**
     * Further parcelled strings; their place in the Parcel sequence is fixed between password and
     * channelNum in both writeToParcel and the Parcel constructor.
     */
    private String qrCode;
    private String phoneNumber;
    private String coverUri;
    private String belongGroupId;
    /**
     * Stored apart from channelList and never kept in step with it. The tree methods and
     * getChannelListSize count the list itself, so with channelNum 8 and four channels held,
     * getChildCount returns 4.
     */
    private int channelNum;
    /**
     * Starts as an empty list, so getChannelList is non-null on a fresh bean. It becomes null only
     * through setChannelList(null), which also happens when the Parcel held a null list; every
     * lookup below except getChannelItem checks for null first.
     */
    private ArrayList<ChannelBean> channelList = new ArrayList<>();
    /**
     * From here each boolean is written as 1 or 0 with writeByte, and any nonzero byte reads back
     * as true.
     */
    private boolean online;
    private boolean bind;
    private boolean others;
    private boolean shareFromOthers;
    private boolean depositing;
    private boolean depositFromOthers;
    /**
     * The only string among the ownership flags; it sits between depositFromOthers and nvr in both
     * Parcel sequences, and that position has to be kept when fields are added nearby.
     */
    private String depositaryAccount;
    /**
     * Read by isNVR and by isExpandable; it is set on its own and is not derived from type or
     * channelNum.
     */
    private boolean nvr;
    private boolean nvrFactory;
    private boolean cameraDisplay;
    private boolean doorBell;
    private boolean solarController;
    private boolean panoramaCloseupDevice;
    private boolean zoomDualDevice;
    private boolean mobileAccess;
    private boolean needUpgrade;
    private boolean messagePushOn;
    /**
     * Stored and parcelled only: getChildren and getChildCount return every channel in the list
     * whatever this flag says.
     */
    private boolean hideInactiveChannels;
    private boolean configWifiPassword;
    private boolean blueToothEnable;
    private boolean cloudFaceGalleryEnabled;
    private boolean faceGalleryEnabled;
    private boolean peopleGalleryEnabled;
    /**
     * Volumes and image switch values are ints stored without clamping; the supportSpeakerVolume
     * and supportMicrophoneVolume flags are separate fields, and nothing here ties a volume to its
     * support flag.
     */
    private int speakerVolume;
    private int microphoneVolume;
    private int imageSwitchFlipType;
    private int imageSwitchRotateType;
    /**
     * Both are stored as given and parcelled as ints; no method in this class uses them to bound a
     * list or a count.
     */
    private int maxScheduleNum;
    private int recordPlanMaxSection;
    /**
     * Two separate forms of the status, a text and an int, parcelled one after the other; setting
     * one never changes the other.
     */
    private String deviceStatusString;
    private int deviceStatusResource;
    /**
     * Capability flags: each setter stores its value unchanged and each getter returns it
     * unchanged, except supportCallRecord and supportModuleSpecProtocol, whose getters combine or
     * invert the stored value.
     */
    private boolean supportCloudStorage;
    private boolean supportMultiSensor;
    private boolean supportConnectWifi;
    private boolean supportLTE;
    private boolean supportClientConnectionInfo;
    private boolean supportFishEye;
    private boolean supportSetFishEyeConfig;
    private boolean supportCorridor;
    private boolean supportVerificationChangePwd;
    private boolean supportRemotePlay;
    private boolean supportMediaEncrypt;
    private boolean supportReonboarding;
    private boolean supportMessagePush;
    private boolean supportAIAssistant;
    private boolean supportLocalStorage;
    private boolean supportCloudFaceGallery;
    private boolean supportFaceGallery;
    private boolean supportPeopleGallery;
    private boolean supportSpeakerVolume;
    private boolean supportMicrophoneVolume;
    /** 1 while the device is picked in a list (not parcelled). */
    private int selectedMask;
    /**
     * An int placed among the boolean capability flags. It is written with writeInt right after
     * supportMicrophoneVolume while its neighbours use writeByte, so the reader must call readInt
     * at exactly that step.
     */
    private int faceGalleryMaxFamilyFaceNum;
    /**
     * No getter returns this flag alone; isSupportCallRecord always ANDs it with a check on the
     * list type passed in.
     */
    private boolean supportCallRecord;
    private boolean supportDeposit;
    private boolean supportTimingReboot;
    /**
     * Exposed only inverted, through isNotSupportModuleSpecProtocol; a fresh bean holds false
     * here, so that getter returns true until setSupportModuleSpecProtocol(true) is called.
     */
    private boolean supportModuleSpecProtocol;
    private boolean supportVoiceCallMode;
    private boolean supportDoorBell;
    private boolean supportLightAlarm;
    private boolean supportDeviceAlarm;
    private boolean supportSeparateSoundAlarm;
    private boolean supportSeparateLightAlarm;
    private boolean supportAudioCommand;
    private boolean supportPassengerStatistics;
    private boolean supportHeatMap;
    private boolean supportGreeter;
    private boolean supportWeather;
    private boolean supportVideoMsg;
    private boolean supportVoiceAlarm;
    private boolean supportAIPlugUpgrade;
    private boolean supportTargetTrack;
    private boolean supportSoundTrack;
    private boolean supportBlueTooth;
    private boolean supportBroadcastAssistant;
    private boolean supportDLNA;
    private boolean supportShare;
    private boolean supportFaceComparison;
    private boolean supportDiagnose;
    private boolean supportLinkageCapability;
    private boolean supportThumbDownload;
    private boolean supportCheckSdLifeTime;
    private boolean supportAddRegionForPPD;
    private boolean supportVideoDetDigitalSensibility;
    private boolean supportPeopleDetectSensibility;
    /**
     * Fish-eye geometry: two flags and four ints stored and parcelled as given, with no check that
     * the centre and radius describe a circle inside any frame.
     */
    private boolean fishEyeCircle;
    private boolean fishEyeCenterCalibration;
    private int fishEyeInvalidPixelRatio;
    private int fishEyeCircleCenterX;
    private int fishEyeCircleCenterY;
    private int fishEyeRadius;
    /**
     * Current on/off states, kept apart from the support flags above; setting a state never checks
     * that the matching support flag is true.
     */
    private boolean mediaEncryptStatus;
    private boolean deviceAlarmStatus;
    private boolean soundAlarmEnable;
    private boolean lightAlarmEnable;
    private boolean audioCommandEnable;
    private boolean heatMapEnabled;
    private boolean greeterEnable;
    private boolean weatherEnable;
    private boolean videoMsgEnable;
    private boolean broadcastAssistantEnable;
    private boolean dLNAEnable;
    private boolean recordPlanEnable;
    private boolean faceComparisonEnabled;
    private boolean faceComparisonWhiteMode;
    private boolean sharing;
    private boolean targetTrackEnable;
    private boolean soundTrackEnable;
    /**
     * Last value in the Parcel, read with readInt right after soundTrackEnable; a field appended
     * later has to follow it in writeToParcel and in the Parcel constructor alike.
     */
    private int faceComparisonAlarmSource;

    /**
     * Leaves every field at its Java default or initializer: numbers 0, flags false, strings null
     * and channelList an empty list.
     */
    public DeviceBean() {
    }

    /**
     * Parcel values carry no names, so position alone decides which field gets which value. If two
     * int writes were swapped, say speakerVolume and microphoneVolume, the volumes would come back
     * exchanged; if a string and an int were mismatched, every field after that point would be
     * read from the wrong bytes and garbled.
     */
    protected DeviceBean(Parcel in) {
        deviceID = in.readLong();
        cloudDeviceID = in.readString();
        channelID = in.readInt();
        type = in.readInt();
        subType = in.readInt();
        alias = in.readString();
        model = in.readString();
        serialNumber = in.readString();
        firmwareVersion = in.readString();
        ip = in.readString();
        httpPort = in.readInt();
        userName = in.readString();
        password = in.readString();
        qrCode = in.readString();
        phoneNumber = in.readString();
        coverUri = in.readString();
        belongGroupId = in.readString();
        channelNum = in.readInt();
        // Goes through setChannelList rather than assigning the field, so each ChannelBean created
        // here is pointed back at this new bean. createTypedArrayList returns null when the
        // writer's list was null, and channelList then becomes null.
        setChannelList(in.createTypedArrayList(ChannelBean.CREATOR));
        // Booleans come back from single bytes: any nonzero value is true, matching the 1 or 0
        // that writeToParcel wrote.
        online = in.readByte() != 0;
        bind = in.readByte() != 0;
        others = in.readByte() != 0;
        shareFromOthers = in.readByte() != 0;
        depositing = in.readByte() != 0;
        depositFromOthers = in.readByte() != 0;
        // A string read between two booleans; it must stay at this step to match the writeString
        // call at the same place in writeToParcel.
        depositaryAccount = in.readString();
        nvr = in.readByte() != 0;
        nvrFactory = in.readByte() != 0;
        cameraDisplay = in.readByte() != 0;
        doorBell = in.readByte() != 0;
        solarController = in.readByte() != 0;
        panoramaCloseupDevice = in.readByte() != 0;
        zoomDualDevice = in.readByte() != 0;
        mobileAccess = in.readByte() != 0;
        needUpgrade = in.readByte() != 0;
        messagePushOn = in.readByte() != 0;
        hideInactiveChannels = in.readByte() != 0;
        configWifiPassword = in.readByte() != 0;
        blueToothEnable = in.readByte() != 0;
        cloudFaceGalleryEnabled = in.readByte() != 0;
        faceGalleryEnabled = in.readByte() != 0;
        peopleGalleryEnabled = in.readByte() != 0;
        // Six ints follow the gallery flags, in the same order as the writeInt calls in
        // writeToParcel.
        speakerVolume = in.readInt();
        microphoneVolume = in.readInt();
        imageSwitchFlipType = in.readInt();
        imageSwitchRotateType = in.readInt();
        maxScheduleNum = in.readInt();
        recordPlanMaxSection = in.readInt();
        // The status text is read before its int form, the same order in which writeToParcel
        // writes them.
        deviceStatusString = in.readString();
        deviceStatusResource = in.readInt();
        supportCloudStorage = in.readByte() != 0;
        supportMultiSensor = in.readByte() != 0;
        supportConnectWifi = in.readByte() != 0;
        supportLTE = in.readByte() != 0;
        supportClientConnectionInfo = in.readByte() != 0;
        supportFishEye = in.readByte() != 0;
        supportSetFishEyeConfig = in.readByte() != 0;
        supportCorridor = in.readByte() != 0;
        supportVerificationChangePwd = in.readByte() != 0;
        supportRemotePlay = in.readByte() != 0;
        supportMediaEncrypt = in.readByte() != 0;
        supportReonboarding = in.readByte() != 0;
        supportMessagePush = in.readByte() != 0;
        supportAIAssistant = in.readByte() != 0;
        supportLocalStorage = in.readByte() != 0;
        supportCloudFaceGallery = in.readByte() != 0;
        supportFaceGallery = in.readByte() != 0;
        supportPeopleGallery = in.readByte() != 0;
        supportSpeakerVolume = in.readByte() != 0;
        supportMicrophoneVolume = in.readByte() != 0;
        // An int in the middle of the support flags; reading it with readByte instead would
        // misalign every later field.
        faceGalleryMaxFamilyFaceNum = in.readInt();
        supportCallRecord = in.readByte() != 0;
        supportDeposit = in.readByte() != 0;
        supportTimingReboot = in.readByte() != 0;
        supportModuleSpecProtocol = in.readByte() != 0;
        supportVoiceCallMode = in.readByte() != 0;
        supportDoorBell = in.readByte() != 0;
        supportLightAlarm = in.readByte() != 0;
        supportDeviceAlarm = in.readByte() != 0;
        supportSeparateSoundAlarm = in.readByte() != 0;
        supportSeparateLightAlarm = in.readByte() != 0;
        supportAudioCommand = in.readByte() != 0;
        supportPassengerStatistics = in.readByte() != 0;
        supportHeatMap = in.readByte() != 0;
        supportGreeter = in.readByte() != 0;
        supportWeather = in.readByte() != 0;
        supportVideoMsg = in.readByte() != 0;
        supportVoiceAlarm = in.readByte() != 0;
        supportAIPlugUpgrade = in.readByte() != 0;
        supportTargetTrack = in.readByte() != 0;
        supportSoundTrack = in.readByte() != 0;
        supportBlueTooth = in.readByte() != 0;
        supportBroadcastAssistant = in.readByte() != 0;
        supportDLNA = in.readByte() != 0;
        supportShare = in.readByte() != 0;
        supportFaceComparison = in.readByte() != 0;
        supportDiagnose = in.readByte() != 0;
        supportLinkageCapability = in.readByte() != 0;
        supportThumbDownload = in.readByte() != 0;
        supportCheckSdLifeTime = in.readByte() != 0;
        supportAddRegionForPPD = in.readByte() != 0;
        supportVideoDetDigitalSensibility = in.readByte() != 0;
        supportPeopleDetectSensibility = in.readByte() != 0;
        // Fish-eye values: two flags, then four ints in the order ratio, centre X, centre Y,
        // radius.
        fishEyeCircle = in.readByte() != 0;
        fishEyeCenterCalibration = in.readByte() != 0;
        fishEyeInvalidPixelRatio = in.readInt();
        fishEyeCircleCenterX = in.readInt();
        fishEyeCircleCenterY = in.readInt();
        fishEyeRadius = in.readInt();
        mediaEncryptStatus = in.readByte() != 0;
        deviceAlarmStatus = in.readByte() != 0;
        soundAlarmEnable = in.readByte() != 0;
        lightAlarmEnable = in.readByte() != 0;
        audioCommandEnable = in.readByte() != 0;
        heatMapEnabled = in.readByte() != 0;
        greeterEnable = in.readByte() != 0;
        weatherEnable = in.readByte() != 0;
        videoMsgEnable = in.readByte() != 0;
        broadcastAssistantEnable = in.readByte() != 0;
        dLNAEnable = in.readByte() != 0;
        recordPlanEnable = in.readByte() != 0;
        faceComparisonEnabled = in.readByte() != 0;
        faceComparisonWhiteMode = in.readByte() != 0;
        sharing = in.readByte() != 0;
        targetTrackEnable = in.readByte() != 0;
        soundTrackEnable = in.readByte() != 0;
        // Last value read; the Parcel's position then sits just past this bean's data, so a caller
        // reading further items continues from there.
        faceComparisonAlarmSource = in.readInt();
    }

    /**
     * The framework finds this field by the name CREATOR when it rebuilds beans from a Parcel, for
     * example from a Bundle or a typed list; createFromParcel hands the Parcel straight to the
     * protected constructor.
     */
    public static final Creator<DeviceBean> CREATOR = new Creator<DeviceBean>() {
        @Override
        public DeviceBean createFromParcel(Parcel in) {
            return new DeviceBean(in);
        }

        @Override
        public DeviceBean[] newArray(int size) {
            // Returns an array of the requested size holding only nulls, for the framework to
            // fill.
            return new DeviceBean[size];
        }
    };

    /**
     * Writes every parcelled field in a fixed order that the Parcel constructor mirrors one for
     * one. The flags argument is not read, so the output is the same whatever flags are passed.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(deviceID);
        dest.writeString(cloudDeviceID);
        dest.writeInt(channelID);
        dest.writeInt(type);
        dest.writeInt(subType);
        dest.writeString(alias);
        dest.writeString(model);
        dest.writeString(serialNumber);
        dest.writeString(firmwareVersion);
        dest.writeString(ip);
        dest.writeInt(httpPort);
        dest.writeString(userName);
        dest.writeString(password);
        dest.writeString(qrCode);
        dest.writeString(phoneNumber);
        dest.writeString(coverUri);
        dest.writeString(belongGroupId);
        dest.writeInt(channelNum);
        // Writes the channel count, or -1 for a null list, followed by each ChannelBean through
        // its own writeToParcel; the constructor's createTypedArrayList reads it back in the same
        // shape.
        dest.writeTypedList(channelList);
        // true becomes 1 and false 0; the constructor turns the byte back into a boolean with !=
        // 0.
        dest.writeByte((byte) (online ? 1 : 0));
        dest.writeByte((byte) (bind ? 1 : 0));
        dest.writeByte((byte) (others ? 1 : 0));
        dest.writeByte((byte) (shareFromOthers ? 1 : 0));
        dest.writeByte((byte) (depositing ? 1 : 0));
        dest.writeByte((byte) (depositFromOthers ? 1 : 0));
        dest.writeString(depositaryAccount);
        dest.writeByte((byte) (nvr ? 1 : 0));
        dest.writeByte((byte) (nvrFactory ? 1 : 0));
        dest.writeByte((byte) (cameraDisplay ? 1 : 0));
        dest.writeByte((byte) (doorBell ? 1 : 0));
        dest.writeByte((byte) (solarController ? 1 : 0));
        dest.writeByte((byte) (panoramaCloseupDevice ? 1 : 0));
        dest.writeByte((byte) (zoomDualDevice ? 1 : 0));
        dest.writeByte((byte) (mobileAccess ? 1 : 0));
        dest.writeByte((byte) (needUpgrade ? 1 : 0));
        dest.writeByte((byte) (messagePushOn ? 1 : 0));
        dest.writeByte((byte) (hideInactiveChannels ? 1 : 0));
        dest.writeByte((byte) (configWifiPassword ? 1 : 0));
        dest.writeByte((byte) (blueToothEnable ? 1 : 0));
        dest.writeByte((byte) (cloudFaceGalleryEnabled ? 1 : 0));
        dest.writeByte((byte) (faceGalleryEnabled ? 1 : 0));
        dest.writeByte((byte) (peopleGalleryEnabled ? 1 : 0));
        // Volumes and image switch values go out as ints in the order the constructor reads them.
        dest.writeInt(speakerVolume);
        dest.writeInt(microphoneVolume);
        dest.writeInt(imageSwitchFlipType);
        dest.writeInt(imageSwitchRotateType);
        dest.writeInt(maxScheduleNum);
        dest.writeInt(recordPlanMaxSection);
        dest.writeString(deviceStatusString);
        dest.writeInt(deviceStatusResource);
        dest.writeByte((byte) (supportCloudStorage ? 1 : 0));
        dest.writeByte((byte) (supportMultiSensor ? 1 : 0));
        dest.writeByte((byte) (supportConnectWifi ? 1 : 0));
        dest.writeByte((byte) (supportLTE ? 1 : 0));
        dest.writeByte((byte) (supportClientConnectionInfo ? 1 : 0));
        dest.writeByte((byte) (supportFishEye ? 1 : 0));
        dest.writeByte((byte) (supportSetFishEyeConfig ? 1 : 0));
        dest.writeByte((byte) (supportCorridor ? 1 : 0));
        dest.writeByte((byte) (supportVerificationChangePwd ? 1 : 0));
        dest.writeByte((byte) (supportRemotePlay ? 1 : 0));
        dest.writeByte((byte) (supportMediaEncrypt ? 1 : 0));
        dest.writeByte((byte) (supportReonboarding ? 1 : 0));
        dest.writeByte((byte) (supportMessagePush ? 1 : 0));
        dest.writeByte((byte) (supportAIAssistant ? 1 : 0));
        dest.writeByte((byte) (supportLocalStorage ? 1 : 0));
        dest.writeByte((byte) (supportCloudFaceGallery ? 1 : 0));
        dest.writeByte((byte) (supportFaceGallery ? 1 : 0));
        dest.writeByte((byte) (supportPeopleGallery ? 1 : 0));
        dest.writeByte((byte) (supportSpeakerVolume ? 1 : 0));
        dest.writeByte((byte) (supportMicrophoneVolume ? 1 : 0));
        // writeInt between writeByte calls; the constructor reads it with readInt at the same
        // step.
        dest.writeInt(faceGalleryMaxFamilyFaceNum);
        dest.writeByte((byte) (supportCallRecord ? 1 : 0));
        dest.writeByte((byte) (supportDeposit ? 1 : 0));
        dest.writeByte((byte) (supportTimingReboot ? 1 : 0));
        dest.writeByte((byte) (supportModuleSpecProtocol ? 1 : 0));
        dest.writeByte((byte) (supportVoiceCallMode ? 1 : 0));
        dest.writeByte((byte) (supportDoorBell ? 1 : 0));
        dest.writeByte((byte) (supportLightAlarm ? 1 : 0));
        dest.writeByte((byte) (supportDeviceAlarm ? 1 : 0));
        dest.writeByte((byte) (supportSeparateSoundAlarm ? 1 : 0));
        dest.writeByte((byte) (supportSeparateLightAlarm ? 1 : 0));
        dest.writeByte((byte) (supportAudioCommand ? 1 : 0));
        dest.writeByte((byte) (supportPassengerStatistics ? 1 : 0));
        dest.writeByte((byte) (supportHeatMap ? 1 : 0));
        dest.writeByte((byte) (supportGreeter ? 1 : 0));
        dest.writeByte((byte) (supportWeather ? 1 : 0));
        dest.writeByte((byte) (supportVideoMsg ? 1 : 0));
        dest.writeByte((byte) (supportVoiceAlarm ? 1 : 0));
        dest.writeByte((byte) (supportAIPlugUpgrade ? 1 : 0));
        dest.writeByte((byte) (supportTargetTrack ? 1 : 0));
        dest.writeByte((byte) (supportSoundTrack ? 1 : 0));
        dest.writeByte((byte) (supportBlueTooth ? 1 : 0));
        dest.writeByte((byte) (supportBroadcastAssistant ? 1 : 0));
        dest.writeByte((byte) (supportDLNA ? 1 : 0));
        dest.writeByte((byte) (supportShare ? 1 : 0));
        dest.writeByte((byte) (supportFaceComparison ? 1 : 0));
        dest.writeByte((byte) (supportDiagnose ? 1 : 0));
        dest.writeByte((byte) (supportLinkageCapability ? 1 : 0));
        dest.writeByte((byte) (supportThumbDownload ? 1 : 0));
        dest.writeByte((byte) (supportCheckSdLifeTime ? 1 : 0));
        dest.writeByte((byte) (supportAddRegionForPPD ? 1 : 0));
        dest.writeByte((byte) (supportVideoDetDigitalSensibility ? 1 : 0));
        dest.writeByte((byte) (supportPeopleDetectSensibility ? 1 : 0));
        dest.writeByte((byte) (fishEyeCircle ? 1 : 0));
        dest.writeByte((byte) (fishEyeCenterCalibration ? 1 : 0));
        // Ratio, centre X, centre Y and radius in this order, matching the four readInt calls in
        // the constructor.
        dest.writeInt(fishEyeInvalidPixelRatio);
        dest.writeInt(fishEyeCircleCenterX);
        dest.writeInt(fishEyeCircleCenterY);
        dest.writeInt(fishEyeRadius);
        dest.writeByte((byte) (mediaEncryptStatus ? 1 : 0));
        dest.writeByte((byte) (deviceAlarmStatus ? 1 : 0));
        dest.writeByte((byte) (soundAlarmEnable ? 1 : 0));
        dest.writeByte((byte) (lightAlarmEnable ? 1 : 0));
        dest.writeByte((byte) (audioCommandEnable ? 1 : 0));
        dest.writeByte((byte) (heatMapEnabled ? 1 : 0));
        dest.writeByte((byte) (greeterEnable ? 1 : 0));
        dest.writeByte((byte) (weatherEnable ? 1 : 0));
        dest.writeByte((byte) (videoMsgEnable ? 1 : 0));
        dest.writeByte((byte) (broadcastAssistantEnable ? 1 : 0));
        dest.writeByte((byte) (dLNAEnable ? 1 : 0));
        dest.writeByte((byte) (recordPlanEnable ? 1 : 0));
        dest.writeByte((byte) (faceComparisonEnabled ? 1 : 0));
        dest.writeByte((byte) (faceComparisonWhiteMode ? 1 : 0));
        dest.writeByte((byte) (sharing ? 1 : 0));
        dest.writeByte((byte) (targetTrackEnable ? 1 : 0));
        dest.writeByte((byte) (soundTrackEnable ? 1 : 0));
        // Last write, matching the final readInt in the constructor.
        dest.writeInt(faceComparisonAlarmSource);
    }

    @Override
    public int describeContents() {
        // Returning 0 reports no special contents such as file descriptors for this bean's Parcel
        // data.
        return 0;
    }

    public long getDeviceID() {
        return deviceID;
    }

    /**
     * Any long is accepted; nothing here checks it against cloudDeviceID.
     */
    public void setDeviceID(long deviceID) {
        this.deviceID = deviceID;
    }

    public String getCloudDeviceID() {
        return cloudDeviceID;
    }

    public void setCloudDeviceID(String cloudDeviceID) {
        this.cloudDeviceID = cloudDeviceID;
    }

    /**
     * Returns the stored value; a bean that never had setChannelID called reports 0, not -1.
     */
    public int getChannelID() {
        return channelID;
    }

    /**
     * Any int is accepted and nothing checks that a channel with this id exists, so
     * getChannelBeanByID(getChannelID()) may return null.
     */
    public void setChannelID(int channelID) {
        this.channelID = channelID;
    }

    public int getType() {
        return type;
    }

    /**
     * Leaves nvr unchanged, so changing type to 1 does not by itself make isExpandable return
     * true.
     */
    public void setType(int type) {
        this.type = type;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public String getIP() {
        return ip;
    }

    public void setIP(String ip) {
        this.ip = ip;
    }

    public int getHttpPort() {
        return httpPort;
    }

    public void setHttpPort(int httpPort) {
        this.httpPort = httpPort;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getQRCode() {
        return qrCode;
    }

    public void setQRCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getCoverUri() {
        return coverUri;
    }

    public void setCoverUri(String coverUri) {
        this.coverUri = coverUri;
    }

    /**
     * Stores the group id, which is parcelled with the other strings; setGroupCameraInfo does not
     * touch it.
     */
    public void setBelongGroupId(String belongGroupId) {
        this.belongGroupId = belongGroupId;
    }

    /**
     * Returns the stored count, not the list size; getChannelListSize gives the number of channels
     * actually held.
     */
    public int getChannelNum() {
        return channelNum;
    }

    /**
     * Neither resizes nor checks channelList.
     */
    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    /**
     * Returns the live list, not a copy: channels added through it are held by this bean but do
     * not get setRelatedDevice called, unlike those passed to setChannelList. Returns null after
     * setChannelList(null).
     */
    public ArrayList<ChannelBean> getChannelList() {
        return channelList;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isBind() {
        return bind;
    }

    public void setIsBind(boolean bind) {
        this.bind = bind;
    }

    public boolean isOthers() {
        return others;
    }

    public void setOthers(boolean others) {
        this.others = others;
    }

    public boolean isShareFromOthers() {
        return shareFromOthers;
    }

    public void setShareFromOthers(boolean shareFromOthers) {
        this.shareFromOthers = shareFromOthers;
    }

    public boolean isDepositing() {
        return depositing;
    }

    public void setDepositing(boolean depositing) {
        this.depositing = depositing;
    }

    public boolean isDepositFromOthers() {
        return depositFromOthers;
    }

    public void setDepositFromOthers(boolean depositFromOthers) {
        this.depositFromOthers = depositFromOthers;
    }

    public String getDepositaryAccount() {
        return depositaryAccount;
    }

    public void setDepositaryAccount(String depositaryAccount) {
        this.depositaryAccount = depositaryAccount;
    }

    public boolean isNVR() {
        return nvr;
    }

    public void setNVR(boolean nvr) {
        this.nvr = nvr;
    }

    public boolean isNVRFactory() {
        return nvrFactory;
    }

    public void setNVRFactory(boolean nvrFactory) {
        this.nvrFactory = nvrFactory;
    }

    public boolean isCameraDisplay() {
        return cameraDisplay;
    }

    public void setCameraDisplay(boolean cameraDisplay) {
        this.cameraDisplay = cameraDisplay;
    }

    public boolean isDoorBell() {
        return doorBell;
    }

    public void setDoorBell(boolean doorBell) {
        this.doorBell = doorBell;
    }

    public boolean isSolarController() {
        return solarController;
    }

    public void setSolarController(boolean solarController) {
        this.solarController = solarController;
    }

    public boolean isPanoramaCloseupDevice() {
        return panoramaCloseupDevice;
    }

    public void setPanoramaCloseupDevice(boolean panoramaCloseupDevice) {
        this.panoramaCloseupDevice = panoramaCloseupDevice;
    }

    public boolean isZoomDualDevice() {
        return zoomDualDevice;
    }

    public void setZoomDualDevice(boolean zoomDualDevice) {
        this.zoomDualDevice = zoomDualDevice;
    }

    public boolean isMobileAccess() {
        return mobileAccess;
    }

    public void setMobileAccess(boolean mobileAccess) {
        this.mobileAccess = mobileAccess;
    }

    public boolean needUpgrade() {
        return needUpgrade;
    }

    public void setNeedUpgrade(boolean needUpgrade) {
        this.needUpgrade = needUpgrade;
    }

    public boolean isMessagePushOn() {
        return messagePushOn;
    }

    public void setMessagePushOn(boolean messagePushOn) {
        this.messagePushOn = messagePushOn;
    }

    public boolean isHideInactiveChannels() {
        return hideInactiveChannels;
    }

    public void setHideInactiveChannels(boolean hideInactiveChannels) {
        this.hideInactiveChannels = hideInactiveChannels;
    }

    public boolean hasConfigWifiPassword() {
        return configWifiPassword;
    }

    public void setConfigWifiPassword(boolean configWifiPassword) {
        this.configWifiPassword = configWifiPassword;
    }

    public boolean isBlueToothEnable() {
        return blueToothEnable;
    }

    public void setBlueToothEnable(boolean blueToothEnable) {
        this.blueToothEnable = blueToothEnable;
    }

    public boolean isCloudFaceGalleryEnabled() {
        return cloudFaceGalleryEnabled;
    }

    public void setCloudFaceGalleryEnabled(boolean cloudFaceGalleryEnabled) {
        this.cloudFaceGalleryEnabled = cloudFaceGalleryEnabled;
    }

    public boolean isFaceGalleryEnabled() {
        return faceGalleryEnabled;
    }

    public void setFaceGalleryEnabled(boolean faceGalleryEnabled) {
        this.faceGalleryEnabled = faceGalleryEnabled;
    }

    public boolean isPeopleGalleryEnabled() {
        return peopleGalleryEnabled;
    }

    public void setPeopleGalleryEnabled(boolean peopleGalleryEnabled) {
        this.peopleGalleryEnabled = peopleGalleryEnabled;
    }

    /**
     * No clamping: whatever int is passed is returned and parcelled.
     */
    public int getSpeakerVolume() {
        return speakerVolume;
    }

    public void setSpeakerVolume(int speakerVolume) {
        this.speakerVolume = speakerVolume;
    }

    public int getMicrophoneVolume() {
        return microphoneVolume;
    }

    public void setMicrophoneVolume(int microphoneVolume) {
        this.microphoneVolume = microphoneVolume;
    }

    public int getImageSwitchFlipType() {
        return imageSwitchFlipType;
    }

    public void setImageSwitchFlipType(int imageSwitchFlipType) {
        this.imageSwitchFlipType = imageSwitchFlipType;
    }

    public int getImageSwitchRotateType() {
        return imageSwitchRotateType;
    }

    public void setImageSwitchRotateType(int imageSwitchRotateType) {
        this.imageSwitchRotateType = imageSwitchRotateType;
    }

    public int getMaxScheduleNum() {
        return maxScheduleNum;
    }

    public void setMaxScheduleNum(int maxScheduleNum) {
        this.maxScheduleNum = maxScheduleNum;
    }

    public int getRecordPlanMaxSection() {
        return recordPlanMaxSection;
    }

    public void setRecordPlanMaxSection(int recordPlanMaxSection) {
        this.recordPlanMaxSection = recordPlanMaxSection;
    }

    public String getDeviceStatusString() {
        return deviceStatusString;
    }

    public void setDeviceStatusString(String deviceStatusString) {
        this.deviceStatusString = deviceStatusString;
    }

    public int getDeviceStatusResource() {
        return deviceStatusResource;
    }

    public void setDeviceStatusResource(int deviceStatusResource) {
        this.deviceStatusResource = deviceStatusResource;
    }

    public boolean isSupportCloudStorage() {
        return supportCloudStorage;
    }

    public void setSupportCloudStorage(boolean supportCloudStorage) {
        this.supportCloudStorage = supportCloudStorage;
    }

    public boolean isSupportMultiSensor() {
        return supportMultiSensor;
    }

    public void setSupportMultiSensor(boolean supportMultiSensor) {
        this.supportMultiSensor = supportMultiSensor;
    }

    public boolean isSupportConnectWifi() {
        return supportConnectWifi;
    }

    public void setSupportConnectWifi(boolean supportConnectWifi) {
        this.supportConnectWifi = supportConnectWifi;
    }

    public boolean isSupportLTE() {
        return supportLTE;
    }

    public void setSupportLTE(boolean supportLTE) {
        this.supportLTE = supportLTE;
    }

    public boolean isSupportClientConnectionInfo() {
        return supportClientConnectionInfo;
    }

    public void setSupportClientConnectionInfo(boolean supportClientConnectionInfo) {
        this.supportClientConnectionInfo = supportClientConnectionInfo;
    }

    public boolean isSupportFishEye() {
        return supportFishEye;
    }

    public void setSupportFishEye(boolean supportFishEye) {
        this.supportFishEye = supportFishEye;
    }

    public boolean isSupportSetFishEyeConfig() {
        return supportSetFishEyeConfig;
    }

    public void setSupportSetFishEyeConfig(boolean supportSetFishEyeConfig) {
        this.supportSetFishEyeConfig = supportSetFishEyeConfig;
    }

    public boolean isSupportCorridor() {
        return supportCorridor;
    }

    public void setSupportCorridor(boolean supportCorridor) {
        this.supportCorridor = supportCorridor;
    }

    public boolean isSupportVerificationChangePwd() {
        return supportVerificationChangePwd;
    }

    public void setSupportVerificationChangePwd(boolean supportVerificationChangePwd) {
        this.supportVerificationChangePwd = supportVerificationChangePwd;
    }

    public boolean isSupportRemotePlay() {
        return supportRemotePlay;
    }

    public void setSupportRemotePlay(boolean supportRemotePlay) {
        this.supportRemotePlay = supportRemotePlay;
    }

    public boolean isSupportMediaEncrypt() {
        return supportMediaEncrypt;
    }

    public void setSupportMediaEncrypt(boolean supportMediaEncrypt) {
        this.supportMediaEncrypt = supportMediaEncrypt;
    }

    public boolean isSupportReonboarding() {
        return supportReonboarding;
    }

    public void setSupportReonboarding(boolean supportReonboarding) {
        this.supportReonboarding = supportReonboarding;
    }

    public boolean isSupportMessagePush() {
        return supportMessagePush;
    }

    public void setSupportMessagePush(boolean supportMessagePush) {
        this.supportMessagePush = supportMessagePush;
    }

    public boolean isSupportAIAssistant() {
        return supportAIAssistant;
    }

    public void setSupportAIAssistant(boolean supportAIAssistant) {
        this.supportAIAssistant = supportAIAssistant;
    }

    public boolean isSupportLocalStorage() {
        return supportLocalStorage;
    }

    public void setSupportLocalStorage(boolean supportLocalStorage) {
        this.supportLocalStorage = supportLocalStorage;
    }

    public boolean isSupportCloudFaceGallery() {
        return supportCloudFaceGallery;
    }

    public void setSupportCloudFaceGallery(boolean supportCloudFaceGallery) {
        this.supportCloudFaceGallery = supportCloudFaceGallery;
    }

    public boolean isSupportFaceGallery() {
        return supportFaceGallery;
    }

    public void setSupportFaceGallery(boolean supportFaceGallery) {
        this.supportFaceGallery = supportFaceGallery;
    }

    public boolean isSupportPeopleGallery() {
        return supportPeopleGallery;
    }

    public void setSupportPeopleGallery(boolean supportPeopleGallery) {
        this.supportPeopleGallery = supportPeopleGallery;
    }

    public boolean isSupportSpeakerVolume() {
        return supportSpeakerVolume;
    }

    public void setSupportSpeakerVolume(boolean supportSpeakerVolume) {
        this.supportSpeakerVolume = supportSpeakerVolume;
    }

    public boolean isSupportMicrophoneVolume() {
        return supportMicrophoneVolume;
    }

    public void setSupportMicrophoneVolume(boolean supportMicrophoneVolume) {
        this.supportMicrophoneVolume = supportMicrophoneVolume;
    }

    /** How many faces the device's face gallery keeps as family. */
    public int getFaceGalleryMaxFamilyFaceNum() {
        return faceGalleryMaxFamilyFaceNum;
    }

    public void setFaceGalleryMaxFamilyFaceNum(int faceGalleryMaxFamilyFaceNum) {
        this.faceGalleryMaxFamilyFaceNum = faceGalleryMaxFamilyFaceNum;
    }

    /** Call records are kept by the cloud, so only a device of the cloud list (0) has them. */
    public boolean isSupportCallRecord(int listType) {
        // With supportCallRecord true, listType 0 gives true and listType 1 gives false; with the
        // flag false, every listType gives false.
        return supportCallRecord && listType == 0;
    }

    public void setSupportCallRecord(boolean supportCallRecord) {
        this.supportCallRecord = supportCallRecord;
    }

    public boolean isSupportDeposit() {
        return supportDeposit;
    }

    public void setSupportDeposit(boolean supportDeposit) {
        this.supportDeposit = supportDeposit;
    }

    public boolean isSupportTimingReboot() {
        return supportTimingReboot;
    }

    public void setSupportTimingReboot(boolean supportTimingReboot) {
        this.supportTimingReboot = supportTimingReboot;
    }

    public boolean isNotSupportModuleSpecProtocol() {
        // Returns the opposite of the stored flag, so a caller testing for support must negate the
        // result; after setSupportModuleSpecProtocol(true) this returns false.
        return !supportModuleSpecProtocol;
    }

    public void setSupportModuleSpecProtocol(boolean supportModuleSpecProtocol) {
        this.supportModuleSpecProtocol = supportModuleSpecProtocol;
    }

    public boolean isSupportVoiceCallMode() {
        return supportVoiceCallMode;
    }

    public void setSupportVoiceCallMode(boolean supportVoiceCallMode) {
        this.supportVoiceCallMode = supportVoiceCallMode;
    }

    public boolean isSupportDoorBell() {
        return supportDoorBell;
    }

    public void setSupportDoorBell(boolean supportDoorBell) {
        this.supportDoorBell = supportDoorBell;
    }

    public boolean isSupportLightAlarm() {
        return supportLightAlarm;
    }

    public void setSupportLightAlarm(boolean supportLightAlarm) {
        this.supportLightAlarm = supportLightAlarm;
    }

    public boolean isSupportDeviceAlarm() {
        return supportDeviceAlarm;
    }

    public void setSupportDeviceAlarm(boolean supportDeviceAlarm) {
        this.supportDeviceAlarm = supportDeviceAlarm;
    }

    public boolean isSupportSeparateSoundAlarm() {
        return supportSeparateSoundAlarm;
    }

    public void setSupportSeparateSoundAlarm(boolean supportSeparateSoundAlarm) {
        this.supportSeparateSoundAlarm = supportSeparateSoundAlarm;
    }

    public boolean isSupportSeparateLightAlarm() {
        return supportSeparateLightAlarm;
    }

    public void setSupportSeparateLightAlarm(boolean supportSeparateLightAlarm) {
        this.supportSeparateLightAlarm = supportSeparateLightAlarm;
    }

    public boolean isSupportAudioCommand() {
        return supportAudioCommand;
    }

    public void setSupportAudioCommand(boolean supportAudioCommand) {
        this.supportAudioCommand = supportAudioCommand;
    }

    public boolean isSupportPassengerStatistics() {
        return supportPassengerStatistics;
    }

    public void setSupportPassengerStatistics(boolean supportPassengerStatistics) {
        this.supportPassengerStatistics = supportPassengerStatistics;
    }

    public boolean isSupportHeatMap() {
        return supportHeatMap;
    }

    public void setSupportHeatMap(boolean supportHeatMap) {
        this.supportHeatMap = supportHeatMap;
    }

    public boolean isSupportGreeter() {
        return supportGreeter;
    }

    public void setSupportGreeter(boolean supportGreeter) {
        this.supportGreeter = supportGreeter;
    }

    public boolean isSupportWeather() {
        return supportWeather;
    }

    public void setSupportWeather(boolean supportWeather) {
        this.supportWeather = supportWeather;
    }

    public boolean isSupportVideoMsg() {
        return supportVideoMsg;
    }

    public void setSupportVideoMsg(boolean supportVideoMsg) {
        this.supportVideoMsg = supportVideoMsg;
    }

    public boolean isSupportVoiceAlarm() {
        return supportVoiceAlarm;
    }

    public void setSupportVoiceAlarm(boolean supportVoiceAlarm) {
        this.supportVoiceAlarm = supportVoiceAlarm;
    }

    public boolean isSupportAIPlugUpgrade() {
        return supportAIPlugUpgrade;
    }

    public void setSupportAIPlugUpgrade(boolean supportAIPlugUpgrade) {
        this.supportAIPlugUpgrade = supportAIPlugUpgrade;
    }

    public boolean isSupportTargetTrack() {
        return supportTargetTrack;
    }

    public void setSupportTargetTrack(boolean supportTargetTrack) {
        this.supportTargetTrack = supportTargetTrack;
    }

    public boolean isSupportSoundTrack() {
        return supportSoundTrack;
    }

    public void setSupportSoundTrack(boolean supportSoundTrack) {
        this.supportSoundTrack = supportSoundTrack;
    }

    public boolean isSupportBlueTooth() {
        return supportBlueTooth;
    }

    public void setSupportBlueTooth(boolean supportBlueTooth) {
        this.supportBlueTooth = supportBlueTooth;
    }

    public boolean isSupportBroadcastAssistant() {
        return supportBroadcastAssistant;
    }

    public void setSupportBroadcastAssistant(boolean supportBroadcastAssistant) {
        this.supportBroadcastAssistant = supportBroadcastAssistant;
    }

    public boolean isSupportDLNA() {
        return supportDLNA;
    }

    public void setSupportDLNA(boolean supportDLNA) {
        this.supportDLNA = supportDLNA;
    }

    public boolean isSupportShare() {
        return supportShare;
    }

    public void setSupportShare(boolean supportShare) {
        this.supportShare = supportShare;
    }

    public boolean isSupportFaceComparison() {
        return supportFaceComparison;
    }

    public void setSupportFaceComparison(boolean supportFaceComparison) {
        this.supportFaceComparison = supportFaceComparison;
    }

    public boolean isSupportDiagnose() {
        return supportDiagnose;
    }

    public void setSupportDiagnose(boolean supportDiagnose) {
        this.supportDiagnose = supportDiagnose;
    }

    public boolean isSupportLinkageCapability() {
        return supportLinkageCapability;
    }

    public void setSupportLinkageCapability(boolean supportLinkageCapability) {
        this.supportLinkageCapability = supportLinkageCapability;
    }

    public boolean isSupportCheckSdLifeTime() {
        return supportCheckSdLifeTime;
    }

    public void setSupportCheckSdLifeTime(boolean supportCheckSdLifeTime) {
        this.supportCheckSdLifeTime = supportCheckSdLifeTime;
    }

    public boolean isSupportThumbDownload() {
        return supportThumbDownload;
    }

    public void setSupportThumbDownload(boolean supportThumbDownload) {
        this.supportThumbDownload = supportThumbDownload;
    }

    public boolean isSupportAddRegionForPPD() {
        return supportAddRegionForPPD;
    }

    public void setSupportAddRegionForPPD(boolean supportAddRegionForPPD) {
        this.supportAddRegionForPPD = supportAddRegionForPPD;
    }

    public boolean isSupportVideoDetDigitalSensibility() {
        return supportVideoDetDigitalSensibility;
    }

    public void setSupportVideoDetDigitalSensibility(boolean supportVideoDetDigitalSensibility) {
        this.supportVideoDetDigitalSensibility = supportVideoDetDigitalSensibility;
    }

    public boolean isSupportPeopleDetectSensibility() {
        return supportPeopleDetectSensibility;
    }

    public void setSupportPeopleDetectSensibility(boolean supportPeopleDetectSensibility) {
        this.supportPeopleDetectSensibility = supportPeopleDetectSensibility;
    }

    public boolean isFishEyeCircle() {
        return fishEyeCircle;
    }

    public void setFishEyeCircle(boolean fishEyeCircle) {
        this.fishEyeCircle = fishEyeCircle;
    }

    public boolean isFishEyeCenterCalibration() {
        return fishEyeCenterCalibration;
    }

    public void setFishEyeCenterCalibration(boolean fishEyeCenterCalibration) {
        this.fishEyeCenterCalibration = fishEyeCenterCalibration;
    }

    public int getFishEyeInvalidPixelRatio() {
        return fishEyeInvalidPixelRatio;
    }

    public void setFishEyeInvalidPixelRatio(int fishEyeInvalidPixelRatio) {
        this.fishEyeInvalidPixelRatio = fishEyeInvalidPixelRatio;
    }

    public int getFishEyeCirlceCenterX() {
        // Returns the value stored by setFishEyeCircleCenterX.
        return fishEyeCircleCenterX;
    }

    public void setFishEyeCircleCenterX(int fishEyeCircleCenterX) {
        this.fishEyeCircleCenterX = fishEyeCircleCenterX;
    }

    public int getFishEyeCircleCenterY() {
        return fishEyeCircleCenterY;
    }

    public void setFishEyeCircleCenterY(int fishEyeCircleCenterY) {
        this.fishEyeCircleCenterY = fishEyeCircleCenterY;
    }

    public int getFishEyeRadius() {
        return fishEyeRadius;
    }

    public void setFishEyeRadius(int fishEyeRadius) {
        this.fishEyeRadius = fishEyeRadius;
    }

    public boolean getMediaEncryptStatus() {
        // Returns the stored encrypt state, which is independent of supportMediaEncrypt.
        return mediaEncryptStatus;
    }

    public void setMediaEncryptStatus(boolean mediaEncryptStatus) {
        this.mediaEncryptStatus = mediaEncryptStatus;
    }

    public boolean getDeviceAlarmStatus() {
        return deviceAlarmStatus;
    }

    public void setDeviceAlarmStatus(boolean deviceAlarmStatus) {
        this.deviceAlarmStatus = deviceAlarmStatus;
    }

    public boolean isSoundAlarmEnable() {
        // The enable getters below return stored state only; none checks its matching support
        // flag, so a bean can report an alarm enabled while its support flag is false.
        return soundAlarmEnable;
    }

    public void setSoundAlarmEnable(boolean soundAlarmEnable) {
        this.soundAlarmEnable = soundAlarmEnable;
    }

    public boolean isLightAlarmEnable() {
        return lightAlarmEnable;
    }

    public void setLightAlarmEnable(boolean lightAlarmEnable) {
        this.lightAlarmEnable = lightAlarmEnable;
    }

    public boolean isAudioCommandEnable() {
        return audioCommandEnable;
    }

    public void setAudioCommandEnable(boolean audioCommandEnable) {
        this.audioCommandEnable = audioCommandEnable;
    }

    public boolean isHeatMapEnabled() {
        return heatMapEnabled;
    }

    public void setHeatMapEnabled(boolean heatMapEnabled) {
        this.heatMapEnabled = heatMapEnabled;
    }

    public boolean isGreeterEnable() {
        return greeterEnable;
    }

    public void setGreeterEnable(boolean greeterEnable) {
        this.greeterEnable = greeterEnable;
    }

    public boolean isWeatherEnable() {
        return weatherEnable;
    }

    public void setWeatherEnable(boolean weatherEnable) {
        this.weatherEnable = weatherEnable;
    }

    public boolean isVideoMsgEnable() {
        return videoMsgEnable;
    }

    public void setVideoMsgEnable(boolean videoMsgEnable) {
        this.videoMsgEnable = videoMsgEnable;
    }

    public boolean isBroadcastAssistantEnable() {
        return broadcastAssistantEnable;
    }

    public void setBroadcastAssistantEnable(boolean broadcastAssistantEnable) {
        this.broadcastAssistantEnable = broadcastAssistantEnable;
    }

    public boolean isDLNAEnable() {
        return dLNAEnable;
    }

    public void setDLNAEnable(boolean dLNAEnable) {
        this.dLNAEnable = dLNAEnable;
    }

    public boolean isRecordPlanEnable() {
        return recordPlanEnable;
    }

    public void setRecordPlanEnable(boolean recordPlanEnable) {
        this.recordPlanEnable = recordPlanEnable;
    }

    public boolean isFaceComparisonEnabled() {
        return faceComparisonEnabled;
    }

    public void setFaceComparisonEnabled(boolean faceComparisonEnabled) {
        this.faceComparisonEnabled = faceComparisonEnabled;
    }

    public boolean isSharing() {
        return sharing;
    }

    public void setSharing(boolean sharing) {
        this.sharing = sharing;
    }

    public boolean isTargetTrackEnable() {
        return targetTrackEnable;
    }

    public void setTargetTrackEnable(boolean targetTrackEnable) {
        this.targetTrackEnable = targetTrackEnable;
    }

    public boolean isSoundTrackEnable() {
        return soundTrackEnable;
    }

    public void setSoundTrackEnable(boolean soundTrackEnable) {
        this.soundTrackEnable = soundTrackEnable;
    }

    /** Whether face comparison alarms on the white list (true) or on the black list. */
    public boolean isFaceComparisonWhiteMode() {
        // Parcelled right after faceComparisonEnabled; the stored value is returned whether or not
        // face comparison is enabled.
        return faceComparisonWhiteMode;
    }

    public void setFaceComparisonWhiteMode(boolean faceComparisonWhiteMode) {
        this.faceComparisonWhiteMode = faceComparisonWhiteMode;
    }

    /** Where face comparison takes its faces from: 0 the device's, 1 the cloud's. */
    public int getFaceComparisonAlarmSource() {
        // Any int is stored and returned as is; nothing here limits it to 0 or 1.
        return faceComparisonAlarmSource;
    }

    public void setFaceComparisonAlarmSource(int faceComparisonAlarmSource) {
        this.faceComparisonAlarmSource = faceComparisonAlarmSource;
    }

    /**
     * Lives only in memory: a bean rebuilt from a Parcel starts at 0 whatever the sender held. Any
     * int is accepted; nothing here limits it to 0 and 1.
     */
    public int getSelectedMask() {
        return selectedMask;
    }

    public void setSelectedMask(int selectedMask) {
        this.selectedMask = selectedMask;
    }

    /** The channels, each pointed back at this device. */
    public void setChannelList(ArrayList<ChannelBean> channelList) {
        // Keeps the given list itself, not a copy, so later changes the caller makes to it show up
        // here.
        this.channelList = channelList;
        // A null list is stored as is; the loop is skipped and later lookups treat the device as
        // having no channels.
        if (channelList != null) {
            for (ChannelBean channel : channelList) {
                // Each channel's related device becomes this bean, replacing any earlier owner;
                // the same list passed to two beans ends up pointing at the second.
                channel.setRelatedDevice(this);
            }
        }
    }

    /** A device picked for a group: its cloud id and type (1 when channels go with it). */
    public void setGroupCameraInfo(String cloudDeviceID, int type) {
        // Only these two fields change; address, login, channels and flags keep their earlier
        // values.
        this.cloudDeviceID = cloudDeviceID;
        this.type = type;
    }

    /**
     * Searches by each channel's own id, not by position, and returns the first match; null when
     * nothing matches or the list is null. With channels of ids 3 and 5, id 5 gives the second
     * channel and id 4 gives null.
     */
    public ChannelBean getChannelBeanByID(int channelId) {
        if (channelList != null) {
            for (ChannelBean channel : channelList) {
                // With duplicate ids, the earlier channel in the list is returned.
                if (channel.getChannelID() == channelId) {
                    return channel;
                }
            }
        }
        return null;
    }

    /**
     * Looks up by position: with channels of ids 3 and 5, index 1 gives the channel with id 5,
     * while index 5 throws IndexOutOfBoundsException. The list must be non-null and the index
     * within 0 to size-1.
     */
    public ChannelBean getChannelItem(int index) {
        return channelList.get(index);
    }

    public int getChannelListSize() {
        // Null-safe count: 0 for a null or empty list, and always equal to getChildCount.
        return channelList == null ? 0 : channelList.size();
    }

    /** The channels as the rows under this device in a tree list. */
    public List<ChannelBean> getChildren() {
        // For a null list, a new empty list is returned on each call, so adding to that result
        // never reaches the bean; otherwise the live channelList itself is returned.
        return channelList == null ? new ArrayList<ChannelBean>() : channelList;
    }

    public int getChildCount() {
        // Counts through getChildren, so a null list gives 0 without throwing.
        return getChildren().size();
    }

    /** An NVR with channels opens into its channels in a tree list. */
    public boolean isExpandable() {
        // Both conditions must hold: an NVR with four channels expands, an NVR with none does not,
        // and a bean with channels but nvr false does not.
        return isNVR() && getChildCount() > 0;
    }
}
