package com.jaltatia.ipc.app;

import android.content.Context;

import java.io.File;

/**
 * Where the app keeps its files: ROOT_PATH on the app's external storage (the internal files
 * directory when there is none), with the caches, downloads and exports under it.
 */
public class AppConfig {
    public static final String internalStorageDir;
    public static final String externalStorageDir;
    public static final String ROOT_PATH;
    public static final String STORAGE_PATH;
    public static final String ALBUM_EXPORT_PATH;
    public static final String dataPath;
    public static final String apkDir;

    static {
        Context context = IPCApplication.INSTANCE;
        internalStorageDir = context.getFilesDir().getAbsolutePath();
        File external = context.getExternalFilesDir(null);
        externalStorageDir = external != null ? external.getAbsolutePath() : internalStorageDir;
        ROOT_PATH = externalStorageDir;
        STORAGE_PATH = ROOT_PATH + File.separator + "Storage";
        ALBUM_EXPORT_PATH = ROOT_PATH + File.separator + "Album";
        dataPath = internalStorageDir + File.separator + "data";
        apkDir = ROOT_PATH + File.separator + "apk";
    }
}
