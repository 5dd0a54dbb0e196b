package com.jaltatia.ipc.bean;

/** A device's broadcast assistant settings, as the device reports them. */
public class BroadcastAssistantBean {
}
