/*
 * Shows a screen telling the user to join the device's Wi-Fi, with a link to the system Wi-Fi
 * settings and a switch into a help-tips view. Each time it resumes on a network whose SSID starts
 * with the onboarding prefix, it saves that network's password and starts device discovery through
 * CpeOnboardUtil. Results come back as app events matched by request id. A discovery result starts
 * a login, a login result may start an add-device request, and the add-device result ends the
 * chain. The loading dialog is hidden whenever a step yields a negative id.
 */
package com.jaltatia.ipc.ui.cpesetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TitleBar;

import app.log.DisplayUtils;
import app.foundation.util.NetworkUtils;
import app.log.ViewUtils;

public class CpeNoWifiActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request ids for the three onboarding steps. The event handler compares incoming event ids
     * against them to tell which step finished. Each stays at zero until its request is made.
     */
    private int discoverRequestId;
    private int loginRequestId;
    private int addDeviceRequestId;

    private TextView tipTitleView;
    private TextView tipContentView;
    private ImageView tipImageView;
    private TextView tipBottomView;
    private LinearLayout tipLayout;
    private ClickableSpan helpClickableSpan;

    /**
     * Registers the event listener before onResume can issue any request. Also builds the span
     * used as the clickable part of the default content text.
     */
    private void initData() {
        appContext.registerEventListener(eventHandler);
        helpClickableSpan = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // Opens the system Wi-Fi settings. Coming back from there triggers onResume, which
                // checks the connection again.
                DisplayUtils.openWifiSettings(CpeNoWifiActivity.this);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);   // 去掉下划线
            }
        };
    }

    private void initViews() {
        TitleBar titleBar = findViewById(R.id.cpe_no_wifi_titlebar);
        titleBar.setOnLeftClickListener(this);
        titleBar.setDividerVisibility(View.GONE);
        tipTitleView = findViewById(R.id.cpe_no_wifi_tip_title);
        tipContentView = findViewById(R.id.cpe_no_wifi_title_content);
        tipImageView = findViewById(R.id.cpe_no_wifi_tip_iv);
        tipBottomView = findViewById(R.id.cpe_no_wifi_tip_bottom_tv);
        tipLayout = findViewById(R.id.cpe_no_wifi_tip_layout);

        // Fills the two help rows with their number and text.
        setHelpTip(1, R.id.cpe_no_wifi_help_tip1, R.string.cpe_no_wifi_tip_help1);
        setHelpTip(2, R.id.cpe_no_wifi_help_tip2, R.string.cpe_no_wifi_tip_help2);
        tipBottomView.setOnClickListener(this);
        // The screen starts in default mode, with help tips hidden.
        setTipMode(false);
    }

    /**
     * Switches between two modes that share the title and content views. Tip mode hides the bottom
     * link and the image and shows the help layout. Default mode reverses that and shows content
     * text containing the clickable span.
     */
    private void setTipMode(boolean isTipMode) {
        ViewUtils.setViewsVisibility(isTipMode ? View.GONE : View.VISIBLE, tipBottomView, tipImageView);
        ViewUtils.setViewsVisibility(isTipMode ? View.VISIBLE : View.GONE, tipLayout);
        tipTitleView.setText(isTipMode ? R.string.device_add_help : R.string.cpe_no_wifi_tip_title);
        tipContentView.setText(isTipMode ? getString(R.string.cpe_no_wifi_tip_help_title_content) :
                DisplayUtils.getSpannedString(helpClickableSpan,
                        R.string.cpe_no_wifi_tip_title_content,
                        R.string.cpe_no_wifi_tip_click, CpeNoWifiActivity.this,
                        R.color.theme_highlight_on_bright_bg, null));
        // The link movement method lets the span's onClick receive taps. In tip mode the content
        // is plain text, so it is cleared.
        tipContentView.setMovementMethod(isTipMode ? null : LinkMovementMethod.getInstance());
    }

    @Override
    public void onBackPressed() {
        // Back from tip mode returns to default mode and keeps the activity open.
        if (tipLayout.getVisibility() == View.VISIBLE) {
            setTipMode(false);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title bar's back icon goes through onBackPressed, so it also leaves tip mode
            // before closing.
            case R.id.title_bar_left_back_iv:
                onBackPressed();
                break;
            case R.id.cpe_no_wifi_tip_bottom_tv:
                setTipMode(true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpe_no_wifi);
        initData();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener registered in initData so events no longer reach this activity.
        appContext.unregisterEventListener(eventHandler);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so the connection is checked again after returning from Wi-Fi
        // settings. The SSID must be non-null and start with the onboarding prefix string. The
        // network's password is then saved, as before a discovery from the tools list.
        if (NetworkUtils.getInstance(getApplicationContext()).isWifiConnected() && DisplayUtils.getWifiSsid(this) != null && DisplayUtils.getWifiSsid(this).startsWith(getString(R.string.onboarding_select_wifi))) {
            CpeOnboardUtil.setSavedPassword(DisplayUtils.getWifiPassword(this));
            discoverRequestId = CpeOnboardUtil.discoverDevice(appContext, this);
            // The dialog is shown only when discovery was issued; a negative id has already been
            // shown as a toast by discoverDevice.
            if (discoverRequestId > 0) {
                showLoadingDialog(null);
            }
        }
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, CpeNoWifiActivity.class);
        activity.startActivity(intent);
    }


    /**
     * Each help row is an included layout looked up by baseViewId. Its number and text views are
     * found inside that row, so both rows reuse the same child ids.
     */
    private void setHelpTip(int index, int baseViewId, int tipTextRes) {
        ((TextView) findViewById(baseViewId).findViewById(R.id.number_index_tv)).setText(String.valueOf(index));
        ((TextView) findViewById(baseViewId).findViewById(R.id.device_add_offline_help_tv)).setText(tipTextRes);
    }

    /**
     * Runs the chain discovery, then login, then add device. The login check comes before the
     * discovery check, so a login id that was just set from a discovery event is not tested
     * against that same event.
     */
    private IPCAppEvent.AppEventHandler eventHandler = new IPCAppEvent.AppEventHandler() {

        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            if (event.id == loginRequestId) {
                // handleLoginEvent returns a positive id only when it issued an add-device
                // request. Navigation, a toast or a failed request all give a negative value,
                // which ends the wait here.
                addDeviceRequestId = CpeOnboardUtil.handleLoginEvent(event, appContext, CpeNoWifiActivity.this);
                if (addDeviceRequestId < 0) {
                    hideLoadingDialog();
                }
            }
            if (event.id == discoverRequestId) {
                loginRequestId = CpeOnboardUtil.handleOnboardEvent(event, appContext, CpeNoWifiActivity.this);
                if (loginRequestId < 0) {
                    hideLoadingDialog();
                }
            }
            if (event.id == addDeviceRequestId) {
                // Last step: the dialog is closed before the result screen or error toast appears.
                hideLoadingDialog();
                CpeOnboardUtil.handleCompleteEvent(event, appContext, CpeNoWifiActivity.this);
            }
        }
    };
}
