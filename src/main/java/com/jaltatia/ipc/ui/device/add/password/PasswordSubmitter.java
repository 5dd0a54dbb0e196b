package com.jaltatia.ipc.ui.device.add.password;

/**
 * This Interfaces is for submitting password from different places.
 */

public interface PasswordSubmitter {
    /**
     * Called when new password is submitted.
     * @param password , password string
     */
    void submit(String password, int port);

    /**
     * cancel the corresponding request.
     */
    void cancel();
}
