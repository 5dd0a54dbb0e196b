package com.jaltatia.ipc.bean;

public class NVRDetectResult {
    public String DETECTING;
    public String PERFECT;
    public String EXCELLENT;
    public String OPTIMIZABLE;
    public String INTERRUPT;

    // TODO values()

}
