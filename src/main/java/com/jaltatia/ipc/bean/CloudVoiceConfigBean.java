package com.jaltatia.ipc.bean;

/** How the cloud makes a voice file from a text: the file format and sample rate. */
public class CloudVoiceConfigBean {
    private String format;
    private int sampleRate;

    public CloudVoiceConfigBean(String format, int sampleRate) {
        this.format = format;
        this.sampleRate = sampleRate;
    }

    public String getFormat() {
        return format;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    /** The format the devices play: MP3 at 16 kHz. */
    public static CloudVoiceConfigBean getDefault() {
        return new CloudVoiceConfigBean("mp3", 16000);
    }
}
