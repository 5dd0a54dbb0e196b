/*
 * Runs on the UI thread for a nonzero cloud code that no earlier branch handled. It first
 * dismisses the progress dialog. It then shows the warning dialog with that code's message only
 * for -20002 and -20571. Any other code shows nothing here; the catch in
 * ThreeButtonRequestRunnable shows the retry dialog for those codes.
 */
package com.jaltatia.cloudrouter.api;

import android.view.Gravity;

import com.jaltatia.cloudrouter.entity.CloudDefaultRsp;
import com.jaltatia.cloudrouter.util.StringUtil;

class ShowCloudErrorDialogTask implements Runnable {
    final ThreeButtonRequestRunnable runnable;
    final CloudDefaultRsp rsp;
    ShowCloudErrorDialogTask(ThreeButtonRequestRunnable runnable, CloudDefaultRsp rsp) {
        this.runnable = runnable;
        this.rsp = rsp;
    }

    @Override
    public void run() {
        if (runnable.task.showDialog) {
            runnable.progressDialog.dismiss();
        }
		if (rsp.error_code ==-20002 || rsp.error_code ==-20571 ){
			runnable.warningDialog.setContent(StringUtil.getErrorMessage(rsp.error_code));
			runnable.warningDialog.setContentGravity(Gravity.CENTER_HORIZONTAL);
			// Example: -20002 sets button mode 2 and -20571 sets button mode 1; WarningDialog
			// decides the layout for each mode.
			if (rsp.error_code==-20002) {
				runnable.warningDialog.setButtonMode(2);
			} else {
				runnable.warningDialog.setButtonMode(1);
			}
			runnable.warningDialog.show();
		}
    }
}
