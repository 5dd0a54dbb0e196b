package com.jaltatia.ipc.ui.account;

import android.app.Activity;
import android.content.Intent;

import com.jaltatia.ipc.R;

/**
 * Verifies the SMS code sent to the account's mobile to bind (or unbind) this phone as a trusted
 * terminal; opened by the login screen (from 2: binds this phone, then the login is tried again)
 * and the account safety page for result 205 (from 0 turns terminal binding on, 1 off; the result
 * carries "extra_terminal_bind_verify_type").
 */
public class AccountTerminalBindVerifyActivity extends AccountCodeFormActivity {
    private int from;

    public static void start(Activity activity, int from, String accountId, String password, String mobile) {
        Intent intent = new Intent(activity, AccountTerminalBindVerifyActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("account_id", accountId);
        intent.putExtra("account_pwd", password);
        intent.putExtra("mobile", mobile);
        activity.startActivityForResult(intent, 205);
    }

    @Override
    protected int getTitleRes() {
        return R.string.account_terminal_bind_verify;
    }

    @Override
    protected void initForm() {
        from = getIntent().getIntExtra("from", 2);
        hide(valueEt, passwordEt);
        tipsTv.setText(R.string.account_terminal_bind_verify_tips);
    }

    @Override
    protected int requestCode() {
        String accountId = getIntent().getStringExtra("account_id");
        return from == 2 ? cloudAccountService.cloudReqGetMobileVC4TerminalBind(accountId, getIntent().getStringExtra("account_pwd"))
                : from == 0 ? cloudAccountService.cloudReqGetMobileVC4TerminalBindEnable(accountId)
                : cloudAccountService.cloudReqGetMobileVC4TerminalBindDisable(accountId);
    }

    @Override
    protected int submit() {
        return from == 2 ? cloudAccountService.cloudReqBindTerminal(getIntent().getStringExtra("account_id"),
                getIntent().getStringExtra("account_pwd"), text(codeEt))
                : cloudAccountService.cloudReqSetTerminalBind(from == 0, text(codeEt));
    }

    @Override
    protected void onSubmitted() {
        if (from == 2) {
            showToast(getString(R.string.account_terminal_bound));
        }
        Intent data = new Intent();
        data.putExtra("extra_terminal_bind_verify_type", from);
        setResult(1, data);
        finish();
    }
}
