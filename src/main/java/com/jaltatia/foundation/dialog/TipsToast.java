package com.jaltatia.foundation.dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaltatia.ipc.R;

/**
 * A toast drawn in the activity's own window over a given view, so it shows even when system toasts are
 * off; it hides itself after the given time. On the home screen it sits higher, clear of the tab bar.
 */
public class TipsToast {

    private final Activity activity;
    private final boolean touchable;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PopupWindow popup;
    private TextView messageTv;

    /** @param touchable whether the toast takes touches (else they pass to the screen below) */
    public TipsToast(Activity activity, boolean touchable) {
        this.activity = activity;
        this.touchable = touchable;
    }

    public void show(String message, int duration, View attachView, boolean isHome) {
        if (activity.isFinishing() || attachView == null) {
            return;
        }
        if (attachView.getWindowToken() == null) {
            // a tip given while the screen is created shows once its view is in the window
            attachView.post(() -> show(message, duration, attachView, isHome));
            return;
        }
        if (popup == null) {
            View view = LayoutInflater.from(activity).inflate(R.layout.foundation_toast_tips, null);
            messageTv = view.findViewById(R.id.foundation_toast_message_tv);
            popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setTouchable(touchable);
        }
        messageTv.setText(message);
        handler.removeCallbacksAndMessages(null);
        int offset = activity.getResources().getDimensionPixelSize(isHome ? R.dimen.foundation_toast_home_offset
                : R.dimen.foundation_toast_offset);
        if (popup.isShowing()) {
            popup.update();
        } else {
            popup.showAtLocation(attachView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, offset);
        }
        handler.postDelayed(this::dismiss, duration);
    }

    public void dismiss() {
        handler.removeCallbacksAndMessages(null);
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }
}
