/*
 * Shows custom toasts from any thread by posting the work to the main looper. A single static
 * Toast is reused, so each new message replaces what the previous one showed. Error toasts carry
 * the red point drawable and success toasts the blue one; the *Res variants look up the text
 * through StringUtil first. showIconToast uses the same layout but shows an image above the text
 * and centers the toast.
 */
package com.jaltatia.cloudrouter.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.res.ViewIds;
import app.res.LayoutIds;
import app.res.DrawableResources;
import app.router.AppContext;

public class ToastUtil {
    /**
     * Created lazily from the application context and touched only inside main-thread runnables.
     */
    private static Toast toast;

    public static void showErrorToast(String msg) {
        showToast(msg, DrawableResources.point_red);
    }

    public static void showErrorToastRes(int msgId) {
        showToast(StringUtil.getString(msgId), DrawableResources.point_red);
    }

    public static void showSuccessToast(String msg) {
        showToast(msg, DrawableResources.point_blue);
    }

    public static void showSuccessToastRes(int msgId) {
        showToast(StringUtil.getString(msgId), DrawableResources.point_blue);
    }

    public static void showToast(final String msg, final Integer localResId) {
        // Posting lets background threads call this; msg and localResId are final so the runnable
        // can capture them.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                    if (toast == null) {
                        toast = new Toast(AppContext.getContext());
                    }

                    LayoutInflater inflater = (LayoutInflater) AppContext.getContext()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // A fresh view is inflated on each call and handed to the shared Toast with
                    // setView.
                    View view = inflater.inflate(LayoutIds.toast_custom, null);

                    TextView text = (TextView) view
                            .findViewById(ViewIds.tv_toast_msg);
                    text.setText(msg);
                    // Null means no icon; otherwise the drawable sits left of the text.
                    if (localResId != null) {
                        text.setCompoundDrawablesWithIntrinsicBounds(localResId, 0, 0, 0);
                    }

                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(view);
                    toast.show();
            }
        });
    }

    public static void showIconToast(final int iconId, final int strId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (toast == null) {
                    toast = new Toast(AppContext.getContext());
                }

                LayoutInflater inflater = (LayoutInflater) AppContext.getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(LayoutIds.toast_custom, null);

                ImageView imgView = (ImageView) view.findViewById(ViewIds.img_toast_img);
                // Made visible here, so the image is shown only for toasts built by this method.
                imgView.setVisibility(View.VISIBLE);
                imgView.setImageResource(iconId);

                TextView text = (TextView) view.findViewById(ViewIds.tv_toast_msg);
                text.setText(strId);

                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(view);
                toast.show();
            }
        });
    }
}
