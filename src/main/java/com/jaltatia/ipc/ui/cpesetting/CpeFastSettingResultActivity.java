/*
 * Connects the phone to the Wi-Fi network from a scan result, shows progress, then lets the user
 * finish onboarding. The connect request's id is kept in connectReqId, and its events go through
 * handleEvent, which sets state. updateStatus then maps state to an image, texts and a bottom
 * button through showStatus. The bottom button retries the connection after an error or finishes
 * onboarding, whose completion event is matched by finishReqId. When the phone is disconnected
 * from the CPE, the screen offers Wi-Fi settings and onResume retries on return.
 */
package com.jaltatia.ipc.ui.cpesetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.jaltatia.ipc.R;
import com.jaltatia.foundation.bean.TPWifiScanResult;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TitleBar;

import app.log.DisplayUtils;
import app.log.Logger;
import app.foundation.util.NetworkUtils;

public class CpeFastSettingResultActivity extends BaseActivity implements View.OnClickListener {
    public final static String TAG = CpeFastSettingResultActivity.class.getSimpleName();

    /**
     * The scan result travels as a Serializable extra under "wifiinfo", read back in readExtras.
     */
    public static void start(BaseActivity activity, TPWifiScanResult scanResult) {
        Intent intent = new Intent(activity, CpeFastSettingResultActivity.class);
        intent.putExtra("wifiinfo", scanResult);
        activity.startActivity(intent);
    }

