/*
 * Handles the upgrade reminder's buttons: 2 starts the app upgrade through the activity, and 1
 * calls AppConfigUpdateDeviceNeedUpgradeAppRemind with false.
 */
package com.jaltatia.ipc.ui.mine;

import com.jaltatia.foundation.dialog.TipsDialog;

class UpgradeRemindListener implements TipsDialog.OnButtonClickListener {

    final MineLocalDeviceActivity activity;

    UpgradeRemindListener(MineLocalDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(int tag, TipsDialog dialog) {
        dialog.dismiss();
        if (tag == 2) {
            activity.startAppUpgrade();
        } else if (tag == 1) {
            activity.appContext.AppConfigUpdateDeviceNeedUpgradeAppRemind(false, 1);
        }
    }
}
