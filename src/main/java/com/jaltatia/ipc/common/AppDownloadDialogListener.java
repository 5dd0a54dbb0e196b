/*
 * Reacts to the tips dialog's buttons on behalf of an AppDownloadPopup: type 2 stops the app
 * download task, hides the popup, may exit to the boot activity, and sets download state 2, while
 * type 1 does nothing.
 */
package com.jaltatia.ipc.common;

import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.util.IpcCommonUtils;

public class AppDownloadDialogListener implements TipsDialog.OnButtonClickListener {
    private final AppDownloadPopup popup;

    public AppDownloadDialogListener(AppDownloadPopup appDwonloadPopup) {
        popup = appDwonloadPopup;
    }

    public void onButtonClick(int btnType, TipsDialog tipsDialog) {
        switch (btnType) {
            case 1:
                break;

            case 2:
                popup.taskService.stopTask(popup.taskService.getTaskId("app_download_task_id"));
                popup.dismiss();
                if (IPCApplication.INSTANCE.getAppContext().cloudGetNewestAppVersionInfo().getUpgradeLevel() == 2000) {
                    IpcCommonUtils.exitToBootActivity(IPCApplication.INSTANCE.getTopActivity());
                }
                popup.taskService.setDownloadState(2);
                break;
        }
        // Reached for every button type, so the dialog always closes.
        tipsDialog.dismiss();
    }
}
