/*
 * Lets the user set a device password while adding or configuring a device, then sends the user on
 * to the next screen that fits how the screen was opened. onCreate reads the intent extras before
 * building the views, because every setup method reads deviceBean. Each keystroke is checked by
 * the cloud sanity check, and the result is stored in sanityResult for submitPassword to read. The
 * password change is answered through the event handler, which matches events by request id. On
 * success the handler either starts the NVR follow-up request or calls goNextStep, which picks the
 * exit by entryType.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;
import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.foundation.input.TPCommonEditText;
import com.jaltatia.foundation.input.TPCommonEditTextCombine;
import com.jaltatia.foundation.input.TPEditTextValidator;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.BaseEvent;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.common.request.RequestCallback;
import com.jaltatia.ipc.common.request.RequestTask;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.ui.device.add.DeviceAddBaseActivity;
import com.jaltatia.ipc.ui.device.add.DeviceAddFishSetInstallActivity;
import com.jaltatia.ipc.ui.device.add.nvrconfig.NVRConfigAddCameraActivity;
import com.jaltatia.ipc.ui.wifidirect.WiFiDirectDeviceListActivity;
import com.jaltatia.ipc.ui.wifidirect.WiFiDirectSetWiFiPasswordActivity;

import app.log.DisplayUtils;
import app.log.Logger;

public class DeviceAddPwdActivity extends DeviceAddBaseActivity {

    private static final String TAG = DeviceAddPwdActivity.class.getSimpleName();

    private TextView confirmButton;

    /**
     * Hidden focus target: the editor action moves focus here so the password field lets go of
     * focus before the keyboard is hidden.
     */
    private EditText focusEditText;
    private IPCAppEvent.AppEventHandler eventHandler;
    /**
     * Request id of the media-encryption switch retry, set only from the -22 dialog and matched in
     * the event handler.
     */
    private int switchRequestId;
    private TPCommonEditTextCombine passwordEditText;
    /**
     * Latest validator result, overwritten on each validation; submitPassword refuses to send
     * while its errorCode is negative.
     */
    private TPEditTextValidator.SanityCheckResult sanityResult;
    private TitleBar titleBar;

    private int modifyRequestId;

    /**
     * Values 0 to 3 choose the exit path in goNextStep; the extra defaults to 0 when absent.
     */
    private int entryType;
    private long deviceId;
    private DeviceBean deviceBean;

    private IPCAppContext appContext = IPCApplication.INSTANCE.getAppContext();

    /**
     * Each entryType gets its own exit: 0 returns result 1 and finishes, 1 also sets
     * setting_need_refresh, 2 completes the add flow through the inherited finishDeviceAdd, and 3
     * continues the WiFi-direct chain. Any other value does nothing, so the screen stays open.
     */
    private void goNextStep() {
        if (entryType == 0) {
            setResult(1);
            finish();
        } else if (entryType == 2) {
            finishDeviceAdd(deviceId, listType);
        } else if (entryType == 1) {
            Intent intent = new Intent();
            intent.putExtra("setting_need_refresh", true);
            setResult(1, intent);
            finish();
        } else if (entryType == 3) {
            // Looks the device up with a fixed list type of 2 rather than the listType extra.
            DeviceBean deviceBean = appContext.devGetDeviceBeanById(deviceId, 2);
            // A device with no WiFi password goes to set one first; otherwise fisheye devices go
            // to the mounting setup and the rest go back to the device list.
            if (!deviceBean.hasConfigWifiPassword()) {
                WiFiDirectSetWiFiPasswordActivity.start(this, deviceId);
            } else {
                if (deviceBean.isSupportFishEye()) {
                    DeviceAddFishSetInstallActivity.start(this, 2, deviceId, false);
                } else {
                    WiFiDirectDeviceListActivity.start(this);
                }
            }
        }
    }

    /**
     * Runs once while building the views and only ever disables the button; from then on the text
     * changer keeps the enabled state in step with the text.
     */
    private void updateConfirmState() {
        if (deviceBean.isNVR()) {
            if (passwordEditText.getText().isEmpty()) {
                confirmButton.setEnabled(false);
            }
        }
    }

    /**
     * listType is an inherited field. A missing device id or list type falls back to -1 before the
     * bean lookup.
     */
    private void readIntentExtras() {
        entryType = getIntent().getIntExtra("device_add_pwd_entry", 0);
        deviceId = getIntent().getLongExtra("extra_device_id", -1L);
        listType = getIntent().getIntExtra("extra_list_type", -1);
        deviceBean = appContext.devGetDeviceBeanById(deviceId, listType);
    }

    private void setupHelpText() {
        // Camera display is checked first, so a bean that is both a camera display and an NVR gets
        // the camera-display text.
        if (deviceBean.isCameraDisplay()) {
            TextView helpView = findViewById(R.id.device_add_pwd_help_tv);
            helpView.setText(R.string.camera_display_set_password);
            findViewById(R.id.device_add_pwd_limit_tv).setVisibility(View.GONE);
        } else if (deviceBean.isNVR()) {
            TextView helpView = findViewById(R.id.device_add_pwd_help_tv);
            helpView.setText(R.string.device_nvr_set_password);
            findViewById(R.id.device_add_pwd_limit_tv).setVisibility(View.GONE);
        }
    }

    private void registerEventHandler() {
        eventHandler = new IPCAppEvent.AppEventHandler() {
            @Override
            public void onEventMainThread(IPCAppEvent.AppEvent event) {
                // Both branches dismiss the loading shown by submitPassword or by the switch
                // retry; events with other ids are ignored.
                if (event.id == modifyRequestId) {
                    dismissLoading();
                    if (event.param0 == 0) {
                        // Marks authentication as complete before any branch, so it is recorded
                        // even if the NVR follow-up request fails.
                        appContext.AppConfigUpdateIsAuthenticationCompleted(true, deviceId);
                        // Sub type 1 gets the extra NVR request, which opens the add-camera screen
                        // instead of going through goNextStep.
                        if (deviceBean.getSubType() == 1) {
                            setupNvrFlow();
                        } else {
                            goNextStep();
                        }
                    } else if (event.param0 == -22) {
                        // Password was set, but the media encryption switch could not be turned on
                        TipsDialog dialog = TipsDialog.newInstance(getString(R.string.device_setting_pwd_ok_but_toggle_switch_error_tips),
                                null, false, false)
                                .addButton(1, getString(R.string.common_known))
                                .addButton(2, getString(R.string.device_add_open_immediately));
                        dialog.setOnClickListener(new TipsDialog.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(int position, TipsDialog tipsDialog) {
                                // Position 1 accepts the partial success and moves on; position 2
                                // sends the switch request again, and its answer reaches the
                                // switchRequestId branch below.
                                switch (position) {
                                    case 1:
                                        tipsDialog.dismiss();
                                        goNextStep();
                                        break;
                                    case 2:
                                        switchRequestId = appContext.devReqSetMediaEncryptSwitch(deviceId, listType, true);
                                        tipsDialog.dismiss();
                                        showLoading(null);
                                        break;
                                }
                            }
                        });
                        dialog.show(getSupportFragmentManager(), TipsDialog.TAG);
                    } else {
                        // Any other code shows the message for param1 and keeps the user on this
                        // screen to try again.
                        showToast(appContext.getErrorMessage(event.param1));
                    }
                } else if (switchRequestId == event.id) {
                    dismissLoading();
                    String tips;
                    // A failed switch only shows a toast; the flow moves on in both cases because
                    // the password is already set.
                    if (event.param0 == 0) {
                        tips = null;
                    } else {
                        tips = getString(R.string.device_toggle_switch_error_tips);
                    }
                    if (tips != null) {
                        Toast.makeText(DeviceAddPwdActivity.this, tips, Toast.LENGTH_SHORT).show();
                    }
                    goNextStep();
                }
            }
        };
        // Paired with the unregister in onDestroy; events that arrive after that are not delivered
        // to this screen.
        appContext.registerEventListener(eventHandler);
    }

    private void hidePassTip() {
        // Sub type 1 cannot skip this step: the pass text calls goNextStep in doClick, and
        // onBackPressed also ignores back for this type.
        if (deviceBean.getSubType() == 1) {
            findViewById(R.id.device_add_pwd_pass_tv).setVisibility(View.GONE);
        }
    }

    private void setupPasswordInput() {
        passwordEditText = findViewById(R.id.device_add_pwd_et);
        if (!deviceBean.isNVR()) {
            passwordEditText.getClearEditText().setHint(getString(R.string.common_enter_password));
        } else {
            passwordEditText.getClearEditText().setHint(getString(R.string.device_nvr_set_password_limit));
        }
        passwordEditText.setStateIcons(R.drawable.common_pwd_nor, R.drawable.common_pwd_act, R.drawable.common_pwd_err, R.drawable.device_add_password_show_off);
        passwordEditText.setTitleAndHint(null, 0);
        // Enter on the keyboard submits only when the confirm button is enabled, that is, when the
        // field is not empty.
        passwordEditText.setEditorActionListener(new TPCommonEditTextCombine.EditorActionListener() {
            @Override
            public void onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
                // Move the focus away from the password field before hiding the keyboard
                focusEditText.requestFocus();
                DisplayUtils.hideSoftInput(DeviceAddPwdActivity.this, passwordEditText.getClearEditText());
                if (confirmButton.isEnabled()) {
                    submitPassword();
                }
            }
        });
        // Only error codes -3 and -7 are shown as a message, in white.
        passwordEditText.addSanityCheckListener(new TPCommonEditTextCombine.SanityCheckListener() {
            @Override
            public void onSanityCheckResult(final TPEditTextValidator.SanityCheckResult result) {
                if (sanityResult.errorCode == -3
                        || sanityResult.errorCode == -7) {
                    passwordEditText.showErrorMessage(sanityResult.errorMsg, R.color.white);
                }
            }
        }, 2);
        // Each validation calls cloudSanityCheck and stores the result in the field, so
        // submitPassword sees the check for the current text.
        passwordEditText.getClearEditText().setValidator(new TPEditTextValidator() {

            @Override
            public TPEditTextValidator.SanityCheckResult validate(final TPCommonEditText editText, final String text) {
                sanityResult = appContext.cloudSanityCheck(text, "devicePassword",
                        "sanityCheckPassword");
                Logger.log(TAG, sanityResult.toString());
                // Updates the password-strength display from the same error code.
                passwordEditText.setPasswordSecurityView(sanityResult.errorCode);
                return sanityResult;
            }
        });
        passwordEditText.setInterceptRules(new TPCommonEditText.InterceptRule() {

            @Override
            public boolean shouldIntercept(final TPEditTextValidator.SanityCheckResult result) {
                // A null result, or any code other than -2 and -4, is not intercepted.
                return result != null && (result.errorCode == -2
                        || result.errorCode == -4);
            }
        });
        passwordEditText.setTextChanger(new TPCommonEditText.TextChanger() {

            @Override
            public void afterTextChanged(final Editable s) {
                // Turns the confirm button on exactly when the field holds text, for every device
                // type.
                confirmButton.setEnabled(!passwordEditText.getText().isEmpty());
            }
        });
        // get focus and show IME
        passwordEditText.getClearEditText().requestFocus();
        DisplayUtils.showSoftInput(this, passwordEditText.getClearEditText());
    }

    private void setupTitleBar() {
        titleBar = findViewById(R.id.device_add_pwd_title_bar);
        // NVRs get no back button, which leaves confirming or skipping as the only ways forward.
        if (!deviceBean.isNVR()) {
            titleBar.setLeftImage(R.drawable.selector_titlebar_back_light, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } else {
            titleBar.setLeftImage(0, null);
            titleBar.setLeftVisibility(View.GONE);
        }
    }

    private void setupTitleText() {
        if (deviceBean.isNVR()) {
            TextView titleView = findViewById(R.id.device_add_pwd_title_tv);
            titleView.setText(R.string.device_nvr_set_password_title);
        }
    }

    /**
     * focusEditText and confirmButton are looked up first because the listeners set in
     * setupPasswordInput use them, and updateConfirmState needs the password field.
     */
    private void initViews() {
        focusEditText = findViewById(R.id.device_add_pwd_focus_et);
        confirmButton = findViewById(R.id.device_add_pwd_confirm_btn);
        setupTitleBar();
        setupTitleText();
        setupHelpText();
        setupPasswordInput();
        updateConfirmState();
        hidePassTip();
    }

    /**
     * Moves focus to the button and hides the keyboard before checking, so the password field's
     * focus changes before the sanity result is read.
     */
    private void submitPassword() {
        confirmButton.setFocusable(true);
        confirmButton.requestFocusFromTouch();
        DisplayUtils.hideSoftInput(this, passwordEditText.getClearEditText());
        if (sanityResult.errorCode < 0) {
            return;
        }
        // Fetches the bean again instead of using the field, so the user name sent is the current
        // one.
        DeviceBean deviceBean = appContext.devGetDeviceBeanById(deviceId, listType);

        // NVRs are still on their factory password, which is sent as the old password
        modifyRequestId = appContext.devReqModifyPassword(deviceId, listType,
                deviceBean.getUserName(), deviceBean.isNVR() ? "YOUR_NVR_DEFAULT_PASSWORD" : "",
                passwordEditText.getText(),"",false);
        // Loading is shown only for a positive request id; otherwise the screen stays as it is
        // with no feedback.
        if (modifyRequestId > 0) {
            showLoading(null);
        }
    }

    /**
     * Once the password is set, sends the NVR no-factory-default request and opens the NVR
     * add-camera screen whether it succeeds or fails.
     */
    private void setupNvrFlow() {
        RequestTask requestTask = new RequestTask();
        requestTask.prepare();
        requestTask.setCallback(new RequestCallback() {
            @Override
            public void onRequest(final int errorCode) {
                showLoading(null);
            }

            @Override
            public void onFailure(final BaseEvent event) {
                NVRConfigAddCameraActivity.start(DeviceAddPwdActivity.this, deviceId, listType);
            }

            @Override
            public void onSuccess(final BaseEvent event) {
                NVRConfigAddCameraActivity.start(DeviceAddPwdActivity.this, deviceId, listType);
            }
        });

        // The request is sent before execute, and execute then tracks the id that comes back.
        int reqId = appContext.devReqSetNVRNoFactoryDefault(deviceId, listType);

        requestTask.execute(reqId);
    }

    /**
     * The pass text skips the password step and the confirm button submits it; other views are
     * ignored.
     */
    public void doClick(final View v) {
        switch (v.getId()) {
            case R.id.device_add_pwd_pass_tv:
                goNextStep();
                break;

            case R.id.device_add_pwd_confirm_btn:
                submitPassword();
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super is never called: sub type 1 ignores back entirely, and other devices treat back
        // like skipping through goNextStep.
        if (deviceBean.getSubType() != 1) {
            goNextStep();
        }
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_add_password);
        readIntentExtras();
        initViews();
        registerEventHandler();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so the handler cannot call into a destroyed activity.
        appContext.unregisterEventListener(eventHandler);
        super.onDestroy();
    }

    /**
     * fromAddDevice becomes entryType. The caller receives result 1 for entries 0 and 1 under
     * request code 508.
     */
    public static void startPwdActivity(final Activity ctx, final int fromAddDevice, final long mDeviceId, final int mListType) {
        Intent intent = new Intent(ctx, DeviceAddPwdActivity.class);
        intent.putExtra("device_add_pwd_entry", fromAddDevice);
        intent.putExtra("extra_device_id", mDeviceId);
        intent.putExtra("extra_list_type", mListType);
        ctx.startActivityForResult(intent, 508);
    }
}
