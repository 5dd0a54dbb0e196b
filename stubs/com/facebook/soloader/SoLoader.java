package com.facebook.soloader;

import android.content.Context;

/** Stand-in for SoLoader: the native libraries of React Native are not loaded here. */
public class SoLoader {
    private static boolean initialized;

    public static void init(Context context, boolean nativeExopackage) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
