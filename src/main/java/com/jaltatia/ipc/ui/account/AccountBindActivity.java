package com.jaltatia.ipc.ui.account;

import android.app.Activity;
import android.content.Intent;

import com.jaltatia.ipc.common.BaseActivity;

/**
 * Binds a mobile number (type 1) or an e-mail address (type 2) to the account.
 */
public class AccountBindActivity extends BaseActivity {

    public static void start(Activity activity, String accountId, int bindType) {
        Intent intent = new Intent(activity, AccountBindActivity.class);
        intent.putExtra("account_id", accountId);
        intent.putExtra("bind_type", bindType);
        activity.startActivity(intent);
    }
}
