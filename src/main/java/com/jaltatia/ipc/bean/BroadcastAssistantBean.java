package com.jaltatia.ipc.bean;

/**
 * A device's broadcast assistant settings, as the device reports them: whether it broadcasts, the
 * audio clip of its library it plays (id and name), the pause between plays (seconds) and the
 * volume (0-100).
 */
public class BroadcastAssistantBean {
    private boolean enable;
    private String audioId;
    private String audioName;
    private String interval;
    private int volume;

    public boolean isEnable() {
        return enable;
    }

    public String getAudioName() {
        return audioName;
    }

    public String getInterval() {
        return interval;
    }

    public int getVolume() {
        return volume;
    }
}
