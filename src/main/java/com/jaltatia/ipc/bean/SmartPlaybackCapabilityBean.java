package com.jaltatia.ipc.bean;

/** What a device channel's smart playback offers, as the device reports it. */
public class SmartPlaybackCapabilityBean {
    private boolean supportPlaybackPPD;

    public boolean isSupportPlaybackPPD() {
        return supportPlaybackPPD;
    }
}
