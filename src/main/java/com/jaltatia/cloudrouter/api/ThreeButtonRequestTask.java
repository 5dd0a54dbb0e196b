/*
 * Builds, on the UI thread, a progress dialog, a three-button WarningDialog and a two-button retry
 * dialog for one pass-through request, then submits a single ThreeButtonRequestRunnable to the
 * pool. The runnable shows these dialogs as results arrive. Each retry button resubmits the same
 * runnable, so the dialogs and request data are reused across attempts. Exit actions relaunch the
 * app through relaunchInitAppType8. The one exception is the retry dialog's left button on
 * LocalDeviceActivity, which only closes the dialog.
 */
package com.jaltatia.cloudrouter.api;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import app.res.StringResources;
import app.core.common.concurrent.ThreadPool;
import com.jaltatia.cloudrouter.activity.entrysection.LocalDeviceActivity;
import com.jaltatia.cloudrouter.entity.CloudRequstHashMap;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.widget.ProcessDialog;
import com.jaltatia.cloudrouter.widget.SingleShowDialog;
import com.jaltatia.cloudrouter.widget.WarningDialog;

/**
 * for dialog box with 3 buttons
 */
final class ThreeButtonRequestTask implements Runnable {
    final Activity activity;
    final String message;
    final boolean showDialog;
    final String url;
    final CloudRequstHashMap requestData;
    final CloudCallback callback;
    ThreeButtonRequestTask(Activity activity, String message, boolean showDialog, CloudRequstHashMap requestData, String url, CloudCallback callback) {
        this.activity = activity;
        this.message = message;
        this.showDialog = showDialog;
        this.requestData = requestData;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The left and middle buttons both read exit, and the right button reads try again.
        final WarningDialog dialog = new WarningDialog(activity);
        dialog.getLeftButton().setText(StringResources.common_exit);
        dialog.getRightButton().setText(StringResources.common_try_again);
        dialog.getMiddleButton().setText(StringResources.common_exit);
        final SingleShowDialog dialog_cloud = new SingleShowDialog(activity);
        final ProcessDialog progress = ProcessDialog.create(activity);
        progress.setCancelable(false);
        if (message != null) {
            progress.setMessage(message);
        }
        // The runnable is created before the listeners that capture it, so every retry path
        // executes this one instance.
        final Runnable request = new ThreeButtonRequestRunnable(this, progress, dialog, dialog_cloud);
        dialog_cloud.setCancelable(false);
        dialog_cloud.setContentRes(StringResources.dialog_activity_title);
        dialog_cloud.setContentGravity(Gravity.CENTER_HORIZONTAL);
        dialog_cloud.getLeftButton().setText(StringResources.dialog_activity_left_btn);
        dialog_cloud.getLeftButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog_cloud.dismiss();
                // On LocalDeviceActivity the retry dialog only closes; elsewhere the app
                // relaunches.
                if (!(activity instanceof LocalDeviceActivity)) {
                    AppUtil.relaunchInitAppType8(activity);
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
        dialog.setClickListener(new WarningDialog.WarningClickListener() {
            @Override
            public void onClick(View v) {
                // Buttons are told apart by view id: the left one relaunches and any other button
                // routed here retries. The dialog closes in both cases.
                if (v.getId() == dialog.getLeftButton().getId()) {
                    AppUtil.relaunchInitAppType8(activity);
                } else {
                    ThreadPool.getExecutor().execute(request);
                }
                dialog.dismiss();
            }
        });
        // The middle button has its own listener that dismisses the dialog first and then
        // relaunches the app.
        dialog.getMiddleButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AppUtil.relaunchInitAppType8(activity);
            }
        });
        // The first attempt starts right after setup; dialogs appear only when the runnable queues
        // them.
        ThreadPool.getExecutor().execute(request);
    }
}
