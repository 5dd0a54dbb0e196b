/*
 * Offers two actions on one screen: a send button asks the app context to send a verification
 * code, and a confirm button sends the code with a new password. Both go through sendRequest.
 * codeSent records which request is pending so onRequestSucceeded can tell the two apart.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.IPCAppEvent;

/**
 * The forgotten device password: the cloud sends a verification code to the account that owns the
 * device, and the code with a new password resets it. Success returns result 1 (request 407).
 */
public class SettingModifyDevPwdByVerifyCodeActivity extends DeviceRequestActivity {

    private EditText codeEt;
    private EditText pwdEt;
    /**
     * False while the code request is pending, true while the reset is; it is set just before each
     * request is sent.
     */
    private boolean codeSent;

    public static void start(Activity activity, long deviceId, int listType) {
        activity.startActivityForResult(deviceIntent(activity, SettingModifyDevPwdByVerifyCodeActivity.class, deviceId, listType, -1), 407);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentWithTitle(R.layout.activity_setting_modify_dev_pwd_by_verify_code, R.id.modify_pwd_by_code_title_bar,
                getString(R.string.setting_modify_dev_pwd_by_code_title));
        codeEt = findViewById(R.id.modify_pwd_by_code_code_et);
        pwdEt = findViewById(R.id.modify_pwd_by_code_pwd_et);
        findViewById(R.id.modify_pwd_by_code_send_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared before the request so that its success is read as a sent code.
                codeSent = false;
                sendRequest(appContext.devReqSendResetPwdVerifyCode(deviceId, listType));
            }
        });
        findViewById(R.id.modify_pwd_by_code_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must hold text; an empty one stops the reset with a toast, and no
                // request is sent.
                if (TextUtils.isEmpty(codeEt.getText()) || TextUtils.isEmpty(pwdEt.getText())) {
                    showToast(getString(R.string.setting_modify_dev_pwd_by_code_empty));
                    return;
                }
                codeSent = true;
                sendRequest(appContext.devReqResetPwdByVerifyCode(deviceId, listType, codeEt.getText().toString(), pwdEt.getText().toString()));
            }
        });
    }

    @Override
    protected void onRequestSucceeded(IPCAppEvent.AppEvent event) {
        // Only a successful reset goes to the base handling; a successful send only shows a toast.
        if (codeSent) {
            super.onRequestSucceeded(event);
        } else {
            showToast(getString(R.string.setting_modify_dev_pwd_by_code_sent));
        }
    }
}
