package com.jaltatia.ipc.bean;

/** A device's recording plan, as the device reports it. */
public class RecordPlanBean {
}
