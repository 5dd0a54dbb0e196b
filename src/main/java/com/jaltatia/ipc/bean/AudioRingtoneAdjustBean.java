package com.jaltatia.ipc.bean;

/** A ringtone a device can play: audioType tells a built-in one from one the user added. */
public class AudioRingtoneAdjustBean {
    private String audioID;
    private String audioName;
    private int audioType;

    public AudioRingtoneAdjustBean(String audioID, String audioName, int audioType) {
        this.audioID = audioID;
        this.audioName = audioName;
        this.audioType = audioType;
    }

    public String getAudioID() {
        return audioID;
    }

    public String getAudioName() {
        return audioName;
    }

    public int getAudioType() {
        return audioType;
    }
}
