package com.jaltatia.ipc.ui.device.add.success;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the screens that started an add flow that a device was added. A screen registers itself
 * on observable before it opens the flow; the flow calls notifyDeviceAddSuccess when it ends
 * with a device added. Registering the same screen again keeps a single entry.
 */
public class DeviceAddSuccessNotifier {

    public interface OnDeviceAddSuccessListener {
        void onDeviceAddSuccess();
    }

    public static final DeviceAddSuccessNotifier observable = new DeviceAddSuccessNotifier();

    private final List<OnDeviceAddSuccessListener> observers = new ArrayList<>();

    public void registerObserver(OnDeviceAddSuccessListener observer) {
        synchronized (observers) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        }
    }

    public void unregisterObserver(OnDeviceAddSuccessListener observer) {
        synchronized (observers) {
            observers.remove(observer);
        }
    }

    public void notifyDeviceAddSuccess() {
        List<OnDeviceAddSuccessListener> copy;
        synchronized (observers) {
            copy = new ArrayList<>(observers);
        }
        for (OnDeviceAddSuccessListener observer : copy) {
            observer.onDeviceAddSuccess();
        }
    }
}
