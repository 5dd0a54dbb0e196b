/*
 * Shows and changes two account-safety settings: fingerprint login, stored per username in the app
 * config, and a cloud-side terminal binding switch with a row for managing bound terminals. Each
 * cloud request returns an id that is kept in a field, and the registered event handler matches
 * incoming events against those ids to update the switch, show or hide the manage row, or open the
 * verification and terminal list screens. Results from terminal verification come back through
 * onActivityResult. Enabling fingerprint login opens a verify dialog and starts authentication,
 * and both share one CancellationSignal that is cancelled on pause or when the dialog reports a
 * cancel.
 */
package com.jaltatia.ipc.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.os.CancellationSignal;
import androidx.fragment.app.Fragment;

import com.jaltatia.ipc.R;
import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.AnimationSwitch;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.ui.account.AccountMineActivity;
import com.jaltatia.ipc.ui.account.AccountTerminalBindVerifyActivity;
import com.jaltatia.ipc.ui.common.CustomLayoutDialog;
import com.jaltatia.ipc.ui.deviceSetting.SettingItemView;

import app.lib.util.FingerprintAuth;
import app.log.Logger;
import app.log.ViewUtils;

/**
 * Acts as the cancel listener for the fingerprint dialog and as the click listener for both
 * setting rows, so all user input is routed back into this activity.
 */
public class MineAccountSafetyActivity extends BaseActivity implements VerifyFingerprintDialog.OnVerifyCancelListener, SettingItemView.OnItemViewClickListener {
    private static final String TAG = MineAccountSafetyActivity.class.getSimpleName();

    /**
     * Each id holds the value returned by the matching cloud request call, and the event handler
     * uses it to tell which reply an incoming event belongs to.
     */
    int bindFeatureRequestId;
    int enableBindRequestId;
    int disableBindRequestId;
    int enableTerminalBindRequestId;
    int terminalListRequestId;

    /**
     * terminalBindEnabled mirrors the binding switch, and currentTerminalBound decides whether
     * turning the switch on can be done directly or needs a verification code first.
     */
    boolean terminalBindEnabled = false;
    boolean currentTerminalBound = false;

    SettingItemView terminalBindingSwitch;
    SettingItemView terminalManage;


    private boolean fingerprintEnabled;
    private FingerprintAuth fingerprintManager;
    private AnimationSwitch fingerprintSwitch;
    private CancellationSignal cancellationSignal;

