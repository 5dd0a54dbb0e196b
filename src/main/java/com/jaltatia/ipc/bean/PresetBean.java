/*
 * Holds one preset's numeric id and its name, both fixed by the constructor and read through
 * getters.
 */
package com.jaltatia.ipc.bean;

/** A preset position of a PTZ camera. */
public class PresetBean {
    private int presetID;
    private String name;

    public PresetBean(int presetID, String name) {
        this.presetID = presetID;
        this.name = name;
    }

    public int getPresetID() {
        return presetID;
    }

    public String getName() {
        return name;
    }
}
