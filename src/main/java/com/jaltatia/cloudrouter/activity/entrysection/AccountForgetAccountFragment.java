/*
 * Collects the account identifier for a password reset and asks the cloud service to send a reset
 * verification code. onCreateView reads an optional prefilled identifier from the arguments built
 * by newInstance, then wires the input so the finish button is enabled only while the field has
 * text. Tapping finish, or the keyboard's next action, runs checkAccount. checkAccount classifies
 * and checks the input locally, then runs the cloud request on the shared thread pool and moves
 * dialogs and results back to the UI thread. On success the optional listener gets the identifier
 * and the host AccountForgetActivity switches to its next page.
 */
package com.jaltatia.cloudrouter.activity.entrysection;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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
import app.res.LayoutIds;
import app.res.StringResources;
import app.res.ViewIds;
import app.core.common.concurrent.ThreadPool;

public class AccountForgetAccountFragment extends BaseSectionFragment implements View.OnClickListener {
    
    /**
     * Callback for a host that needs the accepted identifier; it is called on the UI thread just
     * before the page switch.
     */
    public interface OnForgetAccountListener {
        void onAccountFound(String accountId);
    }
    public static final String TAG = AccountForgetAccountFragment.class.getSimpleName();
    
    private TextView titleTextView;
    private TextView finishTextView;
    /**
     * Holds the prefilled argument until checkAccount overwrites it with the typed text, which is
     * what the background task sends and reports.
     */
    private String accountId;
    /**
     * Set by checkAccount to 1 for input passing StringUtil.isLegalName and to 0 for input passing
     * StringUtil.isValidInput, then passed to the verification-code request.
     */
    private int accountType;
    private TPCommonEditTextCombine accountEditText;
    /**
     * Optional; when null, success only switches the page.
     */
    private OnForgetAccountListener listener;
    private View rootView;

