/*
 * The list is rebuilt on every resume and from the title bar's refresh button. A pool thread
 * discovers the routers of this network, and also reloads the cloud list when a cloud token is
 * kept; the UI thread then fills the adapter. A tap first selects the router in the background,
 * and the screen that follows depends on the router's source and bound flag.
 */
package com.jaltatia.cloudrouter.activity.entrysection;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.cloudrouter.activity.basesection.BaseSectionActivity;
import com.jaltatia.cloudrouter.activity.initsetting.SettingAdminPasswordActivity;
import com.jaltatia.cloudrouter.util.AppPreferences;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;
import com.jaltatia.ipc.R;

import app.core.common.concurrent.ThreadPool;
import app.device.DeviceInfo;
import app.router.AppContext;
import app.ui.adapter.RouterListAdapter;

/**
 * The router list: the routers of the cloud account (when logged in) and those found on this
 * network. A cloud router opens on the status tab; a router of this network asks for its admin
 * password, or for a new one when it has none yet (first setup). A cloud router's "more" renames it.
 */
public class LocalDeviceActivity extends BaseSectionActivity implements RouterListAdapter.RouterClickListener {
    /**
     * Built with no lists; each refresh fills its bound and unbound rows.
     */
    private RouterListAdapter adapter;

    @Override
    protected void initContentView() {
        setContentLayout(R.layout.activity_router_local_device);
    }

    @Override
    protected void initViews() {
        getTitleBarTitle().setText(R.string.router_local_device_title);
        getTitleBarLeft().setText(R.string.router_back);
        getTitleBarLeft().setOnClickListener(v -> finish());
        getTitleBarRight().setText(R.string.router_local_device_refresh);
        getTitleBarRight().setOnClickListener(v -> refresh());
        RecyclerView list = findViewById(R.id.router_local_device_rv);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RouterListAdapter(null, null);
        adapter.setListener(this);
        list.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on resume shows renames and setups made on the screens opened from here.
        refresh();
    }

    private void refresh() {
        showProcessDialog();
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                AppContext.helper.discoverLocalDevices();
                // Without a cloud token only this network is searched, and the bound list keeps
                // whatever the helper last held.
                if (AppPreferences.getCloudAccessToken() != null) {
                    AppContext.helper.refreshCloudDevices();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        // The cloud routers fill the bound rows and the routers of this network
                        // fill the unbound rows; the empty notice shows when both are empty.
                        adapter.setBoundRouters(AppContext.helper.getCloudDevices());
                        adapter.setUnboundRouters(AppContext.helper.getLocalDevices());
                        adapter.notifyDataSetChanged();
                        findViewById(R.id.router_local_device_empty_tv).setVisibility(
                                adapter.getDataCount() == 0 ? View.VISIBLE : View.GONE);
                    }
                });
            }
        });
    }

    @Override
    public void onRouterClick(final DeviceInfo device) {
        showProcessDialog();
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The router is selected before any screen opens; a failing code only shows its
                // message and the list stays.
                final int code = AppContext.helper.switchDevice(device.deviceId);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        if (code != 0) {
                            ToastUtil.showErrorToast(StringUtil.getErrorMessage(code));
                        } else if (device.source == 1) {
                            AppUtil.openStatusTab(LocalDeviceActivity.this);
                        } else if (device.bound) {
                            // A bound router of this network goes to the admin login, which gets
                            // its MAC.
                            Intent intent = new Intent(LocalDeviceActivity.this, LoginAdminActivity.class);
                            intent.putExtra("extra_router_mac", device.macAddress);
                            startActivity(intent);
                        } else {
                            // A router with no admin password yet switches AppContext to factory
                            // mode before its first setup opens.
                            AppContext.setFactoryMode(true);
                            startActivity(new Intent(LocalDeviceActivity.this, SettingAdminPasswordActivity.class));
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onRouterMoreClick(DeviceInfo device) {
        // Opens the same rename screen, with the same arguments, that the tab screen's rename row
        // uses.
        ModifyDeviceAliasActivity.start(this, device.deviceId, device.getAlias(), 31);
    }
}
