/*
 * Serializable pair of a position and an enabled flag, set in the constructor and only read.
 */
package com.jaltatia.ipc.common;

import java.io.Serializable;

public class PositionFlag implements Serializable {
    int position;
    boolean enabled;

    public PositionFlag(int position, boolean enabled) {
        this.position = position;
        this.enabled = enabled;
    }

    public int getPosition() {
        return position;
    }

    public boolean getEnabled(){
        return enabled;
    }
}
