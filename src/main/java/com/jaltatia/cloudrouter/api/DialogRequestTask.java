/*
 * Builds, on the UI thread, a progress dialog and a two-button retry dialog for one plain cloud
 * POST, then submits a DialogRequestRunnable to the pool. The retry dialog's right button
 * resubmits the same runnable. Its left button closes the dialog and relaunches the app, unless
 * the activity is LoginAdminActivity.
 */
package com.jaltatia.cloudrouter.api;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import app.res.StringResources;
import app.core.common.concurrent.ThreadPool;
import com.jaltatia.cloudrouter.activity.entrysection.LoginAdminActivity;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.widget.ProcessDialog;
import com.jaltatia.cloudrouter.widget.SingleShowDialog;

final class DialogRequestTask implements Runnable {
    final Activity activity;
    final String message;
    final boolean showDialog;
    final String url;
    final String body;
    final CloudCallback callback;
    DialogRequestTask(Activity activity, String message, boolean showDialog,String url, String body, CloudCallback callback) {
        this.activity = activity;
        this.message = message;
        this.showDialog = showDialog;
        this.url = url;
        this.body = body;
        this.callback = callback;
    }

    @Override
    public void run() {
            // The dialogs are created here because this runs on the UI thread; the runnable only
            // shows or dismisses them through runOnUiThread.
            final ProcessDialog progress = ProcessDialog.create(activity);
            progress.setCancelable(false);
            if (message != null) {
                progress.setMessage(message);
            }
            final SingleShowDialog dialog_cloud = new SingleShowDialog(activity);
            // One runnable instance serves the first attempt and every retry, so retries reuse the
            // same dialogs, URL and body.
            final Runnable request = new DialogRequestRunnable(this, progress, dialog_cloud);
            dialog_cloud.setCancelable(false);
            // This default text stays unless DialogRequestRunnable replaces it for -40404, -40406
            // or -40408 before showing the dialog.
            dialog_cloud.setContentRes(StringResources.dialog_activity_title);
            dialog_cloud.setContentGravity(Gravity.CENTER_HORIZONTAL);
            dialog_cloud.getLeftButton().setText(StringResources.dialog_activity_left_btn);
            dialog_cloud.getLeftButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog_cloud.dismiss();
                // On the login screen itself the dialog only closes.
                if (!(activity instanceof LoginAdminActivity)) {
                        AppUtil.relaunchInitAppType10(activity);
                    }
                }
            });
            dialog_cloud.getRightButton().setText(StringResources.dialog_activity_right_btn);
            dialog_cloud.getRightButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ThreadPool.getExecutor().execute(request);
                dialog_cloud.dismiss();
            }
        });
        // The first attempt starts immediately; the retry dialog appears only if that attempt
        // fails.
        ThreadPool.getExecutor().execute(request);
    }
}
