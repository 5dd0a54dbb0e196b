package com.jaltatia.ipc.util.facedetect;

/**
 * Stand-in for the result of the native face-detection library: how many faces a picture holds
 * and the first face cut out of it, as ARGB_8888 pixels in the byte order Bitmap.copyPixelsFromBuffer
 * reads.
 */
public class FaceDetectResult {
    private final int faceNum;
    private final byte[] faceImg;
    private final int faceImgWidth;
    private final int faceImgHeight;

    public FaceDetectResult(int faceNum, byte[] faceImg, int faceImgWidth, int faceImgHeight) {
        this.faceNum = faceNum;
        this.faceImg = faceImg;
        this.faceImgWidth = faceImgWidth;
        this.faceImgHeight = faceImgHeight;
    }

    public int getFaceNum() {
        return faceNum;
    }

    public byte[] getFaceImg() {
        return faceImg;
    }

    public int getFaceImgWidth() {
        return faceImgWidth;
    }

    public int getFaceImgHeight() {
        return faceImgHeight;
    }
}
