package com.jaltatia.ipc.ui.account;

import android.app.Activity;
import android.content.Intent;

import com.jaltatia.ipc.R;

/**
 * Registers a cloud account. Opened by the login screen for result 202 with "account_id"; a
 * registration returns "account_id" and "account_pwd" for the login screen to fill in.
 */
public class AccountRegisterActivity extends AccountCodeFormActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AccountRegisterActivity.class));
    }

    @Override
    protected int getTitleRes() {
        return R.string.account_register;
    }

    @Override
    protected void initForm() {
        hide(codeEt, sendCodeTv);
        tipsTv.setText(R.string.account_register_tips);
        String accountId = getIntent().getStringExtra("account_id");
        valueEt.setText(accountId == null ? "" : accountId);
    }

    @Override
    protected int requestCode() {
        return 0;
    }

    @Override
    protected int submit() {
        return cloudAccountService.cloudReqRegister(text(valueEt), text(passwordEt));
    }

    @Override
    protected void onSubmitted() {
        Intent data = new Intent();
        data.putExtra("account_id", text(valueEt));
        data.putExtra("account_pwd", text(passwordEt));
        setResult(RESULT_CANCELED, data);
        finish();
    }
}
