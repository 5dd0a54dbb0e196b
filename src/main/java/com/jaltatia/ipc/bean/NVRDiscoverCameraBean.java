/*
 * Pairs a found camera's probe data, fixed at construction, with a selection flag that is the only
 * field that changes, so a list of found cameras can be ticked and unticked in place.
 */
package com.jaltatia.ipc.bean;

/** A camera an NVR found, and whether it is picked for adding. */
public class NVRDiscoverCameraBean {
    private final CameraDisplayProbeDeviceBean cameraDisplayProbeDeviceBean;
    /**
     * Starts as the constructor gives it and is changed only by setSelectedStatus.
     */
    private boolean selectedStatus;

    public NVRDiscoverCameraBean(CameraDisplayProbeDeviceBean cameraDisplayProbeDeviceBean, boolean selectedStatus) {
        this.cameraDisplayProbeDeviceBean = cameraDisplayProbeDeviceBean;
        this.selectedStatus = selectedStatus;
    }

    public CameraDisplayProbeDeviceBean getCameraDisplayProbeDeviceBean() {
        return cameraDisplayProbeDeviceBean;
    }

    public boolean getSelectedStatus() {
        return selectedStatus;
    }

    public void setSelectedStatus(boolean selectedStatus) {
        this.selectedStatus = selectedStatus;
    }
}
