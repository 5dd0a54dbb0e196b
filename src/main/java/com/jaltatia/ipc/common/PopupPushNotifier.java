/*
 * show inflates a new banner each time, shows it at the top of the decor view and, unless sticky,
 * schedules hide on a main-thread handler. hide drops every pending callback of that handler, then
 * dismisses the banner. Taps on the banner, the timer, hide and dismiss all end in the same path.
 */
package com.jaltatia.ipc.common;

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
import com.jaltatia.ipc.bean.PushMsgBean;

/**
 * Shows a push message as a banner at the top of the activity (used when system notifications cannot
 * be shown); it goes away by itself after a few seconds, or stays until hidden when sticky.
 */
public class PopupPushNotifier implements PushNotifier {

    /**
     * Milliseconds, so a banner that is not sticky stays for 4 seconds.
     */
    private static final long SHOW_TIME = 4000;

    private final Activity activity;
    private final boolean sticky;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PopupWindow popup;

    public PopupPushNotifier(Activity activity, boolean sticky) {
        this.activity = activity;
        this.sticky = sticky;
    }

    @Override
    public void show(PushMsgBean pushMsgBean) {
        View anchor = activity.getWindow().getDecorView();
        // With no window token the decor view is not attached to a window, so nothing can be shown
        // and the message is dropped.
        if (activity.isFinishing() || anchor.getWindowToken() == null) {
            return;
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.view_push_popup, null);
        ((TextView) view.findViewById(R.id.push_popup_title_tv)).setText(pushMsgBean.mPushTitle);
        ((TextView) view.findViewById(R.id.push_popup_msg_tv)).setText(pushMsgBean.mPushMsg);
        popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Tapping the banner hides it at once.
        view.setOnClickListener(v -> hide());
        popup.showAtLocation(anchor, Gravity.TOP, 0, 0);
        if (!sticky) {
            handler.postDelayed(this::hide, SHOW_TIME);
        }
    }

    @Override
    public void hide() {
        // Removes the pending auto-hide as well, so hiding early leaves no timer behind to run
        // later.
        handler.removeCallbacksAndMessages(null);
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        // Cleared, so a later hide or dismiss does nothing.
        popup = null;
    }

    @Override
    public void dismiss() {
        hide();
    }
}
