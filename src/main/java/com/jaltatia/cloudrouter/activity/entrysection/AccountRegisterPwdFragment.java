/*
 * Final step of cloud account sign-up: it collects a password, registers the account with the
 * account, verification code and account type passed as arguments, then logs in and, if asked,
 * binds the current router. register, login, bindDevice and clearOtherAccounts each run their
 * network call on ThreadPool's executor. Each then returns to the UI thread through the host
 * Activity to show and dismiss the shared mLoadingDialog field. Each success starts the next step:
 * register leads to login, login to bindDevice or an app relaunch, and a successful bind outside
 * the bind-account flow to clearOtherAccounts. Arguments are read in onCreateView, so the fragment
 * should be built through newInstance.
 */
package com.jaltatia.cloudrouter.activity.entrysection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltatia.cloudrouter.activity.advancesetting.BindAccountActivity;
import com.jaltatia.cloudrouter.activity.advancesetting.BindManagerActivity;
import com.jaltatia.cloudrouter.activity.basesection.BaseSectionFragment;
import com.jaltatia.cloudrouter.api.CloudApi;
import com.jaltatia.cloudrouter.util.AppPreferences;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.EncryptAES;
import com.jaltatia.cloudrouter.util.InstallationId;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;
import com.jaltatia.cloudrouter.util.ViewUtils;
import com.jaltatia.cloudrouter.widget.ProcessDialog;
import com.jaltatia.foundation.input.TPEditTextValidator;
import com.jaltatia.foundation.input.TPCommonEditText;
import com.jaltatia.foundation.input.TPCommonEditTextCombine;

import app.router.AppContext;
import com.jaltatia.ipc.R;
import app.device.DeviceInfo;
import app.core.common.concurrent.ThreadPool;

import java.security.InvalidAlgorithmParameterException;
import java.util.ArrayList;

public class AccountRegisterPwdFragment extends BaseSectionFragment implements View.OnClickListener {
    public static final String TAG = AccountRegisterPwdFragment.class.getSimpleName();

    private View mRootView;

    /**
     * Empty until register copies the input field into it; login and bindDevice then send this
     * same value.
     */
    private String mPassword;
    private String mVerificationCode;

    /**
     * A separate field that takes focus away from the password input before the keyboard is
     * hidden, so the password field stops showing its cursor.
     */
    private EditText mFocusEditText;
    private TextView mFinishBtn;

    /**
     * Password input widget bundling the clearable field, state icons, strength view and validator
     * configured in initPasswordInput.
     */
    private TPCommonEditTextCombine mPasswordEditCombine;

    /**
     * Taken from the arguments and sent unchanged to CloudApi.register; after registration it is
     * also the login name and the stored user email.
     */
    private String mAccount;

    /**
     * Passed only to CloudApi.register; defaults to 0 when the argument is missing.
     */
    private int mAccountType;

    /**
     * When true, a successful login continues to bindDevice instead of relaunching the app; it is
     * also forwarded to AccountLoginActivity if login fails.
     */
    private boolean mNeedBind;
    /**
     * from {@link BindAccountActivity}
     */
    private boolean mFromBindAccount;

    /**
     * Reassigned by each background step, so onDestroy only dismisses whichever dialog was created
     * last.
     */
    private ProcessDialog mLoadingDialog;

