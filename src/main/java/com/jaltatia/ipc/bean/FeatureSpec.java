package com.jaltatia.ipc.bean;

/** Whether a tool bar feature is usable, and whether its toggle is on. */
public class FeatureSpec {
    public boolean enable;
    public boolean checked;

    public FeatureSpec(boolean enable) {
        this(enable, false);
    }

    public FeatureSpec(boolean enable, boolean checked) {
        this.enable = enable;
        this.checked = checked;
    }
}
