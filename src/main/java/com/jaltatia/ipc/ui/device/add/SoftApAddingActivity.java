/*
 * Runs the SoftAP add flow. start packs listType and two TPWifiScanResult values into the intent:
 * the network to join and the device's own access point. onCreate reads them in initDeviceData,
 * builds a SoftApProgressListener with them and sets the layout; initViews then wires every view
 * and only then calls progressListener.start(). Callbacks from the listener swap between
 * addingLayout and errorLayout, and onConnectWifiFailed records the code in lastErrorCode, which
 * later decides whether a retry restarts or resumes at addDevice. The password validator stores
 * its result in sanityCheckResult, which submitPassword checks before it puts the password on
 * wifiToConnect and restarts.
 */
package com.jaltatia.ipc.ui.device.add;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jaltatia.ipc.R;
import com.jaltatia.foundation.bean.TPWifiScanResult;
import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.foundation.input.TPCommonEditText;
import com.jaltatia.foundation.input.TPCommonEditTextCombine;
import com.jaltatia.foundation.input.TPEditTextValidator;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.producer.BaseAddDeviceProducer;
import com.jaltatia.ipc.ui.device.add.success.DeviceAddSuccessCloudTipActivity;
import com.jaltatia.ipc.util.IpcCommonUtils;

import app.log.DisplayUtils;
import app.log.ViewUtils;
import app.foundation.util.WifiHelper;

import java.util.Locale;

public class SoftApAddingActivity extends SmartConfigStepThreeActivity {

    private static final String TAG = SoftApAddingActivity.class.getName();

    /**
     * Both spans are built in initDeviceData and embedded in the tip texts by initErrorTips, so
     * they must exist before initViews runs.
     */
    private ClickableSpan retryClickSpan;
    private ClickableSpan helpClickSpan;
    private TPWifiScanResult devWifi;
    private TPWifiScanResult wifiToConnect;
    /**
     * Last result from the password validator. It is null until the validator first runs, and
     * isPasswordValid treats null as invalid.
     */
    private TPEditTextValidator.SanityCheckResult sanityCheckResult;
    /**
     * Starts at 0, is set from onConnectWifiFailed or to -6 by onConnectError, and is read by
     * retryConnect.
     */
    private int lastErrorCode;     // 连接WLAN失败错误码

    private LinearLayout addingLayout;
    private LinearLayout errorLayout;
    private LinearLayout wifiMessageSendErrorLayout;
    private ConstraintLayout dhcpErrorLayout;
    private LinearLayout passwordErrorLayout;
    private LinearLayout passwordEnterLayout;
    private RelativeLayout normalLayout;
    private RelativeLayout errorTipLayout;
    private TPCommonEditTextCombine passwordInput;
    private Button softApFailBtn;
    private Button confirmBtn;
    private Button retryBtn;
    private TextView tip1Tv;
    private TextView tip2Tv;
    private TextView tip3Tv;

    public static void start(Activity activity, int listType, TPWifiScanResult wifiToConnect, TPWifiScanResult devWifi) {
        Intent intent = new Intent(activity, SoftApAddingActivity.class);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("wifi_to_connect", wifiToConnect);
        intent.putExtra("dev_wifi", devWifi);
        activity.startActivity(intent);
    }

    private void goAddSuccess(long deviceID) {
        progressListener.stop();
        DeviceAddSuccessCloudTipActivity.launch(SoftApAddingActivity.this, deviceID, listType);
    }

    private void initSoftApFailButton() {
        softApFailBtn = findViewById(R.id.softap_add_fail_btn);
        softApFailBtn.setVisibility(View.GONE);
        ViewUtils.setOnClickListeners(this, softApFailBtn);
    }

    private void initDeviceImage() {
        // devType 3, 4 and 5 pick their own picture; any other type, including 0, keeps the
        // default device_add_tips_ipc image.
        int deviceModel = BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd().devType;
        int imageId = R.drawable.device_add_tips_ipc;
        switch (deviceModel) {
            default:
                break;
            case 3:
                imageId = R.drawable.device_add_camera_display;
                break;
            case 4:
                imageId = R.drawable.door_ipc;
                break;
            case 5:
                imageId = R.drawable.solar_energy_control_for_device_add;
                break;
        }
        ((ImageView) findViewById(R.id.onboard_add_device_three_iv)).setImageResource(imageId);
    }

