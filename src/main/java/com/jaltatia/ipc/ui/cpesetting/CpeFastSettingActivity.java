/*
 * Shows the fast-setting screen for a CPE device whose IP arrives in the cpe_device_ip extra, and
 * leads to scanning, IP change or finishing onboarding. readExtras registers appEventHandler with
 * appContext and onDestroy unregisters it. The title's right text starts onboarding through
 * CpeOnboardUtil and keeps the returned id in eventId. Only the event carrying that id is handed
 * back to CpeOnboardUtil to complete.
 */
package com.jaltatia.ipc.ui.cpesetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.ui.mine.tool.MineToolListActivity;

public class CpeFastSettingActivity extends BaseActivity implements View.OnClickListener {
    private TitleBar titleBar;
    private TextView tipTextView;
    /**
     * Id returned by addOnboardDevice; it holds 0 until the right title text is tapped.
     */
    private int eventId;
    private String cpeDeviceIp;

    /**
     * The IP travels in the intent and is read back in readExtras.
     */
    public static void start(Activity activity, String cpeDeviceIp) {
        Intent intent = new Intent(activity, CpeFastSettingActivity.class);
        intent.putExtra("cpe_device_ip", cpeDeviceIp);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpe_fast_setting);
        readExtras();
        initViews();
    }

    private void readExtras() {
        cpeDeviceIp = getIntent().getStringExtra("cpe_device_ip");
        // Runs from onCreate, pairing with the unregister in onDestroy.
        appContext.registerEventListener(appEventHandler);
    }

    private IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent appEvent) {
            // Events from any other request are ignored.
            if (appEvent.id == eventId) {
                hideLoadingDialog();
                CpeOnboardUtil.handleCompleteEvent(appEvent, appContext, CpeFastSettingActivity.this);
            }
        }
    };

    private void initViews() {
        titleBar = findViewById(R.id.cpe_fast_setting_title);
        titleBar.setLeftImage(R.drawable.selector_titlebar_back_light, this)
                .updateCenterText(getString(R.string.cpe_fast_setting))
                .setRightText(getString(R.string.cpe_step_out), this);
        findViewById(R.id.cpe_start_scan_tv).setOnClickListener(this);
        findViewById(R.id.cpe_modify_ip_tv).setOnClickListener(this);

        tipTextView = findViewById(R.id.cpe_fast_setting_tip_tv);
        // The IP fills the format argument of the tip text.
        tipTextView.setText(getString(R.string.cpe_fast_setting_describe, cpeDeviceIp));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1401 with result code 1 and non-null data replaces the IP and
        // refreshes the tip.
        if (requestCode == 1401 && resultCode == 1 && data != null) {
            cpeDeviceIp = data.getStringExtra("cpe_device_ip");
            data.getStringExtra("cpe_subnet_mask");
            tipTextView.setText(getString(R.string.cpe_fast_setting_describe, cpeDeviceIp));
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the default back handling does not run and this screen is not
        // finished here; the tool list screen is started instead.
        MineToolListActivity.start(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_back_iv:
                onBackPressed();
                break;
            case R.id.title_bar_right_tv:
                // The result arrives later through appEventHandler, matched by this id.
                eventId = CpeOnboardUtil.addOnboardDevice(appContext, this);
                break;
            case R.id.cpe_start_scan_tv:
                CpeFastSettingScanActivity.start(this);
                break;
            case R.id.cpe_modify_ip_tv:
                // Opens IP editing with the current IP and the SSID selected in CpeOnboardUtil.
                CpeModifyIPActivity.start(this, cpeDeviceIp, CpeOnboardUtil.getSelectedSsid(), false, -1L, -1);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appContext.unregisterEventListener(appEventHandler);
    }
}
