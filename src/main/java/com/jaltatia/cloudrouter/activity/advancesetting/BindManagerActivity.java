/*
 * Shows whether the current router is bound to a cloud account and opens BindAccountActivity to
 * bind it. The status is fetched again each time the screen resumes, so coming back from the bind
 * screen shows the new state. device.fetchBindStatus() runs on a pool thread, and the device's
 * bindStatus and bindUser fields are then read on the UI thread.
 */
package com.jaltatia.cloudrouter.activity.advancesetting;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jaltatia.cloudrouter.activity.basesection.BaseSectionActivity;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.ipc.R;

import app.core.common.concurrent.ThreadPool;
import app.device.DeviceInfo;
import app.router.AppContext;

/** The cloud binding of the current router: the account it is bound to, and binding it to another one. */
public class BindManagerActivity extends BaseSectionActivity {
    private TextView statusText;

    @Override
    protected void initContentView() {
        setContentLayout(R.layout.activity_router_bind_manager);
    }

    @Override
    protected void findViews(View view) {
        statusText = view.findViewById(R.id.router_bind_status_tv);
    }

    @Override
    protected void initViews() {
        getTitleBarTitle().setText(R.string.router_bind_manager_title);
        getTitleBarRight().setVisibility(View.GONE);
        getTitleBarLeft().setText(R.string.router_back);
        getTitleBarLeft().setOnClickListener(v -> finish());
        findViewById(R.id.router_bind_account_tv).setOnClickListener(
                v -> startActivity(new Intent(this, BindAccountActivity.class)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no current router nothing is fetched, and the status text says there is no router.
        final DeviceInfo device = AppContext.helper.getCurrentDevice();
        if (device == null) {
            statusText.setText(R.string.router_bind_no_router);
            return;
        }
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final int code = device.fetchBindStatus();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The device fields are read only when the fetch returned 0; a nonzero
                        // bindStatus means bound, and bindUser fills the message. For example,
                        // code 0 with bindStatus 1 shows the bound text, code 0 with bindStatus 0
                        // shows not bound, and any other code shows its error message.
                        if (code == 0 && device.bindStatus != 0) {
                            statusText.setText(getString(R.string.router_bind_bound_to, device.bindUser));
                        } else if (code == 0) {
                            statusText.setText(R.string.router_bind_not_bound);
                        } else {
                            statusText.setText(StringUtil.getErrorMessage(code));
                        }
                    }
                });
            }
        });
    }
}
