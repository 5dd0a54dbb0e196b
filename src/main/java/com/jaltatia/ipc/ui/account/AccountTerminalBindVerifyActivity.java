package com.jaltatia.ipc.ui.account;

import android.app.Activity;
import android.content.Intent;

import com.jaltatia.ipc.common.BaseActivity;

/**
 * Verifies the SMS code sent to the account's mobile to bind (or unbind) this phone as a trusted
 * terminal; opened by the login screen (from 2) and the account safety page (from 0 and 1).
 */
public class AccountTerminalBindVerifyActivity extends BaseActivity {

    public static void start(Activity activity, int from, String accountId, String password, String mobile) {
        Intent intent = new Intent(activity, AccountTerminalBindVerifyActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("account_id", accountId);
        intent.putExtra("account_pwd", password);
        intent.putExtra("mobile", mobile);
        activity.startActivity(intent);
    }
}
