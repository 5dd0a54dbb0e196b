/*
 * Dialog button listener for an upgrade reminder: it always dismisses the dialog, starts the app
 * upgrade for button 2, and for button 1 calls the app context's version-remind update with false.
 */
package com.jaltatia.ipc.common;

import com.jaltatia.foundation.dialog.TipsDialog;

import app.log.DisplayUtils;

class UpgradeRemindListener implements TipsDialog.OnButtonClickListener {
    final BaseActivity activity;

    UpgradeRemindListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(int which, TipsDialog dialog) {
        dialog.dismiss();
        if (which == 2) {
            activity.startAppUpgrade();
        } else if (which == 1) {
            activity.appContext.AppConfigUpdateAppVersionRemind(DisplayUtils.getActivityContext(activity), false);
        }
    }
}
