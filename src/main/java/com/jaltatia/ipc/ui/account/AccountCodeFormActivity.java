package com.jaltatia.ipc.ui.account;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltatia.foundation.input.TPEditTextValidator;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.TitleBar;

/**
 * The account screens that are one form sent to the cloud with a verification code (register,
 * forgotten password, binding a mobile or email, terminal binding): layout activity_account_code_form,
 * whose fields a screen shows as it needs them; a shown password is a new one, checked before it is sent. A request id of 0 or less is an error shown at once;
 * a later answer comes to onRequestResult.
 */
public abstract class AccountCodeFormActivity extends AccountBaseActivity {
    protected TextView tipsTv;
    protected EditText valueEt;
    protected EditText passwordEt;
    protected EditText codeEt;
    protected TextView sendCodeTv;
    private int codeReqId;
    private int submitReqId;

    private final IPCAppEvent.AppEventHandler eventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            if (event.id != codeReqId && event.id != submitReqId) {
                return;
            }
            dismissLoading();
            if (event.param0 != 0) {
                showToast(cloudAccountService.getErrorMessage(event.param1));
            } else if (event.id == codeReqId) {
                showToast(getString(R.string.account_code_sent));
            } else {
                onSubmitted();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_code_form);
        TitleBar titleBar = findViewById(R.id.account_code_form_title_bar);
        titleBar.updateCenterText(getString(getTitleRes()))
                .setLeftImage(R.drawable.titlebar_back_light, v -> finish());
        tipsTv = findViewById(R.id.account_code_form_tips_tv);
        valueEt = findViewById(R.id.account_code_form_value_et);
        passwordEt = findViewById(R.id.account_code_form_pwd_et);
        codeEt = findViewById(R.id.account_code_form_code_et);
        sendCodeTv = findViewById(R.id.account_code_form_send_code_tv);
        sendCodeTv.setOnClickListener(v -> codeReqId = send(requestCode()));
        findViewById(R.id.account_code_form_submit_btn).setOnClickListener(v -> {
            if (passwordEt.getVisibility() != View.VISIBLE || newPasswordAccepted()) {
                submitReqId = send(submit());
            }
        });
        cloudAccountService.registerEventListener(eventHandler);
        initForm();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cloudAccountService.unregisterEventListener(eventHandler);
    }

    private int send(int reqId) {
        if (reqId <= 0) {
            showToast(cloudAccountService.getErrorMessage(reqId));
        } else {
            showLoading("");
        }
        return reqId;
    }

    /** A new password is checked as the change-password page checks it; a refusal shows the check's message. */
    private boolean newPasswordAccepted() {
        TPEditTextValidator.SanityCheckResult result = cloudAccountService.cloudSanityCheck(text(passwordEt), "cloudPassword", "sanityCheckPassword");
        if (result.errorCode < 0) {
            showToast(result.errorMsg);
        }
        return result.errorCode >= 0;
    }

    protected static void hide(View... views) {
        for (View view : views) {
            view.setVisibility(View.GONE);
        }
    }

    protected String text(EditText editText) {
        return editText.getText().toString().trim();
    }

    protected abstract int getTitleRes();

    /** Shows the fields this screen needs and fills what it was given. */
    protected abstract void initForm();

    /** Asks for a (new) verification code: the request id. */
    protected abstract int requestCode();

    /** Sends the form: the request id. */
    protected abstract int submit();

    /** The cloud accepted the form. */
    protected abstract void onSubmitted();
}