    @Override
    public void onClick(View view) {
        // The finish button submits; every other view wired in initViews (the layout, step text
        // and scroll view) only clears focus and hides the keyboard, so tapping outside the field
        // dismisses it.
        if (view.getId() == R.id.account_register_pwd_finish_tv) {
            mFocusEditText.requestFocus();
            ViewUtils.hideKeyboard(getActivity(), mPasswordEditCombine.getClearEditText());
            register();
        } else {
            mFocusEditText.requestFocus();
            ViewUtils.hideKeyboard(getActivity(), mPasswordEditCombine.getClearEditText());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // mRootView must be set before initViews, which looks up every view through it.
        mRootView = inflater.inflate(R.layout.fragment_account_register_pwd_cloud_router, container, false);
        readArguments();
        initViews();

        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a dialog still on screen is closed; background tasks may still post results
        // afterwards, and their isAdded checks keep them from acting.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Binds the router currently selected in AppContext to the new account. With no current device
     * it relaunches the app. Otherwise connectToDevice runs on a worker thread. Success goes to
     * BindManagerActivity in the bind-account flow, or to clearOtherAccounts otherwise. Failure
     * also leaves this screen, for BindManagerActivity or the status tab.
     */
    private void bindDevice() {

        final DeviceInfo info = AppContext.helper.getCurrentDevice();
        if (info == null) {
            AppUtil.relaunchInitAppType10(getActivity());
        } else {
            mLoadingDialog = ViewUtils.createLoadingDialog(
                    getActivity(), getString(R.string.device_binding));
            // Captured on the UI thread because getActivity() returns null once the fragment is
            // detached, and the worker needs a host to post back to.
            final Activity activity = getActivity();
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The dialog is shown only while attached; the dismiss in the second
                            // post runs either way.
                            if (isAdded()) {
                                mLoadingDialog.show();
                            }
                        }
                    });
                    // Blocking call, which is why the whole task runs off the UI thread; 0 means
                    // the bind succeeded.
                    final int result = info.connectToDevice(mAccount, mPassword);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mLoadingDialog != null) {
                                mLoadingDialog.dismiss();
                            }
                            // The screen was left while the request ran: there is no host to answer on.
                            if (!isAdded()) {
                                return;
                            }
                            if (result == 0) {
                                ToastUtil.showSuccessToast(getString(R.string.bind_device_success));
                                if (mFromBindAccount) {
                                    startBindManager();
                                } else {
                                    clearOtherAccounts();
                                }
                            } else {
                                ToastUtil.showErrorToast(getString(R.string.bind_device_fail));
                                if (mFromBindAccount) {
                                    startBindManager();
                                } else {
                                    AppUtil.openStatusTab(getActivity());
                                }
                            }
                        }
                    });
                }
            };

            ThreadPool.getExecutor().execute(task);

        }
    }

    private void startBindManager() {
        // CLEAR_TOP returns to an existing BindManagerActivity in the back stack and finishes the
        // activities above it, instead of stacking a new one.
        Intent intent = new Intent(getActivity(), BindManagerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void readArguments() {
        // mPassword starts empty and is only filled by register. Missing keys fall back to empty
        // strings, account type 0 and false flags. getArguments() must not be null, so the
        // fragment needs arguments set before its view is created.
        mPassword = "";
        mAccount = getArguments().getString("EXTRA_ACCOUNT_ID", "");
        mVerificationCode = getArguments().getString("EXTRA_ACCOUNT_VERI_CODE", "");
        mAccountType = getArguments().getInt("EXTRA_ACCOUNT_TYPE", 0);
        mNeedBind = getArguments().getBoolean("extra_need_to_bind_device", false);
        mFromBindAccount = getArguments().getBoolean("extra_from_bind_account", false);
    }

    /**
     * Sets up the password field. It limits input to the characters in R.string.password_digit and
     * masks the text. It caps the length at cloud_password_max_len, submits from the keyboard
     * action, and validates each entry to drive the strength view.
     */
    private void initPasswordInput() {

        // 初始化密码输入框
        mPasswordEditCombine = (TPCommonEditTextCombine) mRootView.findViewById(R.id.account_register_pwd_et);
        mPasswordEditCombine.getClearEditText().setHint(getString(R.string.account_set_enter_pwd));
        mPasswordEditCombine.setIcons(R.drawable.lock_nor, R.drawable.lock_act, R.drawable.lock_err, R.drawable.device_add_password_show_off);
        mPasswordEditCombine.setPasswordOptions(null, 0, false, true);
        ViewUtils.setNumberKeyListener(mPasswordEditCombine.getClearEditText(), getString(R.string.password_digit),
                InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mPasswordEditCombine.getClearEditText().setFilters(
                new InputFilter[]{StringUtil.lengthFilter(getResources()
                        .getInteger(R.integer.cloud_password_max_len))});
        mPasswordEditCombine.setEditorActionListener(new TPCommonEditTextCombine.EditorActionListener() {
            @Override
            public void onEditorAction(TextView view, int actionId, KeyEvent event) {
                mFocusEditText.requestFocus();
                ViewUtils.hideKeyboard(getActivity(), mPasswordEditCombine.getClearEditText());

                // The keyboard action submits only when the finish button is enabled, that is when
                // the field is non-empty, matching the button-tap path.
                if (mFinishBtn.isEnabled()) {
                    register();
                }

            }
        });
        mPasswordEditCombine.setTextChanger(new TPCommonEditText.TextChanger() {

            @Override
            public void afterTextChanged(Editable s) {
                // 输入框内容改变, 更新完成按钮的状态
                mFinishBtn.setEnabled(!mPasswordEditCombine.getText().isEmpty());
            }
        });
        mPasswordEditCombine.setValidator(new TPEditTextValidator() {

            @Override
            public SanityCheckResult validate(TPCommonEditText editText, String content) {

                // Level -1 means no strength to show. Example: "abc" (3 characters) gets the
                // too-short error and level -1. A 12-character password gets
                // StringUtil.getPasswordLevel(content, 6, 10). Anything longer than 32 is shown as
                // LEVEL_MAX without computing. Empty input sets the error but leaves the strength
                // view untouched.
                int level = -1;
                String errStr = null;
                if (TextUtils.isEmpty(content)) {
                    errStr = getString(R.string.setting_password_err_empty);
                } else {
                    if (content.length() < 6) {
                        mPasswordEditCombine.setPasswordSecurityView(-1);
                        errStr = getString(R.string.account_modify_password_too_short_hint);
                    } else if (content.length() <= 32) {
                        level = StringUtil.getPasswordLevel(content, 6, 10);
                        mPasswordEditCombine.setPasswordSecurityView(level);
                    } else {
                        level = StringUtil.LEVEL_MAX;
                        mPasswordEditCombine.setPasswordSecurityView(level);
                    }
                }

                return new SanityCheckResult(level, errStr);
            }
        });

        // 请求获取焦点
        mPasswordEditCombine.getClearEditText().requestFocus();
        // The keyboard opens on the password field as soon as the views are built.
        ViewUtils.showSoftInput(getActivity(), mPasswordEditCombine.getClearEditText());
    }

    private void initViews() {
        mFinishBtn = (TextView) mRootView.findViewById(R.id.account_register_pwd_finish_tv);

        mFocusEditText = (EditText) mRootView.findViewById(R.id.resiger_pwd_focus_et);
        ViewUtils.setClickListeners(this,
                new View[]{mFinishBtn,
                mRootView.findViewById(R.id.account_register_pwd_layout),
                mRootView.findViewById(R.id.account_register_pwd_step_tv),
                mRootView.findViewById(R.id.account_register_pwd_scrollview)});

        // Disabled until the text watcher sees a non-empty password.
        mFinishBtn.setEnabled(false);
        initPasswordInput();
    }

    /**
     * After a successful bind, refreshes the cloud device list and removes every entry whose MAC
     * matches the current device, then opens the status tab. If the refresh returns non-zero or
     * there is no current device, nothing is removed, but the status tab still opens.
     */
    private void clearOtherAccounts() {
        mLoadingDialog = ViewUtils.createLoadingDialog(getActivity(), getString(R.string.account_loading_data));
        final Activity activity = getActivity();
        Runnable task = new Runnable() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            mLoadingDialog.show();
                        }
                    }
                });

                // 删除与当前设备 MAC 相同的设备记录
                if (AppContext.helper.refreshCloudDevices() == 0) {
                    ArrayList<DeviceInfo> mDeviceInfoList = AppContext.helper.getCloudDevices();
                    DeviceInfo currInfo = AppContext.helper.getCurrentDevice();
                    if (currInfo != null) {
                        for (DeviceInfo info : mDeviceInfoList) {
                            // MAC strings that differ only in letter case count as the same
                            // device.
                            if (info.macAddress.equalsIgnoreCase(currInfo.macAddress)) {
                                AppContext.helper.removeDevice(info.deviceId);
                            }
                        }
                    }
                }


                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Dismissed before the isAdded check so the dialog does not stay up after
                        // the fragment has gone.
                        mLoadingDialog.dismiss();
                        // The screen was left while the request ran: there is no host to answer on.
                        if (!isAdded()) {
                            return;
                        }
                        AppUtil.openStatusTab(getActivity());
                    }
                });
            }
        };

        ThreadPool.getExecutor().execute(task);
    }

    /**
     * Logs in with the just-registered credentials. On code 0 it saves the email, access token and
     * encrypted password, notifies AppContext, then binds or relaunches according to mNeedBind.
     * Any other code clears the token and session and sends the user to AccountLoginActivity, or
     * to BindAccountActivity in the bind flow, finishing this activity.
     */
    private void login() {

        mLoadingDialog = ViewUtils.createLoadingDialog(getActivity(),
                getString(R.string.account_login));
        final Activity activity = getActivity();
        Runnable task = new Runnable() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            mLoadingDialog.show();
                        }
                    }
                });
                // The credentials go out together with a fixed client string and the
                // per-installation id.
                final int code = CloudApi.login(mAccount, mPassword, "WirelessRouter_AndroidPhone", InstallationId.getInstallationId());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingDialog.dismiss();
                        // The screen was left while the request ran: there is no host to answer on.
                        if (!isAdded()) {
                            return;
                        }
                        if (code == 0) {
                            AppPreferences.setUserEmail(mAccount);
                            // The token is read from the shared CloudApi instance right after
                            // login returned 0.
                            AppPreferences.setCloudAccessToken(AppContext.getCloudApi().getToken());
                            EncryptAES encryptAES = new EncryptAES();
                            try {
                                // initKey must come before encrypt; if it throws, the trace is
                                // printed and encryption is still attempted.
                                encryptAES.initKey();
                            } catch (InvalidAlgorithmParameterException e) {
                                e.printStackTrace();
                            }
                            // The password is stored only in its encrypted form.
                            AppPreferences.setCloudPassword(encryptAES.encrypt(mPasswordEditCombine.getText()));
                            AppContext.onLoginSuccess(getActivity());
                            ToastUtil.showSuccessToastRes(R.string.user_login_success);

                            if (mNeedBind) {
                                bindDevice();
                            } else {
                                AppUtil.relaunchInitAppType10(getActivity());
                            }
                        } else {
                            AppPreferences.clearCloudAccessToken();
                            AppContext.resetSession();
                            ToastUtil.showErrorToastRes(R.string.user_login_fail);

                            Intent intent = null;
                            // CLEAR_TOP on either target brings back an existing instance of that
                            // screen instead of adding another on top.
                            if (!mFromBindAccount) {
                                intent = new Intent(getActivity(), AccountLoginActivity.class);
                                intent.putExtra("extra_need_to_bind_device", mNeedBind);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            } else {
                                intent = new Intent(getActivity(), BindAccountActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            }
                            getActivity().startActivity(intent);
                            getActivity().finish();
                        }

                    }
                });
            }
        };

        ThreadPool.getExecutor().execute(task);
    }

    /**
     * Checks the typed password locally first. If it is shorter than cloud_password_min_len, or
     * validateParam returns a negative value, an error hint is shown and no request is sent.
     * Otherwise CloudApi.register runs on a worker thread. Code 0 toasts success and chains into
     * login; any other code shows StringUtil.getErrorMessage(ret).
     */
    private void register() {
        // Read again on every attempt, so login and bindDevice use the password that was actually
        // submitted.
        mPassword = mPasswordEditCombine.getClearEditText().getText().toString();
        if (mPassword.length() < getResources().getInteger(R.integer.cloud_password_min_len)) {
            mPasswordEditCombine.showErrorHint(getString(R.string.account_modify_password_too_short_hint),
                    R.color.white);
            return;
        }

        int ret = AppContext.getCloudApi().validateParam("register", "cloudPassword", mPassword);
        if (ret < 0) {
            mPasswordEditCombine.showErrorHint(getString(R.string.account_modify_password_format_error_hint), R.color.white);
            return;
        }

        // Loading dialog with no message text.
        mLoadingDialog = ViewUtils.createLoadingDialog(getActivity(), null);
        final Activity activity = getActivity();
        Runnable task = new Runnable() {
            @Override
            public void run() {

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            mLoadingDialog.show();
                        }
                    }
                });

                final int ret = CloudApi.register(mAccount, mPassword, mVerificationCode, mAccountType);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingDialog.dismiss();
                        // The screen was left while the request ran: there is no host to answer on.
                        if (!isAdded()) {
                            return;
                        }
                        if (ret == 0) {
                            ToastUtil.showSuccessToastRes(R.string.account_register_success);
                            login();
                        } else {
                            ToastUtil.showErrorToast(StringUtil.getErrorMessage(ret));
                        }
                    }
                });
            }
        };

        ThreadPool.getExecutor().execute(task);
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public void onHide() {
        super.onHide();
    }

    /**
     * Keys here must match those read in readArguments; "extra_need_to_bind_device" is also the
     * extra handed to AccountLoginActivity when login fails.
     */
    public static AccountRegisterPwdFragment newInstance(String account, String verificationCode, int accountType,
                                                         boolean needBind, boolean fromBind) {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_ACCOUNT_ID", account);
        bundle.putString("EXTRA_ACCOUNT_VERI_CODE", verificationCode);
        bundle.putInt("EXTRA_ACCOUNT_TYPE", accountType);
        bundle.putBoolean("extra_need_to_bind_device", needBind);
        bundle.putBoolean("extra_from_bind_account", fromBind);

        AccountRegisterPwdFragment f = new AccountRegisterPwdFragment();
        f.setArguments(bundle);

        return f;
    }
}
