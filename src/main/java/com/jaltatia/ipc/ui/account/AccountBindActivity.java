package com.jaltatia.ipc.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;

import com.jaltatia.ipc.R;

/**
 * Binds a mobile number (type 1) or an e-mail address (type 2) to the account, with the code that
 * was sent to the account's e-mail (type 1) or mobile (type 2) before this screen opened. Opened for
 * request 1004; a binding answers result 1 with the bound "account_mobile" or "account_email".
 */
public class AccountBindActivity extends AccountCodeFormActivity {
    private int bindType;

    public static void start(Activity activity, String accountId, int bindType) {
        Intent intent = new Intent(activity, AccountBindActivity.class);
        intent.putExtra("account_id", accountId);
        intent.putExtra("bind_type", bindType);
        activity.startActivityForResult(intent, 1004);
    }

    @Override
    protected int getTitleRes() {
        return getIntent().getIntExtra("bind_type", 1) == 1 ? R.string.account_bind_mobile : R.string.account_bind_email;
    }

    @Override
    protected void initForm() {
        bindType = getIntent().getIntExtra("bind_type", 1);
        hide(passwordEt);
        tipsTv.setText(bindType == 1 ? R.string.account_bind_mobile_tips : R.string.account_bind_email_tips);
        valueEt.setInputType(bindType == 1 ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }

    @Override
    protected int requestCode() {
        return bindType == 1 ? cloudAccountService.cloudReqGetEmailVC4MobileAdd(cloudAccountService.getEmailOfCurrentUser())
                : cloudAccountService.cloudReqGetMobileVC4EmailAdd(cloudAccountService.getMobileOfCurrentUser());
    }

    @Override
    protected int submit() {
        return cloudAccountService.cloudReqBindAccountContact(bindType, text(valueEt), text(codeEt));
    }

    @Override
    protected void onSubmitted() {
        showToast(getString(R.string.account_bind_done));
        setResult(1, new Intent().putExtra(bindType == 1 ? "account_mobile" : "account_email", text(valueEt)));
        finish();
    }
}
