/*
 * Picks the router in initData, from the intent's MAC or else the current device, and initViews
 * reads that device for the alias and the username row. Tapping the login text runs login, which
 * checks the input, shows the process dialog and calls device.authenticate on the thread pool. The
 * result comes back on the UI thread: code 0 saves the router data as the access token, opens the
 * status tab and closes this screen, and any other code shows its error message.
 */
package com.jaltatia.cloudrouter.activity.entrysection;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltatia.cloudrouter.activity.basesection.BaseSectionActivity;
import com.jaltatia.cloudrouter.util.AppPreferences;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;
import com.jaltatia.ipc.R;

import app.core.common.concurrent.ThreadPool;
import app.device.DeviceInfo;
import app.router.AppContext;

/**
 * The router admin login for the router of this network (extra_router_mac); on success the router
 * opens on the status tab.
 */
public class LoginAdminActivity extends BaseSectionActivity {
    private EditText usernameEdit;
    private EditText passwordEdit;
    /**
     * Null when neither lookup finds a router, and login then stops at the empty-input toast.
     */
    private DeviceInfo device;

    @Override
    protected void initContentView() {
        setContentLayout(R.layout.activity_router_login_admin);
    }

    @Override
    protected void initData() {
        String mac = getIntent().getStringExtra("extra_router_mac");
        // A missing extra skips the MAC lookup, and a MAC with no known device also falls through
        // to the current device.
        device = mac != null ? AppContext.helper.getDeviceByMac(mac) : null;
        if (device == null) {
            device = AppContext.helper.getCurrentDevice();
        }
    }

    @Override
    protected void findViews(View view) {
        usernameEdit = view.findViewById(R.id.router_login_admin_username_et);
        passwordEdit = view.findViewById(R.id.router_login_admin_password_et);
    }

    @Override
    protected void initViews() {
        getTitleBarTitle().setText(R.string.router_login_admin_title);
        getTitleBarRight().setVisibility(View.GONE);
        getTitleBarLeft().setText(R.string.common_cancel);
        getTitleBarLeft().setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.router_login_admin_name_tv)).setText(device != null ? device.getAlias() : "");
        // Shown only for a known device whose mode is nonzero, but login still reads the field
        // when it is hidden.
        usernameEdit.setVisibility(device != null && device.mode != 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.router_login_admin_tv).setOnClickListener(v -> login());
    }

    private void login() {
        final String password = passwordEdit.getText().toString();
        final String username = usernameEdit.getText().toString();
        // Only the password must be non-empty; an empty username is sent as it is.
        if (device == null || password.isEmpty()) {
            ToastUtil.showErrorToastRes(R.string.router_login_empty);
            return;
        }
        showProcessDialog();
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread because it waits for the router's answer.
                final int code = device.authenticate(username, password);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // This is the dialog that showProcessDialog opened before the task
                        // started.
                        loadingDialog.dismiss();
                        if (code == 0) {
                            AppPreferences.setAccessToken("com_jaltatia_preference_router", AppContext.getRouterComm().getRouterData());
                            AppUtil.openStatusTab(LoginAdminActivity.this);
                            finish();
                        } else {
                            ToastUtil.showErrorToast(StringUtil.getErrorMessage(code));
                        }
                    }
                });
            }
        });
    }
}
