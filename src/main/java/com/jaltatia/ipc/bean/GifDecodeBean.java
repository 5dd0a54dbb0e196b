package com.jaltatia.ipc.bean;

/** A GIF to decode for a list row: its file, where the decoded frame goes, the row and the kind of picture. */
public class GifDecodeBean {
    private final String gifPath;
    private final String outputPath;
    private final int currentPosition;
    private final int type;

    public GifDecodeBean(String gifPath, String outputPath, int currentPosition, int type) {
        this.gifPath = gifPath;
        this.outputPath = outputPath;
        this.currentPosition = currentPosition;
        this.type = type;
    }

    public String getGifPath() {
        return gifPath;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public int getType() {
        return type;
    }
}
