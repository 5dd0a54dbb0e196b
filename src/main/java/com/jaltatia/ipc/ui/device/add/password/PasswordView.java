/*
 * Callbacks a submitter drives: loading on and off, failures with code and event, and results.
 */
package com.jaltatia.ipc.ui.device.add.password;

import com.jaltatia.ipc.bean.IPCAppEvent;

public interface PasswordView {
    void showLoading();

    void hideLoading();

    void showError(int errorCode, IPCAppEvent.AppEvent event);

    void onAppEvent(IPCAppEvent.AppEvent event);
}
