/*
 * Lets the user set the router's admin password during initial setup, plus a username for account
 * type 2, then applies a requested work mode before moving on. On each edit, the password field
 * asks routerComm for a strength level and enables confirm only when the result is non-negative.
 * submitPassword repeats that check, stages the values and sends them on a pool thread. On
 * success, handler message 1 runs applyWorkMode. That method either opens the WAN mode step or
 * sets the work mode in the background; for mode 1 it posts message 2 to show a timed reboot wait.
 * showDialog and dismissDialog post to the UI thread, so background runnables can use them.
 */
package com.jaltatia.cloudrouter.activity.initsetting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaltatia.cloudrouter.activity.basesection.BaseActivity;
import com.jaltatia.ipc.R;
import com.jaltatia.cloudrouter.activity.entrysection.LoginAdminActivity;
import com.jaltatia.cloudrouter.api.RouterCommands;
import com.jaltatia.cloudrouter.util.AppPreferences;
import com.jaltatia.cloudrouter.util.ActivityWeakHandler;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.DensityUtil;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;
import com.jaltatia.cloudrouter.util.ViewUtils;
import com.jaltatia.cloudrouter.widget.ProcessDialog;
import com.jaltatia.foundation.input.TPEditTextValidator;
import com.jaltatia.cloudrouter.widget.SingleShowDialog;
import com.jaltatia.foundation.input.TPCommonEditText;
import com.jaltatia.foundation.input.TPCommonEditTextCombine;
import com.jaltatia.cloudrouter.widget.WarningDialog;
import com.jaltatia.reactnative.componententry.TPRctRepeaterSetupActivity;
import com.jaltatia.slpservicejni.RouterApi.RouterComm;
import com.jaltatia.slpservicejni.RouterEntity.IntValueWrapperEntity;

import app.router.AppContext;
import app.res.AnimationResources;
import app.res.ColorResources;
import app.res.DrawableResources;
import app.res.IntegerRes;
import app.res.LayoutIds;
import app.res.StringResources;
import app.res.ViewIds;
import app.core.common.concurrent.ThreadPool;
import app.device.DeviceInfo;

