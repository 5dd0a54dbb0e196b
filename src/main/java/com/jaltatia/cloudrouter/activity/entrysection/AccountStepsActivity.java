package com.jaltatia.cloudrouter.activity.entrysection;

import com.jaltatia.cloudrouter.activity.basesection.BaseSectionActivity;
import com.jaltatia.cloudrouter.activity.basesection.BaseSectionFragment;
import com.jaltatia.ipc.R;

/**
 * Hosts an account flow in three steps: the account, the code the cloud sent to it, then the password.
 * The host keeps what each step found and hands it to the next one; back goes one step back.
 */
public abstract class AccountStepsActivity extends BaseSectionActivity {
    protected int step = -1;
    protected String accountId = "";
    protected String veriCode = "";
    protected BaseSectionFragment current;

    /** The title of the flow. */
    protected abstract int getTitleRes();

    /** The fragment of step 0, 1 or 2, built from what the earlier steps found. */
    protected abstract BaseSectionFragment createStepFragment(int newStep);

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
        getTitleBarTitle().setText(getTitleRes());
        getTitleBarRight().setVisibility(android.view.View.GONE);
        getTitleBarLeft().setText(R.string.common_cancel);
        getTitleBarLeft().setOnClickListener(v -> onBackPressed());
        switchFragment(0);
    }

    public void switchFragment(int newStep) {
        BaseSectionFragment fragment = createStepFragment(newStep);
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
