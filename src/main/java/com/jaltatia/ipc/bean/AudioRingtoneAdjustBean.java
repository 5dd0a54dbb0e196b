package com.jaltatia.ipc.bean;

public class AudioRingtoneAdjustBean {
    private String audioName;
    private String audioID;
    private int audioType;

    public String getAudioName() {
        return audioName;
    }

    public String getAudioID() {
        return audioID;
    }

    public int getAudioType() {
        return audioType;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public void setAudioID(String audioID) {
        this.audioID = audioID;
    }

    public void setAudioType(int audioType) {
        this.audioType = audioType;
    }

}
