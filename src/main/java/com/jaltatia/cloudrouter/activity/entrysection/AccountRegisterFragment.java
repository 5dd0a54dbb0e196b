/*
 * A registration screen where the user enters a phone number or email address, ticks the agreement
 * checkbox, and requests a registration verification code from the cloud. phoneMode selects the
 * account kind: it starts true, the switch link flips it, and it drives the validation rule, toast
 * wording, hints and icons, and the register type reported to the host activity. The register
 * button is enabled only while the agreement is ticked and the input is non-empty; the checkbox
 * listener, the text watcher and switchMode each recompute this. onRegister validates the input
 * locally and then through the cloud API's parameter check. It then runs the request on the thread
 * pool with a loading dialog, and on success notifies the listener and moves the host to fragment
 * 1.
 */
package com.jaltatia.cloudrouter.activity.entrysection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaltatia.cloudrouter.activity.basesection.BaseSectionFragment;
import com.jaltatia.cloudrouter.api.CloudApi;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;
import com.jaltatia.cloudrouter.util.ViewUtils;
import com.jaltatia.cloudrouter.widget.ProcessDialog;
import com.jaltatia.foundation.input.TPEditTextValidator;
import com.jaltatia.cloudrouter.widget.SingleShowDialog;
import com.jaltatia.foundation.input.TPCommonEditText;
import com.jaltatia.foundation.input.TPCommonEditTextCombine;

import app.router.AppContext;
import app.res.ColorResources;
import app.res.DrawableResources;
import app.res.LayoutIds;
import app.res.StringResources;
import app.res.ViewIds;
import app.core.common.concurrent.ThreadPool;