    /**
     * Every branch hides the loading dialog first, and param0 of 0 counts as success, while other
     * values show the message that getErrorMessage returns for param1.
     */
    private IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            if (event.id == bindFeatureRequestId) {
                hideLoadingDialog();
                if (event.param0 == 0) {
                    // After a successful feature query the cached cloud values are read back, and
                    // the manage row is shown only when binding is on.
                    terminalBindEnabled = appContext.cloudIsTerminalBindEnable();
                    currentTerminalBound = appContext.cloudIsCurrentTerminalBound();
                    terminalBindingSwitch.updateSwitchStatus(terminalBindEnabled);
                    terminalManage.setVisibility(terminalBindEnabled ? View.VISIBLE : View.GONE);
                } else {
                    // A failed feature query is shown as binding off, with the manage row hidden.
                    terminalBindEnabled = false;
                    terminalBindingSwitch.updateSwitchStatus(terminalBindEnabled);
                    terminalManage.setVisibility(View.GONE);
                }
            } else if (event.id == enableBindRequestId) {
                hideLoadingDialog();
                if (event.param0 == 0) {
                    // A successful enable request opens the verify screen with operation 0, which
                    // is the enable case that onActivityResult handles when verification succeeds.
                    AccountTerminalBindVerifyActivity.start(MineAccountSafetyActivity.this, 0, appContext.getUsername(), null, appContext.getMobileOfCurrentUser());
                } else if (event.param0 == -10 && event.lparam == -23021L) {
                    terminalBindEnabled = true;
                    currentTerminalBound = true;
                    terminalBindingSwitch.animateSwitchState(terminalBindEnabled);
                    terminalManage.setVisibility(View.VISIBLE);
                    showToast(getString(R.string.setting_opened));
                } else {
                    showToast(appContext.getErrorMessage(event.param1));
                }
            } else if (event.id == disableBindRequestId) {
                hideLoadingDialog();
                if (event.param0 == 0) {
                    // Operation 1 marks the verify screen as the disable case, matching the second
                    // branch in onActivityResult.
                    AccountTerminalBindVerifyActivity.start(MineAccountSafetyActivity.this, 1, appContext.getUsername(), null, appContext.getMobileOfCurrentUser());
                } else if (event.param0 == -10 && event.lparam == -23022L) {
                    terminalBindEnabled = false;
                    terminalBindingSwitch.animateSwitchState(terminalBindEnabled);
                    terminalManage.setVisibility(View.GONE);
                    showToast(getString(R.string.setting_closed));
                } else {
                    showToast(appContext.getErrorMessage(event.param1));
                }
            } else if (event.id == enableTerminalBindRequestId) {
                hideLoadingDialog();
                if (event.param0 == 0) {
                    // Direct enable, used when the current terminal is already bound, so no
                    // verification step is involved.
                    terminalBindEnabled = true;
                    currentTerminalBound = true;
                    terminalBindingSwitch.animateSwitchState(terminalBindEnabled);
                    terminalManage.setVisibility(View.VISIBLE);
                    showToast(getString(R.string.setting_opened));
                } else {
                    showToast(appContext.getErrorMessage(event.param1));
                }
            } else if (event.id == terminalListRequestId) {
                hideLoadingDialog();
                if (event.param0 == 0) {
                    // The terminal list screen opens only after its data request succeeds.
                    MineTerminalListActivity.start(MineAccountSafetyActivity.this);
                } else {
                    showToast(appContext.getErrorMessage(event.param1));
                }
            }
        }
    };

    /**
     * A loading dialog is shown only for a positive request id, so a non-positive id leaves the
     * screen as it is, with binding off and the manage row hidden.
     */
    private void requestTerminalBindFeature() {
        bindFeatureRequestId = appContext.cloudReqGetTerminalBindFeatureEnable();
        if (bindFeatureRequestId > 0) {
            showLoadingDialog("");
        }
    }

    /**
     * Finds the dialog opened by startFingerprintVerify under the tag "VERIFY".
     * dismissAllowingStateLoss lets this run from the cancel callback during onPause, after the
     * state may already have been saved.
     */
    private void dismissVerifyDialog() {
        Fragment dialogFragment = getSupportFragmentManager().findFragmentByTag("VERIFY");
        if (dialogFragment != null) {
            ((CustomLayoutDialog) dialogFragment).dismissAllowingStateLoss();
        }
    }

    /**
     * Needs fingerprintManager to be set already, which is why onCreate assigns it before calling
     * this.
     */
    private void initViews() {
        ((TitleBar) findViewById(R.id.mine_account_safety_toolbar)).updateCenterText(getString(R.string.mine_menu_account_safety));
        terminalBindingSwitch = findViewById(R.id.mine_terminal_binding_switch);
        terminalManage = findViewById(R.id.mine_terminal_manage);
        // The manage row stays hidden until a feature reply or a completed enable shows that
        // binding is on.
        terminalManage.setRightText("");
        terminalManage.setVisibility(View.GONE);

        terminalBindingSwitch.setOnItemViewClickListener(this);
        terminalManage.setOnItemViewClickListener(this);

        // Without fingerprint hardware, the section is hidden and fingerprintSwitch stays null,
        // which is why onResume checks it for null.
        if (fingerprintManager.isHardwareDetected()) {
            findViewById(R.id.mine_fingerprint_login_layout).setVisibility(View.VISIBLE);
            fingerprintSwitch = findViewById(R.id.mine_fingerprint_login_switch);
            // The switch starts on only if the stored setting is true and fingerprints are
            // enrolled, so a stored true with no enrolled fingerprints shows off.
            fingerprintEnabled = appContext.AppConfigGetBiometricSetting(appContext.getUsername()) && fingerprintManager.hasEnrolledFingerprints();
            fingerprintSwitch.setOnClickListener(this);
            fingerprintSwitch.animateDelayed(fingerprintEnabled);
        } else {
            findViewById(R.id.mine_fingerprint_login_layout).setVisibility(View.GONE);
        }
        // The title bar back arrow is routed to onClick, where it finishes the activity.
        ViewUtils.setOnClickListeners(this, new View[]{findViewById(R.id.title_bar_left_back_iv)});
    }

    /**
     * Turning the switch off asks for confirmation. Turning it on first checks that fingerprints
     * are enrolled and then requires a successful fingerprint check, so the setting never turns on
     * without one.
     */
    private void handleFingerprintToggle() {
        if (fingerprintEnabled) {
            showFingerprintDisableDialog();
        } else {
            if (!fingerprintManager.hasEnrolledFingerprints()) {
                showFingerprintNotEnrolledDialog();
            } else {
                startFingerprintVerify();
            }
        }
    }

    /**
     * Button 2 confirms and button 1 cancels, and only id 2 turns the setting off, though the
     * dialog closes either way.
     */
    private void showFingerprintDisableDialog() {
        TipsDialog.newInstance(getString(R.string.mine_fingerprint_cancel_dialog_content),
                null, false, false)
                .addButton(2, getString(R.string.common_confirm))
                .addButton(1, getString(R.string.common_cancel))
                .setOnClickListener(new TipsDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(int id, TipsDialog dialog) {
                        if (id == 2) {
                            setFingerprintLoginEnabled(false);
                        }
                        dialog.dismiss();
                    }
                }).show(getSupportFragmentManager(), "DISABLE");
    }

    private void startFingerprintVerify() {
        VerifyFingerprintDialog fingerprintDialog = VerifyFingerprintDialog.newInstance();
        fingerprintDialog.show(getSupportFragmentManager(), "VERIFY");

        // A new signal is made for each attempt, because a CancellationSignal stays cancelled once
        // cancel has been called and could not be reused for the next authentication.
        cancellationSignal = new CancellationSignal();
        cancellationSignal.setOnCancelListener(new CancellationSignal.OnCancelListener() {
            @Override
            public void onCancel() {
                // Cancelling from onPause or from the dialog ends up here and closes the verify
                // dialog.
                Logger.log(TAG, "mCancellationSignal#onCancel");
                dismissVerifyDialog();
            }
        });

        fingerprintManager.authenticate(new FingerprintAuth.AuthCallback() {
            @Override
            public void onAuthenticationError(int errorCode, String errString) {
                // Every error closes the dialog before deciding whether to show errString.
                dismissVerifyDialog();
                // error code 5: authentication was canceled
                if (errorCode == 5)
                    return;
                showToast(errString);
            }

            @Override
            public void onAuthenticationFailed() {
                // A rejected fingerprint leaves the dialog open and shows a failure state in it,
                // not an error toast.
                fingerprintDialog.showVerifyFailure();
            }

            @Override
            public void onAuthenticationSucceeded() {
                dismissVerifyDialog();
                // The setting is saved only after a successful match.
                setFingerprintLoginEnabled(true);
            }
        }, cancellationSignal);
    }

    private void showFingerprintNotEnrolledDialog() {
        TipsDialog.newInstance(getString(R.string.mine_fingerprint_not_enrolled_dialog_title),
                getString(R.string.mine_fingerprint_not_enrolled_dialog_content), false, false)
                .addButton(2, getString(R.string.mine_fingerprint_not_enrolled_dialog_confirm))
                .addButton(1, getString(R.string.common_cancel))
                .setOnClickListener(new TipsDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(int id, TipsDialog dialog) {
                        if (id == 2) {
                            // Opens the main system settings screen so the user can enroll a
                            // fingerprint, and nothing is saved here.
                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
                            startActivity(intent);
                        }
                        dialog.dismiss();
                    }
                })
                .show(getSupportFragmentManager(), "ENROLL");
    }

    /**
     * Saves the flag under the current username and updates the switch and toast.
     * fingerprintSwitch must be non-null here, which holds because this is reached only from the
     * fingerprint switch or its flows.
     */
    private void setFingerprintLoginEnabled(boolean enabled) {
        fingerprintEnabled = enabled;
        appContext.AppConfigUpdateBiometricSetting(appContext.getUsername(), fingerprintEnabled);
        fingerprintSwitch.animateSwitch(fingerprintEnabled);
        showToast(getString(enabled ? R.string.mine_fingerprint_login_open : R.string.mine_fingerprint_login_close));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 205 with result code 1 is handled, and anything else, or a null
        // intent, leaves the switch unchanged.
        if (requestCode == 205 && resultCode == 1) {
            if (data != null) {
                // A missing extra defaults to 0 and so counts as a successful enable, while a
                // value of 1 counts as a disable and any other value is ignored.
                int operation = data.getIntExtra("extra_terminal_bind_verify_type", 0);
                if (operation == 0) {
                    //verify enable terminal auth success
                    terminalBindEnabled = true;
                    currentTerminalBound = true;
                    terminalBindingSwitch.animateSwitchState(terminalBindEnabled);
                    terminalManage.setVisibility(View.VISIBLE);
                    showToast(getString(R.string.setting_opened));
                } else if (operation == 1) {
                    //verify disable terminal auth success
                    terminalBindEnabled = false;
                    terminalBindingSwitch.animateSwitchState(terminalBindEnabled);
                    terminalManage.setVisibility(View.GONE);
                    showToast(getString(R.string.setting_closed));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow and the fingerprint switch are handled, and the setting rows report
        // through onItemViewClicked and onItemSwitchClicked instead.
        switch (v.getId()) {
            case R.id.title_bar_left_back_iv:
                finish();
                break;
            case R.id.mine_fingerprint_login_switch:
                handleFingerprintToggle();
                break;
            default:
                break;
        }
    }

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, MineAccountSafetyActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_account_safety);
        // The handler is registered before the first cloud request is sent, so the reply to
        // requestTerminalBindFeature can be matched.
        appContext.registerEventListener(appEventHandler);
        // Must be set before initViews, which checks hardware and enrollment through it.
        fingerprintManager = FingerprintAuth.getInstance(this);
        initViews();
        requestTerminalBindFeature();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching views of a destroyed activity.
        appContext.unregisterEventListener(appEventHandler);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen cancels any pending authentication, and the signal's listener then
        // closes the verify dialog.
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        String username = appContext.getUsername();
        // If the stored setting says on but no fingerprints remain enrolled, for example after
        // they were removed in system settings, the setting is switched off, saved, and the user
        // is told with a single-button dialog.
        if (appContext.AppConfigGetBiometricSetting(username) && !fingerprintManager.hasEnrolledFingerprints()) {
            fingerprintEnabled = false;
            appContext.AppConfigUpdateBiometricSetting(username, false);
            // fingerprintSwitch is null when the device has no fingerprint hardware, but the
            // stored setting is still cleared.
            if (fingerprintSwitch != null) {
                fingerprintSwitch.animateDelayed(false);
            }
            TipsDialog.newInstance(getString(R.string.mine_fingerprint_auto_close), null, false, false)
                    .addButton(2, getString(R.string.common_confirm))
                    .show(getSupportFragmentManager(), "UNAVAILABLE");
        }
    }

    @Override
    public void cancelFingerprintVerify() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
    }

    @Override
    public void onItemViewClicked(SettingItemView view) {
        if (view.getId() == R.id.mine_terminal_manage) {
            // The loading dialog is shown before the id is checked, and a negative id is treated
            // as an error code: the dialog is hidden and the matching message is shown.
            terminalListRequestId = appContext.cloudReqGetTerminalInfoList();
            showLoadingDialog("");
            if (terminalListRequestId < 0) {
                hideLoadingDialog();
                showToast(appContext.getErrorMessage(terminalListRequestId));
            }
        }
    }

    @Override
    public void onItemSwitchClicked(SettingItemView view) {
        if (view.getId() == R.id.mine_terminal_binding_switch) {
            // When binding is on, turning it off needs a confirmation and then a verification
            // code. When it is off, there are three cases: a terminal that is already bound is
            // enabled directly, an account without a mobile number is sent to bind one, and any
            // other account first requests a verification code.
            if (terminalBindEnabled) {
                TipsDialog.newInstance(getString(R.string.mine_terminal_binding_disable_hint), "", true, false)
                        .addButton(1, getString(R.string.common_cancel))
                        .addButton(2, getString(R.string.common_close))
                        .setOnClickListener(new TipsDialog.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(int id, TipsDialog dialog) {
                                dialog.dismiss();
                                if (id == 2) {
                                    // A positive id means the code request was sent, and its reply
                                    // is handled in the disableBindRequestId branch of the event
                                    // handler, which opens the verify screen.
                                    disableBindRequestId = appContext.cloudReqGetMobileVC4TerminalBindDisable(appContext.getUsername());
                                    if (disableBindRequestId > 0) {
                                        showLoadingDialog(getString(R.string.loading_tips_account_sending_veri_code));
                                    }
                                }
                            }
                        }).show(getSupportFragmentManager(), "DISABLE_BIND");
            } else {
                if (currentTerminalBound) {
                    //enable bind current terminal
                    enableTerminalBindRequestId = appContext.cloudReqEnableTerminalBind(appContext.getUsername());
                    if (enableTerminalBindRequestId > 0) {
                        showLoadingDialog("");
                    }
                } else {
                    //can not bind to relevant account need bind mobile number first
                    if (appContext.getMobileOfCurrentUser().isEmpty()) {
                        TipsDialog.newInstance(getString(R.string.mine_terminal_binding_need_bind_mobile_hint), "", true, false)
                                .addButton(1, getString(R.string.common_cancel))
                                .addButton(2, getString(R.string.account_mobile_bind_goto_bind))
                                .setOnClickListener(new TipsDialog.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(int id, TipsDialog dialog) {
                                        dialog.dismiss();
                                        if (id == 2) {
                                            AccountMineActivity.start(MineAccountSafetyActivity.this, appContext.getUsername(), appContext.getEmailOfCurrentUser(), appContext.getMobileOfCurrentUser());
                                            // The activity finishes after opening the account
                                            // screen, so returning does not land back on this
                                            // screen with stale switch state.
                                            finish();
                                        }
                                    }
                                }).show(getSupportFragmentManager(), "BIND_MOBILE");
                    } else {
                        //can bind to relevant account need send verify code to bind current terminal account
                        TipsDialog.newInstance(getString(R.string.mine_terminal_binding_enable_hint), "", true, false)
                                .addButton(1, getString(R.string.common_temporarily_not))
                                .addButton(2, getString(R.string.mine_terminal_binding_goto_verify))
                                .setOnClickListener(new TipsDialog.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(int id, TipsDialog dialog) {
                                        dialog.dismiss();
                                        if (id == 2) {
                                            // The reply is matched in the enableBindRequestId
                                            // branch, which opens the verify screen with operation
                                            // 0.
                                            enableBindRequestId = appContext.cloudReqGetMobileVC4TerminalBindEnable(appContext.getUsername());
                                            if (enableBindRequestId > 0) {
                                                showLoadingDialog(getString(R.string.loading_tips_account_sending_veri_code));
                                            }
                                        }
                                    }
                                }).show(getSupportFragmentManager(), "ENABLE_BIND");
                    }
                }
            }
        }
    }
}
