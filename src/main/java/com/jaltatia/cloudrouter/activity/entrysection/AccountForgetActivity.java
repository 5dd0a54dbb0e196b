package com.jaltatia.cloudrouter.activity.entrysection;

import com.jaltatia.cloudrouter.activity.basesection.BaseSectionActivity;
import com.jaltatia.cloudrouter.activity.basesection.BaseSectionFragment;
import com.jaltatia.ipc.R;

/**
 * The forgotten password in three steps: the account, the code the cloud sent to it, then the new
 * password. The host keeps what each step found and hands it to the next one.
 */
public class AccountForgetActivity extends BaseSectionActivity {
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
        getTitleBarTitle().setText(R.string.router_forget_title);
        getTitleBarRight().setVisibility(android.view.View.GONE);
        getTitleBarLeft().setText(R.string.common_cancel);
        getTitleBarLeft().setOnClickListener(v -> onBackPressed());
        switchFragment(0);
    }

    public void switchFragment(int newStep) {
        BaseSectionFragment fragment;
        if (newStep == 0) {
            AccountForgetAccountFragment f = AccountForgetAccountFragment.newInstance(accountId);
            f.setListener(id -> accountId = id);
            fragment = f;
        } else if (newStep == 1) {
            AccountForgetVerifyFragment f = AccountForgetVerifyFragment.newInstance(accountId);
            f.setListener(code -> veriCode = code);
            fragment = f;
        } else {
            fragment = AccountForgetPwdFragment.newInstance(accountId, veriCode,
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

    @Override
    public void onBackPressed() {
        if (step > 0) {
            switchFragment(step - 1);
        } else {
            super.onBackPressed();
        }
    }
}
