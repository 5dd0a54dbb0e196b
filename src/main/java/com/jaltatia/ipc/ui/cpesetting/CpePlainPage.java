package com.jaltatia.ipc.ui.cpesetting;

import android.app.Activity;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The content of the CPE pages that only name what they are about: one centred text.
 */
final class CpePlainPage {
    private CpePlainPage() {
    }

    static void show(Activity activity, String text) {
        TextView textView = new TextView(activity);
        textView.setGravity(Gravity.CENTER);
        textView.setText(activity.getClass().getSimpleName() + "\n" + text);
        activity.setContentView(textView);
    }
}
