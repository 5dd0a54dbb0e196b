/*
 * Works like the forgotten password flow, but its last step also gets registerType. That value is
 * 0 until setRegisterType stores one, and getAccountType reads it back. onVerifyCodeError lets the
 * code step be reset from outside the fragment.
 */
package com.jaltatia.cloudrouter.activity.entrysection;

import android.widget.EditText;

import com.jaltatia.cloudrouter.activity.basesection.BaseSectionFragment;
import com.jaltatia.ipc.R;

/**
 * Registration in three steps: the account (phone or e-mail), its verification code, then the
 * password.
 */
public class AccountRegisterActivity extends AccountStepsActivity {
    /**
     * Set through setRegisterType and passed to the password step when that step is built.
     */
    private int registerType;

    @Override
    protected int getTitleRes() {
        return R.string.router_register_title;
    }

    @Override
    protected BaseSectionFragment createStepFragment(int newStep) {
        BaseSectionFragment fragment;
        if (newStep == 0) {
            AccountRegisterFragment f = AccountRegisterFragment.newInstance(accountId);
            f.setListener(id -> accountId = id);
            fragment = f;
        } else if (newStep == 1) {
            AccountRegisterVerifyFragment f = AccountRegisterVerifyFragment.newInstance(accountId);
            // This fragment's listener setter has a different name from the forget flow's, but it
            // stores the code in veriCode the same way.
            f.setVerifyCodeListener(code -> veriCode = code);
            fragment = f;
        } else {
            fragment = AccountRegisterPwdFragment.newInstance(accountId, veriCode, registerType,
                    getIntent().getBooleanExtra("extra_need_to_bind_device", false),
                    getIntent().getBooleanExtra("extra_from_bind_account", false));
        }
        return fragment;
    }

    public void setRegisterType(int type) {
        registerType = type;
    }

    public int getAccountType() {
        return registerType;
    }

    /** A rejected code is cleared from the code box so the user can type it again. */
    public void onVerifyCodeError(int code) {
        // Acts only while the code step is current and its view exists; on the other steps the
        // call does nothing.
        if (step == 1 && current.getView() != null) {
            ((EditText) current.getView().findViewById(R.id.account_register_verifycode)).setText("");
        }
    }
}
