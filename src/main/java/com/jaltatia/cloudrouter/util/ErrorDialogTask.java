/*
 * Runnable that AppUtil posts to the UI thread to build and show a SingleShowDialog. errorCode 1
 * changes the left button's label, and ErrorDialogClickListener handles the left press. The right
 * press queues retryTask on the thread pool, dismisses the dialog, then calls
 * callback.onRightClick if a callback is set.
 */
package com.jaltatia.cloudrouter.util;

import android.app.Activity;
import android.view.View;

import app.res.StringResources;
import app.core.common.concurrent.ThreadPool;
import com.jaltatia.cloudrouter.widget.SingleShowDialog;

final class ErrorDialogTask implements Runnable {
    final Activity activity;
    final Runnable retryTask;
    final AppUtil.DialogCallback callback;
    final int errorCode;

    ErrorDialogTask(Activity activity, int errorCode, AppUtil.DialogCallback callback, Runnable retryTask) {
        this.activity = activity;
        this.errorCode = errorCode;
        this.callback = callback;
        this.retryTask = retryTask;
    }

    @Override
    public void run() {
        final SingleShowDialog dialog = new SingleShowDialog(activity);
        // Not cancelable, so back and outside taps are ignored and one of the two buttons must be
        // pressed.
        dialog.setCancelable(false);
        dialog.setTitleResId(StringResources.dialog_activity_title);
        dialog.setContentMode(1);
        if(errorCode == 1) {
            dialog.getLeftButton().setText(StringResources.dialog_activity_left_btn);
        } else {
            dialog.getLeftButton().setText(StringResources.common_cancel);
        }
        dialog.getLeftButton().setOnClickListener(new ErrorDialogClickListener(this, dialog));
        dialog.getRightButton().setText(StringResources.dialog_activity_right_btn);
        dialog.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThreadPool.getExecutor().execute(retryTask);
                dialog.dismiss();
                if(callback != null) {
                    callback.onRightClick();
                }
            }
        });
        dialog.show();
    }
}