    @Override
    public void onClick(View paramView) {
        int id = paramView.getId();
        if (id == ViewIds.account_forget_account_finish_tv) {
            checkAccount();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // rootView must be set before initViews, because every findViewById in the setup goes
        // through it.
        this.rootView = inflater.inflate(LayoutIds.fragment_account_forget_account_cloud_router, viewGroup, false);
        super.onCreate(savedInstanceState);
        loadArguments(savedInstanceState);
        initViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Requires arguments set by newInstance, since getArguments() returns null otherwise and this
     * throws. A missing or null value yields "", which setupAccountInput treats as no prefill.
     */
    private void loadArguments(Bundle savedInstanceState) {
        this.accountId = getArguments().getString("EXTRA_ACCOUNT_ID", "");
    }


    private void setupAccountInput() {
        this.accountEditText = (TPCommonEditTextCombine) this.rootView.findViewById(ViewIds.account_forget_account_et);
        this.accountEditText.init();
        this.accountEditText.getClearEditText().setInputType(InputType.TYPE_CLASS_TEXT);
        this.accountEditText.getClearEditText().setImeOptions(EditorInfo.IME_ACTION_NEXT);
        this.accountEditText.getClearEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The action key is configured as next, so it acts as submit when finish is
                // enabled and otherwise only hides the keyboard. Returning true consumes the
                // action, so focus does not move on.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (finishTextView.isEnabled()) {
                        checkAccount();
                    } else {
                        ViewUtils.hideKeyboard(getActivity(), accountEditText.getClearEditText());
                    }
                    return true;
                }
                return false;
            }
        });
        this.accountEditText.setStatusChangeListener(new TPCommonEditTextCombine.StatusChangeListener() {
            @Override
            public void onStatusChanged(TPEditTextValidator.SanityCheckResult result) {
                accountEditText.getUnderHintTv().setVisibility(View.GONE);
                accountEditText.getUnderLine().setBackgroundColor(ContextCompat.getColor(getActivity(), ColorResources.underline_edittext_underline_alert));

            }
        }, 2);
        this.accountEditText.setTextChanger(new TPCommonEditText.TextChanger() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps the finish button in step with the field: empty text disables it, so the
                // button cannot start checkAccount with nothing typed.
                finishTextView.setEnabled(!accountEditText.getText().isEmpty());
            }
        });
        this.accountEditText.getClearEditText().setHint(getString(StringResources.account_please_input_your_id));
        this.accountEditText.getClearEditText().setHintTextColor(ContextCompat.getColor(getActivity(), ColorResources.account_edittext_hint));
        // Only a non-empty prefilled identifier is written in, with the cursor placed at its end.
        if (!this.accountId.equals("")) {
            this.accountEditText.getClearEditText().setText(this.accountId);
            this.accountEditText.getClearEditText().setSelection(this.accountId.length());
        }
        AppUtil.showKeyboardDelayed(this.accountEditText.getClearEditText(), 300L);
    }

    private void initViews() {
        this.titleTextView = (TextView) this.rootView.findViewById(ViewIds.account_forget_account_title_tv);
        this.finishTextView = (TextView) this.rootView.findViewById(ViewIds.account_forget_account_finish_tv);
        EditText focusEditText = (EditText) this.rootView.findViewById(ViewIds.forget_account_focus_et);
        ViewUtils.setClickListeners(this, new View[]{this.finishTextView, this.titleTextView, this.rootView.findViewById(ViewIds.account_forget_account_scrollview), this.rootView.findViewById(ViewIds.account_forget_account_layout)});
        setupAccountInput();
        // Sets the initial button state, because the text changer covers only later edits; for
        // example, a prefilled identifier leaves the button enabled from the start.
        this.finishTextView.setEnabled(!this.accountEditText.getText().isEmpty());
    }

    /**
     * Moves focus to the finish button and hides the keyboard so the field is left first, then
     * reads the typed identifier. It shows an "account not exist" toast and stops if the text
     * passes neither StringUtil check, or if the cloud API's validateParam returns a negative
     * value for it. Otherwise it sends the request from a pool thread.
     */
    private void checkAccount() {
        this.finishTextView.setFocusable(true);
        this.finishTextView.requestFocusFromTouch();
        ViewUtils.hideKeyboard(getActivity(), this.accountEditText.getClearEditText());
        this.accountId = this.accountEditText.getClearEditText().getText().toString();
        // The legal-name check runs first, so input that passes both checks gets type 1.
        if (StringUtil.isLegalName(this.accountId)) {
            this.accountType = 1;
        } else if (StringUtil.isValidInput(this.accountId)) {
            this.accountType = 0;
        } else {
            ToastUtil.showErrorToast(getString(StringResources.account_not_exist));
            return;
        }
        if (AppContext.getCloudApi().validateParam("getResetPasswordVeriCode", "cloudUserName", this.accountId) < 0) {
            ToastUtil.showErrorToast(getString(StringResources.account_not_exist));
            return;
        }
        // The dialogs and the activity are captured here on the UI thread, so the worker task
        // never calls getActivity() itself.
        final ProcessDialog processDialog = ViewUtils.createLoadingDialog(getActivity(), (String) null);
        final SingleShowDialog singleDialog = ViewUtils.createConfirmDialog(getActivity());
        final Activity activity = getActivity();
        Runnable checkTask = new Runnable() {
            @Override
            public void run() {

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            processDialog.show();
                        }
                    }
                });
                // Blocking network call on the pool thread. A result of 0 leads to the next page,
                // -1 shows the confirm dialog, and any other code gets a toast and the shared
                // error-dialog handling.
                final int resultCode = CloudApi.getResetPasswordVeriCode(accountId, accountType);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        processDialog.dismiss();
                        // The screen was left while the request ran: there is no host to answer on.
                        if (!isAdded()) {
                            return;
                        }
                        if (resultCode == 0) {
                            if (listener != null) {
                                listener.onAccountFound(accountId);
                            }
                            ((AccountForgetActivity) getActivity()).switchFragment(1);
                        } else if (resultCode == -1) {
                            singleDialog.show();
                        } else {
                            if (resultCode == -20201) {
                                accountEditText.setState(2, null);
                            }
                            Toast.makeText(getActivity(), StringUtil.getErrorMessage(resultCode), Toast.LENGTH_SHORT).show();
                            AppUtil.handleErrorCodeDialog(getActivity(), resultCode);
                        }

                    }
                });
            }
        };

        // The same task becomes the confirm action of the dialog shown on result -1, so confirming
        // can run the whole request again with the same identifier and type.
        singleDialog.setConfirmAction(checkTask);
        ThreadPool.getExecutor().execute(checkTask);
    }

    /**
     * Puts the identifier under the key that loadArguments reads; a null identifier is read back
     * as "".
     */
    public static AccountForgetAccountFragment newInstance(String accountId) {
        Bundle args = new Bundle();
        args.putString("EXTRA_ACCOUNT_ID", accountId);
        AccountForgetAccountFragment fragment = new AccountForgetAccountFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(OnForgetAccountListener listener) {
        this.listener = listener;
    }
}
