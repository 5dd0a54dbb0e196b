/*
 * Left-button handler for the dialog that ErrorDialogTask builds. It dismisses the dialog, then
 * acts on the task's errorCode: 1 opens account login unless the activity is LoginAdminActivity, 2
 * finishes the activity, and any other value does nothing more. The task's callback, if set, gets
 * onLeftClick last.
 */
package com.jaltatia.cloudrouter.util;

import android.app.Activity;
import android.view.View;

import com.jaltatia.cloudrouter.activity.entrysection.LoginAdminActivity;
import com.jaltatia.cloudrouter.widget.SingleShowDialog;

class ErrorDialogClickListener implements View.OnClickListener {
    final ErrorDialogTask task;
    final SingleShowDialog dialog;
    ErrorDialogClickListener(ErrorDialogTask task, SingleShowDialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if(task.errorCode == 1) {
            Activity activity = task.activity;
            if(!(activity instanceof LoginAdminActivity)) {
                AppUtil.jumpToAccountLogin(activity);
            }
        } else if (task.errorCode == 2) {
            task.activity.finish();
        }
        if (task.callback != null) {
            task.callback.onLeftClick();
        }
    }
}
