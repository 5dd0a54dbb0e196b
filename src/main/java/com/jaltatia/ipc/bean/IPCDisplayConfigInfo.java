package com.jaltatia.ipc.bean;

public class IPCDisplayConfigInfo {
    private int smartAwakeSwitch;
    private int stretchMode;
    private String selectedName;
    private int voiceControlSwitch;
    private int volume;
    private int brightness;
    private int pollingEnable;
    private int saverMode;
    private int saverEnabled;

    public int getSmartAwakeSwitch() {
        return smartAwakeSwitch;
    }

    public int getStretchMode() {
        return stretchMode;
    }

    public String getSelectedName() {
        return selectedName;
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

    public void setSmartAwakeSwitch(int smartAwakeSwitch) {
        this.smartAwakeSwitch = smartAwakeSwitch;
    }

    public void setStretchMode(int stretchMode) {
        this.stretchMode = stretchMode;
    }

    public void setSelectedName(String selectedName) {
        this.selectedName = selectedName;
    }

    public void setVoiceControlSwitch(int voiceControlSwitch) {
        this.voiceControlSwitch = voiceControlSwitch;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public void setPollingEnable(int pollingEnable) {
        this.pollingEnable = pollingEnable;
    }

    public void setSaverMode(int saverMode) {
        this.saverMode = saverMode;
    }

    public void setSaverEnabled(int saverEnabled) {
        this.saverEnabled = saverEnabled;
    }

}
