/*
 * Part of a password-reset flow: it shows where a verification code was sent, runs a 60-second
 * countdown before the code can be resent, and checks the entered code with the cloud API. The
 * countdown start time lives in a static field. newInstance, initViews and each successful resend
 * set it, and onDestroy clears it. countdownTask reads that field once a second on the main-thread
 * handler; onPause stops it and onResume restarts it. Resend and check requests run on the thread
 * pool, with handler posts before and after that show and dismiss a loading dialog. The result
 * code then decides the outcome: 0 succeeds, -1 shows a confirm dialog that reruns the same task,
 * and anything else shows an error. Completing the code input triggers the check, and success
 * passes the code to the listener before moving the host activity to fragment 2.
 */
package com.jaltatia.cloudrouter.activity.entrysection;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltatia.cloudrouter.activity.basesection.BaseSectionFragment;
import com.jaltatia.cloudrouter.api.CloudApi;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.Logger;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;
import com.jaltatia.cloudrouter.util.ViewUtils;
import com.jaltatia.cloudrouter.widget.ProcessDialog;
import com.jaltatia.cloudrouter.widget.SingleShowDialog;

import app.res.ColorResources;
import app.res.LayoutIds;
import app.res.StringResources;
import app.res.ViewIds;
import app.core.common.concurrent.ThreadPool;

public class AccountForgetVerifyFragment extends BaseSectionFragment implements View.OnClickListener {
    public static final String TAG = AccountForgetVerifyFragment.class.getSimpleName();
    private static final String EXTRA_ACCOUNT_ID = "EXTRA_ACCOUNT_ID";
    private TextView tipsText;
    private AccountVerifyCodeView codeInput;
    private TextView alertText;
    private TextView resendButton;
    private TextView receiveHintText;

    private String accountId;
    private String verifyCode;

    /**
     * Set by sendVerifyCode to 1 when accountId passes isLegalName and 0 when it passes
     * isValidInput, then sent with the resend request; if neither check passes it keeps its
     * previous value.
     */
    private int verifyType;

    private VerifyCodeListener listener;

