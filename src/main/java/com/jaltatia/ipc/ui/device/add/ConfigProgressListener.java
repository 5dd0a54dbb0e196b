package com.jaltatia.ipc.ui.device.add;

/**
 * Runs the configuration flow of an adding screen. start begins it, addDevice (with the device's
 * port and password) runs the step that ends in the device being added, stop stops listening for a
 * running request, and release (called when the screen goes away) lets the flow go.
 */
public interface ConfigProgressListener {
    void release();

    void addDevice(int port, String password);

    void start();

    void stop();
}
