/*
 * Wraps android.util.Log so that every message is prefixed with the class and method of the code
 * that called the logging method. Messages go out either under a tag the caller gives or under the
 * fixed default tag. Every public method that writes passes its text through buildMessage, which
 * depends on being exactly one call below that public method.
 */
package com.jaltatia.cloudrouter.util;

import android.util.Log;

public class Logger {

    public static final LogLevel logLevel = LogLevel.DEBUG_FOR_DUT_TEST;

    public static void logWithThrowable(Object object, String level, Throwable t) {
    }

    public static void logVerbose(Object object, String msg) {
        String tag;

        // A String argument is used as the tag itself; any other object tags the line with its
        // fully qualified class name. The object must be non-null, since null reaches getClass().
        if (object instanceof String) {
            tag = object.toString();
        } else {
            tag = object.getClass().getName();
        }

        Log.v(tag, buildMessage(msg));
    }

    public static void logVerboseTagged(String tag, String msg){
        Log.v(tag, buildMessage(msg));
    }

    public static void logVerboseDefault(String msg){
        Log.v("TPRouterLog", buildMessage(msg));
    }

    /**
     * Log to Console with level error
     */
    public static void logError(String tag, String msg) {
        Log.e(tag, buildMessage(msg));
    }

    public static void logErrorDefault(String msg) {
        Log.e("TPRouterLog", buildMessage(msg));
    }

    /**
     * Log to Console with level info
     */
    public static void logInfo(String tag, String msg) {
        Log.i(tag, buildMessage(msg));
    }

    public static void logInfoDefault(String msg) {
        Log.i("TPRouterLog", buildMessage(msg));
    }

    public static void logDebug(String msg) {
        Log.d("TPRouterLog", buildMessage(msg));
    }

    /**
     * Log to Console with level debug
     */
    public static void logDebugTagged(String tag, String msg) {
        Log.d(tag, buildMessage(msg));
    }

    protected static String buildMessage(String msg) {
        // Frame 0 is buildMessage and frame 1 is the public log method, so frame 2 is the code
        // that called Logger. Calling buildMessage from any other depth would name the wrong
        // frame.
        StackTraceElement caller = new Throwable().fillInStackTrace().getStackTrace()[2];

        return caller.getClassName() + "." + caller.getMethodName() + "(): " + msg;
    }

    public static void logWithThrowableTagged(String tag, Throwable t) {
    }

    public enum LogLevel {
        NORMAL,
        DEBUG_FOR_DUT_TEST,
        DEBUG_FOR_WEB_TEST
    }
}
