/*
 * Shared base for the password pages. onCreate runs initParams and then initViews, which finds the
 * views and calls initEditText, so subclasses must set the submitter and any device data in
 * initParams before the views read them. The confirm button is enabled only while the field holds
 * text. Confirming hides the keyboard, runs the sanity check if it has not run, and hands the
 * password and port to the subclass's PasswordSubmitter. The submitter reports back through the
 * PasswordView methods, and onDestroy cancels it.
 */
package com.jaltatia.ipc.ui.device.add.password;

import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.jaltatia.ipc.R;
import com.jaltatia.foundation.input.TPCommonEditText;
import com.jaltatia.foundation.input.TPCommonEditTextCombine;
import com.jaltatia.foundation.input.TPEditTextValidator;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.ui.device.add.DeviceAddBaseActivity;
import com.jaltatia.ipc.ui.device.add.DeviceAddEntranceActivity;
import com.jaltatia.ipc.util.IpcCommonUtils;

import app.log.DisplayUtils;

/**
 * @ClassName EnterPasswordBaseActivity
 */

public class EnterPasswordBaseActivity extends DeviceAddBaseActivity implements PasswordView {
    private TitleBar titleBar;
    protected TPCommonEditTextCombine passwordEdit;
    protected TPEditTextValidator.SanityCheckResult sanityResult;
    protected int pwdErrRemainTime;

    /**
     * Port taken from the entrance activity, or 80 when there is none.
     */
    private int devicePort;
    /**
     * Never created here; each subclass sets it in initParams, and onDestroy calls cancel on it.
     */
    protected PasswordSubmitter submitter;

    @Override
    public void showLoading() {
        showLoadingDialog(null);
    }

    @Override
    public void onAppEvent(IPCAppEvent.AppEvent event) {
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    protected void showPwdErrorTip(int remainTime) {
        // Only counts from 1 to 3 get the remaining-attempt tip, for example with 3. Zero,
        // negatives and larger values show the generic password error.
        showToast(remainTime > 0 && remainTime <= 3 ?
                getString(R.string.device_add_remain_time_tip, String.valueOf(remainTime)) :
                getString(R.string.device_add_password_error_tips));
    }

    @Override
    public void showError(int errCode, IPCAppEvent.AppEvent event) {
        // Submitters pass a null event when their request id is not accepted, and that case shows
        // the generic verify-failure toast.
        if (null != event) {
            if (IpcCommonUtils.isLoginConflictEvent(event)) {// 登录错误超限
                showPwdErrorTip(event.buffer.length > 0 ? event.buffer[0] - 48 : 0);
            } else if (event.lparam == -71554L) {// 账号或密码错误
                showToast(getString(R.string.device_add_password_wrong));
            } else {
                showToast(appContext.getErrorMessage(event.param1));
            }
        } else {
            showToast(getString(R.string.nvr_add_camera_verify_pwd_fail));
        }
    }

    @Override
    protected boolean isPasswordRequired() {
        return true;
    }

    protected void initParams() {
        listType = getIntent().getIntExtra("extra_list_type", -1);
        pwdErrRemainTime = getIntent().getIntExtra("pwd_err_remain_time", 0);
        // Cleared so that submitPassword knows the field has not been validated yet.
        sanityResult = null;
        if (DeviceAddEntranceActivity.instance == null) {
            devicePort = 80;
        } else {
            devicePort = DeviceAddEntranceActivity.instance.getDevicePort();
            // The entrance port is reset to 80 once read, so the value is used up by this page.
            DeviceAddEntranceActivity.instance.setDevicePort(80);
        }
    }

    protected void initEditText() {
        passwordEdit.setTitle(
                getString(R.string.device_add_ipc_password_admin_password), true, R.drawable.device_add_password_show_off);
        passwordEdit.getClearEditText().setHint(R.string.common_enter_password);
        passwordEdit.setShowRealTimeErrorMsg(false);
        passwordEdit.setValidator(new TPEditTextValidator() {
            @Override
            public SanityCheckResult validate(TPCommonEditText container, String input) {
                // The result is stored because submitPassword checks it.
                sanityResult = IPCApplication.INSTANCE.getAppContext().cloudSanityCheck(input, "devicePassword", "sanityCheckPassword");
                return sanityResult;
            }
        });
        passwordEdit.setEditorActionListener(new TPCommonEditTextCombine.EditorActionListener() {
            @Override
            public void onEditorAction(TextView v, int action, KeyEvent event) {
                // The keyboard action submits only while confirm is enabled, which means the field
                // is non-empty; otherwise it just hides the keyboard.
                if (titleBar.getRightText().isEnabled())
                    submitPassword();
                else
                    DisplayUtils.hideSoftInput(EnterPasswordBaseActivity.this);
            }
        });
        passwordEdit.setTextChanger(new TPCommonEditText.TextChanger() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps confirm enabled exactly while the field is non-empty, starting from the
                // disabled state set in initViews.
                titleBar.getRightText().setEnabled(!editable.toString().equals(""));
            }
        });
        passwordEdit.getClearEditText().setFocusable(true);
        passwordEdit.getClearEditText().requestFocusFromTouch();
    }

    protected void initViews() {
        titleBar = findViewById(R.id.device_enter_password_bar);
        titleBar.setRightText(getString(R.string.common_confirm), this);
        titleBar.setLeftText(getString(R.string.common_cancel), this);
        titleBar.setLeftImage(0, this);
        titleBar.setTitleVisibility(View.INVISIBLE);
        ((TextView) titleBar.getRightText()).setTextColor(this.getResources().getColorStateList(R.color.selector_common_titlebar_text_color));
        titleBar.getRightText().setEnabled(false);
        passwordEdit = findViewById(R.id.device_add_password_enter_edt);
        // passwordEdit must be found before initEditText sets it up.
        initEditText();
    }

    public void submitPassword() {
        DisplayUtils.hideSoftInput(this, titleBar);
        // A field never typed in is checked now. A negative sanity code blocks submission
        // silently; the validator has flagged the input.
        if (sanityResult == null) {
            passwordEdit.getClearEditText().validate();
        }
        if (sanityResult.errorCode < 0) {
            return;
        }

        submitter.submit(passwordEdit.getText(), devicePort);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.title_bar_left_tv) {
            // Cancel goes through onBackPressed, so subclass overrides such as the one calling
            // handleBack apply.
            onBackPressed();
        } else if (id == R.id.title_bar_right_tv) {
            submitPassword();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_add_enter_password);
        initParams();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the submitter's event handling when the page is destroyed; by now a subclass must
        // have set the submitter.
        submitter.cancel();
    }
}
