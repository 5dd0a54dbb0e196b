package com.jaltatia.ipc.bean;

public class FeatureSpec {
    public boolean enable;
    public boolean checked;

}
