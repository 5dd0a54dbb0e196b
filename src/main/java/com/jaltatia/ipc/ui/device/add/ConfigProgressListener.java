package com.jaltatia.ipc.ui.device.add;

/**
 * Receives overall progress of the configuration flow. updateProgress takes a percentage and a
 * label.
 */
public interface ConfigProgressListener {
    void onStart();

    void updateProgress(int progress, String tvText);

    void onRetry();

    void onCancel();
}
