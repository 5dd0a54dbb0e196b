package com.jaltatia.ipc.bean;

/** A voice file the cloud made from a text: its id and where to download it. */
public class CloudVoiceBean {
    private String fileID;
    private String voiceURL;

    public CloudVoiceBean(String fileID, String voiceURL) {
        this.fileID = fileID;
        this.voiceURL = voiceURL;
    }

    public String getFileID() {
        return fileID;
    }

    public String getVoiceURL() {
        return voiceURL;
    }
}
