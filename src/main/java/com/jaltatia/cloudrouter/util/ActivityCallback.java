/*
 * Callback through which code receives an Android Activity to act on.
 */
package com.jaltatia.cloudrouter.util;

import android.app.Activity;

public interface ActivityCallback {
    void onActivity(Activity activity);
}
