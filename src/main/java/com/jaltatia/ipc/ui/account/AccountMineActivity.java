/*
 * Shows the signed-in account's profile (id, bound email, masked mobile) and routes each row tap
 * to a cloud request or another account screen. Account fields come from the launch intent in
 * initData and must be set before initView draws them. Cloud requests return an id that is stored
 * in a field, and appEventHandler matches incoming events against those ids to finish logout or
 * open the bind screen. Results from bind screens update the stored fields or set
 * deviceListRefresh, which finishWithResult passes back to the caller.
 */
package com.jaltatia.ipc.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jaltatia.ipc.R;
import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.app.RouterParamsManager;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.producer.AccountMineProducer;
import com.jaltatia.ipc.producer.BaseAccountMineProducer;

import app.log.ViewUtils;

public class AccountMineActivity extends BaseActivity {

    private static final int REQUEST_DEVICELIST = 1002;
    private static final int REQUEST_BIND = 1003;
    private static final int REQUEST_BIND_VERIFICATION = 1004;

    /**
     * Static, so every instance of this screen shares one producer; it only handles the local side
     * of a successful logout.
     */
    private static BaseAccountMineProducer accountMineProducer = new AccountMineProducer();
    public final String tag = AccountMineActivity.class.getSimpleName();
    /**
     * Ids of the latest cloud requests, 0 until one is sent; appEventHandler compares each event's
     * id with these to tell which request it answers.
     */
    private int logoutRequestId;
    private int mobileVcForEmailReqId;
    private int emailVcForMobileReqId;
    /**
     * Once set true by a bind result it stays true for the life of the screen and is reported when
     * the screen closes.
     */
    private boolean deviceListRefresh;

    private IPCAppContext ipcAppContext;

    /**
     * Never null after initData; missing extras become empty strings, so refreshBindInfo can call
     * equals without a null check.
     */
    private String accountId;
    private String accountEmail;
    private String accountMobile;

    private ImageView bindEmailNextIv;
    private ImageView bindMobileNextIv;
    private TextView bindEmailContentTv;
    private TextView bindMobileContentTv;
    private View bindEmailLayout;
    private View bindMobileLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initView's findViewById calls, and initData before
        // initView because refreshBindInfo reads the account fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_mine);
        initData();
        initView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData; without it the shared app context would keep
        // calling a destroyed screen.
        ipcAppContext.unregisterEventListener(appEventHandler);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initData() {
        deviceListRefresh = false;

        accountId = this.getIntent().getStringExtra("account_id");
        accountId = (accountId == null ? "" : accountId);
        accountEmail = this.getIntent().getStringExtra("account_email");
        accountEmail = (accountEmail == null ? "" : accountEmail);
        accountMobile = this.getIntent().getStringExtra("account_mobile");
        accountMobile = (accountMobile == null ? "" : accountMobile);

        ipcAppContext = IPCApplication.INSTANCE.getAppContext();
        ipcAppContext.registerEventListener(appEventHandler);
    }

    private void initView() {
        TitleBar titleBar = findViewById(R.id.account_mine_title_bar);
        ImageView backIv = titleBar.findViewById(R.id.title_bar_left_back_iv);
        TextView accountName = findViewById(R.id.account_mine_name_tv);
        View qrcodeLayout = findViewById(R.id.account_mine_qrcode_layout);
        bindEmailLayout = findViewById(R.id.account_mine_bind_email_layout);
        bindMobileLayout = findViewById(R.id.account_mine_bind_mobile_layout);
        bindEmailContentTv = findViewById(R.id.account_mine_bind_email_content_tv);
        bindMobileContentTv = findViewById(R.id.account_mine_bind_mobile_content_tv);
        bindEmailNextIv = findViewById(R.id.account_mine_bind_email_next);
        bindMobileNextIv = findViewById(R.id.account_mine_bind_mobile_next);
        View pwdLayout = findViewById(R.id.account_mine_pwd_layout);
        View logoutLayout = findViewById(R.id.account_mine_logout_layout);
        View logoffLayout = findViewById(R.id.account_mine_logoff_layout);

        titleBar.updateCenterText(getString(R.string.account_mine_personal));
        ViewUtils.setOnClickListeners(this, new View[]{backIv, accountName, qrcodeLayout, pwdLayout, logoutLayout, bindEmailLayout, bindMobileLayout, logoffLayout});
        accountName.setText(accountId);
        refreshBindInfo();
    }

