package com.facebook.react;

import android.app.Application;

import java.util.List;

/**
 * Stand-in for React Native's host of the JS runtime. There is no JS engine here: the host only keeps its
 * settings (bundle, main module, packages) for the router screens that would run on it.
 */
public abstract class ReactNativeHost {

    private final Application application;

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    /** The bundle file on disk; null means the bundled asset. */
    protected String getJSBundleFile() {
        return null;
    }

    protected String getBundleAssetName() {
        return "index.android.bundle";
    }

    protected String getJSMainModuleName() {
        return "index.android";
    }

    public abstract boolean getUseDeveloperSupport();

    protected abstract List<ReactPackage> getPackages();
}
