package com.facebook.soloader;

import android.content.Context;

/** Stand-in for the native library loader React Native needs; there are no native libraries to load here. */
public class SoLoader {

    private static boolean initialized;

    public static void init(Context context, boolean nativeExopackage) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
