/*
 * Runs a two-step password change screen for either the cloud account or a device: the user first
 * enters the old password, and once it is accepted enters and submits a new one. The isOldPwdStep
 * flag selects the step, and refreshViewMode rebuilds the input's listeners and labels each time
 * it flips. Each server call returns a request id that is kept in a field, and appEventHandler
 * (registered in onCreate, unregistered in onDestroy) matches incoming event ids against those
 * fields to choose the next step. A successful cloud change leads to a fresh login with the new
 * password, while a device change closes the page or offers to re-verify the old password.
 */
package com.jaltatia.ipc.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.jaltatia.ipc.R;
import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.foundation.input.TPCommonEditText;
import com.jaltatia.foundation.input.TPCommonEditTextCombine;
import com.jaltatia.foundation.input.TPEditTextValidator;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.UserBean;
import com.jaltatia.ipc.common.BaseFragment;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.ui.deviceSetting.SettingModifyDevPwdByVerifyCodeActivity;
import com.jaltatia.ipc.ui.mine.tool.MineToolRegisterAccountActivity;
import com.jaltatia.ipc.ui.mine.tool.MineToolResetPwdActivity;

import app.log.DisplayUtils;
import app.log.Logger;
import app.log.ViewUtils;

import java.util.List;

public class AccountModifyActivity extends AccountBaseActivity {

    private static final String TAG = AccountModifyActivity.class.getSimpleName();
    private TitleBar titleBar;
    private TextView stepText;
    private TextView tipText;
    private TextView submitButton;
    private TextView forgetText;

    private View forgetLayout;
    private TPCommonEditTextCombine passwordInput;
    /**
     * Filled only when the user submits each step; a page opened straight at the new-password step
     * sends the initial empty oldPassword.
     */
    private String oldPassword = "";
    private String newPassword = "";
    /**
     * Starts from the intent (default true), becomes false after the old password is accepted, and
     * becomes true again if the device rejects the new password with lparam -60506 and the user
     * picks the re-verify button.
     */
    private boolean isOldPwdStep;

    /**
     * Ids returned by appContext requests; appEventHandler compares event.id against these to
     * route each result, and a negative id at submit time is shown at once as an error toast.
     */
    private int modifyRequestId;
    private int loginRequestId;
    private int findPwdRequestId;
    private int authRequestId;

    /**
     * isDevicePwd switches every request and sanity-check type from the cloud variants to the
     * device ones; deviceId, listType and channelId fall back to -1 when the intent lacks them,
     * and channelId -1 makes submitNewPassword use the whole-device request.
     */
    private boolean isDevicePwd;
    private long deviceId;
    private int listType;
    private int channelId;
    private String username;

    /**
     * Latest validator result for each step, written by the validator and read by the sanity-check
     * listener and by onClick, which reads newPwdCheckResult without a null check and so expects
     * the validator to have run on the new-password input.
     */
    private TPEditTextValidator.SanityCheckResult oldPwdCheckResult;
    private TPEditTextValidator.SanityCheckResult newPwdCheckResult;

    /**
     * Missing extras mean the old-password step in cloud mode; the username always comes from
     * appContext, never from the intent.
     */
    private void initFromIntent() {
        isOldPwdStep = getIntent().getBooleanExtra("device_id_is_old_pwd", true);
        isDevicePwd = getIntent().getBooleanExtra("device_id_device_pwd", false);
        deviceId = getIntent().getLongExtra("extra_device_id", -1);
        listType = getIntent().getIntExtra("extra_list_type", -1);
        channelId = getIntent().getIntExtra("extra_channel_id", -1);
        username = appContext.getUsername();
    }

