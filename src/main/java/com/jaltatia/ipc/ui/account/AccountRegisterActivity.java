package com.jaltatia.ipc.ui.account;

import android.app.Activity;
import android.content.Intent;

import com.jaltatia.ipc.common.BaseActivity;

/**
 * Registers a cloud account. Opened by the login screen for result 202 with "account_id"; a
 * registration returns "account_id" and "account_pwd" for the login screen to fill in.
 */
public class AccountRegisterActivity extends BaseActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AccountRegisterActivity.class));
    }
}
