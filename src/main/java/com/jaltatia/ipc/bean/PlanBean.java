package com.jaltatia.ipc.bean;

public class PlanBean {
    private int planIndex;
    private boolean planEnable;
    private int startHour;
    private int startMin;
    private int endHour;
    private int endMin;

    public int getPlanIndex() {
        return planIndex;
    }

    public boolean isPlanEnable() {
        return planEnable;
    }

    public int getStartHour() {
        return startHour;
    }

    public int getStartMin() {
        return startMin;
    }

    public int getEndHour() {
        return endHour;
    }

    public int getEndMin() {
        return endMin;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public void setStartMin(int startMin) {
        this.startMin = startMin;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public void setEndMin(int endMin) {
        this.endMin = endMin;
    }

    public void setPlanIndex(int planIndex) {
        this.planIndex = planIndex;
    }

    public void setPlanEnable(boolean planEnable) {
        this.planEnable = planEnable;
    }

}