    /**
     * Called from refreshViewMode on every step change, so the editor action, sanity-check
     * listener, intercept rule, validator and text changer are registered again with whatever step
     * and mode are current.
     */
    private void initPasswordInput() {
        passwordInput = findViewById(R.id.account_modify_pwd_et);
        passwordInput.setStateIcons(R.drawable.common_pwd_nor, R.drawable.common_pwd_act, R.drawable.common_pwd_err,
                R.drawable.device_add_password_show_off);
        passwordInput.setTitleAndHint(null, R.string.account_please_input_old_pwd);
        passwordInput.getClearEditText().requestFocus();
        // The keyboard shows NEXT on the old-password step and DONE on the new one, and the editor
        // action switch below branches on that action code.
        if (isOldPwdStep) {
            passwordInput.getClearEditText().setImeOptions(EditorInfo.IME_ACTION_NEXT);
            passwordInput.setShowRealTimeErrorMsg(false);
        } else {
            passwordInput.getClearEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
        passwordInput.getClearEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                switch (i) {
                    case EditorInfo.IME_ACTION_NEXT:
                        // The keyboard action behaves like the submit button only while the button
                        // is enabled, that is while the field is non-empty; otherwise it just
                        // hides the keyboard.
                        if (submitButton.isEnabled()) {
                            verifyOldPassword();
                        } else {
                            DisplayUtils.hideSoftInput(AccountModifyActivity.this, passwordInput.getClearEditText());
                        }
                        return true;

                    case EditorInfo.IME_ACTION_DONE:
                        if (submitButton.isEnabled()) {
                            submitNewPassword();
                        } else {
                            DisplayUtils.hideSoftInput(AccountModifyActivity.this, passwordInput.getClearEditText());
                        }
                        return true;
                }
                return false;
            }
        });
        passwordInput.addSanityCheckListener(new TPCommonEditTextCombine.SanityCheckListener() {
            @Override
            public void onSanityCheckResult(TPEditTextValidator.SanityCheckResult checkResult) {
                // On the old-password step any negative code is shown; on the new-password step
                // only codes -3 and -7 are shown here, and other codes only reach the strength
                // view set by the validator.
                if (isOldPwdStep && oldPwdCheckResult.errorCode < 0) {
                    passwordInput.showErrorMessage(oldPwdCheckResult.errorMsg, R.color.white);
                } else if (!isOldPwdStep && (newPwdCheckResult.errorCode == -3
                        || newPwdCheckResult.errorCode == -7)) {
                    passwordInput.showErrorMessage(newPwdCheckResult.errorMsg, R.color.white);
                }
            }
        }, 2);
        passwordInput.setInterceptRules(new TPCommonEditText.InterceptRule() {
            @Override
            public boolean shouldIntercept(TPEditTextValidator.SanityCheckResult sanityCheckResult) {
                // Returns true only for a non-null result with code -2 or -4.
                if (sanityCheckResult != null &&
                        (sanityCheckResult.errorCode == -2
                                || sanityCheckResult.errorCode == -4)) {
                    return true;
                }
                return false;
            }
        });
        passwordInput.setValidator(new TPEditTextValidator() {
            @Override
            public SanityCheckResult validate(TPCommonEditText editText, String input) {
                // The check type depends on step and mode: "oldCloudPassword" or "cloudPassword"
                // for the cloud account, "devicePassword" for a device on both steps, always with
                // the "sanityCheckPassword" rule set.
                if (isOldPwdStep) {
                    oldPwdCheckResult = appContext.cloudSanityCheck(input, isDevicePwd ? "devicePassword" : "oldCloudPassword", "sanityCheckPassword");
                    Logger.log(TAG, oldPwdCheckResult.toString());
                    return oldPwdCheckResult;
                } else {
                    newPwdCheckResult = appContext.cloudSanityCheck(input, isDevicePwd ? "devicePassword" : "cloudPassword", "sanityCheckPassword");
                    Logger.log(TAG, newPwdCheckResult.toString());
                    // Only the new-password step passes the code to the password strength view.
                    passwordInput.setPasswordSecurityView(newPwdCheckResult.errorCode);
                    return newPwdCheckResult;
                }
            }
        });
        passwordInput.setTextChanger(new TPCommonEditText.TextChanger() {
            @Override
            public void afterTextChanged(Editable s) {
                // The submit button stays enabled exactly while the field holds text.
                submitButton.setEnabled(!passwordInput.getText().isEmpty());
            }
        });
    }

    /**
     * View lookups must come before refreshViewMode, which writes to stepText, tipText,
     * submitButton and forgetLayout; clicks on the background layouts go to onClick, where
     * super.onClick runs before the switch reaches its default case.
     */
    private void initViews() {
        titleBar = findViewById(R.id.account_modify_title_bar);
        stepText = findViewById(R.id.account_modify_step_tv);
        tipText = findViewById(R.id.account_modify_tip_tv);
        submitButton = findViewById(R.id.account_modify_long_btn);
        forgetText = findViewById(R.id.account_modify_forget_tv);
        forgetLayout = findViewById(R.id.account_modify_forget_layout);
        titleBar.setRightTextVisibility(View.INVISIBLE);
        ViewUtils.setOnClickListeners(this, new View[]{submitButton, forgetText, findViewById(
                R.id.account_modify_layout), findViewById(R.id.account_modify_scrollview)
                , findViewById(R.id.account_modify_inner_layout)});
        titleBar.setOnLeftClickListener(this);
        refreshViewMode();
        // Sets the starting state, since the text changer only updates it after an edit.
        submitButton.setEnabled(!passwordInput.getText().isEmpty());
    }

    // Moves focus to the submit button and hides the soft keyboard.
    private void prepareSubmitFocus() {
        submitButton.setFocusable(true);
        submitButton.requestFocusFromTouch();
        DisplayUtils.hideSoftInput(this, passwordInput.getClearEditText());
    }

    /**
     * Logs in again with the new password after a cloud change succeeds; without a network a toast
     * is shown and loginRequestId keeps its old value, and a negative id is shown as a toast
     * instead of the loading dialog.
     */
    private void verifyNetworkAndLogin() {
        if (DisplayUtils.isNetworkAvailable(this)) {
            loginRequestId = appContext.cloudReqLogin(username, newPassword, true, "modifyPassword");
            if (loginRequestId < 0) {
                showToast(appContext.getErrorMessage(loginRequestId));
            } else {
                showLoading(getString(R.string.loading_tips_account_logining));
            }
        } else {
            showToast(getString(R.string.account_modify_network_error));
        }
    }

    private void exitPage() {
        finish();
    }

    /**
     * Checks the new password synchronously with the same rule as the validator and stops on a
     * negative code; otherwise sends a channel, device or cloud change request, and the outcome
     * arrives in the modifyRequestId branch of appEventHandler.
     */
    private void submitNewPassword() {
        prepareSubmitFocus();
        newPassword = passwordInput.getClearEditText().getText().toString();
        TPEditTextValidator.SanityCheckResult result = appContext.cloudSanityCheck(newPassword, isDevicePwd ? "devicePassword" : "cloudPassword", "sanityCheckPassword");
        if (result.errorCode < 0) {
            passwordInput.showErrorMessage(result.errorMsg, R.color.white);
            return;
        } else {
            passwordInput.clearError();
        }
        if (isDevicePwd) {
            DeviceBean deviceBean = appContext.devGetDeviceBeanById(deviceId, listType, channelId);
            // Only an NVR with a real channel (channelId not -1) gets the channel password
            // request; launches that omit the channel extra always use the device request with the
            // device's own user name.
            if (deviceBean.isNVR() && channelId != -1) {
                modifyRequestId = appContext.devReqModChnPwd(deviceId, listType, channelId, newPassword);
            } else {
                modifyRequestId = appContext.devReqModifyPassword(deviceId, listType, deviceBean.getUserName(), oldPassword, newPassword, "", false);
            }
        } else {
            modifyRequestId = appContext.cloudReqModifyPassword(username, oldPassword, newPassword);
        }
        if (modifyRequestId < 0) {
            showToast(appContext.getErrorMessage(modifyRequestId));
        } else {
            showLoading(getString(R.string.loading_tips_account_changing));
        }
    }

    /**
     * Cloud passwords are checked synchronously against stored login history; device passwords are
     * sent to the device as the default admin account, and the reply is handled in the
     * authRequestId branch of appEventHandler.
     */
    private void verifyOldPassword() {
        prepareSubmitFocus();
        oldPassword = passwordInput.getClearEditText().getText().toString();
        TPEditTextValidator.SanityCheckResult result = appContext.cloudSanityCheck(oldPassword, isDevicePwd ? "devicePassword" : "oldCloudPassword", "sanityCheckPassword");
        Logger.log(TAG, result.toString());
        if (result.errorCode < 0) {
            passwordInput.showErrorMessage(result.errorMsg, R.color.white);
            return;
        } else {
            passwordInput.clearError();
        }
        // Cloud accounts are checked against the saved login history; devices authenticate asynchronously.
        boolean oldPasswordMatched = false;
        if (!isDevicePwd) {
            List<UserBean> cloudLoginHistory = appContext.AppConfigGetCloudLoginHistory();
            for (UserBean userBean : cloudLoginHistory) {
                // Only an entry with both the same username and the same stored password counts as
                // a match; an empty history leaves the match false.
                if (userBean.getUsername().equals(username) && userBean.getPassword().equals(oldPassword)) {
                    oldPasswordMatched = true;
                    break;
                }
            }
        } else {
            authRequestId = appContext.devReqAuthenticate(deviceId, listType, getString(R.string.default_admin), oldPassword);
            // Here an id of 0 is also handled as a failed request, unlike the other requests,
            // which only reject negative ids.
            if (authRequestId <= 0) {
                oldPasswordMatched = false;
                showToast(appContext.getErrorMessage(authRequestId));
                return;
            } else {
                showLoading(null);
                return;
            }
        }
        // Switches to the new-password step: clears the field, flips the flag, rebuilds the input
        // for the new step, then gives it focus and shows the keyboard; the authRequestId branch
        // of appEventHandler repeats the same sequence for devices.
        if (oldPasswordMatched) {
            passwordInput.getClearEditText().setText("");
            isOldPwdStep = false;
            refreshViewMode();
            passwordInput.getClearEditText().requestFocus();
            passwordInput.getClearEditText().setFocusable(true);
            passwordInput.clearError();
            DisplayUtils.showSoftInput(this, passwordInput.getClearEditText());
        } else {
            passwordInput.showErrorMessage(getString(R.string.account_old_pwd_incorrect), R.color.white);
        }
    }

    /**
     * Rebuilds the input first so its listeners match the current step, then sets the labels. The
     * new-password step allows long-press (paste) and hides the forget link, and a camera-display
     * device also gets a skip link that only closes the page. The old-password step blocks
     * long-press and shows the forget link.
     */
    private void refreshViewMode() {
        initPasswordInput();
        if (!isOldPwdStep) {
            passwordInput.getClearEditText().setLongClickable(true);
            forgetLayout.setVisibility(View.GONE);
            passwordInput.getClearEditText().setText("");
            passwordInput.getClearEditText().setHint(getString(R.string.account_please_input_new_pwd));
            tipText.setText(getString(isDevicePwd ? R.string.account_set_pwd_tip : R.string.account_set_pwd_with_2_types_tips));
            submitButton.setText(getString(R.string.account_finish));
            if (isDevicePwd) {
                DeviceBean deviceBean = appContext.devGetDeviceBeanById(deviceId, listType);
                stepText.setText(getString(deviceBean.isCameraDisplay() ? R.string.device_set_password_title : R.string.setting_device_input_new_pwd));
                if (deviceBean.isCameraDisplay()) {
                    tipText.setText(R.string.camera_display_dev_set_pwd);
                    findViewById(R.id.device_add_pwd_pass_tv).setVisibility(View.VISIBLE);
                    ViewUtils.setOnClickListeners(this, new View[]{findViewById(R.id.device_add_pwd_pass_tv)});
                }
            } else {
                stepText.setText(getString(R.string.account_set_new_pwd));
            }
        } else {
            passwordInput.getClearEditText().setLongClickable(false);
            if (isDevicePwd) {
                stepText.setText(getString(R.string.setting_device_input_old_pwd));
            } else {
                stepText.setText(getString(R.string.account_input_old_pwd));
            }
            passwordInput.getClearEditText().setHint(getString(R.string.account_please_input_old_pwd));
            forgetLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks for confirmation before a device password is changed: button 2 submits, and button 1
     * only closes the dialog.
     */
    private void showSubmitConfirm() {
        final TipsDialog tipsDialog = TipsDialog.newInstance(getString(R.string.setting_device_input_new_pwd_dialog_content), null, false, false)
                .addButton(1, getString(R.string.common_cancel))
                .addButton(2, getString(R.string.common_confirm));
        tipsDialog.setOnClickListener(new TipsDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(int id, TipsDialog tipsDialog) {
                tipsDialog.dismiss();
                if (id == 2) {
                    submitNewPassword();
                }
            }
        }).show(getSupportFragmentManager(), TAG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 407 with result code 1 closes this page; any other result is ignored.
        switch (requestCode) {
            case 407:
                if (resultCode == 1) {
                    finish();
                }
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // On the old-password step the button verifies the old password. In device mode it opens
        // the confirmation dialog only if the last validator result is non-negative, and in cloud
        // mode it submits directly.
        switch (v.getId()) {
            case R.id.account_modify_long_btn:
                if (isOldPwdStep) {
                    verifyOldPassword();
                    return;
                }
                if (isDevicePwd) {
                    prepareSubmitFocus();
                    if (newPwdCheckResult.errorCode >= 0) {
                        showSubmitConfirm();
                    }
                    return;
                }
                submitNewPassword();
                break;

            case R.id.account_modify_forget_tv:
                if (isDevicePwd) {
                    DeviceBean deviceBean = appContext.devGetDeviceBeanById(deviceId, listType, channelId);
                    // The verification-code screen is used only when the user is logged in,
                    // listType is 0 and the device supports it. Otherwise a reset request goes to
                    // the stored phone number, and its reply is handled in the findPwdRequestId
                    // branch.
                    if (appContext.appIsLogin() && listType == 0 && deviceBean.isSupportVerificationChangePwd()) {
                        SettingModifyDevPwdByVerifyCodeActivity.start(this, deviceId, listType);
                        return;
                    }
                    findPwdRequestId = appContext.serviceReqFindPwdRequestReset(appContext.AppConfigGetFindPwdPhoneNum());
                    if (findPwdRequestId < 0) {
                        showToast(appContext.getErrorMessage(findPwdRequestId));
                    } else {
                        showLoading("");
                    }
                } else {
                    startForgetActivity(username);
                }
                break;

            case R.id.title_bar_left_back_iv:
                exitPage();
                break;

            // The skip link on camera-display devices leaves without changing the password.
            case R.id.device_add_pwd_pass_tv:
                exitPage();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_modify);

        // Intent fields must be read before initViews, because refreshViewMode relies on
        // isOldPwdStep, isDevicePwd and the device ids.
        initFromIntent();
        initViews();
        appContext.registerEventListener(appEventHandler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appContext.unregisterEventListener(appEventHandler);
    }

    /**
     * Combined with CLEAR_TOP and SINGLE_TOP, NEW_TASK brings an existing forget screen forward in
     * its task, clearing any activities above it, instead of stacking a second copy.
     */
    public void startForgetActivity(String accountId) {
        Intent intent = new Intent(this, AccountForgetActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("account_id", accountId);
        startActivity(intent);
    }

    private IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            Logger.log(TAG, event.toString());
            // For devices, success (param0 0) finishes the page, and because there is no return
            // the success toast further down is still shown; lparam -60506 instead offers to
            // cancel or re-enter the old password.
            if (modifyRequestId == event.id) {
                hideLoadingDialog();
                if (isDevicePwd) {
                    if (event.param0 == 0) {
                        finish();
                    } else if (event.lparam == -60506L) {
                        TipsDialog.newInstance(getString(R.string.setting_device_newpwd_failed_title), null,
                                false, false)
                                .addButton(1, getString(R.string.common_cancel))
                                .addButton(2, getString(R.string.setting_device_reverify_old_pwd))
                                .setOnClickListener(new TipsDialog.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(int id, TipsDialog tipsDialog) {
                                        tipsDialog.dismiss();
                                        switch (id) {
                                            case 1:
                                                finish();
                                                break;

                                            case 2:
                                                // Returns to the old-password step with the same
                                                // steps used when moving forward: clear, flip the
                                                // flag, rebuild, focus, show the keyboard.
                                                passwordInput.getClearEditText().setText("");
                                                isOldPwdStep = true;
                                                refreshViewMode();
                                                passwordInput.getClearEditText().requestFocus();
                                                passwordInput.getClearEditText().setFocusable(true);
                                                passwordInput.clearError();
                                                DisplayUtils.showSoftInput(AccountModifyActivity.this, passwordInput.getClearEditText());
                                                break;
                                        }
                                    }
                                }).show(getSupportFragmentManager(), TAG);
                        return;
                    }
                    if (event.param0 == 0) {
                        showToast(getString(R.string.nvr_config_set_success));
                    } else {
                        showToast(appContext.getErrorMessage(event.param1));
                    }
                } else {
                    // For the cloud account, code 0 starts a new login with the new password, code
                    // 102 is ignored, and any other code is shown as a toast built from param1.
                    switch ((int) event.param0) {

                        case 0:
                            verifyNetworkAndLogin();
                            break;

                        case 102:
                            break;

                        default:
                            showToast(appContext.getErrorMessage(event.param1));
                    }
                }
            } else if (loginRequestId == event.id) {
                // Login code 0 returns result 1 with "devicelist_refresh" set and closes; code 100
                // keeps the loading dialog with new text and waits for a later event; any other
                // code passes the username, new password and 204 to handleLoginFailure and closes.
                switch ((int) event.param0) {
                    case 0:
                        hideLoadingDialog();
                        showToast(getString(R.string.loading_tips_account_login_success));
                        Intent intent = new Intent();
                        intent.putExtra("devicelist_refresh", true);
                        setResult(1, intent);
                        finish();
                        break;

                    case 100:
                        appContext.setCurrentNetworkType();
                        showLoading(getString(R.string.loading_tips_account_getting_device_list));
                        break;

                    default:
                        hideLoadingDialog();
                        IPCApplication.INSTANCE.handleLoginFailure(username, newPassword, 204);
                        finish();
                        break;
                }

            } else if (findPwdRequestId == event.id) {
                hideLoadingDialog();
                // Code 0 opens the reset screen for the stored phone number; code -10 with lparam
                // -7, -8 or -13 opens the register screen, passing true only for -7; everything
                // else becomes a toast.
                if (event.param0 == 0) {
                    MineToolResetPwdActivity.start(AccountModifyActivity.this, appContext.AppConfigGetFindPwdPhoneNum());
                } else if (-10 == (int) (event.param0) && (
                        event.lparam == -7L
                                || event.lparam == -8L
                                || event.lparam == -13L)) {
                    if (event.lparam == -7L) {
                        MineToolRegisterAccountActivity.start(AccountModifyActivity.this, true);
                    } else {
                        MineToolRegisterAccountActivity.start(AccountModifyActivity.this, false);
                    }
                } else {
                    showToast(appContext.getErrorMessage(event.param1));
                }
            } else if (event.id == authRequestId) {
                // Device authentication: code 0 moves to the new-password step, code -10 with
                // lparam -40401 shows the inline incorrect-password message, and anything else
                // becomes a toast.
                hideLoadingDialog();
                if (event.param0 == 0) {
                    passwordInput.getClearEditText().setText("");
                    isOldPwdStep = false;
                    refreshViewMode();
                    passwordInput.getClearEditText().requestFocus();
                    passwordInput.getClearEditText().setFocusable(true);
                    passwordInput.clearError();
                    DisplayUtils.showSoftInput(AccountModifyActivity.this, passwordInput.getClearEditText());
                } else if (event.param0 == -10
                        && event.lparam == -40401L) {
                    passwordInput.showErrorMessage(getString(R.string.account_old_pwd_incorrect), R.color.white);
                } else {
                    showToast(appContext.getErrorMessage(event.param1));
                }
            }
        }
    };

    /**
     * Opens in cloud mode at the old-password step, and the caller gets the result under request
     * code 1003.
     */
    public static void startModify(Activity activity) {
        activity.startActivityForResult(new Intent(activity, AccountModifyActivity.class), 1003);
    }

    /**
     * Starts without a result callback; the step extra is not set, so the page opens at the
     * old-password step.
     */
    public static void startModifyDevice(Activity activity, boolean devicePwd, long deviceId, int listType, int channelId) {
        Intent intent = new Intent(activity, AccountModifyActivity.class);
        intent.putExtra("device_id_device_pwd", devicePwd);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_channel_id", channelId);
        activity.startActivity(intent);
    }

    /**
     * No channel extra is set, so channelId falls back to -1 and NVR devices use the whole-device
     * request.
     */
    public static void startModifyDeviceOldPwd(Activity activity, boolean devicePwd, long deviceId, int listType, boolean isOldPwdStep) {
        Intent intent = new Intent(activity, AccountModifyActivity.class);
        intent.putExtra("device_id_is_old_pwd", isOldPwdStep);
        intent.putExtra("device_id_device_pwd", devicePwd);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_list_type", listType);
        activity.startActivity(intent);
    }

    /**
     * Same extras as startModifyDeviceOldPwd, but the fragment receives the result under request
     * code 1003.
     */
    public static void startModifyFromFragment(BaseFragment fragment, boolean devicePwd, long deviceId, int listType, boolean isOldPwdStep) {
        Intent intent = new Intent(fragment.getActivity(), AccountModifyActivity.class);
        intent.putExtra("device_id_is_old_pwd", isOldPwdStep);
        intent.putExtra("device_id_device_pwd", devicePwd);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_list_type", listType);
        fragment.startActivityForResult(intent, 1003);
    }
}
