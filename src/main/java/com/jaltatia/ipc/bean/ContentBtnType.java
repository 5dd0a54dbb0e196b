package com.jaltatia.ipc.bean;

public class ContentBtnType {
    public String RE_ADD_IPC;
    public String REVALIDATE_IPC;
    public String VIEW_HELP;
    public String SET_UP_OSD;
    public String ENCRYPT_IPC;
    public String NONE;

    // TODO values()

}
