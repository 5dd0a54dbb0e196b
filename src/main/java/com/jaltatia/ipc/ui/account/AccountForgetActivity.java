package com.jaltatia.ipc.ui.account;

import com.jaltatia.ipc.common.BaseActivity;

/**
 * Resets a forgotten cloud-account password; opened with "account_id".
 */
public class AccountForgetActivity extends BaseActivity {
}
