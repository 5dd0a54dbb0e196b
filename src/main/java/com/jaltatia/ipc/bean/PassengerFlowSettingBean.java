package com.jaltatia.ipc.bean;

/** A device's passenger flow counting setting, as the device reports it. */
public class PassengerFlowSettingBean {
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }
}
