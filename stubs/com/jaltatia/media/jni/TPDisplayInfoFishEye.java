package com.jaltatia.media.jni;

/** Stand-in for the native renderer's fisheye lens description. */
public class TPDisplayInfoFishEye {
    public final boolean circle;
    public final boolean centerCalibration;
    public final int invalidPixelRatio;
    public final int circleCenterX;
    public final int circleCenterY;
    public final int radius;

    public TPDisplayInfoFishEye(boolean circle, boolean centerCalibration, int invalidPixelRatio,
                                int circleCenterX, int circleCenterY, int radius) {
        this.circle = circle;
        this.centerCalibration = centerCalibration;
        this.invalidPixelRatio = invalidPixelRatio;
        this.circleCenterX = circleCenterX;
        this.circleCenterY = circleCenterY;
        this.radius = radius;
    }
}
