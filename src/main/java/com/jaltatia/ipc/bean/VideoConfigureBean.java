/*
 * Carries the options a video screen is opened with, as eleven boolean flags that travel in a
 * Parcel one byte each. A caller builds one with the no-argument constructor, changes flags
 * through the setters and passes it on. The Parcel constructor reads the bytes back in exactly the
 * order writeToParcel writes them, so a new flag has to go in at the same position in both.
 */
package com.jaltatia.ipc.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a video screen offers: sharing, settings, switching the window count, speed, history,
 * whether it stays on one page, opens with one window, and saves its windows.
 */
public class VideoConfigureBean implements Parcelable {
    /**
     * Seven flags start true and four false, so a bare new instance offers sharing, settings,
     * window switching, speed, motor and speech controls, and window saving.
     */
    private boolean supportShare = true;
    private boolean supportSetting = true;
    private boolean supportSwitchWindowNum = true;
    private boolean supportSpeed = true;
    /**
     * Off by default, as are lockInSinglePage, defaultSingleWindow and playHistory; a caller turns
     * them on through the setters.
     */
    private boolean supportMultiSensor;
    private boolean lockInSinglePage;
    private boolean defaultSingleWindow;
    /**
     * True by default, so the screen saves its windows unless a caller turns this off.
     */
    private boolean updateDatabase = true;
    private boolean playHistory;
    /**
     * supportCloud and supportSpeech have getters but no setters, so they keep their default true
     * unless read from a Parcel.
     */
    private boolean supportCloud = true;
    private boolean supportSpeech = true;

    public VideoConfigureBean() {
    }

    protected VideoConfigureBean(Parcel in) {
        // Each byte reads as true when nonzero; the read order must match writeToParcel flag for
        // flag, or values land in the wrong fields.
        supportShare = in.readByte() != 0;
        supportSetting = in.readByte() != 0;
        supportSwitchWindowNum = in.readByte() != 0;
        supportSpeed = in.readByte() != 0;
        supportMultiSensor = in.readByte() != 0;
        lockInSinglePage = in.readByte() != 0;
        defaultSingleWindow = in.readByte() != 0;
        updateDatabase = in.readByte() != 0;
        playHistory = in.readByte() != 0;
        supportCloud = in.readByte() != 0;
        supportSpeech = in.readByte() != 0;
    }

    public static final Creator<VideoConfigureBean> CREATOR = new Creator<VideoConfigureBean>() {
        @Override
        public VideoConfigureBean createFromParcel(Parcel in) {
            return new VideoConfigureBean(in);
        }

        @Override
        public VideoConfigureBean[] newArray(int size) {
            return new VideoConfigureBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // One byte per flag, 1 for true and 0 for false, in field order.
        dest.writeByte((byte) (supportShare ? 1 : 0));
        dest.writeByte((byte) (supportSetting ? 1 : 0));
        dest.writeByte((byte) (supportSwitchWindowNum ? 1 : 0));
        dest.writeByte((byte) (supportSpeed ? 1 : 0));
        dest.writeByte((byte) (supportMultiSensor ? 1 : 0));
        dest.writeByte((byte) (lockInSinglePage ? 1 : 0));
        dest.writeByte((byte) (defaultSingleWindow ? 1 : 0));
        dest.writeByte((byte) (updateDatabase ? 1 : 0));
        dest.writeByte((byte) (playHistory ? 1 : 0));
        dest.writeByte((byte) (supportCloud ? 1 : 0));
        dest.writeByte((byte) (supportSpeech ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    public boolean isSupportShare() {
        return supportShare;
    }

    public void setSupportShare(boolean supportShare) {
        this.supportShare = supportShare;
    }

    /** Whether the screen offers the motor (cloud-deck) controls. */
    public boolean isSupportCloud() {
        return supportCloud;
    }

    public boolean isSupportSpeech() {
        return supportSpeech;
    }

    public boolean isSupportSetting() {
        return supportSetting;
    }

    public void setSupportSetting(boolean supportSetting) {
        this.supportSetting = supportSetting;
    }

    public boolean isSupportSwitchWindowNum() {
        return supportSwitchWindowNum;
    }

    public void setSupportSwitchWindowNum(boolean supportSwitchWindowNum) {
        this.supportSwitchWindowNum = supportSwitchWindowNum;
    }

    public boolean isSupportSpeed() {
        return supportSpeed;
    }

    public void setSupportSpeed(boolean supportSpeed) {
        this.supportSpeed = supportSpeed;
    }

    public boolean isSupportMultiSensor() {
        return supportMultiSensor;
    }

    public void setSupportMultiSensor(boolean supportMultiSensor) {
        this.supportMultiSensor = supportMultiSensor;
    }

    public boolean isLockInSinglePage() {
        return lockInSinglePage;
    }

    public void setLockInSinglePage(boolean lockInSinglePage) {
        this.lockInSinglePage = lockInSinglePage;
    }

    public boolean isDefaultSingleWindow() {
        return defaultSingleWindow;
    }

    public void setDefaultSingleWindow(boolean defaultSingleWindow) {
        this.defaultSingleWindow = defaultSingleWindow;
    }

    public boolean isUpdateDatabase() {
        return updateDatabase;
    }

    public void setUpdateDatabase(boolean updateDatabase) {
        this.updateDatabase = updateDatabase;
    }

    public boolean isPlayHistory() {
        return playHistory;
    }

    public void setPlayHistory(boolean playHistory) {
        this.playHistory = playHistory;
    }
}
