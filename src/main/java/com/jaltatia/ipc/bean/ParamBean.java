package com.jaltatia.ipc.bean;

public class ParamBean {
    private int iParam1;
    private String strParam0;
    private int iParam0;

    public int getIParam1() {
        return iParam1;
    }

    public String getStrParam0() {
        return strParam0;
    }

    public int getIParam0() {
        return iParam0;
    }

    public void setStrParam0(String strParam0) {
        this.strParam0 = strParam0;
    }

    public void setIParam1(int iParam1) {
        this.iParam1 = iParam1;
    }

    public void setIParam0(int iParam0) {
        this.iParam0 = iParam0;
    }

}
