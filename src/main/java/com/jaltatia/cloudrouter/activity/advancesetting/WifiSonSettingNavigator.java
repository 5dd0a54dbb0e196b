package com.jaltatia.cloudrouter.activity.advancesetting;

import android.app.Activity;

import com.jaltatia.cloudrouter.api.RouterCommands;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;
import com.jaltatia.cloudrouter.util.ViewUtils;
import com.jaltatia.cloudrouter.widget.ProcessDialog;

import app.core.common.concurrent.ThreadPool;

/** Runs a mesh-setting action on the current router: ACTION_REBOOT restarts it. */
public class WifiSonSettingNavigator {
    public static final int ACTION_REBOOT = 1;

    public static void open(final Activity activity, int action, boolean fromSon, boolean isAp) {
        if (action != ACTION_REBOOT) {
            return;
        }
        final ProcessDialog dialog = ViewUtils.createLoadingDialog(activity, null);
        dialog.show();
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final int code = RouterCommands.rebootDevice();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        if (code == 0) {
                            // The router drops its sessions while it restarts: start again.
                            AppUtil.relaunchInitApp(activity);
                        } else {
                            ToastUtil.showErrorToast(StringUtil.getErrorMessage(code));
                        }
                    }
                });
            }
        });
    }
}
