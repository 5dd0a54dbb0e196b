/*
 * Loads the router's wireless hosts for the bands its model supports, shows one name and password
 * section for each enabled band, and on save sends the edited values back and updates the phone's
 * saved Wi-Fi profiles. Functions 20 and 19, checked in that order, choose one of three status and
 * fetch command pairs. The fetched WirelessBean is kept in wireless, and its band objects are
 * edited in place before the whole bean is sent. Both background tasks report back through
 * answered(), which dismisses the progress dialog and shows a toast for any error.
 */
package com.jaltatia.cloudrouter.activity.advancesetting;

import android.view.View;
import android.widget.EditText;

import com.jaltatia.cloudrouter.activity.basesection.BaseSectionActivity;
import com.jaltatia.cloudrouter.api.RouterCommands;
import com.jaltatia.cloudrouter.bean.WirelessBean;
import com.jaltatia.cloudrouter.bean.WirelessHostBean;
import com.jaltatia.cloudrouter.bean.WirelessSettingBean;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;
import com.jaltatia.ipc.R;

import app.core.common.concurrent.ThreadPool;
import app.router.AppContext;

/**
 * The router's Wi-Fi names and passwords, one section a band that is on (2.4 GHz; 5 GHz with
 * function 19, or two 5 GHz bands with 20). Saving sends them to the router and rewrites the
 * phone's saved Wi-Fi profiles to the new names.
 */
public class CloudWlanSettingsActivity extends BaseSectionActivity {
    /**
     * Section views in the same fixed band order that bands() returns, so index i of one matches
     * index i of the other.
     */
    private static final int[] SECTIONS = {R.id.layout_cloud_wlan_settings_2g4, R.id.layout_cloud_wlan_settings_5g,
            R.id.layout_cloud_wlan_settings_5g_4};
    /**
     * Null until a load succeeds; save() does nothing while it is null.
     */
    private WirelessBean wireless;

    @Override
    protected void initContentView() {
        setContentLayout(R.layout.activity_router_wlan_settings);
    }

    @Override
    protected void initViews() {
        initBackTitle(R.string.advanced_settings_wireless_setting);
        getTitleBarRight().setText(R.string.setting_wifi_save);
        getTitleBarRight().setOnClickListener(v -> save());
        showProcessDialog();
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // When both functions are reported, the tri-band branch wins.
                boolean triBand = AppContext.getModuleSpec().isFunctionSupported(20);
                boolean dualBand = AppContext.getModuleSpec().isFunctionSupported(19);
                final int code = triBand ? RouterCommands.getWlanHost2g5g1And5g4Status()
                        : dualBand ? RouterCommands.getWlanHost2g5gStatus() : RouterCommands.getWlanHost2gStatus();
                // The host data is fetched only when the status call returned 0.
                final WirelessBean bean = code != 0 ? null : triBand ? RouterCommands.getWirelessHost2g5g1And5g4()
                        : dualBand ? RouterCommands.getWirelessHost2g5g() : RouterCommands.getWirelessHost2gOnly();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!answered(code)) {
                            return;
                        }
                        wireless = bean;
                        WirelessHostBean[] bands = bands();
                        for (int i = 0; i < SECTIONS.length; i++) {
                            View section = findViewById(SECTIONS[i]);
                            // A missing or disabled band hides its section, but an existing band
                            // still has its fields filled, so a disabled band keeps its values in
                            // the view.
                            section.setVisibility(bands[i] != null && bands[i].enable == 1 ? View.VISIBLE : View.GONE);
                            if (bands[i] != null) {
                                field(i, R.id.et_cloud_wlan_settings_ssid).setText(bands[i].ssid);
                                field(i, R.id.et_cloud_wlan_settings_ssid_pwd).setText(bands[i].key);
                            }
                        }
                    }
                });
            }
        });
    }

    /** The router's answer is in: true when it did the work, else its error is told. */
    private boolean answered(int code) {
        // Dismisses the progress dialog on every answer, success or not.
        loadingDialog.dismiss();
        if (code != 0) {
            ToastUtil.showErrorToast(StringUtil.getErrorMessage(code));
        }
        return code == 0;
    }

    /** The bands in the order of SECTIONS: 2.4 GHz, the (first) 5 GHz, the second 5 GHz. */
    private WirelessHostBean[] bands() {
        // Slot 1 takes wlan_host_5g when it is set and wlan_host_5g_1 otherwise.
        return new WirelessHostBean[]{wireless.wlan_host_2g,
                wireless.wlan_host_5g != null ? wireless.wlan_host_5g : wireless.wlan_host_5g_1, wireless.wlan_host_5g_4};
    }

    private EditText field(int section, int id) {
        // The id is looked up inside the section, because every section reuses the same field ids.
        return findViewById(SECTIONS[section]).findViewById(id);
    }

    private void save() {
        if (wireless == null) {
            return;
        }
        WirelessHostBean[] bands = bands();
        String[] ssids = new String[bands.length];
        String[] keys = new String[bands.length];
        for (int i = 0; i < bands.length; i++) {
            // Only visible sections are read; the others get empty strings, and their band objects
            // are left unchanged in the bean.
            boolean shown = bands[i] != null && bands[i].enable == 1;
            ssids[i] = shown ? field(i, R.id.et_cloud_wlan_settings_ssid).getText().toString().trim() : "";
            keys[i] = shown ? field(i, R.id.et_cloud_wlan_settings_ssid_pwd).getText().toString() : "";
            // An empty name on any visible band stops the save before anything is changed or sent.
            if (shown && ssids[i].isEmpty()) {
                ToastUtil.showErrorToastRes(R.string.setting_wireless_name_empty_hint);
                return;
            }
        }
        // The phone's profiles go from the names the router had to the new ones.
        final WirelessSettingBean profiles = new WirelessSettingBean();
        // These three fields are set to empty strings; only the per-band names and passwords carry
        // values.
        profiles.bsssid = profiles.bspwd = profiles.mGetBSSsid = "";
        // The old names are taken from the bean before the loop below overwrites its ssid fields;
        // that order is what lets the profiles map old names to new ones.
        profiles.mGet24GSsid = bands[0].ssid;
        profiles.mGet5GSsid = bands[1] != null ? bands[1].ssid : "";
        profiles.mGet5G2Ssid = bands[2] != null ? bands[2].ssid : "";
        profiles.m24gssid = ssids[0];
        profiles.m24gpwd = keys[0];
        profiles.m5gssid = ssids[1];
        profiles.m5gpwd = keys[1];
        profiles.m5g2ssid = ssids[2];
        profiles.m5g2pwd = keys[2];
        // The edits go into the fetched band objects, so the whole bean, untouched fields
        // included, is sent back.
        for (int i = 0; i < bands.length; i++) {
            if (bands[i] != null && bands[i].enable == 1) {
                bands[i].ssid = ssids[i];
                bands[i].key = keys[i];
            }
        }
        showProcessDialog();
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final int code = RouterCommands.setWirelessConfig(wireless);
                // The phone's profiles are rewritten only after the router accepted the new
                // config.
                if (code == 0) {
                    AppUtil.applyWirelessSettings(profiles);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (answered(code)) {
                            // On success, the user is told to reconnect the Wi-Fi and the screen
                            // closes.
                            ToastUtil.showSuccessToastRes(R.string.please_reconnect_wifi);
                            finish();
                        }
                    }
                });
            }
        });
    }
}
