package com.jaltatia.ipc.ui.account;

import com.jaltatia.ipc.R;

/**
 * Resets a forgotten cloud-account password; opened with "account_id": a code to the account,
 * then the new password with it.
 */
public class AccountForgetActivity extends AccountCodeFormActivity {

    @Override
    protected int getTitleRes() {
        return R.string.account_forget;
    }

    @Override
    protected void initForm() {
        tipsTv.setText(R.string.account_forget_tips);
        String accountId = getIntent().getStringExtra("account_id");
        valueEt.setText(accountId == null ? "" : accountId);
    }

    @Override
    protected int requestCode() {
        return cloudAccountService.cloudReqGetVC4ResetPassword(text(valueEt));
    }

    @Override
    protected int submit() {
        return cloudAccountService.cloudReqResetPassword(text(valueEt), text(codeEt), text(passwordEt));
    }

    @Override
    protected void onSubmitted() {
        showToast(getString(R.string.account_forget_done));
        finish();
    }
}
