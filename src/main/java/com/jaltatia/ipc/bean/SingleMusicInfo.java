package com.jaltatia.ipc.bean;

/** The state of a device's music player, as the device reports it. */
public class SingleMusicInfo {
}
