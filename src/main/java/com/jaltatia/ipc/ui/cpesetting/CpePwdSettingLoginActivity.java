/*
 * A password screen with two modes chosen by the "cpe_page_type" extra. Mode 1 sets a new device
 * password and then logs in with it; mode 0 only logs in. Submitting records the current SSID,
 * then sends a set-password or login request through appContext. Result events are matched against
 * the stored request ids. A successful login either opens fast setting, or adds the device and
 * opens the main status screen. The device address is read from CpeOnboardUtil's static state,
 * which is set during discovery.
 */
package com.jaltatia.ipc.ui.cpesetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jaltatia.ipc.R;
import com.jaltatia.foundation.input.TPCommonEditText;
import com.jaltatia.foundation.input.TPCommonEditTextCombine;
import com.jaltatia.foundation.input.TPEditTextValidator;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.ui.mine.tool.MineToolListActivity;

import app.log.DisplayUtils;

public class CpePwdSettingLoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request ids for each step. Each stays at zero until its request is made.
     */
    private int setPwdRequestId;
    private int loginRequestId;
    private int addDeviceRequestId;
    /**
     * 1, also the default when the extra is missing, means set password. 0 means log in only.
     */
    private int pageType;

    private TPCommonEditTextCombine pwdEditText;
    private Button confirmButton;

    /**
     * Last result from the validator; cleared in initData.
     */
    private TPEditTextValidator.SanityCheckResult sanityResult;

    /**
     * Fixed port and account passed to devReqSetPassword.
     */
    private int port = 80;
    private String account = "login";
    /**
     * Holds the device IP copied from CpeOnboardUtil at submit time.
     */
    private String deviceId;
    private String pwd;

    private void initData() {
        appContext.registerEventListener(eventHandler);
        pageType = getIntent().getIntExtra("cpe_page_type", 1);
        sanityResult = null;
    }

    private void initPwdInput() {
        // Only set-password mode shows real-time errors, limits input to 32 characters and shows
        // the password hint panel.
        pwdEditText.setTitleAndHint(null, pageType == 0 ? R.string.cpe_set_login_password : R.string.cpe_set_pwd_hint);
        pwdEditText.setPasswordStyle(false, null, R.drawable.device_add_password_show_off);
        pwdEditText.setShowRealTimeErrorMsg(pageType == 1);
        if (pageType == 1) {
            pwdEditText.getClearEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
            pwdEditText.enablePwdHint();
            pwdEditText.getPwdHintLayout().setBackgroundColor(getResources().getColor(R.color.setting_global_bg_color));
        }
        pwdEditText.setEditorActionListener(new TPCommonEditTextCombine.EditorActionListener() {
            @Override
            public void onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // The keyboard's done action submits only when the button is enabled, which means
                // the field is not empty. Otherwise it only hides the keyboard.
                if (confirmButton.isEnabled()) {
                    submit();
                } else {
                    DisplayUtils.hideSoftInput(CpePwdSettingLoginActivity.this, confirmButton);
                }
            }
        });
        pwdEditText.setValidator(new TPEditTextValidator() {
            @Override
            public SanityCheckResult validate(TPCommonEditText v, String text) {
                // Validation goes to the app context's sanity check, and the result is kept in
                // sanityResult.
                sanityResult = IPCApplication.INSTANCE.getAppContext().devSanityCheck(text, "password", "null", "login");
                return sanityResult;
            }
        });
        pwdEditText.setTextChanger(new TPCommonEditText.TextChanger() {
            @Override
            public void afterTextChanged(Editable editable) {
                // The button is enabled only while the field holds text. initViews starts it
                // disabled.
                confirmButton.setEnabled(!editable.toString().equals(""));
            }
        });
        pwdEditText.requestFocus();
        DisplayUtils.showSoftInput(this);
    }

    private void initViews() {
        TitleBar titleBar = findViewById(R.id.cpe_pwd_setting_login_title);
        titleBar.setLeftImage(R.drawable.selector_titlebar_back_light, this)
                .updateCenterText(getString(pageType == 1 ? R.string.cpe_pwd_setting : R.string.mine_menu_login));

        TextView tipTv = findViewById(R.id.cpe_pwd_setting_connect_wifi_tv);
        // The current SSID is formatted into the tip text.
        tipTv.setText(getString(R.string.cpe_set_pwd_connect_wifi, DisplayUtils.getWifiSsid(this)));

        pwdEditText = findViewById(R.id.cpe_pwd_setting_pwd_edt);
        initPwdInput();

        confirmButton = findViewById(R.id.cpe_pwd_setting_confirm_btn);
        confirmButton.setOnClickListener(this);
        confirmButton.setEnabled(false);
    }

    /**
     * Hides the keyboard, copies the device IP and password, and records the SSID in
     * CpeOnboardUtil before sending either request.
     */
    private void submit() {
        DisplayUtils.hideSoftInput(this, confirmButton);
        deviceId = CpeOnboardUtil.getDeviceIp();
        pwd = pwdEditText.getText();
        CpeOnboardUtil.setSelectedSsid(DisplayUtils.getWifiSsid(this));
        if (pageType == 1) {
            setDevicePassword();
        } else {
            loginDevice();
        }
    }

    /**
     * Sends the same request as CpeOnboardUtil.addOnboardDevice. It also closes the dialog on
     * failure, because the dialog is still showing from the login step.
     */
    private void addOnboardDevice() {
        addDeviceRequestId = appContext
                .devReqAddOnboardDevice(CpeOnboardUtil.getDeviceIp(), 80, "login", appContext.onboardOnGetPwd(), 3, 0);
        if (addDeviceRequestId < 0) {
            hideLoadingDialog();
            showToast(appContext.getErrorMessage(addDeviceRequestId));
        }
    }

    private void loginDevice() {
        // autoConnect is false here; the discovery flow logs in with an empty password and
        // autoConnect true.
        loginRequestId = appContext.onboardReqLogin(pwd, DisplayUtils.getWifiBssid(this), false);
        if (loginRequestId < 0) {
            hideLoadingDialog();
            showToast(appContext.getErrorMessage(loginRequestId));
        } else {
            showLoadingDialog(null);
        }
    }

    private void setDevicePassword() {
        // On success, the result event goes to handleSetPasswordEvent, which logs in with the same
        // password.
        setPwdRequestId = appContext.devReqSetPassword(0, deviceId, port, account, pwd);
        if (setPwdRequestId < 0) {
            showToast(appContext.getErrorMessage(setPwdRequestId));
        } else {
            showLoadingDialog(null);
        }
    }

    @Override
    public void onBackPressed() {
        // Back opens the tools list screen instead of going back to the previous screen.
        MineToolListActivity.start(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cpe_pwd_setting_confirm_btn:
                submit();
                break;
            case R.id.title_bar_left_back_iv:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpe_pwd_setting_login);
        initData();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appContext.unregisterEventListener(eventHandler);
    }

    /**
     * Login success with zero lparam opens fast setting for deviceId. Non-zero lparam adds the
     * device and keeps the dialog up. A failure closes the dialog and shows a toast.
     */
    private void handleLoginEvent(IPCAppEvent event) {
        if (event.param0 == 0) {
            if (event.lparam == 0) {
                hideLoadingDialog();
                CpeFastSettingActivity.start(this, deviceId);
            } else {
                addOnboardDevice();
            }
        } else {
            hideLoadingDialog();
            showToast(appContext.getErrorMessage(event.param1));
        }
    }

    /**
     * After the password is set, the login request uses the same pwd, and the dialog stays up
     * through the login.
     */
    private void handleSetPasswordEvent(IPCAppEvent.AppEvent event) {
        if (event.param0 == 0) {
            loginDevice();
        } else {
            hideLoadingDialog();
            showToast(appContext.getErrorMessage(event.param1));
        }
    }

    public static void start(Activity activity, int pageType) {
        Intent intent = new Intent(activity, CpePwdSettingLoginActivity.class);
        intent.putExtra("cpe_page_type", pageType);
        // With NO_HISTORY the activity is finished once the user leaves it, so it does not stay on
        // the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        activity.startActivity(intent);
    }

    private void handleAddDeviceEvent(IPCAppEvent.AppEvent event) {
        if (event.param0 == 0) {
            CpeMainStatusActivity.start(this, event.lparam, -1, 3);
        } else {
            showToast(appContext.getErrorMessage(event.param1));
        }
    }

    /**
     * Three separate id checks carry the chain: set password, then login, then add device.
     */
    private IPCAppEvent.AppEventHandler eventHandler = new IPCAppEvent.AppEventHandler() {

        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            if (event.id == setPwdRequestId) {
                handleSetPasswordEvent(event);
            }
            if (event.id == loginRequestId) {
                handleLoginEvent((IPCAppEvent) event);
            }
            if (event.id == addDeviceRequestId) {
                // The dialog is closed before the result screen or error toast appears.
                hideLoadingDialog();
                handleAddDeviceEvent(event);
            }
        }
    };
}
