/*
 * The login sequence is split across threads. The UI thread checks the fields and shows the
 * dialog. A pool thread then logs in, keeps the token, the e-mail and the encrypted password,
 * binds the router of this network if asked, and selects the default router. A runnable posted
 * back to the UI thread dismisses the dialog and acts on two codes: the login or bind code, and
 * the selection result.
 */
package com.jaltatia.cloudrouter.activity.entrysection;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltatia.cloudrouter.activity.basesection.BaseSectionActivity;
import com.jaltatia.cloudrouter.api.CloudApi;
import com.jaltatia.cloudrouter.util.AppPreferences;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.EncryptAES;
import com.jaltatia.cloudrouter.util.InstallationId;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;
import com.jaltatia.ipc.R;

import java.security.InvalidAlgorithmParameterException;

import app.core.common.concurrent.ThreadPool;
import app.device.DeviceInfo;
import app.router.AppContext;

/**
 * The cloud account login: on success the token and the encrypted password are kept, the
 * account's routers are loaded and the default one opens on the status tab; with
 * extra_need_to_bind_device the router of this network is bound to the account first. It also
 * leads to registration and to the forgotten password steps.
 */
public class AccountLoginActivity extends BaseSectionActivity implements View.OnClickListener {
    private EditText accountEdit;
    private EditText passwordEdit;
    /**
     * Forwarded to registration and to the forgotten password flow, so a bind request survives
     * either path.
     */
    private boolean needBindDevice;

    @Override
    protected void initContentView() {
        setContentLayout(R.layout.activity_router_account_login);
    }

    @Override
    protected void initData() {
        needBindDevice = getIntent().getBooleanExtra("extra_need_to_bind_device", false);
    }

    @Override
    protected void findViews(View view) {
        accountEdit = view.findViewById(R.id.router_login_account_et);
        passwordEdit = view.findViewById(R.id.router_login_password_et);
    }

    @Override
    protected void initViews() {
        getTitleBarTitle().setText(R.string.router_login_title);
        getTitleBarLeft().setText(R.string.common_cancel);
        getTitleBarLeft().setOnClickListener(this);
        getTitleBarRight().setVisibility(View.GONE);
        // Prefilled with the account of the last successful login, which login stores with
        // setUserEmail.
        String email = AppPreferences.getUserEmail();
        if (email != null) {
            accountEdit.setText(email);
        }
        findViewById(R.id.router_login_tv).setOnClickListener(this);
        findViewById(R.id.router_login_register_tv).setOnClickListener(this);
        findViewById(R.id.router_login_forget_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.router_login_tv) {
            login();
        } else if (id == R.id.router_login_register_tv) {
            Intent intent = new Intent(this, AccountRegisterActivity.class);
            intent.putExtra("extra_need_to_bind_device", needBindDevice);
            startActivity(intent);
        } else if (id == R.id.router_login_forget_tv) {
            Intent intent = new Intent(this, AccountForgetActivity.class);
            intent.putExtra("EXTRA_ACCOUNT_ID", accountEdit.getText().toString());
            intent.putExtra("extra_need_to_bind_device", needBindDevice);
            startActivity(intent);
        } else {
            finish();
        }
    }

    private void login() {
        // Only the account is trimmed; spaces in the password are kept as typed.
        final String account = accountEdit.getText().toString().trim();
        final String password = passwordEdit.getText().toString();
        if (account.isEmpty() || password.isEmpty()) {
            ToastUtil.showErrorToastRes(R.string.router_login_empty);
            return;
        }
        // login runs on the UI thread, so the dialog is created here at once and is non-null when
        // the posted result dismisses it.
        showProcessDialog();
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                int code = CloudApi.login(account, password, "WirelessRouter_AndroidPhone", InstallationId.getInstallationId());
                if (code == 0) {
                    AppPreferences.setUserEmail(account);
                    // The token is read from AppContext's cloud API object once the login has
                    // returned 0.
                    AppPreferences.setCloudAccessToken(AppContext.getCloudApi().getToken());
                    EncryptAES encryptAES = new EncryptAES();
                    // If initKey fails, no password is stored, but the login still goes on.
                    try {
                        encryptAES.initKey();
                        AppPreferences.setCloudPassword(encryptAES.encrypt(password));
                    } catch (InvalidAlgorithmParameterException e) {
                        e.printStackTrace();
                    }
                    AppContext.onLoginSuccess(AccountLoginActivity.this);
                    if (needBindDevice) {
                        // Without a router on this network, code stays 0 and nothing is bound;
                        // otherwise the bind result replaces the login code.
                        DeviceInfo local = AppContext.helper.getLocalDevice();
                        if (local != null) {
                            code = local.connectToDevice(account, password);
                        }
                    }
                }
                // Two cases as examples: when login and bind succeed but the account has no
                // router, result is -1 while loginCode is 0, so the no-device toast shows; when a
                // bind fails, both hold the bind code and the error path runs.
                final int result = code == 0 ? selectDefaultDevice() : code;
                // A final copy is needed because code is reassigned and so cannot be used in the
                // inner runnable.
                final int loginCode = code;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        // A login or bind failure gets both the message toast and AppUtil's dialog
                        // for that code; a failure to select a router gets only the no-device
                        // toast.
                        if (loginCode != 0) {
                            ToastUtil.showErrorToast(StringUtil.getErrorMessage(loginCode));
                            AppUtil.handleErrorCodeDialog(AccountLoginActivity.this, loginCode);
                        } else if (result == 0) {
                            AppUtil.openStatusTab(AccountLoginActivity.this);
                        } else {
                            ToastUtil.showErrorToastRes(R.string.router_login_no_device);
                        }
                    }
                });
            }
        });
    }

    /** Loads the account's routers and selects the default one: 0, or the failing code (-1 with no router). */
    private int selectDefaultDevice() {
        // A failing refresh returns its own code before any router is chosen.
        int code = AppContext.helper.refreshCloudDevices();
        if (code != 0) {
            return code;
        }
        DeviceInfo device = AppContext.helper.getActiveDevice();
        // The account's active router is the default one; its switchDevice result becomes the
        // method's result.
        return device == null ? -1 : AppContext.helper.switchDevice(device.deviceId);
    }
}
