/*
 * Logs the typed account into the cloud and then binds the current router with the same
 * credentials, both on a pool thread, and closes the screen once both succeed. Every click goes
 * through one onClick: the bind button starts bind(), the register and forget links open their
 * screens with two flags set, and the title's cancel closes the screen. The background result
 * comes back to the UI thread, where the progress dialog is dismissed and then either the screen
 * finishes or the error text for the failing code is shown.
 */
package com.jaltatia.cloudrouter.activity.advancesetting;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.jaltatia.cloudrouter.activity.basesection.BaseSectionActivity;
import com.jaltatia.cloudrouter.activity.entrysection.AccountForgetActivity;
import com.jaltatia.cloudrouter.activity.entrysection.AccountRegisterActivity;
import com.jaltatia.cloudrouter.api.CloudApi;
import com.jaltatia.cloudrouter.util.AppPreferences;
import com.jaltatia.cloudrouter.util.InstallationId;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;
import com.jaltatia.ipc.R;

import app.core.common.concurrent.ThreadPool;
import app.device.DeviceInfo;
import app.router.AppContext;

/**
 * Binds the current router to a cloud account: the account logs in, then the router is bound to
 * it. An account can also be registered or its password recovered on the way (extra_from_bind_account).
 */
public class BindAccountActivity extends BaseSectionActivity implements View.OnClickListener {
    /**
     * Read only by bind(), which trims the account and takes the password exactly as typed.
     */
    private EditText accountEdit;
    private EditText passwordEdit;

    @Override
    protected void initContentView() {
        setContentLayout(R.layout.activity_router_bind_account);
    }

    @Override
    protected void findViews(View view) {
        accountEdit = view.findViewById(R.id.router_bind_account_et);
        passwordEdit = view.findViewById(R.id.router_bind_password_et);
    }

    @Override
    protected void initViews() {
        getTitleBarTitle().setText(R.string.router_bind_account_title);
        getTitleBarRight().setVisibility(View.GONE);
        getTitleBarLeft().setText(R.string.common_cancel);
        getTitleBarLeft().setOnClickListener(this);
        findViewById(R.id.router_bind_tv).setOnClickListener(this);
        findViewById(R.id.router_bind_register_tv).setOnClickListener(this);
        findViewById(R.id.router_bind_forget_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The title bar's left button is the only other view given this listener, so the last
        // branch is its cancel.
        int id = v.getId();
        if (id == R.id.router_bind_tv) {
            bind();
        } else if (id == R.id.router_bind_register_tv || id == R.id.router_bind_forget_tv) {
            // One intent serves both links and only the target screen differs; both get the same
            // two extras set to true.
            Intent intent = new Intent(this, id == R.id.router_bind_register_tv ? AccountRegisterActivity.class : AccountForgetActivity.class);
            intent.putExtra("extra_need_to_bind_device", true);
            intent.putExtra("extra_from_bind_account", true);
            startActivity(intent);
        } else {
            finish();
        }
    }

    private void bind() {
        final String account = accountEdit.getText().toString().trim();
        // The password is not trimmed, so leading or trailing spaces are sent as part of it.
        final String password = passwordEdit.getText().toString();
        final DeviceInfo device = AppContext.helper.getCurrentDevice();
        // An empty account, an empty password and a missing current router all give the same
        // toast, and nothing is sent.
        if (account.isEmpty() || password.isEmpty() || device == null) {
            ToastUtil.showErrorToastRes(R.string.router_login_empty);
            return;
        }
        showProcessDialog();
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // A code of 0 means success; any other code is later turned into text by
                // StringUtil.getErrorMessage.
                int code = CloudApi.login(account, password, "WirelessRouter_AndroidPhone", InstallationId.getInstallationId());
                // The email and the cloud token are stored, and the router bind is tried, only
                // after a successful login; a failed login skips all three and its code becomes
                // the result.
                if (code == 0) {
                    AppPreferences.setUserEmail(account);
                    AppPreferences.setCloudAccessToken(AppContext.getCloudApi().getToken());
                    // The bind's code replaces the login's, so a final result of 0 means both
                    // steps succeeded.
                    code = device.connectToDevice(account, password);
                }
                final int result = code;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Dismissed on both outcomes, before the screen closes or the error toast
                        // shows.
                        loadingDialog.dismiss();
                        if (result == 0) {
                            finish();
                        } else {
                            ToastUtil.showErrorToast(StringUtil.getErrorMessage(result));
                        }
                    }
                });
            }
        });
    }
}
