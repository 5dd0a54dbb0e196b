package com.jaltatia.media.jni;

/** Stand-in for the native renderer's coordinate helpers. */
public class TPPlayerDisplayUtils {

    /**
     * A device point (x, y in -1..1, origin at the centre) as a screen point inside the video area
     * (left, top, width, height): returns {screenX, screenY}. Fisheye and scale arguments are taken as
     * a plain unscaled picture here.
     */
    public static float[] TPDisplayTransferDeviceCoordinatesToScreen(float x, float y, int mode, float left, float top,
                                                                     boolean fishEye, float width, float height,
                                                                     float scale, int offset, float ratio) {
        return new float[]{left + (x + 1f) / 2f * width, top + (1f - (y + 1f) / 2f) * height};
    }
}
