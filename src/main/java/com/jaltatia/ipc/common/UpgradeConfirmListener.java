/*
 * Dialog button listener that always dismisses the dialog and, for button 2 only, starts the app
 * upgrade on the given activity.
 */
package com.jaltatia.ipc.common;

import com.jaltatia.foundation.dialog.TipsDialog;

class UpgradeConfirmListener implements TipsDialog.OnButtonClickListener {
    final BaseActivity activity;

    UpgradeConfirmListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(int which, TipsDialog dialog) {
        dialog.dismiss();
        if (which == 2) {
            activity.startAppUpgrade();
        }
    }
}