    /**
     * Bound to the main looper, so every Runnable the worker task posts touches views on the UI
     * thread; the same handler also carries the once-a-second countdown.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    // Counts down 60 seconds after sending before the code may be requested again
    private final Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // Elapsed whole seconds since the send; for example, a start of 1000 s and a current
            // time of 1015 s give 15, and the label then shows 45 seconds left.
            long duration = System.currentTimeMillis() / 1000 - countdownStart;
            Logger.logVerbose(TAG, "duration=" + duration);
            // A zero start (after onDestroy) or more than 60 elapsed seconds ends the countdown;
            // exactly 60 still counts and shows 0.
            if (countdownStart != 0 && duration <= 60) {

                resendButton.setEnabled(false);
                // The "failed to receive" hint is shown only for ids that pass isValidInput, the
                // same test that picks the mail wording in the tips.
                if (StringUtil.isValidInput(accountId)) {
                    receiveHintText.setVisibility(View.VISIBLE);
                } else {
                    receiveHintText.setVisibility(View.GONE);
                }

                String resendText = String.format(
                        getString(StringResources.account_send_again_countdown), 60 - duration);
                resendButton.setText(resendText);
                resendButton.setTextColor(getResources().getColor(ColorResources.text_black_54));
                // Reschedules itself one second later, so the chain continues until the else
                // branch or onPause removes it.
                handler.postDelayed(this, 1000);
            } else {
                resendButton.setText(getString(StringResources.account_send_again));
                receiveHintText.setVisibility(View.GONE);
                resendButton.setEnabled(true);
                resendButton.setTextColor(getResources().getColor(ColorResources.text_blue_dark_87));
                handler.removeCallbacks(this);
            }
        }
    };


    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.account_forget_sendagain_tv) {
            sendVerifyCode();
        }
    }

    public interface VerifyCodeListener {
        void onCodeConfirmed(String code);
    }

    /**
     * Epoch seconds of the last send, where 0 means no countdown. Being static, one value is
     * shared by every instance and outlives a rebuilt view, which lets onResume continue from the
     * right remaining time.
     */
    public static long countdownStart;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.fragment_account_forget_verify_cloud_router, container, false);
        // accountId must be read before initViews, because initViews puts it into the tips text.
        readArguments(savedInstanceState);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        countdownStart = 0;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the scheduled updates stop here; countdownStart is kept, so onResume resumes at the
        // correct remaining value instead of restarting at 60.
        handler.removeCallbacks(countdownTask);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (countdownStart > 0) {
            handler.post(countdownTask);
        }
    }

    private void initViews(View rootView) {
        tipsText = (TextView) rootView.findViewById(ViewIds.account_forget_verifytips_tv);
        codeInput = (AccountVerifyCodeView) rootView.findViewById(ViewIds.account_forget_verifycode);
        alertText = (TextView) rootView.findViewById(ViewIds.account_forget_veirfycode_alert_tv);
        resendButton = (TextView) rootView.findViewById(ViewIds.account_forget_sendagain_tv);
        receiveHintText = (TextView) rootView.findViewById(ViewIds.account_email_veri_code_failed_receive_hint_tv);

        resendButton.setOnClickListener(this);
        // Each view creation restarts the countdown from now, treating the screen's appearance as
        // the moment the code was sent.
        countdownStart = System.currentTimeMillis() / 1000;
        handler.post(countdownTask);

        // This local String is separate from the int field of the same name; it is the mail
        // wording when accountId passes isValidInput and the short-letter wording otherwise.
        String verifyType = StringUtil.isValidInput(accountId) ?
                getString(StringResources.common_mail) :
                getString(StringResources.common_short_letter);

        String tips = getString(StringResources.account_send_vericode_tips_head)
                + " " + accountId + " " + getString(StringResources.account_send_vericode_tips_tail, verifyType);
        tipsText.setText(tips);
        codeInput.setInputListener(new AccountVerifyCodeView.VerifyCodeInputListener() {
            @Override
            public void onInputChanged() {
                clearAlert();
            }

            @Override
            public void onInputComplete() {
                // A fully entered code is checked at once through submitVerifyCode.
                submitVerifyCode();
            }

            @Override
            public void onInputDeleted() {
                clearAlert();
            }
        });
        codeInput.requestInputFocus(getActivity());
    }

    private void clearAlert() {
        alertText.setText("");
        alertText.setVisibility(View.GONE);
    }

    private void sendVerifyCode() {
        // isLegalName is tested first, so an id that passes both checks is sent as type 1.
        if (StringUtil.isLegalName(accountId)) {
            verifyType = 1;
        } else if (StringUtil.isValidInput(accountId)) {
            verifyType = 0;
        }

        final ProcessDialog dialog = ViewUtils.createLoadingDialog(getActivity(), null);
        final SingleShowDialog confirmDialog = ViewUtils.createConfirmDialog(getActivity());
        // Runs on the TaskExecutor. The request sits between two UI-thread posts, so the loading
        // dialog is up for the whole call (through the handler: the fragment may be detached by then).
        Runnable task = new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            dialog.show();
                        }
                    }
                });
                final int resultCode = CloudApi.getResetPasswordVeriCode(accountId, verifyType);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        // The screen was left while the request ran: there is no host to answer on.
                        if (!isAdded()) {
                            return;
                        }
                        switch (resultCode) {
                            case 0:
                                // A successful resend restarts the 60-second window from now and
                                // rebuilds the tips text the same way initViews does.
                                countdownStart = System.currentTimeMillis() / 1000;
                                handler.post(countdownTask);

                                String verifyType = StringUtil.isValidInput(accountId) ?
                                        getString(StringResources.common_mail) :
                                        getString(StringResources.common_short_letter);

                                String tips = getString(StringResources.account_send_vericode_tips_head)
                                        + " " + accountId + " " + getString(StringResources.account_send_vericode_tips_tail, verifyType);
                                tipsText.setText(tips);
                                break;

                            // The confirm dialog's action is this same task, so confirming repeats
                            // the request.
                            case -1:
                                confirmDialog.show();
                                break;

                            default:
                                ToastUtil.showErrorToast(StringUtil.getErrorMessage(resultCode));
                                AppUtil.handleErrorCodeDialog(getActivity(), resultCode);
                                break;
                        }
                    }
                });
            }
        };
        // Registering the task as the confirm action is what lets the -1 branch retry; it is set
        // before execute, so it is in place before any result arrives.
        confirmDialog.setConfirmAction(task);
        ThreadPool.getExecutor().execute(task);
    }

    private void submitVerifyCode() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hides the keyboard using the decor view's token, whichever view holds focus.
            imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        }

        // The code is read on the UI thread before the worker task uses it, and the success branch
        // passes the same value to the listener.
        verifyCode = codeInput.getInputString();
        final ProcessDialog dialog = ViewUtils.createLoadingDialog(getActivity(), null);
        final SingleShowDialog confirmDialog = ViewUtils.createConfirmDialog(getActivity());
        Runnable task = new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            dialog.show();
                        }
                    }
                });
                final int resultCode = CloudApi.checkResetPasswordVeriCode(accountId, verifyCode);
                handler.post(new Runnable() {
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
                                    listener.onCodeConfirmed(verifyCode);
                                }
                                ((AccountForgetActivity) getActivity()).switchFragment(2);
                                break;

                            case -1:
                                confirmDialog.show();
                                break;

                            default:
                                Toast.makeText(getActivity(), StringUtil.getErrorMessage(resultCode), Toast.LENGTH_SHORT).show();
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


    private void readArguments(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // A missing key yields an empty id, which then fails both isLegalName and isValidInput.
        accountId = bundle.getString(EXTRA_ACCOUNT_ID, "");
    }

    public static AccountForgetVerifyFragment newInstance(String accountId) {
        Bundle args = new Bundle();
        args.putString(EXTRA_ACCOUNT_ID, accountId);
        AccountForgetVerifyFragment fragment = new AccountForgetVerifyFragment();
        fragment.setArguments(args);
        // Seeds the shared start time as soon as the fragment is built, before any view exists.
        countdownStart = System.currentTimeMillis() / 1000;
        return fragment;
    }

    public void setListener(VerifyCodeListener listener) {
        this.listener = listener;
    }
}
