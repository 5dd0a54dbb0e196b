/*
 * The screen runs BaseActivity's set-up order. initData reads the current router and starts the
 * RouterMsgService polling, and initView wires the action rows and registers the indicator
 * receiver. onResume then redraws the router's name, its mode and the red dots each time the
 * screen comes back. The device field is the state these steps share: showDevice reloads it, and
 * the rename row and the alias result read it. Logout undoes the set-up in order: it stops the
 * polling, resets the session, clears both tokens and hands over to AppUtil.relaunchInitAppType6.
 */
package com.jaltatia.cloudrouter.activity.basesection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.jaltatia.cloudrouter.activity.advancesetting.CloudAppSettingsActivity;
import com.jaltatia.cloudrouter.activity.advancesetting.CloudWlanSettingsActivity;
import com.jaltatia.cloudrouter.activity.advancesetting.FeedbackActivity;
import com.jaltatia.cloudrouter.activity.advancesetting.RouterMeshActivity;
import com.jaltatia.cloudrouter.activity.entrysection.ModifyDeviceAliasActivity;
import com.jaltatia.cloudrouter.fragment.MarketAllAppsFragment;
import com.jaltatia.cloudrouter.service.RouterMsgService;
import com.jaltatia.cloudrouter.util.AppPreferences;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.ipc.R;

import app.device.DeviceInfo;
import app.router.AppContext;

/**
 * The router program's main screen after a router is chosen, opened on the tab that launch_type
 * names (the status tab): the current router, and its actions. It starts the push message polling;
 * the news those messages bring shows as the red dots of the plug-ins (a new plug-in), routers and
 * firmware (new firmware) and app settings (a new app or a feedback reply) until they are seen.
 */
