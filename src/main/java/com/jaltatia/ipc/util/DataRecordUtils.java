package com.jaltatia.ipc.util;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.jaltatia.ipc.app.IPCApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.log.Logger;

/**
 * The app's usage statistics: operations (operand and action on a page), page events and touches,
 * each kept with the user and its values and written to the log for the statistics service.
 */
public class DataRecordUtils {

    private static final String TAG = "DataRecord";

    /** One recorded event. */
    public static class Record {
        public final String key;
        public final String user;
        public final Map<String, String> values;

        Record(String key, String user, Map<String, String> values) {
            this.key = key;
            this.user = user;
            this.values = values != null ? new HashMap<>(values) : new HashMap<String, String>();
        }
    }

    private static final List<Record> RECORDS = Collections.synchronizedList(new ArrayList<Record>());

    /** The page name of a screen: its class name without package. */
    public static String getPageName(Context context) {
        if (context == null) {
            return "";
        }
        return context.getClass().getSimpleName();
    }

    /** operand and action on the page of context, e.g. "PreviewActivity.snapshot.click". */
    public static void recordEvent(String operand, String action, String user, Context context,
                                   Map<String, String> values) {
        recordEvent(getPageName(context) + "." + operand + "." + action, user, context, values);
    }

    /** An event under a full key. */
    public static void recordEvent(String key, String user, Context context, Map<String, String> values) {
        add(key, user, values);
    }

    /** A page shown or a page-level event. */
    public static void recordPageEvent(String key, Context context, String user, Map<String, String> values) {
        add(key, user, values);
    }

    /** A touch on the page: how long, how far, where. */
    public static void recordTouch(Activity activity, View root, String user, long duration, float dx, float dy,
                                   int x, int y, String pageTag) {
        Map<String, String> values = new HashMap<>();
        values.put("duration", String.valueOf(duration));
        values.put("dx", String.valueOf(dx));
        values.put("dy", String.valueOf(dy));
        values.put("x", String.valueOf(x));
        values.put("y", String.valueOf(y));
        String page = pageTag != null && !pageTag.isEmpty() ? pageTag : getPageName(activity);
        add(page + ".touch", user, values);
    }

    /**
     * Records each tap on view as a click of the operand (a string id) on the page of activity. It
     * listens to touches, so the view keeps its own click listener.
     */
    public static void recordViewClick(final Activity activity, final int operandResId, View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    recordEvent(activity.getString(operandResId), "click",
                            IPCApplication.INSTANCE.getAppContext().getUsername(), activity, null);
                }
                return false;
            }
        });
    }

    private static void add(String key, String user, Map<String, String> values) {
        if (key == null || key.isEmpty()) {
            return;
        }
        Record record = new Record(key, user, values);
        RECORDS.add(record);
        Logger.info(TAG, key + " " + record.values);
    }

    /** What has been recorded, oldest first. */
    public static List<Record> getRecords() {
        synchronized (RECORDS) {
            return new ArrayList<>(RECORDS);
        }
    }
}
