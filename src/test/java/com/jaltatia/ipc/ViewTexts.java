package com.jaltatia.ipc;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Test helper: the texts of a view tree, one a line, in drawing order. */
public final class ViewTexts {
    private ViewTexts() {
    }

    public static String of(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(of(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