    /**
     * Order matters here. initErrorTitleBar looks inside errorLayout, so errorLayout must be found
     * first. The listeners set in initPasswordInput use confirmBtn only when they fire, after it
     * is assigned below.
     */
    private void initErrorViews() {
        errorLayout = findViewById(R.id.error_layout);
        wifiMessageSendErrorLayout = findViewById(R.id.onboarding_device_add_wifi_message_send_error_layout);
        dhcpErrorLayout = findViewById(R.id.onboarding_device_add_three_error_dhcp_layout);
        passwordErrorLayout = findViewById(R.id.onboarding_device_add_three_error_password_layout);
        passwordEnterLayout = findViewById(R.id.onboarding_device_add_password_enter_layout);
        normalLayout = findViewById(R.id.device_add_softap_normal_layout);
        passwordInput = findViewById(R.id.onboard_add_password_input_edt);

        initPasswordInput();

        confirmBtn = findViewById(R.id.onboarding_device_add_confirm_btn);
        confirmBtn.setEnabled(false);
        confirmBtn.setOnClickListener(this);

        retryBtn = findViewById(R.id.onboarding_device_add_retry_btn);
        retryBtn.setOnClickListener(this);

        initDeviceImage();
        initErrorTips();
        initErrorTitleBar();
        initSoftApFailButton();
    }

    private void initErrorTitleBar() {
        TitleBar titleBar = errorLayout.findViewById(R.id.softap_title_bar);
        titleBar.setOnLeftClickListener(this);
        titleBar.setRightVisibility(View.GONE);
    }

    private void initErrorTips() {
        errorTipLayout = findViewById(R.id.device_add_softap_error_tip_layout);
        tip1Tv = findViewById(R.id.device_add_softap_tip1_tv);
        tip2Tv = findViewById(R.id.device_add_softap_tip2_tv);
        tip3Tv = findViewById(R.id.device_add_softap_tip3_tv);

        // devWifi comes from the intent in initDeviceData, which runs before initViews; its SSID
        // fills the first tip.
        tip1Tv.setText(String.format(Locale.getDefault(),
                getString(R.string.device_add_softap_error_tip_1), devWifi.getSsid()));
        tip2Tv.setText(DisplayUtils.getSpannedString(
                retryClickSpan, R.string.device_add_softap_error_tip_2,
                R.string.device_add_softap_error_tip_2_click, SoftApAddingActivity.this,
                R.color.theme_highlight_on_dark_bg, null));
        // LinkMovementMethod lets the ClickableSpan inside the text receive taps. Without it, the
        // retry and help links would not respond.
        tip2Tv.setMovementMethod(LinkMovementMethod.getInstance());
        tip3Tv.setText(DisplayUtils.getSpannedString(
                helpClickSpan, R.string.device_add_softap_error_tip_3,
                R.string.device_add_softap_error_tip_3_click, SoftApAddingActivity.this,
                R.color.theme_highlight_on_dark_bg, null));
        tip3Tv.setMovementMethod(LinkMovementMethod.getInstance());

        EditText dhcpErrorEt = findViewById(R.id.onboarding_device_add_three_error_dhcp_et);
        // The DHCP help and guide texts come from the producer rather than directly from the
        // string resources.
        dhcpErrorEt.setText(BaseAddDeviceProducer.getInstance().getTextByResourceId(this,
                R.string.onboarding_device_add_three_error_dhcp));

        EditText guideEt = findViewById(R.id.guide_content_tv);
        guideEt.setText(BaseAddDeviceProducer.getInstance().getTextByResourceId(this,
                R.string.device_add_softap_error_tip_guide_content));
    }

    private void initAddingTitle() {
        addingLayout = findViewById(R.id.adding_layout);
        TextView title = addingLayout.findViewById(R.id.device_adding_guide_title_tv);
        title.setText(R.string.onboarding_device_add_guide_title);
    }

