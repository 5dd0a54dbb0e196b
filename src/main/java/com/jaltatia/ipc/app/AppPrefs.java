/*
 * Stores typed values in one private SharedPreferences file, which each call looks up by name from
 * the given context. Writes use apply, so they are queued to disk in the background rather than
 * saved before the call returns. The file also opens a URL with an ACTION_VIEW intent after
 * checking that some activity can handle it.
 */
package com.jaltatia.ipc.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/** The app's own settings (one preferences file), and opening links in other apps. */
public class AppPrefs {
    private static final String PREFS_NAME = "ipc_app_prefs";

    /**
     * All the getters and setters share this one file and its keys, so reading a key as a
     * different type than it was written throws ClassCastException.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return prefs(context).getLong(key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    /** Opens the link in whatever app views it (a browser); does nothing when none does. */
    public static void openLink(Context context, String url, boolean newTask) {
        // The boolean result is dropped, so a caller cannot tell whether a link opened.
        openLinkInApp(context, url, newTask);
    }

    /** Opens the link in an app that views it; false when no app does. */
    public static boolean openLinkInApp(Context context, String url, boolean newTask) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Pass true when context is not an Activity, such as the application, since starting an
        // activity from there needs this flag.
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Checking first keeps startActivity from throwing ActivityNotFoundException when no app
        // handles the URL.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}
