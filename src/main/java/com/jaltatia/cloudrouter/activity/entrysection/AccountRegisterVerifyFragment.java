/*
 * Verification-code step of cloud account sign-up: it shows where the code was sent, blocks
 * resending for 60 seconds, and checks the entered code with the cloud. Resend and check each run
 * a CloudApi call on ThreadPool's executor and post results back through mHandler on the main
 * looper. The countdown is the self-reposting mRunnable, driven by the static lastSendTime in
 * seconds. newInstance, initViews and each successful resend set that time, onDestroy clears it,
 * and onPause and onResume stop and restart the ticks. An accepted code is handed to the listener,
 * and the host AccountRegisterActivity switches to fragment 2.
 */
package com.jaltatia.cloudrouter.activity.entrysection;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltatia.cloudrouter.activity.basesection.BaseSectionFragment;
import com.jaltatia.cloudrouter.api.CloudApi;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.Logger;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.ViewUtils;
import com.jaltatia.cloudrouter.widget.ProcessDialog;
import com.jaltatia.cloudrouter.widget.SingleShowDialog;

import com.jaltatia.ipc.R;
import app.core.common.concurrent.ThreadPool;

public class AccountRegisterVerifyFragment extends BaseSectionFragment implements View.OnClickListener {

    public static String TAG = AccountRegisterVerifyFragment.class.getSimpleName();

    private String mAccount;
    private String mInputCode;

    private TextView mVerifyTipsTv;
    private AccountVerifyCodeView mAccountVerifyCodeView;
    private TextView mVerifyAlertTv;
    private TextView mSendAgainTv;
    private TextView mFailedHintTv;

    /**
     * Bound to the main looper, so worker results and countdown ticks both touch views on the UI
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private boolean mIsResendBlocked;

    /**
     * Epoch seconds of the latest send. It is static, so every instance of this fragment shares
     * it; 0 means no countdown is running.
     */
    public static long lastSendTime;

    private boolean mPaused;

    /**
     * Receives the code only after the server has accepted it, just before the host switches
     * fragment.
     */
    public interface VerifyCodeListener {
        void onCodeEntered(String code);
    }