public class AccountRegisterFragment extends BaseSectionFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public static final String TAG = AccountRegisterFragment.class.getSimpleName();
    private static final String EXTRA_ACCOUNT_ID = "EXTRA_ACCOUNT_ID";

    /**
     * true means phone-number registration and false means email; initFromArguments starts it at
     * true and switchMode toggles it.
     */
    private boolean phoneMode;

    private View rootView;
    private TextView titleText;
    private TextView registerButton;
    private View switchLayout;
    private ImageView switchIcon;
    private TextView switchText;
    private TextView agreementText;

    private TPCommonEditTextCombine accountInput;
    private CheckBox agreementCheckBox;

    private String accountId;
    /**
     * 1 for phone and 0 for email, copied from phoneMode just before the request and sent with it.
     */
    private int registerType;
    /**
     * Mirrors the checkbox through onCheckedChanged; the text watcher reads it instead of the
     * checkbox itself.
     */
    private boolean agreed;

    private RegisterListener listener;

    private void onRegister() {
        // Moves focus from the account input to the button before the keyboard is hidden and the
        // text is read.
        registerButton.setFocusable(true);
        registerButton.requestFocusFromTouch();

        ViewUtils.hideKeyboard(getActivity(), accountInput.getClearEditText());
        accountId = accountInput.getText();
        // Local format check: phone ids must pass isLegalName and email ids isValidInput. A
        // failure shows the mode's error toast and returns before any request is made.
        if (phoneMode) {
            if (!StringUtil.isLegalName(accountId)) {
                ToastUtil.showErrorToastRes(StringResources.account_phone_register_error_toast);
                return;
            }
        } else {
            if (!StringUtil.isValidInput(accountId)) {
                ToastUtil.showErrorToastRes(StringResources.account_email_register_error_toast);
                return;
            }
        }

        // A second check through the cloud API's validateParam for this request and field; any
        // negative result is rejected with the same toast as a local failure.
        int type = AppContext.getCloudApi().validateParam("getRegVeriCode", "cloudUserName", accountId);
        if (type < 0) {
            if (phoneMode) {
                ToastUtil.showErrorToastRes(StringResources.account_phone_register_error_toast);
            } else {
                ToastUtil.showErrorToastRes(StringResources.account_email_register_error_toast);
            }
            return;
        }

        if (phoneMode) {
            registerType = 1;
        } else {
            registerType = 0;
        }

        final ProcessDialog dialog = ViewUtils.createLoadingDialog(getActivity(), null);
        final SingleShowDialog confirmDialog = ViewUtils.createConfirmDialog(getActivity());
        final Activity activity = getActivity();
        // Runs on the TaskExecutor, with the loading dialog shown and dismissed on the UI thread
        // around the request (through the activity taken here: the fragment may be detached by then).
        Runnable task = new Runnable() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            dialog.show();
                        }
                    }
                });
                // Runs on the worker thread, between the two UI-thread posts, so the loading
                // dialog stays up for the whole call.
                final int resultCode = CloudApi.getRegVeriCode(accountId, registerType);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        // The screen was left while the request ran: there is no host to answer on.
                        if (!isAdded()) {
                            return;
                        }
                        switch (resultCode) {
                            case 0:
                                if (listener != null) {
                                    listener.onRegisterSuccess(accountId);
                                }
                                ((AccountRegisterActivity) getActivity()).switchFragment(1);
                                break;

                            // The confirm dialog's action is this same task, so confirming repeats
                            // the request with the same accountId and registerType.
                            case -1:
                                confirmDialog.show();
                                break;

                            // This code gets the same mode-specific toast as invalid input, while
                            // -20603 shows the "already registered" wording for phone or email.
                            case -20201:
                                if (phoneMode) {
                                    ToastUtil.showErrorToastRes(StringResources.account_phone_register_error_toast);
                                } else {
                                    ToastUtil.showErrorToastRes(StringResources.account_email_register_error_toast);
                                }
                                break;
                            case -20603:
                                if (phoneMode) {
                                    ToastUtil.showErrorToast(getString(StringResources.account_phone_has_register));
                                } else {
                                    ToastUtil.showErrorToast(getString(StringResources.account_email_has_register));
                                }
                                break;
                            // Other codes show their message from StringUtil.getErrorMessage and
                            // are also passed to the shared error-code dialog handling.
                            default:
                                ToastUtil.showErrorToast(StringUtil.getErrorMessage(resultCode));
                                AppUtil.handleErrorCodeDialog(getActivity(), resultCode);
                                break;
                        }
                    }
                });
            }
        };
        confirmDialog.setConfirmAction(task);
        ThreadPool.getExecutor().execute(task);
    }

    private void switchMode() {
        // The host hears 1 for phone and 0 for email, matching registerType; it is skipped when
        // the host is not an AccountRegisterActivity.
        phoneMode = !phoneMode;
        if (getRegisterActivity() != null) {
            getRegisterActivity().setRegisterType(phoneMode ? 1 : 0);
        }
        accountInput.getClearEditText().requestFocus();
        // Switching always clears the agreement, so the user must tick it again for the new mode.
        // The button is re-evaluated after that, and the input is emptied for the new mode.
        agreementCheckBox.setChecked(false);
        // This is always false here, whatever the text, because the box was just unticked;
        // unticking a checked box also sets agreed to false through onCheckedChanged.
        registerButton.setEnabled(agreementCheckBox.isChecked() && !accountInput.getText().isEmpty());
        accountInput.setText("");
        updateHints();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the agreement checkbox is handled; its state sets both the button and agreed, which
        // the text watcher later reads.
        if (buttonView.getId() == ViewIds.account_register_checkbox) {
            registerButton.setEnabled(isChecked && !accountInput.getText().isEmpty());
            agreed = isChecked;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.account_register_register_tv) {
            onRegister();
        } else if (id == ViewIds.account_register_switch_layout) {
            switchMode();
        } else if (id == ViewIds.account_register_agreement_tv) {
            openAgreement();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.fragment_account_register_account_cloud_router, container, false);
        super.onCreate(savedInstanceState);
        initFromArguments();
        initViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns the input to its idle look: under-hint hidden, normal underline colour, and the
     * inactive icon for the current mode.
     */
    private void resetInputStyle() {
        accountInput.getUnderHintTv().setVisibility(View.GONE);
        accountInput.getUnderLine().setBackgroundColor(
                ContextCompat.getColor(getActivity(), ColorResources.underline_edittext_underline_normal));
        if (phoneMode) {
            accountInput.getLeftHintIv().setImageResource(DrawableResources.common_phone_nor);
        } else {
            accountInput.getLeftHintIv().setImageResource(DrawableResources.common_msg_nor);
        }
    }

    /**
     * The switch link always offers the other mode, so in phone mode it shows the email icon and
     * label and vice versa. The left icon uses the active variant only while the input has focus.
     */
    private void updateHints() {
        if (phoneMode) {
            titleText.setText(getString(StringResources.account_mobile_register_id));
            switchIcon.setImageResource(DrawableResources.common_msg_nor);
            switchText.setText(getString(StringResources.account_email_register));
            accountInput.getClearEditText()
                    .setHint(getString(StringResources.account_phone_register_edittext_hint));
            if (accountInput.getClearEditText().hasFocus()) {
                accountInput.getLeftHintIv().setImageResource(DrawableResources.common_phone_act);
            } else {
                accountInput.getLeftHintIv().setImageResource(DrawableResources.common_phone_nor);
            }
        } else {
            titleText.setText(getString(StringResources.account_email_register_id));
            switchIcon.setImageResource(DrawableResources.common_phone_nor);
            switchText.setText(getString(StringResources.account_mobile_register));
            accountInput.getClearEditText()
                    .setHint(getString(StringResources.account_email_register_edittext_hint));
            if (accountInput.getClearEditText().hasFocus()) {
                accountInput.getLeftHintIv().setImageResource(DrawableResources.common_msg_act);
            } else {
                accountInput.getLeftHintIv().setImageResource(DrawableResources.common_msg_nor);
            }
        }
    }

    /**
     * Returns null when the host is some other activity, so callers skip reporting the register
     * type.
     */
    private AccountRegisterActivity getRegisterActivity() {
        return getActivity() instanceof AccountRegisterActivity ?
                ((AccountRegisterActivity) getActivity()) : null;
    }

    private void initFromArguments() {
        // Every new view starts in phone mode; the passed id does not affect the mode.
        phoneMode = true;
        if (getRegisterActivity() != null) {
            getRegisterActivity().setRegisterType(phoneMode ? 1 : 0);
        }
        // A missing key yields "", which initInputView treats as nothing to prefill.
        accountId = getArguments().getString(EXTRA_ACCOUNT_ID, "");
    }

    private void initInputView() {
        accountInput = (TPCommonEditTextCombine) rootView.findViewById(ViewIds.account_register_account_et);
        // The normal, active and error icons are chosen once from phoneMode here. After a mode
        // switch, updateHints and the status listeners set the left icon directly.
        accountInput.setIcons(
                phoneMode ? DrawableResources.common_phone_nor : DrawableResources.common_msg_nor,
                phoneMode ? DrawableResources.common_phone_act : DrawableResources.common_msg_act,
                phoneMode ? DrawableResources.common_phone_err : DrawableResources.common_msg_err,
                0);
        accountInput.getClearEditText().setImeOptions(EditorInfo.IME_ACTION_NEXT);
        accountInput.getClearEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Next action hides the keyboard and registers only if the button
                // is enabled; returning true consumes only that action.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    ViewUtils.hideKeyboard(getActivity(), accountInput.getClearEditText());
                    if (registerButton.isEnabled()) {
                        onRegister();
                    }
                }
                return actionId == EditorInfo.IME_ACTION_NEXT;
            }
        });
        // normal state
        accountInput.setStatusChangeListener(new TPCommonEditTextCombine.StatusChangeListener() {
            @Override
            public void onStatusChanged(TPEditTextValidator.SanityCheckResult status) {
                resetInputStyle();
                accountInput.getUnderLine().setBackgroundColor(
                        ContextCompat.getColor(getActivity(), ColorResources.underline_edittext_underline_normal));
                accountInput.getLeftHintIv().setImageResource(
                        phoneMode ? DrawableResources.common_phone_nor : DrawableResources.common_msg_nor);
            }
        }, 0);

        // error state
        accountInput.setStatusChangeListener(new TPCommonEditTextCombine.StatusChangeListener() {
            @Override
            public void onStatusChanged(TPEditTextValidator.SanityCheckResult status) {
                accountInput.getUnderHintTv().setVisibility(View.GONE);
                accountInput.getUnderLine().setBackgroundColor(
                        ContextCompat.getColor(getActivity(), ColorResources.underline_edittext_underline_alert));
                // With a null result, only the underline colour and icon change; a non-null result
                // also shows its errorMsg under the input.
                if (status != null) {
                    accountInput.showErrorHint(status.errorMsg, ColorResources.white);
                }
                accountInput.getLeftHintIv().setImageResource(
                        phoneMode ? DrawableResources.common_phone_err : DrawableResources.common_msg_err);
            }
        }, 2);

        // focused state
        accountInput.setStatusChangeListener(new TPCommonEditTextCombine.StatusChangeListener() {
            @Override
            public void onStatusChanged(TPEditTextValidator.SanityCheckResult status) {
                accountInput.getUnderHintTv().setVisibility(View.GONE);
                accountInput.getUnderLine().setBackgroundColor(getResources().getColor(ColorResources.underline_edittext_underline_focus));
                accountInput.getLeftHintIv().setImageResource(
                        phoneMode ? DrawableResources.common_phone_act : DrawableResources.common_msg_act);
            }
        }, 1);

        accountInput.setTextChanger(new TPCommonEditText.TextChanger() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Uses agreed rather than the checkbox, so it depends on onCheckedChanged having
                // kept that field current.
                registerButton.setEnabled(agreed && !accountInput.getText().isEmpty());
            }
        });
        // A prefilled id is placed in the input with the cursor at its end.
        if (!accountId.equals("")) {
            accountInput.getClearEditText().setText(accountId);
            accountInput.getClearEditText().setSelection(accountId.length());
        }
        // The keyboard opens after a 300 ms delay.
        AppUtil.showKeyboardDelayed(accountInput.getClearEditText(), 300);
    }

    private void initViews() {
        titleText = (TextView) rootView.findViewById(ViewIds.account_register_account_title_tv);
        registerButton = (TextView) rootView.findViewById(ViewIds.account_register_register_tv);
        agreementText = (TextView) rootView.findViewById(ViewIds.account_register_agreement_tv);
        switchLayout = rootView.findViewById(ViewIds.account_register_switch_layout);
        switchIcon = (ImageView) rootView.findViewById(ViewIds.account_register_switch_iv);
        switchText = (TextView) rootView.findViewById(ViewIds.account_register_switch_tv);
        initInputView();
        agreementCheckBox = (CheckBox) rootView.findViewById(ViewIds.account_register_checkbox);
        // The account layout and scroll view also get this listener, but onClick has no branch for
        // them or for the checkbox, whose state goes through onCheckedChanged.
        ViewUtils.setClickListeners(this, registerButton,
                switchLayout, agreementCheckBox,
                agreementText, rootView.findViewById(ViewIds.account_register_account_layout),
                rootView.findViewById(ViewIds.account_register_account_scrollview));
        // The box is reset before its listener is attached, so this reset does not reach
        // onCheckedChanged, and agreed is set by hand to match.
        agreementCheckBox.setChecked(false);
        agreed = false;
        agreementCheckBox.setOnCheckedChangeListener(this);
        // Starts disabled because the box was just unticked, even when an id is prefilled.
        registerButton.setEnabled(agreementCheckBox.isChecked() && !accountInput.getText().isEmpty());
        // Applies the phone or email title, switch label, hint and icon for the current mode. The
        // prefilled id stays.
        updateHints();
    }

    private void openAgreement() {
        Intent intent = new Intent(getActivity(), UserAgreementActivity.class);
        startActivity(intent);
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public void onHide() {
        super.onHide();
    }


    /**
     * The id stored here is read by initFromArguments and prefilled by initInputView.
     */
    public static AccountRegisterFragment newInstance(String accountId) {
        Bundle args = new Bundle();
        args.putString(EXTRA_ACCOUNT_ID, accountId);
        AccountRegisterFragment fragment = new AccountRegisterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(RegisterListener listener) {
        this.listener = listener;
    }

    /**
     * Called on the UI thread with the entered id after the registration code request returns 0,
     * just before the host switches to fragment 1.
     */
    public interface RegisterListener {
        void onRegisterSuccess(String accountId);
    }
}
