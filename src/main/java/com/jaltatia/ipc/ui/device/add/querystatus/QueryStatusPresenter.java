/*
 * Contract to start a device status query and to stop it.
 */
package com.jaltatia.ipc.ui.device.add.querystatus;

public interface QueryStatusPresenter {
    /**
     * 开始查询设备状态
     */
    void startQuery();

    /**
     * 停止查询设备状态
     */
    void stopQuery();
}