    private VerifyCodeListener mListener;

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.account_register_sendagain_tv) {
            sendVerifyCode();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_account_register_verify_cloud_router, container, false);
        readArguments();
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resetting to 0 sends the next countdown tick, or the next onResume check, down the
        // resend-enabled path.
        lastSendTime = 0;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops ticking while paused so no views are updated; onResume restarts from lastSendTime,
        // so the remaining seconds stay correct.
        mHandler.removeCallbacks(mRunnable);
        mPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (lastSendTime > 0) {
            mHandler.post(mRunnable);
        }

        if (mPaused) {
            mPaused = false;
        }
    }

    private void clearVerifyAlert() {
        mVerifyAlertTv.setText("");
        mVerifyAlertTv.setVisibility(View.GONE);
    }

    /**
     * Returns null when the host is not an AccountRegisterActivity; sendVerifyCode then does
     * nothing.
     */
    private AccountRegisterActivity getRegisterActivity() {
        if (getActivity() instanceof AccountRegisterActivity) {
            return (AccountRegisterActivity) getActivity();
        } else {
            return null;
        }
    }

    private void readArguments() {
        mAccount = getArguments().getString("EXTRA_ACCOUNT_ID", "");
    }

    /**
     * Requests a new code for mAccount using the host's account type. On 0 it restarts the
     * countdown and rewrites the tip text. On -1 it shows a confirm dialog. Other codes show a
     * toast and AppUtil's error dialog.
     */
    private void sendVerifyCode() {

        if (getRegisterActivity() == null) {
            return;
        }

        final int accountType = getRegisterActivity().getAccountType();
        
        final ProcessDialog dialog = ViewUtils.createLoadingDialog(getActivity(), null);
        final SingleShowDialog dialog2 = ViewUtils.createConfirmDialog(getActivity());
        Runnable task = new Runnable() {
            @Override
            public void run() {

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            dialog.show();
                        }
                    }
                });
                final int result = CloudApi.getRegVeriCode(mAccount, accountType);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        // The screen was left while the request ran: there is no host to answer on.
                        if (!isAdded()) {
                            return;
                        }
                        if (result == 0) {
                            mIsResendBlocked = false;
                            // Setting the time before posting mRunnable makes the first tick show
                            // 60 seconds remaining.
                            lastSendTime = System.currentTimeMillis() / 1000;
                            mHandler.post(mRunnable);

                            String place = null;
                            // The tip names mail when isValidInput accepts the account and the
                            // short-letter wording otherwise, the same rule initViews uses.
                            if (StringUtil.isValidInput(mAccount)) {
                                place = getString(R.string.common_mail);
                            } else {
                                place = getString(R.string.common_short_letter);
                            }
                            mVerifyTipsTv.setText(getString(R.string.account_send_vericode_tips_head)
                                    + " " + mAccount + " "
                                    + getString(R.string.account_send_vericode_tips_tail, place));
                        } else if (result == -1) {
                            dialog2.show();
                        } else {
                            Toast.makeText(getActivity(),
                                    StringUtil.getErrorMessage(result),
                                    Toast.LENGTH_SHORT).show();
                            AppUtil.handleErrorCodeDialog(getActivity(), result);
                        }
                    }
                });
            }
        };
        // The same Runnable is the confirm action, so confirming the dialog retries the whole
        // request, loading dialog included.
        dialog2.setConfirmAction(task);

        ThreadPool.getExecutor().execute(task);
    }

    /**
     * Each tick computes the seconds elapsed since lastSendTime. Within 60 seconds it disables
     * resend, shows 60 minus the elapsed time and reposts itself after one second. For example,
     * sent at 1000 and now 1015, it shows 45. At exactly 60 it shows 0, and the next tick
     * re-enables resend. The failed-receive hint appears only for accounts that pass isValidInput.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {

            long duration = (System.currentTimeMillis() / 1000) - lastSendTime;
            Logger.logVerbose(TAG, "duration=" + duration);
            if (lastSendTime != 0 && duration <= 60) {

                if (StringUtil.isValidInput(mAccount)) {
                    mFailedHintTv.setVisibility(View.VISIBLE);
                } else {
                    mFailedHintTv.setVisibility(View.GONE);
                }

                mSendAgainTv.setEnabled(false);
                mSendAgainTv.setText(String.
                        format(getString(R.string.account_send_again_countdown), (60 - duration)));
                mSendAgainTv.setTextColor(getResources().getColor(R.color.text_black_54));
                mHandler.postDelayed(mRunnable, 1000L);
            } else {
                mFailedHintTv.setVisibility(View.GONE);
                mSendAgainTv.setText(getString(R.string.account_send_again));
                mSendAgainTv.setEnabled(true);
                mSendAgainTv.setTextColor(getResources().getColor(R.color.text_blue_dark_87));
                // Drops any still-queued ticks of this runnable, so the countdown stops even if it
                // was posted more than once.
                mHandler.removeCallbacks(this);
            }
        }
    };

    /**
     * Runs once the code view reports a complete entry. Code 0 notifies the listener and switches
     * the host to fragment 2. Code -1 shows a confirm dialog that retries. Other codes let the
     * register activity react through onVerifyCodeError, then show a toast and AppUtil's error
     * dialog.
     */
    private void verifyCode() {

        mInputCode = mAccountVerifyCodeView.getInputString();

        final ProcessDialog dialog = ViewUtils.createLoadingDialog(getActivity(), null);
        final SingleShowDialog dialog2 = ViewUtils.createConfirmDialog(getActivity());
        Runnable task = new Runnable() {
            @Override
            public void run() {

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            dialog.show();
                        }
                    }
                });
                final int ret = CloudApi.checkRegVeriCode(mAccount, mInputCode);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        // The screen was left while the request ran: there is no host to answer on.
                        if (!isAdded()) {
                            return;
                        }
                        if (ret == 0) {
                            if (mListener != null) {
                                mListener.onCodeEntered(mInputCode);
                            }
                            ((AccountRegisterActivity)getActivity()).switchFragment(2);
                        } else if (ret == -1) {
                            dialog2.show();
                        } else {
                            if (getRegisterActivity() != null) {
                                getRegisterActivity().onVerifyCodeError(ret);
                            }

                            Toast.makeText(getActivity(),
                                    StringUtil.getErrorMessage(ret),
                                    Toast.LENGTH_SHORT).show();
                            AppUtil.handleErrorCodeDialog(getActivity(), ret);
                        }
                    }
                });
            }
        };

        dialog2.setConfirmAction(task);

        ThreadPool.getExecutor().execute(task);
    }

    @Override
    public void onHide() {
        super.onHide();
    }

    private void initViews(View rootView) {
        mVerifyTipsTv = (TextView) rootView.findViewById(R.id.account_register_verifytips_tv);
        mAccountVerifyCodeView = (AccountVerifyCodeView) rootView.findViewById(R.id.account_register_verifycode);
        mVerifyAlertTv = (TextView) rootView.findViewById(R.id.account_register_veirfycode_alert_tv);
        mSendAgainTv = (TextView) rootView.findViewById(R.id.account_register_sendagain_tv);
        mSendAgainTv.setOnClickListener(this);
        mFailedHintTv = (TextView) rootView.findViewById(R.id.account_email_veri_code_failed_receive_hint_tv);

        // The countdown starts when the view is built, so resend stays disabled for the first 60
        // seconds without this fragment sending anything.
        lastSendTime = System.currentTimeMillis() / 1000;
        mHandler.post(mRunnable);

        String item = getString(StringUtil.isValidInput(mAccount) ?
                R.string.common_mail : R.string.common_short_letter);
        mVerifyTipsTv.setText(getString(R.string.account_send_vericode_tips_head)
                + " " + mAccount + " "
                + getString(R.string.account_send_vericode_tips_tail, item));

        // Any edit or deletion hides the alert line; a completed entry triggers verifyCode
        // straight away.
        mAccountVerifyCodeView.setInputListener(new AccountVerifyCodeView.VerifyCodeInputListener() {
            @Override
            public void onInputChanged() {
                clearVerifyAlert();
            }

            @Override
            public void onInputComplete() {
                verifyCode();
            }

            @Override
            public void onInputDeleted() {
                clearVerifyAlert();
            }
        });

        // Focus goes to the code input on creation so typing can start at once.
        mAccountVerifyCodeView.requestInputFocus(getActivity());
    }

    @Override
    public void onShow() {

        super.onShow();
    }

    public static AccountRegisterVerifyFragment newInstance(String account) {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_ACCOUNT_ID", account);

        AccountRegisterVerifyFragment f = new AccountRegisterVerifyFragment();
        f.setArguments(bundle);

        // Set here before the fragment has a view; initViews sets it again when the view is
        // created.
        lastSendTime = System.currentTimeMillis() / 1000;

        return f;
    }

    /**
     * Should be set before a code is accepted to receive it; a null listener is skipped.
     */
    public void setVerifyCodeListener(VerifyCodeListener listener) {
        mListener = listener;
    }
}
