package com.jaltatia.ipc.bean;

public class FaceComparisonFaceInfo {
    private String path;
    private String name;
    private int id;

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public int getID() {
        return id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setID(int id) {
        this.id = id;
    }

}
