package com.jaltatia.ipc.ui.device.add.record;

import android.util.SparseArray;

import java.util.LinkedHashMap;
import java.util.Map;

import app.log.Logger;

/**
 * Follows one device-add flow per list type for the app's statistics: where the flow started, the page
 * the user is on, the last device reply, whether a password was entered, and the outcome record written
 * when the device was added.
 */
public class DeviceAddTracker {

    private static final String TAG = "DeviceAddTracker";

    public static String addSource = "";
    public static String currentPage = "";
    public static String pageName = "";
    public static int errorCode;
    public static String errorMessage = "";

    private static final SparseArray<DeviceAddTracker> TRACKERS = new SparseArray<>();
    private static final SparseArray<Recorder> RECORDERS = new SparseArray<>();

    private boolean passwordEntered;

    public static synchronized DeviceAddTracker getInstance(int listType) {
        DeviceAddTracker tracker = TRACKERS.get(listType);
        if (tracker == null) {
            tracker = new DeviceAddTracker();
            TRACKERS.put(listType, tracker);
        }
        return tracker;
    }

    public static synchronized Recorder getRecorder(int listType) {
        Recorder recorder = RECORDERS.get(listType);
        if (recorder == null) {
            recorder = new Recorder();
            RECORDERS.put(listType, recorder);
        }
        return recorder;
    }

    public void onPasswordEntered() {
        passwordEntered = true;
    }

    public boolean isPasswordEntered() {
        return passwordEntered;
    }

    /** The outcome of one add: model, cloud service offer and the auto-open choice and its result. */
    public static class Recorder {
        private final Map<String, String> values = new LinkedHashMap<>();
        private boolean recording;

        public void startRecord() {
            values.clear();
            recording = true;
        }

        public void setDeviceModel(String model) {
            values.put("deviceModel", model);
        }

        public void setCloudServicePresent(String present) {
            values.put("cloudServicePresent", present);
        }

        public void setCloudServiceState(String state) {
            values.put("cloudServiceState", state);
        }

        public void setAutoOpenSelected(String selected) {
            values.put("autoOpenSelected", selected);
        }

        public void setAutoOpenResult(String result) {
            values.put("autoOpenResult", result);
        }

        public void setAutoOpenResultCode(int code) {
            values.put("autoOpenResultCode", String.valueOf(code));
        }

        /** Closes the record of a successful add and writes it out. */
        public void markAddSuccess() {
            if (!recording) {
                return;
            }
            recording = false;
            values.put("addSource", addSource);
            values.put("result", "success");
            Logger.info(TAG, values.toString());
        }

        public Map<String, String> getValues() {
            return values;
        }
    }
}
