/*
 * Wraps a subclass-built content view in a PopupWindow sized by the two size hooks, with a
 * main-looper handler for timed closing. Subclasses post dismissRunnable to that handler; when it
 * fires it closes the window and then calls dismissListener, whereas calling dismiss() directly
 * cancels the pending runnable and skips the listener.
 */
package com.jaltatia.tpdiscover.ui.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

public abstract class BasePopup {

    protected PopupWindow popupWindow;
    protected View contentView;
    protected Context context;
    protected OnDismissListener dismissListener;

    protected Handler handler;
    protected Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            if (popupWindow != null) {
                dismiss();
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        }
    };

    /**
     * context is assigned before createContentView runs, so subclass hooks may use it even though
     * subclass fields are still unset; initHandler is passed as the window's focusable flag.
     */
    public BasePopup(Context context, boolean initHandler) {
        this.context = context;
        contentView = createContentView();
        popupWindow = new PopupWindow(contentView, getPopupWidth(), getPopupHeight(),
                initHandler);
        popupWindow.setOutsideTouchable(false);
        handler = new Handler(Looper.getMainLooper());
    }

    protected int getPopupHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected int getPopupWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @NonNull
    protected abstract View createContentView();

    public void dismiss() {
        handler.removeCallbacks(dismissRunnable);
        popupWindow.dismiss();
    }

    public interface OnDismissListener {
        void onDismiss();
    }

}
