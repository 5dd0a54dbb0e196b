package com.jaltatia.ipc.bean;

public class NVRDetectionStatus {
    public String NORMAL;
    public String OPTIMIZABLE;
    public String ABNORMAL;
    public String UNDETERMINED;

    // TODO values()

}
