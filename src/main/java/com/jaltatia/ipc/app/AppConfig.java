package com.jaltatia.ipc.app;

import android.content.Context;

import java.io.File;

/**
 * Where the app keeps its files: ROOT_PATH on the app's external storage (the internal files
 * directory when there is none), with the caches, downloads and exports under it. The directories
 * are made when the class is first used.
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
        for (String dir : new String[]{STORAGE_PATH, ALBUM_EXPORT_PATH, dataPath, apkDir}) {
            new File(dir).mkdirs();
        }
    }
}