    private void initPasswordInput() {
        passwordInput.setStateIcons(R.drawable.common_pwd_nor, R.drawable.common_pwd_act,
                R.drawable.common_pwd_err, R.drawable.device_add_password_show_on);
        passwordInput.setTitleAndHint(null, R.string.common_enter_password);
        passwordInput.setShowRealTimeErrorMsg(false);
        passwordInput.setTextChanger(new TPCommonEditText.TextChanger() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Confirm is enabled for any non-empty text. Whether the text passes the sanity
                // check is decided separately at submit time.
                confirmBtn.setEnabled(!editable.toString().equals(""));
            }
        });
        passwordInput.setValidator(new TPEditTextValidator() {
            @Override
            public SanityCheckResult validate(TPCommonEditText cet, String stringText) {
                // The validator saves its result in sanityCheckResult as a side effect; that is
                // how isPasswordValid learns the outcome later.
                sanityCheckResult = IPCApplication.INSTANCE.getAppContext().devSanityCheck(stringText, "key", "default_ap", "wlan");
                return sanityCheckResult;
            }
        });
        passwordInput.setEditorActionListener(new TPCommonEditTextCombine.EditorActionListener() {
            @Override
            public void onEditorAction(TextView view, int actionID, KeyEvent event) {
                // The keyboard action submits only when confirm is enabled, that is, when text is
                // present; otherwise it just hides the keyboard.
                if (confirmBtn.isEnabled()) {
                    submitPassword();
                } else {
                    DisplayUtils.hideSoftInput(SoftApAddingActivity.this);
                }
            }
        });
    }

    private void submitPassword() {
        // The keyboard is hidden even when the check fails. An invalid or unchecked password
        // leaves the screen as it is, with no new attempt.
        DisplayUtils.hideSoftInput(SoftApAddingActivity.this, confirmBtn);
        // The password is set on wifiToConnect before start so the new attempt uses it.
        if (isPasswordValid()) {
            wifiToConnect.setPassword(passwordInput.getText());
            progressListener.start();
        }
    }

    private void retryConnect() {
        // Code -5 resumes with addDevice(80, "") instead of a full retry. Every other code
        // restarts through start, including 0 before any failure.
        if (lastErrorCode != -5) {
            progressListener.start();
        } else {
            progressListener.addDevice(80, "");
        }
    }

    private boolean isPasswordValid() {
        // A negative errorCode from devSanityCheck counts as a failure; 0 or above passes.
        return sanityCheckResult != null && sanityCheckResult.errorCode >= 0;
    }

    private void goOnBoardingGuide() {
        OnBoardingActivity.start(SoftApAddingActivity.this);
    }

    private void showConnectWifiTips() {
        // Nothing is shown when the phone is already on wifiToConnect's SSID.
        if (WifiHelper.getInstance(getApplicationContext())
                .isSsidConnected(wifiToConnect.getSsid())) {
            return;
        }
        TipsDialog dialog = TipsDialog
                .newInstance(getString(R.string.device_add_connect_wifi_tips), wifiToConnect.getSsid(),
                        false, false)
                .addButton(2, getString(R.string.device_add_connect_wifi_confirm))
                .addButton(1, getString(R.string.device_add_cancel))
                .setOnClickListener(new TipsDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(int position, TipsDialog dialog) {
                        dialog.dismiss();
                        // Button 2 opens the system Wi-Fi settings; button 1 only closes the
                        // dialog.
                        if (position == 2) {
                            DisplayUtils.openWifiSettings(SoftApAddingActivity.this);
                        }
                    }
                });
        // commitAllowingStateLoss lets the dialog be added even after the activity state has been
        // saved, where a plain commit would throw.
        getSupportFragmentManager()
                .beginTransaction()
                .add(dialog, TAG)
                .commitAllowingStateLoss();
    }

    private void showRetryState() {
        // Used for code -3: shows the DHCP error text together with the retry button.
        dhcpErrorLayout.setVisibility(View.VISIBLE);
        retryBtn.setVisibility(View.VISIBLE);
    }

    private void showErrorTipState() {
        normalLayout.setVisibility(View.GONE);
        errorTipLayout.setVisibility(View.VISIBLE);
    }

    private void showPasswordInputState() {
        // Used for code -2: focuses the password field and raises the keyboard. Confirm starts
        // disabled and is enabled by the text changer once something is typed.
        passwordErrorLayout.setVisibility(View.VISIBLE);
        passwordEnterLayout.setVisibility(View.VISIBLE);
        passwordInput.setVisibility(View.VISIBLE);
        passwordInput.getClearEditText().setFocusable(true);
        passwordInput.getClearEditText().requestFocusFromTouch();
        DisplayUtils.showSoftInput(SoftApAddingActivity.this);
        confirmBtn.setVisibility(View.VISIBLE);
        confirmBtn.setEnabled(false);
    }

    private void showSendErrorState() {
        // Used for code -4. The device Wi-Fi dialog appears only when the phone is not on
        // devWifi's SSID.
        wifiMessageSendErrorLayout.setVisibility(View.VISIBLE);
        retryBtn.setVisibility(View.VISIBLE);
        if (!WifiHelper.getInstance(getApplicationContext()).isSsidConnected(devWifi.getSsid())) {
            IpcCommonUtils.showDeviceWifiDialog(this, TAG, devWifi.getSsid());
        }
    }

    @Override
    public void onConnectWifiComplete() {
        addingLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        // If the connect animation is still running, it is ended and the bar animates from its
        // current progress to 100 over 1000 ms before the success animation starts; for example,
        // from 40 to 100. Otherwise the success animation starts right away.
        if (connectAnimator != null && connectAnimator.isRunning()) {
            connectAnimator.end();
            ObjectAnimator animator = ObjectAnimator.ofInt(progressBar, "progress",
                    progressBar.getProgress(), 100);
            animator.setDuration(1000);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    startSuccessAnimation();
                }
            });
            animator.start();
        } else {
            startSuccessAnimation();
        }
    }

    @Override
    public void onConnectError() {
        // -6 marks a connect error. retryConnect treats it like any code other than -5, so a retry
        // goes through start.
        lastErrorCode = -6;
        super.onConnectError();
        // softApFailBtn lets the user skip ahead to addDevice through onClick. The Wi-Fi tips
        // dialog appears only if the phone is not on wifiToConnect.
        softApFailBtn.setVisibility(View.VISIBLE);
        showConnectWifiTips();
    }

    @Override
    public void onDeviceAdded(long deviceId) {
        // The adding layout is restored before the base handling and the jump to the success
        // screen.
        addingLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        super.onDeviceAdded(deviceId);
        goAddSuccess(deviceId);
    }

    @Override
    protected void initDeviceData() {
        super.initDeviceData();
        listType = getIntent().getIntExtra("extra_list_type", -1);
        wifiToConnect = (TPWifiScanResult) getIntent().getSerializableExtra("wifi_to_connect");
        devWifi = (TPWifiScanResult) getIntent().getSerializableExtra("dev_wifi");
        // Both are reset here, so the screen starts with no prior failure code and no prior
        // validation result.
        lastErrorCode = 0;
        sanityCheckResult = null;
        progressListener = new SoftApProgressListener(
                listType, SoftApAddingActivity.this, wifiToConnect, devWifi);
        retryClickSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                retryConnect();
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                textPaint.setUnderlineText(false);
            }
        };
        helpClickSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                goOnBoardingGuide();
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                textPaint.setUnderlineText(false);
            }
        };
    }

    /**
     * The error layout replaces the adding layout. Before the switch, normalLayout is reset to
     * visible, and errorTipLayout and the parts of an earlier failure to hidden. The codes map as: -2 password entry, -3 retry, -4 send
     * error, -5 tips plus the Wi-Fi dialog, and anything else tips only.
     */
    @Override
    public void onConnectWifiFailed(int errorCode) {
        addingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        super.onConnectWifiFailed(errorCode);
        // Stored after the base handling, so retryConnect can later tell -5, which resumes at
        // addDevice, from every other code, which restarts.
        lastErrorCode = errorCode;
        normalLayout.setVisibility(View.VISIBLE);
        errorTipLayout.setVisibility(View.GONE);
        wifiMessageSendErrorLayout.setVisibility(View.GONE);
        dhcpErrorLayout.setVisibility(View.GONE);
        passwordErrorLayout.setVisibility(View.GONE);
        confirmBtn.setVisibility(View.GONE);
        retryBtn.setVisibility(View.GONE);
        switch (errorCode) {
            case -2:
                showPasswordInputState();
                break;
            case -3:
                showRetryState();
                break;
            case -4:
                showSendErrorState();
                break;
            case -5:
                showErrorTipState();
                showConnectWifiTips();
                break;
            default:
                showErrorTipState();
                break;
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        initAddingTitle();
        initErrorViews();
        // start is called only after every view is found, because the callbacks it triggers touch
        // addingLayout, errorLayout and the error views.
        progressListener.start();
    }

    @Override
    public void onBackPressed() {
        handleBackPressed();
    }

    @Override
    public void onClick(View v) {
        // super.onClick is not called, so only these four ids react to clicks.
        switch (v.getId()) {
            case R.id.title_bar_left_back_iv:
                // The error title bar's back icon goes through onBackPressed, which hands off to
                // handleBackPressed.
                onBackPressed();
                break;
            case R.id.onboarding_device_add_retry_btn:
                retryConnect();
                break;
            case R.id.onboarding_device_add_confirm_btn:
                submitPassword();
                break;
            case R.id.softap_add_fail_btn:
                // Skips ahead with addDevice(80, "") and shows the success animation without
                // waiting for a callback.
                progressListener.addDevice(80, "");
                startSuccessAnimation();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initDeviceData must come first: initViews needs devWifi, the click spans and
        // progressListener, which it sets.
        initDeviceData();
        setContentView(R.layout.activity_softap_adding);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is released when the screen is destroyed; navigation paths inside the flow
        // only stop it.
        progressListener.release();
    }

    @Override
    public void startSuccessAnimation() {
        // Each call resets successTimeoutSec to 60, puts the adding layout back on screen and
        // hides softApFailBtn before the base animation runs.
        successTimeoutSec = 60;
        addingLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        softApFailBtn.setVisibility(View.GONE);
        super.startSuccessAnimation();
    }

    @Override
    public void startConnectAnimation() {
        // Switches back from any error state to the adding layout before the base connect
        // animation runs.
        addingLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        super.startConnectAnimation();
    }
}
