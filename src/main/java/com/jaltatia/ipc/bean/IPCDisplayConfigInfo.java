/*
 * Holds a display device's screen settings as read values. The constructor sets nine of them, and
 * they are exposed only through getters. picPath is the only field with a setter, so it can be
 * filled in after construction.
 */
package com.jaltatia.ipc.bean;

/** A display device's screen settings: switches as 1 on / 0 off, volume in percent, brightness 0-100. */
public class IPCDisplayConfigInfo {
    /**
     * The switches are ints, not booleans, so callers compare them with 1 and 0, and nothing here
     * rejects any other value.
     */
    private int smartAwakeSwitch;
    private int stretchMode;
    private String selectedName;
    private String selectedID;
    private int voiceControlSwitch;
    private int volume;
    private int brightness;
    private int pollingEnable;
    private int saverMode;
    private int saverEnabled;
    /** The folder of this phone where the screen saver's pictures are kept. */
    private String picPath;

    /**
     * Takes the nine settings in field order. picPath stays null until setPicPath is called.
     */
    public IPCDisplayConfigInfo(int smartAwakeSwitch, int stretchMode, String selectedName, int voiceControlSwitch, int volume, int brightness, int pollingEnable, int saverMode, int saverEnabled) {
        this.smartAwakeSwitch = smartAwakeSwitch;
        this.stretchMode = stretchMode;
        this.selectedName = selectedName;
        this.voiceControlSwitch = voiceControlSwitch;
        this.volume = volume;
        this.brightness = brightness;
        this.pollingEnable = pollingEnable;
        this.saverMode = saverMode;
        this.saverEnabled = saverEnabled;
    }

    public int getSmartAwakeSwitch() {
        return smartAwakeSwitch;
    }

    public int getStretchMode() {
        return stretchMode;
    }

    public String getSelectedName() {
        return selectedName;
    }

    public String getSelectedID() {
        return selectedID;
    }

    public int getVoiceControlSwitch() {
        return voiceControlSwitch;
    }

    public int getVolume() {
        return volume;
    }

    public int getBrightness() {
        return brightness;
    }

    public int getPollingEnable() {
        return pollingEnable;
    }

    public int getSaverMode() {
        return saverMode;
    }

    public int getSaverEnabled() {
        return saverEnabled;
    }

    public String getPicPath() {
        return picPath;
    }

    /**
     * Can be called at any time after construction, and the value is stored without being checked
     * as a path.
     */
    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }
}
