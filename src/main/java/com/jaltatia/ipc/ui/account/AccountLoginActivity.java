/*
 * Shows the account sign-in screen, sends the login request and routes the user onward from its
 * outcome. Intent extras and saved state pick the entry point, a prefilled account and password,
 * and any pending login request id. login() stores the id of the request the cloud account service
 * starts, and replies come back through appEventHandler to handleAppEvent. There they are matched
 * against the four request-id fields and lead to dialogs, further requests, other screens or
 * finishWithResult. A collapsible history list of past usernames swaps with the password and
 * button views under the shared isPackedUp flag.
 */
package com.jaltatia.ipc.ui.account;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaltatia.ipc.R;
import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.foundation.input.TPCommonEditText;
import com.jaltatia.foundation.input.TPCommonEditTextCombine;
import com.jaltatia.foundation.input.TPEditTextValidator;
import com.jaltatia.ipc.app.AppPrefs;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.TaskInfo;
import com.jaltatia.ipc.bean.UserBean;
import com.jaltatia.ipc.common.TextChangeListener;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.producer.AccountLoginProducer;
import com.jaltatia.ipc.ui.main.MainActivity;
import com.jaltatia.ipc.util.IpcCommonUtils;
import com.jaltatia.ipc.util.PermissionUtils;

import com.jaltatia.ipc.ui.discover.DiscoverHelper;
import app.log.DisplayUtils;
import app.log.Logger;
import app.log.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class AccountLoginActivity extends AccountBaseActivity {

    private static final String TAG = AccountLoginActivity.class.getSimpleName();

    /**
     * Entry-point code from the "account_start_from_activity" extra (0 when absent). It picks the
     * back behaviour, the title bar back icon, auto-login, and where finishWithResult navigates.
     */
    private int startFrom;

    private String accountId;
    private String password;
    /**
     * Past logins from the service config, newest-first use assumed by readArguments taking entry
     * 0. Deletions from the history list remove entries here too.
     */
    private List<UserBean> historyUsers;

    /**
     * Ids of outstanding service requests. handleAppEvent checks an incoming event's id against
     * them in this order: login, unbind, terminal bind, bind. A zero or negative id means no
     * request is pending for that field.
     */
    private int loginReqId;
    /**
     * Login request id read back from the saved instance state. It is copied into loginReqId so
     * that replies arriving after recreation still match.
     */
    private int savedLoginReqId;
    private int unbindReqId;
    private int terminalBindReqId;
    private int bindReqId;

    private TitleBar titleBar;
    private ListView historyList;
    private AccountAutoCompleteView accountEdit;
    private TPCommonEditTextCombine pwdEdit;
    private TextView forgetTv;
    private TextView loginTv;
    private TextView registerTv;
    private TextView nologinTv;
    private View bottomLayout;

    /**
     * True while the history list is hidden. togglePackUp flips it, and collapseHistory and
     * expandHistory set it to their own state.
     */
    private boolean isPackedUp = true;
    /**
     * System.nanoTime() value of the last back press that showed the exit tip. onBackPressed
     * compares the next press against it.
     */
    private long lastBackPressTime = 0;
    /**
     * Set once the phone-state permission dialog has been shown. After that, login() goes ahead
     * even if the permission is still missing.
     */
    private boolean permissionAsked;

    /**
     * Called back once the permission is granted, so a login blocked by the permission prompt is
     * retried.
     */
    @Override
    protected void onPermissionGranted() {
        login();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_login);
        // Keeps the soft keyboard closed on entry even though initAccountEdit requests focus for
        // the account field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Must run before initViews, which reads startFrom, accountId, password and historyUsers.
        readArguments(savedInstanceState);
        initViews();
        new AccountLoginProducer(getWindow().getDecorView()).customizeView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning screen clears the password field first. Only the register branch below
        // fills it again.
        pwdEdit.getClearEditText().setText("");
        // A result of 1 for request 101 closes this screen as well.
        if (requestCode == 101 && resultCode == 1) {
            finish();
        } else if (requestCode == 202 && resultCode == 0) {
            if (data != null) {
                accountEdit.setText(data.getExtras().getString("account_id"));
                pwdEdit.getClearEditText().setText(data.getExtras().getString("account_pwd"));
            }
        } else if (requestCode == 1004 && resultCode == 1) {
            finishWithResult();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerEventListener in readArguments. Without it the service would keep
        // calling this destroyed activity.
        cloudAccountService.unregisterEventListener(appEventHandler);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Logger.log(TAG, "onSaveInstanceState");
        super.onSaveInstanceState(outState);
        // Only a live request id is saved, so readArguments can reattach to it after the activity
        // is recreated.
        if (loginReqId > 0) {
            outState.putInt("login_req_id", loginReqId);
        }
    }

    @Override
    public void onBackPressed() {
        // Entry points 102, 103 and 104 have no title-bar back icon (see initViews) and need a
        // double press to leave the app. Entry point 204 goes to main tab 3, and every other entry
        // point just closes.
        switch (startFrom) {
            case 204:
                MainActivity.startWithTab(this, 3);
                finish();
                break;
            case 102:
            case 103:
            case 104:
                long currentNanoTime = System.nanoTime();
                // a second back press within 3 seconds exits the app
                if (currentNanoTime - lastBackPressTime > 3000000000L) {
                    lastBackPressTime = currentNanoTime;
                    // The first press, or one more than 3 seconds after the last tip, only shows
                    // the tip and restarts the window. For example, presses 1 s apart exit on the
                    // second press, while presses 4 s apart keep showing the tip.
                    showToast(getResources().getString(R.string.main_exit_app_tip));
                } else {
                    IpcCommonUtils.exitToBootActivity(this);
                }
                break;
            default:
                finish();
                break;
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.account_login_forget_tv:
                gotoForget();
                break;
            case R.id.account_login_login_tv:
                login();
                break;
            case R.id.account_login_register_tv:
                gotoRegister();
                break;
            case R.id.account_login_nologin_tv:
                // The skip-login button returns to the caller for entry point 1014 and opens main
                // tab 3 for all others.
                if (startFrom == 1014) {
                    finish();
                } else {
                    MainActivity.startWithTab(this, 3);
                    finish();
                }
                break;
            case R.id.account_edit_text_right_packup_iv:
                togglePackUp();
                break;
            case R.id.title_bar_left_back_iv:
                if (startFrom == 204) {
                    MainActivity.startWithTab(this, 3);
                }
                finish();
                break;
            default:
                // Every other click comes from the background layouts registered in initViews. A
                // tap outside the open history list closes it and moves focus to the pack-up icon,
                // away from the account field.
                if (!isPackedUp) {
                    collapseHistory();
                    accountEdit.getPackUpIv().setFocusable(true);
                    accountEdit.getPackUpIv().requestFocusFromTouch();
                }
                break;
        }
    }

    /**
     * Routes a service reply by request id. The login reply drives the rest of the sign-in flow,
     * and the other three ids are for follow-up requests that the login reply dialogs start.
     */
    private void handleAppEvent(IPCAppEvent.AppEvent event) {
        if (event.id == loginReqId) {
            // A param0 of 100 is not final: the loading message switches to the device-list text
            // and the dialog stays up until a later event with the same id arrives.
            if (event.param0 == 100) {
                cloudAccountService.setCurrentNetworkType();
                showLoading(getString(R.string.loading_tips_account_getting_device_list));
                // Compares the brand string resource with a fixed name, case-insensitively, and
                // tells the application about the login only when they match.
                if ("tplink".equalsIgnoreCase(getString(R.string.brand_type_tplink))) {
                    IPCApplication.INSTANCE.onAccountLogin();
                }
            } else if (event.param0 == 0) {
                dismissLoading();
                String mobileNum = cloudAccountService.getMobileOfCurrentUser();
                // 未绑定手机时引导用户绑定
                if (mobileNum.isEmpty()) {
                    TipsDialog.newInstance(getString(R.string.account_mobile_bind_tips), null, false, false)
                            .addButton(1, getString(R.string.account_mobile_bind_goto_bind_later))
                            .addButton(2, getString(R.string.account_mobile_bind_goto_bind_right_now))
                            .setOnClickListener(new TipsDialog.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(int which, TipsDialog dialog) {
                                    // Button 2 starts the email code request, whose reply is
                                    // handled under bindReqId. Any other button records a
                                    // per-account preference flag and finishes as a normal
                                    // success.
                                    if (which == 2) {
                                        requestEmailVerifyCode();
                                    } else {
                                        markEmailUnbindMobile(accountId);
                                        finishWithResult();
                                    }
                                }
                            }).show(getSupportFragmentManager(), TAG);
                } else {
                    showToast(getString(R.string.loading_tips_account_login_success));
                    finishWithResult();
                }
            } else {
                // Any other param0 is a failure. lparam selects the dialog case, and otherwise
                // param1 is turned into the error message shown.
                dismissLoading();
                if (event.lparam == -23024) { // 需要进行终端绑定
                    TipsDialog.newInstance(getString(R.string.account_terminal_bind_tips), null, false, false)
                            .addButton(1, getString(R.string.account_temp_nologin))
                            .addButton(2, getString(R.string.mine_terminal_binding_goto_verify))
                            .setOnClickListener(new TipsDialog.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(int which, TipsDialog dialog) {
                                    dialog.dismiss();
                                    if (which == 2) {
                                        // Requests a mobile code with the stored credentials, and
                                        // its reply is routed under terminalBindReqId. A
                                        // non-positive id is an immediate error code, so no
                                        // loading dialog is shown for it.
                                        terminalBindReqId = cloudAccountService.cloudReqGetMobileVC4TerminalBind(accountId, password);
                                        if (terminalBindReqId > 0) {
                                            showLoading("");
                                        } else {
                                            showToast(cloudAccountService.getErrorMessage(terminalBindReqId));
                                        }
                                    } else if (which == 1) {
                                        MainActivity.startWithTab(AccountLoginActivity.this, 3);
                                        finish();
                                    }
                                }
                            }).show(getSupportFragmentManager(), "TAG_TERMINAL_BIND");
                } else {
                    showToast(cloudAccountService.getErrorMessage(event.param1));
                }
            }
        } else if (event.id == unbindReqId) {
            dismissLoading();
            if (event.param0 == 0) {
                MainActivity.startWithTab(this, 3);
                finish();
            } else {
                showToast(cloudAccountService.getErrorMessage(event.param1));
            }
        } else if (event.id == terminalBindReqId) {
            dismissLoading();
            if (event.param0 == 0) {
                AccountTerminalBindVerifyActivity.start(this, 2, accountId, password, null);
            } else {
                showToast(cloudAccountService.getErrorMessage(event.param1));
            }
        } else if (event.id == bindReqId) {
            dismissLoading();
            if (event.param0 == 0) {
                AccountBindActivity.start(this, accountId, 1);
            } else {
                showToast(cloudAccountService.getErrorMessage(event.param1));
            }
        }
    }

    /**
     * Delivers service events to handleAppEvent. Its name means events arrive on the main thread,
     * where the view updates in handleAppEvent must run.
     */
    private IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            handleAppEvent(event);
        }
    };

    private void readArguments(Bundle savedInstanceState) {
        // The listener is registered before any saved request id is checked, so no reply is missed
        // between the check and the registration.
        cloudAccountService.registerEventListener(appEventHandler);
        startFrom = getIntent().getIntExtra("account_start_from_activity", 0);
        historyUsers = cloudAccountService.AppConfigGetCloudLoginHistory();

        if (savedInstanceState != null) {
            // Bundle.getInt gives 0 when onSaveInstanceState stored nothing, which leaves
            // loginReqId at "no request".
            savedLoginReqId = savedInstanceState.getInt("login_req_id");
            loginReqId = savedLoginReqId;
            // A task with status 2 already has its last event stored, so that event is replayed at
            // once. The reply may have come while the activity was being recreated.
            TaskInfo taskInfo = cloudAccountService.appGetTaskInfo(savedLoginReqId);
            if (taskInfo.status == 2) {
                handleAppEvent(taskInfo.lastEvent);
            }
        }
        // Missing extras become empty strings, so the equals("") checks here and in initViews
        // never see null.
        password = getIntent().getStringExtra("account_pwd");
        if (password == null) {
            password = "";
        }
        accountId = getIntent().getStringExtra("account_id");
        if (accountId == null) {
            accountId = "";
        }
        // Falls back to the first history entry only when neither extra was given. A passed
        // account with no password keeps the passed account, and null fields in the history entry
        // are replaced with "".
        if (!historyUsers.isEmpty() && password.equals("") && accountId.equals("")) {
            accountId = historyUsers.get(0).getUsername();
            password = historyUsers.get(0).getPassword();
            if (accountId == null) {
                accountId = "";
            }
            if (password == null) {
                password = "";
            }
        }
    }

    private void initViews() {
        titleBar = findViewById(R.id.account_login_title_bar);
        titleBar.setDividerVisibility(View.INVISIBLE);
        historyList = findViewById(R.id.account_login_list_view);
        initAccountEdit();
        initPwdEdit();
        forgetTv = findViewById(R.id.account_login_forget_tv);
        loginTv = findViewById(R.id.account_login_login_tv);
        registerTv = findViewById(R.id.account_login_register_tv);
        nologinTv = findViewById(R.id.account_login_nologin_tv);
        TextView alertTv = findViewById(R.id.account_login_alert_tv);
        bottomLayout = findViewById(R.id.account_login_bottom_layout);
        ViewUtils.setOnClickListeners(this, forgetTv, loginTv, registerTv, nologinTv,
                findViewById(R.id.account_login_layout),
                findViewById(R.id.account_login_scrollview),
                findViewById(R.id.account_login_inner_layout));
        // These entry points hide the back icon. The other entry points route the icon through
        // onClick's title_bar_left_back_iv case.
        if (startFrom == 102
                || startFrom == 103
                || startFrom == 104) {
            titleBar.setLeftImage(0, null);
        } else {
            titleBar.setOnLeftClickListener(this);
        }

        // A full pair of credentials is put into both fields, with the cursor at the end of the
        // account. Entry point 103 then logs in at once without waiting for a tap.
        if (!password.equals("") && !accountId.equals("")) {
            accountEdit.setText(accountId);
            accountEdit.setSelection(accountId.length());
            pwdEdit.getClearEditText().setText(password);

            if (startFrom == 103) {
                login();
            }
        } else if (!accountId.equals("")) {
            accountEdit.setText(accountId);
            accountEdit.setSelection(accountId.length());
        }
        // Same enable rule as the two text listeners: both fields must be non-empty. It runs here
        // because setting text before the listeners fired may not have updated the button.
        loginTv.setEnabled(!accountEdit.getText().isEmpty() && !pwdEdit.getText().isEmpty());
    }

    private void showHistoryList() {
        List<String> historyNameList = new ArrayList<>();

        // Only usernames go to the adapter. Passwords stay in historyUsers and are not filled in
        // when an entry is picked.
        for (UserBean userBean : historyUsers) {
            historyNameList.add(userBean.getUsername());
        }

        // A new adapter is built on every expand from the current historyUsers, with the typed
        // account marked as current.
        final AccountHistoryAdapter historyAdapter = new AccountHistoryAdapter(this, historyNameList, accountEdit.getText());
        historyList.setAdapter(historyAdapter);
        fitListHeight(historyList);
        historyAdapter.setOnItemSelectListener(new AccountHistoryAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelected(String name) {
                accountEdit.setText(name);
                accountEdit.setSelection(name.length());
                historyAdapter.setCurrentAccount(name);
                // The password is cleared because it belonged to the previously shown account.
                pwdEdit.setText("");
                collapseHistory();
            }
        });

        historyAdapter.setOnItemDeleteListener(new AccountHistoryAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(final int position, final String username) {
                final TipsDialog dialog = TipsDialog.newInstance(
                        getString(R.string.loading_tips_account_delete) + username.concat("?"),
                        null, true, true);
                dialog.addButton(1, getString(R.string.common_cancel));
                dialog.addButton(2,
                        getString(R.string.common_delete), R.color.red);
                dialog.setOnClickListener(new TipsDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(int which, TipsDialog clickedDialog) {
                        dialog.dismiss();
                        switch (which) {
                            // Button 2 confirms. The adapter row is removed by position and the
                            // backing list by username, so both drop the same entry.
                            case 2:
                                historyAdapter.removeItem(position);
                                for (int i = 0; i < historyUsers.size(); i++) {
                                    if (historyUsers.get(i).getUsername().equals(username)) {
                                        //删除指定用户.
                                        historyUsers.remove(i);
                                    }
                                }
                                // If the deleted user is the one in the account field, both fields
                                // and the adapter's current mark are cleared too.
                                if (username.equals(accountEdit.getText())) {
                                    historyAdapter.setCurrentAccount("");
                                    accountEdit.setText("");
                                    pwdEdit.setText("");
                                }
                                // Hides the list and icon when no history is left, then the list
                                // height is measured again for the remaining rows.
                                refreshHistoryVisibility();
                                fitListHeight(historyList);
                                break;
                            default:
                                break;
                        }
                    }
                });
                dialog.show(getSupportFragmentManager(), TAG);
                fitListHeight(historyList);
            }
        });
    }

    /**
     * Sets the ListView height to the sum of all row heights plus the dividers between rows, so it
     * lays out at full size without its own scrolling. For example, 3 rows of 48 px with a 1 px
     * divider give 144 + 2 = 146 px.
     */
    private void fitListHeight(ListView listView) {
        Adapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, size = listAdapter.getCount(); i < size ; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // A measure spec of 0 is UNSPECIFIED in both directions, so each row reports its
            // natural size.
            listItem.measure(0,0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    /**
     * Sets up the pack-up icon once when the views are built. With no history, the icon and list
     * are hidden and the login fields shown, and otherwise the icon is shown and bound to this
     * activity's click handling.
     */
    private void updateHistoryVisibility() {
        // 登录历史为空
        if (historyUsers.isEmpty()) {
            accountEdit.setPackUpIvVisibility(View.GONE);
            ViewUtils.setViewsVisibility(View.GONE, historyList);
            ViewUtils.setViewsVisibility(View.VISIBLE, pwdEdit, findViewById(R.id.account_login_forget_layout),
                    loginTv, bottomLayout, forgetTv);
            accountEdit.setPackUpIv(R.drawable.preview_pack_up_motor);
        } else {
            accountEdit.setPackUpIvVisibility(View.VISIBLE);
            accountEdit.initPackUpIv(R.drawable.preview_pack_up_motor, this);
        }
    }

    private void initAccountEdit() {
        accountEdit = findViewById(R.id.account_login_id_autotv);
        accountEdit.requestFocusFromTouch();
        accountEdit.setUnderLineVisibility(View.VISIBLE);
        accountEdit.setUnderLineColor(ContextCompat.getColor(this, R.color.underline_edittext_underline_normal));
        accountEdit.setTextStyle(null, ContextCompat.getColor(this, R.color.text_black_87));
        accountEdit.setHintStyle(R.string.account_tplink_id, ContextCompat.getColor(this, R.color.text_black_28));
        accountEdit.setNormalMode(this);
        // Touching the account field closes an open history list. Returning false lets the field
        // still take the touch for normal editing.
        accountEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!isPackedUp) {
                    collapseHistory();
                }
                return false;
            }
        });
        // Switches the field's look between focus and normal modes as focus moves.
        accountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    accountEdit.setFocusMode(AccountLoginActivity.this);
                } else {
                    accountEdit.setNormalMode(AccountLoginActivity.this);
                }
            }
        });
        updateHistoryVisibility();
        // Re-evaluates the login button on each account edit, using the same rule as initViews and
        // the password listener.
        accountEdit.setTextChangeLister(new TextChangeListener() {
            @Override
            public boolean onTextChanged(CharSequence s) {
                loginTv.setEnabled(!accountEdit.getText().isEmpty() && !pwdEdit.getText().isEmpty());
                return true;
            }
        });
        // The keyboard's Next action closes the history list and moves the cursor to the end of
        // the password field.
        accountEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        accountEdit.setOnEdictorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (!isPackedUp) {
                        collapseHistory();
                    }
                    pwdEdit.getClearEditText().requestFocus();
                    pwdEdit.getClearEditText().setSelection(pwdEdit.getText().length());
                    return true;
                }
                return false;
            }
        });
    }

    private void initPwdEdit() {
        pwdEdit = findViewById(R.id.account_login_pwd_et);
        pwdEdit.setPasswordStyle(true, null, R.drawable.device_add_password_show_off);
        pwdEdit.setTitleAndHint(null, R.string.account_pwd);
        pwdEdit.getLeftHintTv().getLayoutParams().width = DisplayUtils
                .dpToPx(84, this);
        // Done on the password keyboard logs in when the button is enabled and only hides the
        // keyboard otherwise. Focus moves to the button either way.
        pwdEdit.setEditorActionListener(new TPCommonEditTextCombine.EditorActionListener() {
            @Override
            public void onEditorAction(TextView v, int actionId, KeyEvent event) {
                loginTv.setClickable(true);
                loginTv.requestFocusFromTouch();
                if (loginTv.isEnabled()) {
                    login();
                } else {
                    DisplayUtils.hideSoftInput(AccountLoginActivity.this, v);
                }
            }
        });
        pwdEdit.setTextChanger(new TPCommonEditText.TextChanger() {
            @Override
            public void afterTextChanged(Editable editable) {
                loginTv.setEnabled(!accountEdit.getText().isEmpty() && !pwdEdit.getText().isEmpty());
            }
        });
    }

    /**
     * Sets the flag at once but hides the list only after the 150 ms animation. The password,
     * forget and bottom views come back in the same delayed step, so they don't show under the
     * list while it animates.
     */
    private void collapseHistory() {
        isPackedUp = true;

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.account_login_up_pack);
        animation.setDuration(150L);
        historyList.setAnimation(animation);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                ViewUtils.setViewsVisibility(View.GONE, historyList);
                ViewUtils.setViewsVisibility(View.VISIBLE, pwdEdit,
                        findViewById(R.id.account_login_forget_layout),
                        loginTv, bottomLayout, forgetTv);
            }
        }, 150L);
        // Resets the pack-up icon to its normal image, while expandHistory uses the pressed image.
        accountEdit.setPackUpIv(R.drawable.preview_pack_up_motor);
    }

    /**
     * Unlike collapse, the login views are hidden straight away, before the list is filled and
     * shown with the 150 ms drop animation.
     */
    private void expandHistory() {
        isPackedUp = false;
        ViewUtils.setViewsVisibility(View.GONE, pwdEdit, findViewById(R.id.account_login_forget_layout),
                loginTv, bottomLayout, forgetTv);
        accountEdit.setPackUpIv(R.drawable.preview_pack_up_motor_prs);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.account_login_down_pack);
        animation.setDuration(150L);
        historyList.setAnimation(animation);
        ViewUtils.setViewsVisibility(View.VISIBLE, historyList);
        showHistoryList();
    }

    private void gotoRegister() {
        Intent intent = new Intent(this, AccountRegisterActivity.class);
        intent.putExtra("account_id", accountEdit.getText());
        // Uses request code 202, which onActivityResult reads to prefill the new account's
        // credentials.
        startActivityForResult(intent, 202);
    }

    private void gotoForget() {
        Intent intent = new Intent(this, AccountForgetActivity.class);
        intent.putExtra("account_id", accountEdit.getText());
        startActivity(intent);
    }

    /**
     * Called after a history deletion. When the list becomes empty it also collapses, which brings
     * the login views back, and it moves focus to the title bar.
     */
    private void refreshHistoryVisibility() {
        if (historyUsers.isEmpty()) {
            accountEdit.setPackUpIvVisibility(View.GONE);
            ViewUtils.setViewsVisibility(View.GONE, historyList);
            collapseHistory();
            titleBar.requestFocus();
        } else {
            accountEdit.setPackUpIvVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks the inputs and sends the login request. The outcome arrives later in handleAppEvent
     * under loginReqId.
     */
    private void login() {
        // The first call without READ_PHONE_STATE shows the settings dialog and stops. Any later
        // call goes on even if the permission is still denied.
        if (!permissionAsked && !PermissionUtils.hasPermission(this, Manifest.permission.READ_PHONE_STATE)) {
            showPermissionSettingDialog(getString(R.string.permission_go_setting_content_phone_login));
            permissionAsked = true;
            return;
        }
        // Moving focus to the button and hiding the keyboard first lets the account field finish
        // editing before its text is read.
        loginTv.setFocusable(true);
        loginTv.requestFocusFromTouch();
        DisplayUtils.hideSoftInput(this, pwdEdit.getClearEditText());
        accountEdit.finishEditing();

        // The fields' current text replaces the values from the intent or history, and
        // handleAppEvent later uses it for bind requests.
        accountId = accountEdit.getText();
        password = pwdEdit.getText();

        TPEditTextValidator.SanityCheckResult checkResult;
        // Both fields go through the service's login checks, and any negative errorCode stops with
        // the same general error toast.
        checkResult = cloudAccountService.cloudSanityCheck(accountId, "cloudUserName", "login");
        Logger.log(TAG, checkResult.toString());
        if (checkResult.errorCode < 0) {
            showToast(getString(R.string.account_login_error));
            return;
        }
        checkResult = cloudAccountService.cloudSanityCheck(password, "cloudPassword", "login");
        Logger.log(TAG, checkResult.toString());
        if (checkResult.errorCode < 0) {
            showToast(getString(R.string.account_login_error));
            return;
        }

        // Without a network, no request is made and loginReqId keeps its old value.
        if (DisplayUtils.isNetworkAvailable(this)) {
            loginReqId = cloudAccountService.cloudReqLogin(accountId, password, true, "manual");
            // A negative id is an error code, and getErrorMessage turns it into the toast text. A
            // valid id shows the loading dialog until handleAppEvent dismisses it.
            if (loginReqId < 0) {
                showToast(cloudAccountService.getErrorMessage(loginReqId));
                return;
            }
            showLoading(getString(R.string.loading_tips_account_logining));
        } else {
            showToast(getString(R.string.account_login_network_error));
        }
    }

    /**
     * Focus moves to the icon and the keyboard is hidden before the flag is flipped. The flag's
     * new value decides whether to collapse or expand.
     */
    private void togglePackUp() {
        accountEdit.getPackUpIv().setFocusable(true);
        accountEdit.getPackUpIv().requestFocusFromTouch();
        DisplayUtils.hideSoftInput(this);
        accountEdit.setNormalMode(this);
        isPackedUp = !isPackedUp;
        if (isPackedUp) {
            collapseHistory();
        } else {
            expandHistory();
        }
    }

    /**
     * Launches the screen with the entry-point code that startFrom is read from.
     */
    public static void start(Activity activity, int startFrom) {
        Intent intent = new Intent(activity, AccountLoginActivity.class);
        intent.putExtra("account_start_from_activity", startFrom);
        activity.startActivity(intent);
    }

    private void requestEmailVerifyCode() {
        bindReqId = cloudAccountService.cloudReqGetEmailVC4MobileAdd(accountId);
        // A positive id means the request is pending and its reply is handled under bindReqId.
        // Otherwise the id is an error code shown as a toast.
        if (bindReqId > 0) {
            showLoading("");
        } else {
            showToast(cloudAccountService.getErrorMessage(bindReqId));
        }
    }

    /**
     * Stores a per-account flag whose key is the base name, an underscore and the account. For
     * example, account "user1" gives "account_email_unbind_mobile_user1".
     */
    private void markEmailUnbindMobile(String emailAccount) {
        AppPrefs.putBoolean(this,
                "account_email_unbind_mobile".concat("_").concat(emailAccount), true);
    }

    /**
     * Picks the next screen from startFrom: 1012 opens main tab 1, 1013 opens tab 3, 1014 returns
     * through the discover helper, and any other value opens tab 0. This screen is closed after
     * the switch in every case.
     */
    private void finishWithResult() {
        switch (startFrom) {
            case 1012:
                MainActivity.startWithTab(this, 1);
                break;
            case 1013:
                MainActivity.startWithTab(this, 3);
                break;
            case 1014:
                DiscoverHelper.gotoDiscoverTab(this, true);
                finish();
                break;
            default:
                MainActivity.startWithTab(this, 0);
                break;
        }
        finish();
    }

}