public class TabActivityGroup extends BaseActivity implements View.OnClickListener {
    /**
     * Null when the helper has no current router; the rename row is shown only when it is non-null
     * with source 1.
     */
    private DeviceInfo device;
    /**
     * Each update_indicator broadcast re-reads all three dots. It is registered in initView and
     * unregistered in onDestroy.
     */
    private final BroadcastReceiver indicatorReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showIndicators();
        }
    };

    @Override
    protected void setupContentView() {
        // Inflated into the content area of the base layout, under the title bar.
        setContentLayout(R.layout.activity_router_tab_group);
    }

    @Override
    protected void initData() {
        // Read before initView, which decides from it whether the rename row shows.
        device = AppContext.helper.getCurrentDevice();
        // Runs on every creation of this screen; Android passes a repeated start to the already
        // running service as another start command.
        startService(new Intent(this, RouterMsgService.class));
    }

    @Override
    protected void initView() {
        // Makes the title bar visible before its parts are set.
        initTitleBar();
        // the launch type names the tab to open (AppUtil's launch names the status tab, the group's one tab): its title
        getTitleBarTitle().setText(R.string.router_tab_status);
        getTitleBarLeft().setVisibility(View.GONE);
        // getTitleButton is the same right button as getTitleBarRight, but it leaves the bar's
        // visibility as it is.
        getTitleButton().setVisibility(View.GONE);
        findViewById(R.id.router_tab_rename_tv).setOnClickListener(this);
        findViewById(R.id.router_tab_reboot_tv).setOnClickListener(this);
        findViewById(R.id.router_tab_mesh_tv).setOnClickListener(this);
        findViewById(R.id.router_tab_feedback_tv).setOnClickListener(this);
        findViewById(R.id.router_tab_reset_tv).setOnClickListener(this);
        findViewById(R.id.router_tab_logout_tv).setOnClickListener(this);
        findViewById(R.id.router_tab_market_tv).setOnClickListener(this);
        findViewById(R.id.router_tab_app_settings_tv).setOnClickListener(this);
        findViewById(R.id.router_tab_wlan_tv).setOnClickListener(this);
        IntentFilter filter = new IntentFilter("com.jaltatia.cloudapp.update_indicator");
        // From API 33 the call takes an export flag. RECEIVER_NOT_EXPORTED keeps broadcasts of
        // other apps out, and on both paths a sender must also hold the push permission.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(indicatorReceiver, filter, "com.jaltatia.permission.RECV_PUSH_MSG", null, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(indicatorReceiver, filter, "com.jaltatia.permission.RECV_PUSH_MSG", null);
        }
        // Only a router of the cloud account has an alias to change.
        findViewById(R.id.router_tab_rename_tv).setVisibility(device != null && device.source == 1 ? View.VISIBLE : View.GONE);
        // Feedback goes through the cloud account.
        findViewById(R.id.router_tab_feedback_tv).setVisibility(AppPreferences.getCloudAccessToken() != null ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both are re-read on each resume, because screens opened from here can rename or switch
        // the router and clear news.
        showDevice();
        showIndicators();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(indicatorReceiver);
    }

    /** The red dots, as the push message store and the preferences hold them for the current router. */
    private void showIndicators() {
        // In cloud mode the dots are keyed by the MAC of AppContext's device; otherwise by the
        // router MAC kept in the preferences.
        String mac = AppContext.isCloudMode() && AppContext.deviceInfo != null ? AppContext.deviceInfo.getMac() : AppPreferences.getRouterMac("");
        findViewById(R.id.applications_indicator).setVisibility(AppContext.getDeviceStore().isMarketIndicator(mac) ? View.VISIBLE : View.GONE);
        findViewById(R.id.settings_indicator).setVisibility(AppContext.getDeviceStore().isSettingIndicator(mac) ? View.VISIBLE : View.GONE);
        // The about dot does not depend on the router: it shows while an app update or a feedback
        // reply is flagged.
        findViewById(R.id.router_tab_about_indicator).setVisibility(
                AppPreferences.hasAppUpdate() || AppPreferences.hasFeedbackUpdate() ? View.VISIBLE : View.GONE);
    }

    private void showDevice() {
        // Reloaded because a switch made elsewhere changes the helper's current router; without
        // one, the name falls back to the stored router model.
        device = AppContext.helper.getCurrentDevice();
        ((TextView) findViewById(R.id.router_tab_name_tv)).setText(device != null ? device.getAlias() : AppPreferences.getRouterModel(""));
        ((TextView) findViewById(R.id.router_tab_mode_tv)).setText(AppContext.isCloudMode() ? R.string.router_tab_mode_cloud : R.string.router_tab_mode_local);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new alias is read back from the cloud's device list.
        if (requestCode == 100 && resultCode == 101) {
            // The id is copied first because showDevice may replace the device field while the
            // thread runs.
            final String id = device.deviceId;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Both network calls run off the UI thread: the list is refreshed, then the
                    // same router is selected again so the current device carries the new alias.
                    AppContext.helper.refreshCloudDevices();
                    AppContext.helper.switchDevice(id);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Views may only be touched on the UI thread, so the redraw is posted
                            // back to it.
                            showDevice();
                        }
                    });
                }
            }).start();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.router_tab_rename_tv) {
            ModifyDeviceAliasActivity.start(this, device.deviceId, device.getAlias(), 31);
        } else if (id == R.id.router_tab_mesh_tv) {
            startActivity(new Intent(this, RouterMeshActivity.class));
        } else if (id == R.id.router_tab_feedback_tv) {
            startActivity(new Intent(this, FeedbackActivity.class));
        } else if (id == R.id.router_tab_app_settings_tv) {
            startActivity(new Intent(this, CloudAppSettingsActivity.class));
        } else if (id == R.id.router_tab_wlan_tv) {
            startActivity(new Intent(this, CloudWlanSettingsActivity.class));
        } else if (id == R.id.router_tab_reboot_tv) {
            AppUtil.showRebootDialog(this, "-1", false);
        } else if (id == R.id.router_tab_reset_tv) {
            AppUtil.showRouterResetDialog(this, "-1", false);
        } else if (id == R.id.router_tab_market_tv) {
            // The market fragment is added over the content area and put on the back stack, so
            // back removes it and shows the tab again.
            getSupportFragmentManager().beginTransaction().add(R.id.router_base_content, new MarketAllAppsFragment()).addToBackStack(null).commit();
        } else if (id == R.id.router_tab_logout_tv) {
            // The polling service is stopped before the session and both tokens are cleared.
            stopService(new Intent(this, RouterMsgService.class));
            AppContext.resetSession();
            AppPreferences.clearCloudAccessToken();
            AppPreferences.clearRouterAccessToken();
            AppUtil.relaunchInitAppType6(this);
        }
    }
}
