/*
 * Performs a dialog-wrapped cloud POST on a pool thread and sends every UI change back through the
 * activity's runOnUiThread. When showDialog is set, it queues the progress dialog first, then
 * posts the body and checks the parsed error code. A token-expiry code resets the session and
 * relaunches the app. Three network codes end in the retry dialog. Anything else goes to
 * onSuccess. The retry dialog's right button runs this same instance again.
 */
package com.jaltatia.cloudrouter.api;

import app.router.AppContext;
import app.res.StringResources;
import network.http.HttpManager;
import app.core.common.json.cloud.CloudJsonParser;
import com.jaltatia.cloudrouter.entity.ErrorCodeRsp;
import com.jaltatia.cloudrouter.entity.TPException;
import com.jaltatia.cloudrouter.util.AppPreferences;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;
import com.jaltatia.cloudrouter.widget.ProcessDialog;
import com.jaltatia.cloudrouter.widget.SingleShowDialog;

class DialogRequestRunnable implements Runnable {
    /**
     * The dialogs are created by DialogRequestTask and read by ShowDialogTask, DismissDialogTask
     * and ShowLoginErrorDialogTask.
     */
    final DialogRequestTask task;
    final ProcessDialog progressDialog;
    final SingleShowDialog dialog;

    DialogRequestRunnable(DialogRequestTask task, ProcessDialog progressDialog, SingleShowDialog dialog) {
        this.task = task;
        this.progressDialog = progressDialog;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (task.showDialog) {
            task.activity.runOnUiThread(new ShowDialogTask(this));
        }
        try {
            String response = HttpManager.postJson(task.url, task.body);
            ErrorCodeRsp errorRsp = CloudJsonParser.parseErrorCode(response);
            // The dismiss is queued before the branches, so the spinner closes on every outcome
            // that has a response. If postJson throws, ShowLoginErrorDialogTask does the dismiss
            // instead.
            if (task.showDialog) {
                task.activity.runOnUiThread(new DismissDialogTask(this));
            }
            // error_code -40401 with an inner code of -40401 or -40403 clears the session and the
            // stored router token, relaunches the app and shows a toast. The callback is not
            // called.
            if (errorRsp.error_code == -40401 && (errorRsp.data.code == -40401||errorRsp.data.code == -40403)) {
                // token time out
                AppContext.resetSession();
                AppPreferences.clearRouterAccessToken();
                AppUtil.relaunchInitAppType10(task.activity);

                ToastUtil.showErrorToastRes(StringResources.token_time_out_notice);
            } else if (errorRsp.error_code == -40401 && errorRsp.data.code == -40404) {
                throw new TPException(-40404, "网络连接失败");
            } else if (errorRsp.error_code == -40401 && errorRsp.data.code == -40408) {
                throw new TPException(-40408, "网络连接失败");

            } else if (errorRsp.error_code == -40401&& errorRsp.data.code == -40406) {
                throw new TPException(-40406, "网络连接失败");
            } else {
                task.callback.onSuccess(response);
			}
		} catch (TPException e) {
			// The text is set on the UI thread before the show task runs. Other codes keep
			// dialog_activity_title. The callback gets no call on this path.
			final int errorCode = e.getErrorCode();
			task.activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if ( errorCode==-40408 || errorCode==-40404){
						dialog.setContentRes(StringResources.error_40404);
					}
					if ( errorCode==-40406){
						dialog.setContentRes(StringResources.error_40406);
					}
				}
			});
			task.activity.runOnUiThread(new ShowLoginErrorDialogTask(this));
		}
    }
}
