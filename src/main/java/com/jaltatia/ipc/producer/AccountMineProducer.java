package com.jaltatia.ipc.producer;

import android.app.Activity;

import com.jaltatia.ipc.app.IPCApplication;

/** The account page of this brand: after logging out, the login screen opens over a fresh task. */
public class AccountMineProducer extends BaseAccountMineProducer {
    @Override
    public void handleLogout(Activity activity) {
        activity.finish();
        IPCApplication.INSTANCE.logout();
    }
}