    /**
     * param0 of 0 means success; otherwise param1 is an error code turned into a message. Events
     * whose id matches no stored request are ignored.
     */
    private IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            if (event.id == logoutRequestId) {
                hideLoadingDialog();
                if (event.param0 == 0) {
                    accountMineProducer.handleLogout(AccountMineActivity.this);

                    // The brand string resource is compared with a literal, so the app-wide logout
                    // hook runs only in builds whose resource holds that value.
                    if ("tplink".equalsIgnoreCase(getString(R.string.brand_type_tplink))) {
                        IPCApplication.INSTANCE.onAccountLogout();
                    }
                } else {
                    showToast(ipcAppContext.getErrorMessage(event.param1));
                }
            } else if (event.id == mobileVcForEmailReqId || event.id == emailVcForMobileReqId) {
                hideLoadingDialog();
                if (event.param0 == 0) {
                    // A mobile code sent for adding an email opens the bind screen in mode 2, and
                    // an email code sent for adding a mobile opens it in mode 1.
                    if (event.id == mobileVcForEmailReqId) {
                        //绑定邮箱
                        AccountBindActivity.start(AccountMineActivity.this, accountId, 2);
                    } else {
                        //绑定手机
                        AccountBindActivity.start(AccountMineActivity.this, accountId, 1);
                    }
                } else {
                    showToast(ipcAppContext.getErrorMessage(event.param1));
                }
            }
        }
    };

    private void requestLogout() {
        RouterParamsManager.getInstance().reset();
        logoutRequestId = ipcAppContext.cloudReqLogout();
        // A positive id means the request went out, and its result arrives in appEventHandler.
        // RouterParamsManager has already been reset whether or not it did.
        if (logoutRequestId > 0) {
            showLoadingDialog(null);
        }
    }

    private void finishWithResult() {
        // Without a refresh flag no result is set, so the caller gets Android's default canceled
        // result.
        if (deviceListRefresh) {
            Intent intent = new Intent();
            intent.putExtra("devicelist_refresh", true);
            setResult(1, intent);
        }

        this.finish();
    }

    private void showLogoutDialog() {
        // Button 1 only dismisses; button 2 confirms and starts the logout request.
        final TipsDialog tipsDialog = TipsDialog.newInstance(this.getString(R.string.tips_mine_logout), null, true, true);
        tipsDialog.addButton(1, getString(R.string.common_cancel));
        tipsDialog.addButton(2, getString(R.string.common_confirm), R.color.red);
        tipsDialog.setOnClickListener(new TipsDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(int id, TipsDialog dialog) {
                // Dismissed before acting so the dialog is gone before the loading dialog from
                // requestLogout shows.
                tipsDialog.dismiss();

                if (id == 1) {

                } else if (id == 2) {
                    requestLogout();
                }
            }
        });
        tipsDialog.show(getSupportFragmentManager(), tag);
    }

    private void refreshBindInfo() {
        // An unbound field shows the "unbind" text with its arrow and stays tappable; a bound one
        // shows its value, hides the arrow and stops taking taps, so a bind flow can only start
        // for an empty field. Called after the click listeners are attached, so its clickable
        // flags are applied after them.
        if (accountEmail.equals("")) {
            bindEmailContentTv.setText(getString(R.string.account_mine_unbind));
            bindEmailNextIv.setVisibility(View.VISIBLE);
            bindEmailLayout.setClickable(true);
        } else {
            bindEmailContentTv.setText(accountEmail);
            bindEmailNextIv.setVisibility(View.GONE);
            bindEmailLayout.setClickable(false);
        }

        if (accountMobile.equals("")) {
            bindMobileContentTv.setText(getString(R.string.account_mine_unbind));
            bindMobileNextIv.setVisibility(View.VISIBLE);
            bindMobileLayout.setClickable(true);
        } else {
            bindMobileContentTv.setText(maskMobile(accountMobile));
            bindMobileNextIv.setVisibility(View.GONE);
            bindMobileLayout.setClickable(false);
        }
    }

    //处理手机号码的脱敏
    private String maskMobile(String note) {
        // Stars the four characters that sit eight to five places from the end; for "12345678901"
        // (length 11) indices 3 to 6 change, giving "123****8901".
        StringBuilder stringBuilder = new StringBuilder(note);
        for (int i = note.length() - 8; i < note.length() - 4; i++)
            stringBuilder.setCharAt(i, '*');
        return stringBuilder.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_BIND:
                // Result code 1 with the flag marks that the device list should reload when this
                // screen closes.
                if (resultCode == 1 && data != null) {
                    boolean refresh = data.getBooleanExtra("devicelist_refresh", false);
                    if (refresh) {
                        deviceListRefresh = true;
                    }
                }
                break;

            case REQUEST_BIND_VERIFICATION:
                // Only non-empty values replace the stored ones, so a result carrying just the new
                // email keeps the current mobile; the views are then redrawn.
                if (resultCode == 1 && data != null) {
                    String email = data.getStringExtra("account_email");
                    String mobile = data.getStringExtra("account_mobile");
                    if (!TextUtils.isEmpty(email)) {
                        accountEmail = email;
                    }
                    if (!TextUtils.isEmpty(mobile)) {
                        accountMobile = mobile;
                    }

                    refreshBindInfo();
                }

            // The verification case has no break of its own and falls through here, which only
            // ends the switch.
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back press and the title bar back icon both go through finishWithResult so the refresh
        // flag is never lost.
        finishWithResult();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_back_iv:
                finishWithResult();
                break;

            case R.id.account_mine_qrcode_layout:
                AccountQrcodeActivity.startQrcode(this);
                break;

            case R.id.account_mine_bind_email_layout:
                // Adding an email first asks for a code sent to the bound mobile. A positive id
                // means the request went out and appEventHandler will answer it; otherwise the
                // value itself is passed to getErrorMessage.
                this.mobileVcForEmailReqId = ipcAppContext.cloudReqGetMobileVC4EmailAdd(accountMobile);
                if (this.mobileVcForEmailReqId > 0) {
                    showLoadingDialog("");
                } else {
                    showToast(ipcAppContext.getErrorMessage(mobileVcForEmailReqId));
                }
                break;

            case R.id.account_mine_bind_mobile_layout:
                // Mirror of the email case: adding a mobile asks for a code sent to the bound
                // email.
                this.emailVcForMobileReqId = ipcAppContext.cloudReqGetEmailVC4MobileAdd(accountEmail);
                if (this.emailVcForMobileReqId > 0) {
                    showLoadingDialog("");
                } else {
                    showToast(ipcAppContext.getErrorMessage(emailVcForMobileReqId));
                }
                break;

            case R.id.account_mine_pwd_layout:
                AccountModifyActivity.startModify(this);
                break;

            case R.id.account_mine_logout_layout:
                showLogoutDialog();
                break;

            case R.id.account_mine_logoff_layout:
                AccountLogOffActivity.start(this);
                break;

            default:
                break;
        }
    }

    /**
     * Launched for a result with REQUEST_DEVICELIST, so the fragment receives the
     * devicelist_refresh extra set in finishWithResult.
     */
    public static void start(Fragment from, String accountId,
                             String accountEmail, String accountMobile) {
        Intent i = new Intent(from.getActivity(), AccountMineActivity.class);
        i.putExtra("account_id", accountId);
        i.putExtra("account_email", accountEmail);
        i.putExtra("account_mobile", accountMobile);
        from.startActivityForResult(i, REQUEST_DEVICELIST);
    }

    /**
     * Launched with startActivity, so any result this screen sets is not delivered back to the
     * calling activity.
     */
    public static void start(Activity from, String accountId,
                             String accountEmail, String accountMobile) {
        Intent i = new Intent(from, AccountMineActivity.class);
        i.putExtra("account_id", accountId);
        i.putExtra("account_email", accountEmail);
        i.putExtra("account_mobile", accountMobile);
        from.startActivity(i);
    }
}
