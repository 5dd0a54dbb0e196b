package com.jaltatia.ipc.ui.account;

import android.os.Bundle;

import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.core.IPCAppContext;

import java.util.List;

/**
 * The base of the account screens: cloudAccountService is the app context they send their cloud
 * account requests to; a permission the screen needs is asked for in a dialog that leads to the
 * app's settings, and onPermissionGranted() retries what the screen held back.
 */
public class AccountBaseActivity extends BaseActivity {

    protected IPCAppContext cloudAccountService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cloudAccountService = IPCApplication.INSTANCE.getAppContext();
    }

    protected void showPermissionSettingDialog(String msg) {
        showPermissionRationale(msg);
    }

    @Override
    public void onPermissionGranted(List<String> grantedPermissions) {
        onPermissionGranted();
    }

    protected void onPermissionGranted() {
    }
}
