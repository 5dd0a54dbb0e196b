package com.jaltatia.ipc.bean;

import java.util.List;

public class FlowCardInfoBean {
    private boolean tpCard;
    private int iccID;
    private List<?> packageList;

    public boolean isTPCard() {
        return tpCard;
    }

    public int getIccID() {
        return iccID;
    }

    public List<?> getPackageList() {
        return packageList;
    }

    public void setTPCard(boolean tpCard) {
        this.tpCard = tpCard;
    }

    public void setIccID(int iccID) {
        this.iccID = iccID;
    }

    public void setPackageList(List<?> packageList) {
        this.packageList = packageList;
    }

}
