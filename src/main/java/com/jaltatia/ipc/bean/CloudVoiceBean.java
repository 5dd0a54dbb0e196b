package com.jaltatia.ipc.bean;

public class CloudVoiceBean {
    private String voiceURL;
    private int fileID;

    public String getVoiceURL() {
        return voiceURL;
    }

    public int getFileID() {
        return fileID;
    }

    public void setVoiceURL(String voiceURL) {
        this.voiceURL = voiceURL;
    }

    public void setFileID(int fileID) {
        this.fileID = fileID;
    }

}
