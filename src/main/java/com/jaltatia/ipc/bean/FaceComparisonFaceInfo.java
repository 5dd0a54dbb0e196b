package com.jaltatia.ipc.bean;

/** A face stored on a device for face comparison: its id, name and picture path. */
public class FaceComparisonFaceInfo {
    private int id;
    private String name;
    private String path;

    public FaceComparisonFaceInfo() {
    }

    public FaceComparisonFaceInfo(int id, String name, String path) {
        this.id = id;
        this.name = name;
        this.path = path;
    }

    public int getID() {
        return id;
    }

    public void setID(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
