/*
 * Holds the visitor alarm's switch and the number of the comparison list it uses. The no-argument
 * constructor leaves it off with type 0, and the full constructor sets both values.
 */
package com.jaltatia.ipc.bean;

/** The visitor alarm setting: on or off and which face comparison list it uses. */
public class VisitAlarmConfigBean {
    private boolean enabled;
    private int activeComparisonType;

    public VisitAlarmConfigBean() {
    }

    public VisitAlarmConfigBean(boolean enabled, int activeComparisonType) {
        this.enabled = enabled;
        this.activeComparisonType = activeComparisonType;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getActiveComparisonType() {
        return activeComparisonType;
    }

    public void setActiveComparisonType(int activeComparisonType) {
        this.activeComparisonType = activeComparisonType;
    }
}
