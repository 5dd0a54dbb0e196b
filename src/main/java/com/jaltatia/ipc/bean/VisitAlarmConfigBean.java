package com.jaltatia.ipc.bean;

public class VisitAlarmConfigBean {
    private int activeComparisonType;
    private boolean enabled;

    public int getActiveComparisonType() {
        return activeComparisonType;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setActiveComparisonType(int activeComparisonType) {
        this.activeComparisonType = activeComparisonType;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