    private TitleBar titleBar;
    private TextView statusText;
    private TextView tipsText;
    private TextView bottomText;
    private TextView wifiSettingsText;
    private ImageView statusImage;
    // 0 connecting, 1 success, 2 error, 3 disconnected from the CPE
    private int state;
    private TPWifiScanResult scanResult;
    /**
     * Ids of the pending connect and onboarding requests; a negative value from appContext is an
     * error code.
     */
    private int connectReqId;
    private int finishReqId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpe_fast_setting_result);
        readExtras();
        initViews();
    }

    private void readExtras() {
        // Overwritten before use: initViews calls connectWifi, which sets state to 0 or 2.
        state = 1;
        scanResult = (TPWifiScanResult) getIntent().getSerializableExtra("wifiinfo");
        appContext.registerEventListener(appEventHandler);
    }

    private IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent appEvent) {
            // Both checks run, so an event is handled for each request id it matches.
            if (appEvent.id == connectReqId) {
                handleEvent(appEvent);
            }
            if (appEvent.id == finishReqId) {
                hideLoadingDialog();
                CpeOnboardUtil.handleCompleteEvent(appEvent, appContext, CpeFastSettingResultActivity.this);
            }
        }
    };

    private void initViews() {
        titleBar = findViewById(R.id.cpe_fast_setting_result_title);
        titleBar.setLeftImage(R.drawable.selector_titlebar_back_light, this)
                .updateCenterText(getString(R.string.cpe_fast_setting));
        statusText = findViewById(R.id.cpe_fast_setting_result_status_tv);
        tipsText = findViewById(R.id.cpe_fast_setting_result_tips_tv);
        bottomText = findViewById(R.id.cpe_fast_setting_result_bottom_tv);
        statusImage = findViewById(R.id.cpe_fast_setting_result_status_iv);
        wifiSettingsText = findViewById(R.id.cpe_fast_setting_to_wifi_settings_tv);

        bottomText.setOnClickListener(this);
        wifiSettingsText.setOnClickListener(this);
        Logger.log(TAG, "Wifi To Connect SSID: "+scanResult.getSsid());
        // The connection starts as soon as the views exist, with no user action.
        connectWifi(scanResult.getSsid(),scanResult.getPassword());
        updateStatus(0L);
    }

    /**
     * Only state 0 uses status, formatting it into the connecting title. Example: an event with
     * param0 0 and lparam 40 keeps state 0 and shows the title formatted with 40.
     */
    private void updateStatus(long status) {
        // Hidden first so that only state 3 shows the Wi-Fi settings link.
        wifiSettingsText.setVisibility(View.GONE);
        switch (state) {
            case 0: // connecting
                showStatus(R.drawable.cpe_scan_ing, R.string.cpe_fast_setting_result_status_connecting, R.string.cpe_fast_setting_result_status_connecting_tips, 0);
                // Replaces the unformatted title that showStatus set just above.
                statusText.setText(getString(R.string.cpe_fast_setting_result_status_connecting, status));
                break;
            case 1: // success
                showStatus(R.drawable.cpe_scan_suc, R.string.cpe_fast_setting_result_status_success, 0, R.string.common_finish);
                break;
            case 2: // error
                showStatus(R.drawable.cpe_scan_err, R.string.cpe_fast_setting_result_status_error, R.string.cpe_fast_setting_result_status_error_tips, R.string.cpe_fast_setting_result_check_connect_status);
                break;
            case 3: // disconnected from the CPE
                wifiSettingsText.setVisibility(View.VISIBLE);
                showStatus(R.drawable.cpe_scan_err, R.string.cpe_fast_setting_result_status_disconnect, R.string.cpe_fast_setting_result_status_disconnect_tips, 0);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_back_iv:
                finish();
                break;
            case R.id.cpe_fast_setting_result_bottom_tv:
                // After an error the button retries the same SSID and password.
                if (state == 2) {
                    connectWifi(scanResult.getSsid(), scanResult.getPassword());
                    break;
                }
                // States 0 and 3 hide this button, so this path runs from the success state.
                finishReqId = CpeOnboardUtil.addOnboardDevice(appContext, this);
                // A negative id is an error code. Otherwise showLoadingDialog runs at once,
                // while the completion event is handled by appEventHandler.
                if (finishReqId < 0) {
                    showToast(appContext.getErrorMessage(finishReqId));
                } else {
                    showLoadingDialog(null);
                }
                break;
            case R.id.cpe_fast_setting_to_wifi_settings_tv:
                DisplayUtils.openWifiSettings(this);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appContext.unregisterEventListener(appEventHandler);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back in the disconnected state, for example from Wi-Fi settings, retries with the
        // same SSID and password.
        if (state == 3) {
            connectWifi(scanResult.getSsid(), scanResult.getPassword());
            updateStatus(0L);
        }
    }

    private void connectWifi(String ssid, String password) {
        connectReqId = appContext.OnboardReqConnectWifi(ssid, password);
        // Any negative id shows its error message and puts the screen in the error state;
        // otherwise it shows connecting.
        if (connectReqId < 0) {
            showToast(appContext.getErrorMessage(connectReqId));
            state = 2;
        } else {
            state = 0;
        }
        updateStatus(0L);
    }

    private void showStatus(@DrawableRes int image, @StringRes int title, @StringRes int tip, @StringRes int bottom) {
        statusImage.setImageResource(image);
        statusText.setText(getString(title));
        // A resource id of 0 hides the tip or bottom text instead of setting it.
        tipsText.setVisibility(tip == 0 ? View.GONE : View.VISIBLE);
        if (tip != 0) {
            tipsText.setText(getString(tip));
        }
        bottomText.setVisibility(bottom == 0 ? View.GONE : View.VISIBLE);
        if (bottom != 0) {
            bottomText.setText(getString(bottom));
        }
    }

    private void handleEvent(IPCAppEvent.AppEvent appEvent) {
        // param0 0 is progress: lparam 100 means success, and any other value stays connecting and
        // is shown by updateStatus.
        if (appEvent.param0 == 0) {
            if (appEvent.lparam == 100L) {
                state = 1;
            } else {
                state = 0;
            }
        } else if (NetworkUtils.getInstance(getApplicationContext()).isWifiConnected()
                && DisplayUtils.getWifiSsid(this).equals(scanResult.getSsid())) {
            // A failure while Wi-Fi is connected and the SSID equals
            // the scanned SSID is an error. Other failures are disconnected,
            // which offers Wi-Fi settings and retries on resume.
            state = 2;
        } else {
            // This state reveals the Wi-Fi settings link and makes onResume retry.
            state = 3;
        }
        // lparam reaches the text only when state is 0.
        updateStatus(appEvent.lparam);
    }
}
