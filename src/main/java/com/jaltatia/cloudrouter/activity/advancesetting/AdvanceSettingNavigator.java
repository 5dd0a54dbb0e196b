package com.jaltatia.cloudrouter.activity.advancesetting;

import android.app.Activity;

import java.util.function.IntSupplier;

import com.jaltatia.cloudrouter.api.RouterCommands;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;
import com.jaltatia.cloudrouter.util.ViewUtils;
import com.jaltatia.cloudrouter.widget.ProcessDialog;

import app.core.common.concurrent.ThreadPool;

/** Runs an advanced-setting action on the current router: ACTION_RESET restores its factory settings. */
public class AdvanceSettingNavigator {
    public static final int ACTION_RESET = 1;

    public static void open(final Activity activity, int action) {
        if (action != ACTION_RESET) {
            return;
        }
        // A reset router forgets the session: start again.
        runThenRelaunch(activity, RouterCommands::resetDevice);
    }

    /** Runs a router command off the main thread behind a loading dialog; on success the program starts again. */
    static void runThenRelaunch(final Activity activity, final IntSupplier command) {
        final ProcessDialog dialog = ViewUtils.createLoadingDialog(activity, null);
        dialog.show();
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final int code = command.getAsInt();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        if (code == 0) {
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
