package com.jaltatia.ipc.bean;

public class CloudVoiceConfigBean {
    private String defaultValue;

    public String getDefault() {
        return defaultValue;
    }

    public void setDefault(String defaultValue) {
        this.defaultValue = defaultValue;
    }

}
