package com.jaltatia.ipc.bean;

public class NVRAddMultiCamerasResult {


}
