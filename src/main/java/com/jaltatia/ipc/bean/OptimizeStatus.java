package com.jaltatia.ipc.bean;

public class OptimizeStatus {
    public String OPTIMIZING;
    public String SUCCESS;
    public String FAIL;

    // TODO values()

}
