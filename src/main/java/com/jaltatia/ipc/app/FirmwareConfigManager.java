package com.jaltatia.ipc.app;

import com.jaltatia.ipc.bean.FirmwareUpgradeConfigBean;

/** The firmware upgrade config the cloud gives: the devices for which an upgrade is offered. */
public class FirmwareConfigManager {
    private static final FirmwareConfigManager INSTANCE = new FirmwareConfigManager();

    private FirmwareUpgradeConfigBean upgradeConfig;

    public static FirmwareConfigManager getInstance() {
        return INSTANCE;
    }

    /** Null until the config has been fetched. */
    public synchronized FirmwareUpgradeConfigBean getUpgradeConfig() {
        return upgradeConfig;
    }

    public synchronized void setUpgradeConfig(FirmwareUpgradeConfigBean upgradeConfig) {
        this.upgradeConfig = upgradeConfig;
    }
}
