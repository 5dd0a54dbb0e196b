/*
 * Sets a new cloud password after a reset code has been obtained, then logs in with it and moves
 * on. The identifier, the verification code and two flags come from the newInstance arguments.
 * resetPassword checks the length and format locally, then sends the reset from the shared thread
 * pool; on success it resets the session and calls login. A successful login stores the email, the
 * token and the encrypted password, then either binds the local device or refreshes the cloud
 * device list before opening the status tab. Each network step shows its loading dialog through
 * runOnUiThread and handles its result on the UI thread only while the fragment is still added.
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
import android.view.WindowManager;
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
import app.res.DrawableResources;
import app.res.ColorResources;
import app.res.IntegerRes;
import app.res.LayoutIds;
import app.res.StringResources;
import app.res.ViewIds;
import app.device.DeviceInfo;
import app.core.common.concurrent.ThreadPool;

import java.security.InvalidAlgorithmParameterException;
import java.util.ArrayList;

public class AccountForgetPwdFragment extends BaseSectionFragment implements View.OnClickListener {
    public static final String TAG = AccountForgetPwdFragment.class.getSimpleName();

    private TextView finishButton;
    /**
     * Identifier from the arguments, used unchanged for the reset, the login and the device bind.
     */
    private String accountId;
    /**
     * Code from the previous step, sent with the reset request.
     */
    private String veriCode;
    /**
     * Derived from accountId in resetPassword as 1 or 0 by the StringUtil checks. If neither check
     * matches, it keeps its previous value, which is 0 on first use.
     */
    private int accountType;
    /**
     * Starts as "" and is set from the field in resetPassword; login and bindDevice read it later
     * from worker threads.
     */
    private String password;
    private TPCommonEditTextCombine passwordEditText;
    /**
     * Shared by bindDevice and loadDevicesThenGo, each of which replaces it; onDestroy dismisses
     * it if it is still showing.
     */
    private ProcessDialog loadingDialog;
    /**
     * When true, the local device is bound after login and is later preferred when choosing which
     * device to switch to.
     */
    private boolean needBindDevice;
    private View rootView;
    /**
     * When true, bind outcomes and a failed login return to the binding screens instead of the
     * status tab or the login screen.
     */
    private boolean fromBindAccount;

    @Override
    public void onClick(View view) {
        if (view.getId() == ViewIds.account_forget_pwd_finish_tv) {
            resetPassword();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        this.rootView = inflater.inflate(LayoutIds.fragment_account_forget_pwd_cloud_router, viewGroup, false);
        // Sets the keyboard to always visible on the host activity's window, not only on this
        // fragment's views.
        this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        loadArguments(savedInstanceState);
        initViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog left showing by an unfinished task, so it does not stay attached once
        // the fragment is gone.
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Requires arguments from newInstance; missing strings become "" and missing flags become
     * false. password is reset to "" so no earlier value is reused.
     */
    private void loadArguments(Bundle savedInstanceState) {
        this.password = "";
        this.accountId = getArguments().getString("EXTRA_ACCOUNT_ID", "");
        this.veriCode = getArguments().getString("EXTRA_ACCOUNT_VERI_CODE", "");
        this.needBindDevice = getArguments().getBoolean("extra_need_to_bind_device", false);
        this.fromBindAccount = getArguments().getBoolean("extra_from_bind_account", false);
    }

    /**
     * Binds the phone's local device using the identifier and the new password. With no local
     * device the app is relaunched through relaunchInitAppType10; otherwise connectToDevice runs
     * on the pool. Each outcome shows a toast. Success goes to the bind manager or to device
     * loading, and failure goes to the bind manager or the status tab, depending on
     * fromBindAccount.
     */
    private void bindDevice() {
        final DeviceInfo deviceInfo = AppContext.helper.getLocalDevice();
        if (deviceInfo == null) {
            AppUtil.relaunchInitAppType10(getActivity());
        } else {
            // Kept in the field so that onDestroy can dismiss it.
            loadingDialog = ViewUtils.createLoadingDialog(getActivity(), getString(StringResources.device_binding));
            final Activity activity = getActivity();
            Runnable bindTask = new Runnable() {
                @Override
                public void run() {

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isAdded()) {
                                loadingDialog.show();
                            }
                        }
                    });
                    // Blocking call on the pool thread; only 0 counts as success.
                    final int bindResult = deviceInfo.connectToDevice(accountId, password);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            // The screen was left while the request ran: there is no host to answer on.
                            if (!isAdded()) {
                                return;
                            }
                            if (bindResult == 0) {
                                ToastUtil.showSuccessToast(getString(StringResources.bind_device_success));
                                if (fromBindAccount) {
                                    goToBindManager();
                                } else {
                                    loadDevicesThenGo();
                                }
                            } else {
                                ToastUtil.showErrorToast(getString(StringResources.bind_device_fail));
                                if (fromBindAccount) {
                                    goToBindManager();
                                } else {
                                    AppUtil.openStatusTab(getActivity());
                                }
                            }
                        }
                    });
                }
            };
            ThreadPool.getExecutor().execute(bindTask);
        }
    }

    private void goToBindManager() {
        Intent intent = new Intent(getActivity(), BindManagerActivity.class);
        // With CLEAR_TOP, a BindManagerActivity already in the back stack is brought to the front
        // with the activities above it removed, rather than a second copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }


    private void setupPasswordInput() {
        this.passwordEditText = (TPCommonEditTextCombine) rootView.findViewById(ViewIds.account_forget_pwd_et);
        this.passwordEditText.getClearEditText().setHint(getString(StringResources.account_set_pwd_hint));
        this.passwordEditText.setIcons(DrawableResources.lock_nor, DrawableResources.lock_act, DrawableResources.lock_err, DrawableResources.device_add_password_show_off);
        this.passwordEditText.setPasswordOptions(null, 0, false, true);
        // Limits typed characters to those in the password_digit string resource and marks the
        // field as a text password.
        ViewUtils.setNumberKeyListener(this.passwordEditText.getClearEditText(), getString(StringResources.password_digit), (InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT));
        // Caps typed input at cloud_password_max_len, the same maximum the validator below checks
        // against.
        this.passwordEditText.getClearEditText().setFilters(new InputFilter[]{StringUtil.lengthFilter(getResources().getInteger(IntegerRes.cloud_password_max_len))});
        this.passwordEditText.setEditorActionListener(new TPCommonEditTextCombine.EditorActionListener() {
            @Override
            public void onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The keyboard action submits only while the finish button is enabled, that is,
                // while the field is non-empty; otherwise it just hides the keyboard.
                if (finishButton.isEnabled()) {
                    resetPassword();
                } else {
                    ViewUtils.hideKeyboard(getActivity(), passwordEditText.getClearEditText());
                }
            }
        });
        this.passwordEditText.setTextChanger(new TPCommonEditText.TextChanger() {
            @Override
            public void afterTextChanged(Editable editable) {
                finishButton.setEnabled(!passwordEditText.getText().isEmpty());
            }
        });
        this.passwordEditText.setValidator(new TPEditTextValidator() {
            @Override
            public SanityCheckResult validate(TPCommonEditText commonEditText, String str) {
                if (TextUtils.isEmpty(str)) {
                    return new SanityCheckResult(-1, getString(StringResources.setting_password_err_empty));
                }
                if (str.length() < getResources().getInteger(IntegerRes.cloud_password_min_len)) {
                    passwordEditText.setPasswordSecurityView(-1);
                    return new SanityCheckResult(-1, getString(StringResources.account_modify_password_too_short_hint));
                } else if (str.length() <= getResources().getInteger(IntegerRes.cloud_password_max_len)) {
                    int level = StringUtil.getPasswordLevel(str, 6, 10);
                    passwordEditText.setPasswordSecurityView(level);
                    return new SanityCheckResult(level, null);
                } else {
                    passwordEditText.setPasswordSecurityView(StringUtil.LEVEL_MAX);
                    return new SanityCheckResult(StringUtil.LEVEL_MAX, null);
                }
            }
        });
        AppUtil.showKeyboardDelayed(this.passwordEditText.getClearEditText(), 300L);
    }

    private void initViews() {
        this.finishButton = (TextView) rootView.findViewById(ViewIds.account_forget_pwd_finish_tv);
        ViewUtils.setClickListeners(this, new View[]{this.finishButton, rootView.findViewById(ViewIds.account_forget_pwd_layout), rootView.findViewById(ViewIds.account_forget_pwd_title_tv), rootView.findViewById(ViewIds.account_forget_pwd_scrollview)});
        // Starts disabled; the text changer enables it once the field has text.
        this.finishButton.setEnabled(false);
        setupPasswordInput();
    }

    /**
     * Refreshes the cloud device list and then decides where to go. Any failure relaunches the app
     * through relaunchInitAppType10: a refresh error, an empty list, no active device, or
     * switchDevice not returning 0. With needBindDevice set and a local device present, it
     * switches to each cloud device whose MAC matches the local one, ignoring case. It then opens
     * the status tab even if nothing matched.
     */
    private void loadDevicesThenGo() {
        loadingDialog = ViewUtils.createLoadingDialog(getActivity(), getString(StringResources.account_loading_data));
        final Activity activity = getActivity();
        Runnable loadTask = new Runnable() {
            @Override
            public void run() {

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            loadingDialog.show();
                        }
                    }
                });
                final int result = AppContext.helper.refreshCloudDevices();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        // The screen was left while the request ran: there is no host to answer on.
                        if (!isAdded()) {
                            return;
                        }
                        if (result == 0) {
                            ArrayList<DeviceInfo> deviceList = AppContext.helper.getCloudDevices();
                            if (deviceList.size() == 0) {
                                AppUtil.relaunchInitAppType10(getActivity());
                                return;
                            }
                            if (needBindDevice) {
                                DeviceInfo deviceInfo = AppContext.helper.getLocalDevice();
                                if (deviceInfo != null) {
                                    for (DeviceInfo info : deviceList) {
                                        if (info.macAddress.equalsIgnoreCase(deviceInfo.macAddress)) {
                                            AppContext.helper.switchDevice(info.deviceId);
                                        }
                                    }
                                    AppUtil.openStatusTab(getActivity());
                                    return;
                                }
                            }
                            // Reached when binding was not requested or no local device exists;
                            // the active device decides the outcome.
                            DeviceInfo deviceInfo2 = AppContext.helper.getActiveDevice();
                            if (deviceInfo2 == null) {
                                AppUtil.relaunchInitAppType10(getActivity());
                            } else if (AppContext.helper.switchDevice(deviceInfo2.deviceId) == 0) {
                                AppUtil.openStatusTab(getActivity());
                            } else {
                                AppUtil.relaunchInitAppType10(getActivity());
                            }
                        } else {
                            AppUtil.relaunchInitAppType10(getActivity());
                        }
                    }
                });

            }
        };
        ThreadPool.getExecutor().execute(loadTask);
    }

    /**
     * Logs in with the new password on the pool thread, passing a fixed client-type string and
     * this installation's id.
     */
    private void login() {
        final ProcessDialog dialog = ViewUtils.createLoadingDialog(getActivity(), getString(StringResources.account_login));
        final Activity activity = getActivity();
        Runnable loginTask = new Runnable() {
            @Override
            public void run() {

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            dialog.show();
                        }
                    }
                });

                final int resultCode = CloudApi.login(accountId, password, "WirelessRouter_AndroidPhone", InstallationId.getInstallationId());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        // The screen was left while the request ran: there is no host to answer on.
                        if (!isAdded()) {
                            return;
                        }
                        if (resultCode == 0) {
                            // Success persists the identifier, the token now held by the cloud API
                            // and the AES-encrypted password before onLoginSuccess runs. It then
                            // continues with the bind or with device loading.
                            AppPreferences.setUserEmail(accountId);
                            AppPreferences.setCloudAccessToken(AppContext.getCloudApi().getToken());
                            EncryptAES encryptAES = new EncryptAES();
                            try {
                                // If key setup throws, the exception is only printed and
                                // encryption still runs on the same EncryptAES instance.
                                encryptAES.initKey();
                            } catch (InvalidAlgorithmParameterException e) {
                                e.printStackTrace();
                            }
                            AppPreferences.setCloudPassword(encryptAES.encrypt(passwordEditText.getText()));
                            AppContext.onLoginSuccess(getActivity());
                            if (needBindDevice) {
                                bindDevice();
                            } else {
                                loadDevicesThenGo();
                            }

                        } else {
                            // Failure drops the stored token and the session, then returns to the
                            // login screen (carrying needBindDevice) or to the bind-account
                            // screen. Activities above that screen are cleared and the current
                            // host is finished.
                            AppPreferences.clearCloudAccessToken();
                            AppContext.resetSession();
                            ToastUtil.showErrorToastRes(StringResources.user_login_fail);
                            Intent intent;
                            if (!fromBindAccount) {
                                intent = new Intent(getActivity(), AccountLoginActivity.class);
                                intent.putExtra("extra_need_to_bind_device", needBindDevice);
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
        ThreadPool.getExecutor().execute(loginTask);
    }

    /**
     * Reads the password, derives accountType, and runs local checks that only show a hint under
     * the field. The password is rejected if it is too short, or if validateParam rejects it for
     * resetCloudPassword. Only when both checks pass is the reset request sent.
     */
    private void resetPassword() {
        this.finishButton.setFocusable(true);
        this.finishButton.requestFocusFromTouch();
        ViewUtils.hideKeyboard(getActivity(), this.passwordEditText.getClearEditText());
        this.password = this.passwordEditText.getText();
        // Same order as the identifier step: when both checks pass, the legal-name result wins.
        if (StringUtil.isLegalName(this.accountId)) {
            this.accountType = 1;
        } else if (StringUtil.isValidInput(this.accountId)) {
            this.accountType = 0;
        }
        if (this.password.length() < getResources().getInteger(IntegerRes.cloud_password_min_len)) {
            this.passwordEditText.showErrorHint(getString(StringResources.account_modify_password_too_short_hint), ColorResources.white);
        } else if (AppContext.getCloudApi().validateParam("resetCloudPassword", "cloudPassword", this.password) < 0) {
            this.passwordEditText.showErrorHint(getString(StringResources.account_modify_password_format_error_hint), ColorResources.white);
        } else {
            final ProcessDialog dialog = ViewUtils.createLoadingDialog(getActivity(), (String) null);
            final Activity activity = getActivity();
            Runnable resetTask = new Runnable() {
                @Override
                public void run() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isAdded()) {
                                dialog.show();
                            }
                        }
                    });

                    // Blocking reset call that carries the code from the previous step; 0 means
                    // success, and any other code is shown as an error toast.
                    final int resultCode = CloudApi.resetCloudPassword(accountId, password, veriCode, accountType);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            // The screen was left while the request ran: there is no host to answer on.
                            if (!isAdded()) {
                                return;
                            }
                            if (resultCode == 0) {
                                ToastUtil.showSuccessToastRes(StringResources.password_reset_success);
                                // The session is reset before login so the new login starts from
                                // no session.
                                AppContext.resetSession();
                                login();
                            } else {
                                ToastUtil.showErrorToast(StringUtil.getErrorMessage(resultCode));
                            }
                        }
                    });
                }
            };
            ThreadPool.getExecutor().execute(resetTask);
        }
    }

    /**
     * Stores all four values under the keys that loadArguments reads.
     */
    public static AccountForgetPwdFragment newInstance(String accountId, String veriCode, boolean needBindDevice, boolean fromBindAccount) {
        Bundle args = new Bundle();
        args.putString("EXTRA_ACCOUNT_ID", accountId);
        args.putString("EXTRA_ACCOUNT_VERI_CODE", veriCode);
        args.putBoolean("extra_need_to_bind_device", needBindDevice);
        args.putBoolean("extra_from_bind_account", fromBindAccount);
        AccountForgetPwdFragment fragment = new AccountForgetPwdFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
