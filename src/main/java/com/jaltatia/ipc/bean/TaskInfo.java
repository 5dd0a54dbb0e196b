package com.jaltatia.ipc.bean;

/** The state of a request: status 0 unknown, 1 running, 2 done (lastEvent holds its answer). */
public class TaskInfo {
    public int status;
    public IPCAppEvent.AppEvent lastEvent;

    public TaskInfo(int status, IPCAppEvent.AppEvent lastEvent) {
        this.status = status;
        this.lastEvent = lastEvent;
    }
}
