/*
 * Finishes at once without a request: submit calls onAppEvent with a null event, and cancel has
 * nothing to release.
 */
package com.jaltatia.ipc.ui.device.add.password;

public class SkipPasswordSubmitter implements PasswordSubmitter {

    private PasswordView view;

    public SkipPasswordSubmitter(PasswordView view) {
        this.view = view;
    }

    @Override
    public void submit(String password, int port) {
        view.onAppEvent(null);
    }

    @Override
    public void cancel() {
    }
}