public class SettingAdminPasswordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Lets anonymous runnables and listeners reach the activity without qualifying this.
     */
    private Activity activity = this;
    private RouterComm routerComm;
    /**
     * Filled by submitPassword and read later by its background runnable.
     */
    private String username, password;
    private DeviceInfo routerInfo;
    private WarningDialog loadingDialog;
    /**
     * Chosen in initView from the account type and used as the password field's length cap.
     */
    private int maxPasswordLength;
    /**
     * Target work mode read from the launching intent, or -1 if the extra is absent. Only values
     * above 0 lead to a setSysWorkMode call in applyWorkMode.
     */
    private int workMode;

    private TextView deviceNameText, confirmButton;
    private TPCommonEditTextCombine userNameEdit, passwordEdit;

    @SuppressLint("HandlerLeak")
    private Handler handler = new ActivityWeakHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    applyWorkMode();
                    break;
                case 2:
                    showRebootDialog(msg.arg1);
                default:
                    break;
            }
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down outside the focused edit text, the soft keyboard is hidden. The event
        // is always passed on to super, so normal touch handling continues.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();

            InputMethodManager inputManager = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);

            if (ViewUtils.isTouchOutsideEditText(v, ev)) {
                final IBinder windowToken = v.getWindowToken();
                ViewUtils.hideSoftInputFromBinder(windowToken, inputManager);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void setupContentView() {
        setContentLayout(LayoutIds.activity_setting_admin_password);
    }

    @Override
    protected void initData() {
        super.initData();
        routerComm = AppContext.getRouterComm();
        routerInfo = AppContext.helper.getCurrentDevice();
        workMode = getIntent().getIntExtra("work_mode", -1);
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        deviceNameText = findViewById(ViewIds.account_admin_set_pwd_device_name_tv);
        userNameEdit = findViewById(ViewIds.account_admin_set_pwd_user_name_et);
        passwordEdit = findViewById(ViewIds.account_admin_set_pwd_et);
        confirmButton = findViewById(ViewIds.account_admin_confirm_tv);
    }

    @Override
    protected void initView() {
        initTitleBar();
        getTitleBarTitle().setText(R.string.router_admin_password_title);
        getTitleButton().setVisibility(View.VISIBLE);
        getTitleButton().setText(StringResources.common_cancel);
        getTitleButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Uses the current device's alias when one is known; otherwise it uses the stored router
        // model, falling back to an empty string.
        deviceNameText.setText(getString(StringResources.account_admin_router_model, routerInfo != null ? routerInfo.getAlias() : AppPreferences.getRouterModel("")));

        initUserNameField();
        initPasswordField();

        // Account type 0 uses the standard maximum password length; every other type uses the
        // operator limit.
        if (AppContext.accountType == 0) {
            maxPasswordLength = getResources().getInteger(IntegerRes.admin_password_max_len);
        } else {
            maxPasswordLength = getResources().getInteger(IntegerRes.admin_password_max_len_operator);
        }

        userNameEdit.getClearEditText().setFilters(new InputFilter[]{StringUtil.lengthFilter(32)});
        // setFilters replaces the whole filter array, so this plain length filter takes the place
        // of the password filter that initPasswordField installed just before.
        passwordEdit.getClearEditText().setFilters(new InputFilter[]{StringUtil.lengthFilter(maxPasswordLength)});


        // Stays disabled until the text watcher in initPasswordField gets a non-negative level for
        // non-empty input.
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The not-supported dialog appears only for a known device whose label is unsupported;
        // with no current device, nothing is shown.
        if (routerInfo != null && !AppContext.isDeviceSupported(routerInfo.label)) {
            showProgress();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.account_admin_confirm_tv) {
            submitPassword();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears routerComm. Code that can still run afterwards, such as the success branch in
        // submitPassword, fetches the comm object from AppContext instead of this field.
        routerComm = null;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        closePage();
        overridePendingTransition(AnimationResources.no_animation, AnimationResources.view_bottom_out);
    }

    /**
     * Stages the credentials in routerComm before sending them. A negative level from the password
     * check shows the comm error and stops. A positive level is stored as level - 1, so a level of
     * 3 is staged as 2. The background call below still receives the raw level, not the adjusted
     * one.
     */
    private void submitPassword() {
        password = passwordEdit.getText();
        //校验admin密码
        final int level = routerComm.setStringValue("set_password", "null", "password", password);
        if (level < 0) {
            ToastUtil.showErrorToast(routerComm.getLastError());
            return;
        } else if (level > 0) {
            routerComm.setIntValue("set_password", "null", "level", level - 1);
        }

        // Only account type 2 sends a user-chosen username; other types submit the password alone.
        if (AppContext.accountType == 2) {
            username = userNameEdit.getText();
            if (routerComm.setStringValue("set_password", "null", "username", username) < 0) {
                ToastUtil.showErrorToast(routerComm.getLastError());
                return;
            }
        }

        // confirmDialog is given the same runnable as its confirm action, while the runnable is
        // also started at once on the thread pool.
        final ProcessDialog processDialog = ViewUtils.createLoadingDialog(activity, null);
        SingleShowDialog confirmDialog = ViewUtils.createConfirmDialog(activity);
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread. showDialog and dismissDialog post to the UI thread, so
                // the blocking router call sits between them.
                showDialog(processDialog);
                int tpLinkRet;
                if (AppContext.accountType == 2) {
                    tpLinkRet = RouterCommands.setPasswordWithLevel(username, password, level);
                } else {
                    tpLinkRet = RouterCommands.setPasswordLevel(password, level);
                }
                dismissDialog(processDialog);
                final int resultCopy = tpLinkRet;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Success clears factory mode, resets the comm status and saves the router
                        // data as the access token. It then posts message 1 so that applyWorkMode
                        // runs on the main thread.
                        if (resultCopy == 0) {
                            AppContext.setFactoryMode(false);
                            AppContext.getRouterComm().setStatus(0);
                            AppPreferences.setAccessToken("com_jaltatia_preference_router", AppContext.getRouterComm().getRouterData());
                            handler.sendEmptyMessage(1);
                        } else {
                            // -1 is reported as a connection error. Any non-zero code not handled
                            // by a branch here is turned into text by StringUtil.getErrorMessage.
                            if (resultCopy == -1) {
                                ToastUtil.showErrorToast(getString(StringResources.router_connect_error));
                                return;
                            } else if (resultCopy == -50932) {// 密码已经设置过，跳到登录界面
                                WarningDialog warningDialog = new WarningDialog(SettingAdminPasswordActivity.this);
                                warningDialog.setTitleResId(StringResources.setting_admin_password_has_been_set);
                                warningDialog.setButtonMode(1);
                                warningDialog.getMiddleButton().setText(StringResources.dialog_known);
                                warningDialog.getMiddleButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Dismisses before navigating, so the dialog is not left
                                        // attached to the finishing activity.
                                        warningDialog.dismiss();
                                        gotoLogin();
                                        finish();
                                    }
                                });
                                warningDialog.show();
                                return;
                            }
                            ToastUtil.showErrorToast(StringUtil.getErrorMessage(resultCopy));
                        }
                    }
                });
            }
        };
        confirmDialog.setConfirmAction(r);
        ThreadPool.getExecutor().execute(r);
    }

    private void gotoLogin() {
        // Opens admin login with login type 2 and the stored router MAC (empty if none), sliding
        // up from the bottom.
        Intent intent = new Intent(this, LoginAdminActivity.class);
        intent.putExtra("extra_login_type", 2);
        intent.putExtra("extra_router_mac", AppPreferences.getRouterMac(""));
        startActivity(intent);
        overridePendingTransition(AnimationResources.view_bottom_in, AnimationResources.no_animation);
    }

    private void closePage() {
        activity.finish();
    }

    private void initPasswordField() {
        passwordEdit.setIcons(DrawableResources.lock_nor, DrawableResources.lock_act, DrawableResources.lock_err, DrawableResources.device_add_password_show_off);
        // Shows the validator's error message under the field when a check fails; a null result
        // means the text passed and nothing is shown.
        passwordEdit.setStatusChangeListener(new TPCommonEditTextCombine.StatusChangeListener() {
            @Override
            public void onStatusChanged(TPEditTextValidator.SanityCheckResult result) {
                if (result != null) {
                    passwordEdit.showErrorHint(result.errorMsg, ColorResources.white);
                }
            }
        }, 2);
        passwordEdit.setPasswordOptions(null, StringResources.account_admin_set_pwd_hint, false, true);
        // Limits typed characters to those in the password_digit string resource and keeps the
        // input masked as a password.
        ViewUtils.setNumberKeyListener(passwordEdit.getClearEditText(), getString(StringResources.password_digit), InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordEdit.getClearEditText().setFilters(new InputFilter[]{StringUtil.passwordFilter(getResources().getInteger(IntegerRes.admin_password_max_len))});
        passwordEdit.getLeftHintTv().getLayoutParams().width = DensityUtil.dpToPx(this, 84.0F);

        // On the keyboard action key, submits directly if confirm is enabled; otherwise it only
        // hides the keyboard.
        passwordEdit.setEditorActionListener(new TPCommonEditTextCombine.EditorActionListener() {
            @Override
            public void onEditorAction(TextView editText, int actionId, KeyEvent event) {
                confirmButton.setClickable(true);
                confirmButton.requestFocusFromTouch();
                if (confirmButton.isEnabled()) {
                    submitPassword();
                } else {
                    ViewUtils.hideKeyboard(SettingAdminPasswordActivity.this, editText);
                }
            }
        });

        // Rejects empty text and text shorter than admin_password_min_len. Account type 0 gets a
        // different short-password message from the other types. Returning null marks the text as
        // valid.
        passwordEdit.setValidator(new TPEditTextValidator() {
            @Override
            public SanityCheckResult validate(TPCommonEditText view, String content) {
                if (TextUtils.isEmpty(content)) {
                    return new SanityCheckResult(-1, getString(StringResources.setting_password_err_empty));
                } else if (content.length() < getResources().getInteger(IntegerRes.admin_password_min_len)) {
                    if (AppContext.accountType == 0) {
                        return new SanityCheckResult(-1, getString(StringResources.setting_admin_password_err_lenth));
                    } else {
                        return new SanityCheckResult(-1, getString(StringResources.setting_admin_elink_password_err_lenth));
                    }
                }
                return null;
            }
        });
        passwordEdit.setTextChanger(new TPCommonEditText.TextChanger() {
            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field resets its state, hides the strength indicator and disables
                // confirm.
                if (s.length() == 0) {
                    passwordEdit.setState(0, null);
                    passwordEdit.setPasswordSecurityView(-1);
                    confirmButton.setEnabled(false);
                } else {
                    String password = passwordEdit.getText();
                    // Each edit stages the password in routerComm and uses the returned level. A
                    // negative level disables confirm. Levels 1, 2 and 3 show none, weak and
                    // medium strength. Any other non-negative level leaves the indicator unchanged
                    // but still enables confirm.
                    int level = routerComm.setStringValue("set_password", "null", "password", password);
                    if (level < 0) {
                        confirmButton.setEnabled(false);
                    } else {
                        if (level == 1) {
                            passwordEdit.setPasswordSecurityView(StringUtil.LEVEL_NONE);
                        } else if (level == 2) {
                            passwordEdit.setPasswordSecurityView(StringUtil.LEVEL_WEAK);
                        } else if (level == 3) {
                            passwordEdit.setPasswordSecurityView(StringUtil.LEVEL_MEDIUM);
                        }
                        confirmButton.setEnabled(true);
                    }
                }
            }
        });
    }

    private void initUserNameField() {
        // Account type 0 hides the username field and focuses the password. Type 2 gives an empty,
        // editable username field and focuses it. Any other type shows the default username
        // read-only and focuses the password. The keyboard opens after a 500 ms delay in each
        // case.
        userNameEdit.setIcons(DrawableResources.user_nor, DrawableResources.user_act, DrawableResources.user_err, 0);
        userNameEdit.getClearEditText().setHint(StringResources.account_admin_username_hint);
        userNameEdit.getClearEditText().setHintTextColor(ContextCompat.getColor(this, ColorResources.text_black_28));
        if (AppContext.accountType == 0) {
            AppUtil.showKeyboardDelayed(passwordEdit.getClearEditText(), 500);
            userNameEdit.setVisibility(View.GONE);
        } else if (AppContext.accountType == 2) {
            userNameEdit.getClearEditText().setEnabled(true);
            userNameEdit.setText("");
            userNameEdit.setVisibility(View.VISIBLE);
            AppUtil.showKeyboardDelayed(userNameEdit.getClearEditText(), 500);
        } else {
            userNameEdit.setVisibility(View.VISIBLE);
            userNameEdit.getClearEditText().setEnabled(false);
            userNameEdit.setText(AppContext.defaultUsername);
            AppUtil.showKeyboardDelayed(passwordEdit.getClearEditText(), 500);
        }
    }


    private void showProgress() {
        // Returns early if loadingDialog is already showing; otherwise it posts the
        // app-not-supported dialog to the UI thread.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewUtils.showAppNotSupportDialog(SettingAdminPasswordActivity.this);
            }
        });
    }

    public void gotoWanMode() {
        // Finishing after the start keeps back navigation from returning to password setup.
        startActivity(new Intent(this, SettingWanModeActivity.class));
        finish();
    }

    public void applyWorkMode() {
        // 直接进入向导后，选择模式
        if (workMode >= 0 && workMode != 0) {
            final ProcessDialog dialog = ViewUtils.createLoadingDialog(activity, getString(StringResources.setting_work_mode));
            Runnable configRunnable = new Runnable() {
                @Override
                public void run() {
                    showDialog(dialog);
                    // Runs on a pool thread. On success, the cached device's work mode is updated
                    // to match.
                    int error = RouterCommands.setSysWorkMode(workMode);
                    if (error == 0) {
                        routerInfo.setWorkMode(workMode);
                        if (workMode == 1) {
                            IntValueWrapperEntity result = AppContext.getRouterComm().getIntValue("system", "null", "wait_time");
                            // Mode 1 waits for a reboot when the router reports a positive
                            // wait_time in seconds. For example, 60 becomes a 60000 ms delay sent
                            // through message 2. Otherwise the repeater setup screen opens with
                            // entry page 1.
                            if (result != null && result.getErrorCode() >= 0 && result.getIntValue() > 0) {
                                Message msg = new Message();
                                msg.what = 2;
                                msg.arg1 = result.getIntValue() * 1000;
                                handler.sendMessage(msg);
                            } else {
                                Intent intent = new Intent(SettingAdminPasswordActivity.this, TPRctRepeaterSetupActivity.class);
                                intent.putExtra("extra_entry_page", 1);
                                startActivity(intent);
                            }
                        } else {
                            gotoWanMode();
                        }
                    } else {
                        ToastUtil.showErrorToast(StringUtil.getErrorMessage(error));
                    }
                    // Reached on both the success and the error path, so the progress dialog is
                    // always dismissed.
                    dismissDialog(dialog);
                }
            };
            ThreadPool.getExecutor().execute(configRunnable);
        } else {
            gotoWanMode();
        }
    }

    private void dismissDialog(final ProcessDialog dialog) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        });
    }

    private void showDialog(final ProcessDialog dialog) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.show();
            }
        });
    }

    /**
     * 重启设备
     *
     * @param time 重启等待时间
     */
    private void showRebootDialog(int time) {
        final ProcessDialog loadingDialog = ViewUtils.createLoadingDialog(activity, getString(StringResources.setting_work_mode_reboot));
        showDialog(loadingDialog);
        // This runs from handleMessage on the main thread, so the new Handler uses the main
        // looper. After time milliseconds, the wait dialog is dismissed and the page closes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissDialog(loadingDialog);
                closePage();
            }
        }, time);
    }
}
