/*
 * Shows a short message as a system Toast carrying the popup's own content view when app
 * notifications are enabled. Otherwise it shows the inherited popup at the bottom of the anchor's
 * window and closes it after showDuration milliseconds through dismissRunnable. Both paths write
 * into the same messageView, and the dismiss listener clears that text only while no Toast has
 * been created.
 */
package com.jaltatia.tpdiscover.ui.base;

import com.jaltatia.tpdiscover.R;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import com.jaltatia.tpdiscover.ResourceIds;
import com.jaltatia.tpdiscover.util.DisplayUtils;

public class ToastPopup extends BasePopup {

    private static final int TOAST_OFFSET_Y = DisplayUtils.dpToPx(80.0F);
    private TextView messageView;
    private Toast toast;

    public ToastPopup(Context context, boolean initHandler) {
        super(context, initHandler);
        this.messageView = this.contentView.findViewById(ResourceIds.dialog_toast_tv);
        dismissListener = new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (toast == null) {
                    messageView.setText("");
                }
            }
        };
    }

    @Override
    @NonNull
    protected View createContentView() {
        return LayoutInflater.from(context).inflate(R.layout.view_dialog_toast, null);
    }

    public void show(String message, int showDuration, View anchorView, boolean ignoreRepeat) {
        boolean needToAnchor = true;
        // Repeating the text already shown, with ignoreRepeat set, does not re-show the popup and
        // only restarts its close timer; the same flag tells showToast whether to cancel an
        // earlier Toast.
        if (message.equals(messageView.getText().toString()) && ignoreRepeat) {
            needToAnchor = false;
        }
        if (showToast(message, needToAnchor)) {
            return;
        }
        if (needToAnchor) {
            dismiss();
            ((Activity) context).getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, TOAST_OFFSET_Y);
                }
            });
        }
        if (!needToAnchor) {
            handler.removeCallbacks(dismissRunnable);
        }
        messageView.setText(message);
        // new Handler() binds to the calling thread's looper, so show must run on a looper thread;
        // later dismiss calls remove callbacks from this handler.
        handler = new Handler();
        handler.postDelayed(dismissRunnable, showDuration);
    }

    public boolean showToast(String message, boolean ignoreRepeat) {
        boolean allow = NotificationManagerCompat.from(context).areNotificationsEnabled();
        if (allow) {
            if (toast != null && ignoreRepeat) {
                toast.cancel();
            }
            // The Toast always uses LENGTH_SHORT, so showDuration has no effect on this path.
            toast = new Toast(context.getApplicationContext());
            toast.setGravity(Gravity.BOTTOM, 0, TOAST_OFFSET_Y);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(contentView);
            messageView.setText(message);
            toast.show();
            return true;
        }
        return false;
    }


}
