package com.jaltatia.ipc.bean;

/** A camera an NVR was asked to add: addStatus 1 added, 2 failed with -71554, 0 any other failure. */
public class NVRAddCameraBean {
    private final CameraDisplayProbeDeviceBean cameraDisplayProbeDeviceBean;
    private int addStatus;

    public NVRAddCameraBean(CameraDisplayProbeDeviceBean cameraDisplayProbeDeviceBean, int addStatus) {
        this.cameraDisplayProbeDeviceBean = cameraDisplayProbeDeviceBean;
        this.addStatus = addStatus;
    }

    public CameraDisplayProbeDeviceBean getCameraDisplayProbeDeviceBean() {
        return cameraDisplayProbeDeviceBean;
    }

    public int getAddStatus() {
        return addStatus;
    }

    public void setAddStatus(int addStatus) {
        this.addStatus = addStatus;
    }
}
