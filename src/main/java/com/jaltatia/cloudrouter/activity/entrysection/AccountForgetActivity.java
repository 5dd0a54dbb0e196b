/*
 * Fills in the steps of AccountStepsActivity. The listener of each step writes into the host's
 * accountId or veriCode, and the later step is built from those values when switchFragment reaches
 * it.
 */
package com.jaltatia.cloudrouter.activity.entrysection;

import com.jaltatia.cloudrouter.activity.basesection.BaseSectionFragment;
import com.jaltatia.ipc.R;

/**
 * The forgotten password in three steps: the account, the code the cloud sent to it, then the new
 * password.
 */
public class AccountForgetActivity extends AccountStepsActivity {

    @Override
    protected int getTitleRes() {
        return R.string.router_forget_title;
    }

    @Override
    protected BaseSectionFragment createStepFragment(int newStep) {
        BaseSectionFragment fragment;
        if (newStep == 0) {
            // Step 0 starts from accountId, which the host takes from EXTRA_ACCOUNT_ID, the
            // account typed on the login screen.
            AccountForgetAccountFragment f = AccountForgetAccountFragment.newInstance(accountId);
            f.setListener(id -> accountId = id);
            fragment = f;
        } else if (newStep == 1) {
            AccountForgetVerifyFragment f = AccountForgetVerifyFragment.newInstance(accountId);
            f.setListener(code -> veriCode = code);
            fragment = f;
        } else {
            // Both bind flags come from the intent and are false when absent.
            fragment = AccountForgetPwdFragment.newInstance(accountId, veriCode,
                    getIntent().getBooleanExtra("extra_need_to_bind_device", false),
                    getIntent().getBooleanExtra("extra_from_bind_account", false));
        }
        return fragment;
    }
}
