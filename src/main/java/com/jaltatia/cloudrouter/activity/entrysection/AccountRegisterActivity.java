package com.jaltatia.cloudrouter.activity.entrysection;

import android.widget.EditText;

import com.jaltatia.cloudrouter.activity.basesection.BaseSectionActivity;
import com.jaltatia.cloudrouter.activity.basesection.BaseSectionFragment;
import com.jaltatia.ipc.R;

/**
 * Registration in three steps: the account (phone or e-mail), its verification code, then the
 * password. The host keeps what each step found and hands it to the next one.
 */
public class AccountRegisterActivity extends BaseSectionActivity {
    private int registerType;
    private int step = -1;
    private String accountId = "";
    private String veriCode = "";
    private BaseSectionFragment current;

    @Override
    protected void initContentView() {
        setContentLayout(R.layout.activity_router_account_steps);
    }

    @Override
    protected void initData() {
        String id = getIntent().getStringExtra("EXTRA_ACCOUNT_ID");
        accountId = id != null ? id : "";
    }

    @Override
    protected void initViews() {
        getTitleBarTitle().setText(R.string.router_register_title);
        getTitleBarRight().setVisibility(android.view.View.GONE);
        getTitleBarLeft().setText(R.string.common_cancel);
        getTitleBarLeft().setOnClickListener(v -> onBackPressed());
        switchFragment(0);
    }

    public void switchFragment(int newStep) {
        BaseSectionFragment fragment;
        if (newStep == 0) {
            AccountRegisterFragment f = AccountRegisterFragment.newInstance(accountId);
            f.setListener(id -> accountId = id);
            fragment = f;
        } else if (newStep == 1) {
            AccountRegisterVerifyFragment f = AccountRegisterVerifyFragment.newInstance(accountId);
            f.setVerifyCodeListener(code -> veriCode = code);
            fragment = f;
        } else {
            fragment = AccountRegisterPwdFragment.newInstance(accountId, veriCode, registerType,
                    getIntent().getBooleanExtra("extra_need_to_bind_device", false),
                    getIntent().getBooleanExtra("extra_from_bind_account", false));
        }
        if (current != null) {
            current.onHide();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.router_account_step_container, fragment).commitNow();
        current = fragment;
        step = newStep;
        fragment.onShow();
    }

    public void setRegisterType(int type) {
        registerType = type;
    }

    public int getAccountType() {
        return registerType;
    }

    /** A rejected code is cleared from the code box so the user can type it again. */
    public void onVerifyCodeError(int code) {
        if (step == 1 && current.getView() != null) {
            ((EditText) current.getView().findViewById(R.id.account_register_verifycode)).setText("");
        }
    }

    @Override
    public void onBackPressed() {
        if (step > 0) {
            switchFragment(step - 1);
        } else {
            super.onBackPressed();
        }
    }
}
