package com.jaltatia.ipc.ui.main;

import android.content.Intent;
import android.os.Bundle;

import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.ui.account.AccountLoginActivity;

/**
 * The launcher: starts the app context, then opens the main screen when an account is logged in,
 * or the login screen (start-from 102: no back arrow, a double back exits). It stays at the
 * bottom of the task; IpcCommonUtils.exitToBootActivity brings it back with "boolean_exit" and
 * it finishes, which exits the app.
 */
public class AppBootActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isExitIntent(getIntent())) {
            finish();
            return;
        }
        IPCAppContext ipcAppContext = IPCApplication.INSTANCE.getAppContext();
        if (!ipcAppContext.appIsStarted()) {
            IPCApplication.INSTANCE.startApplication();
        }
        if (ipcAppContext.appIsLogin()) {
            MainActivity.startWithTab(this, 0);
        } else {
            AccountLoginActivity.start(this, 102);
        }
    }

    /**
     * The boot screen comes to the front again only when the screens above it are gone (a back out of the
     * main screen): the app is left.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (isExitIntent(intent)) {
            finish();
        }
    }

    private static boolean isExitIntent(Intent intent) {
        return intent != null && intent.getBooleanExtra("boolean_exit", false);
    }
}
