/*
 * Lets the user set a display name for a share contact, either right after adding a friend or when
 * editing an existing friend, and hands the updated contact bean back to the caller. initData
 * reads the mode flag and the bean from the launching intent and registers the event handler, and
 * initViews then builds the title bar and the validated name field. Pressing finish sends the
 * alias request only if the latest validator result passed. When that request succeeds, the event
 * handler finishes with result code 1 and the bean. The start helpers use request code 820, which
 * ShareFriendDetailActivity handles by reading the bean back.
 */
package com.jaltatia.ipc.ui.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;
import com.jaltatia.foundation.input.TPCommonEditText;
import com.jaltatia.foundation.input.TPCommonEditTextCombine;
import com.jaltatia.foundation.input.TPEditTextValidator;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.ShareContactsBean;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.BaseFragment;
import com.jaltatia.ipc.common.TitleBar;

import app.log.DisplayUtils;

public class ShareEditFriendNameActivity extends BaseActivity {
    private TitleBar titleBar;
    private TextView titleTv;
    private TPCommonEditTextCombine nameEditText;
    private TextView tplinkIdTv;
    /**
     * True when the screen follows adding a friend, and true by default if the extra is absent. In
     * this mode back is ignored and the left button returns the bean.
     */
    private boolean isAddFriend;
    private ShareContactsBean shareBean;
    
    /**
     * Holds the result of the most recent validator run. Both the finish click and the
     * sanity-check listener read it, and it stays null until the validator has run once.
     */
    private TPEditTextValidator.SanityCheckResult sanityCheckResult;
    private int pendingRequestId;
    /**
     * Id returned by friendReqModifyAlias, which appEventHandler matches against incoming event
     * ids. A non-positive value is an error code, not a pending request.
     */
    private int modifyRequestId;
    
    private void initData() {
        isAddFriend = getIntent().getBooleanExtra("is_add_friend", true);
        shareBean = getIntent().getParcelableExtra("share_bean");
        // This registration is paired with the unregister in onDestroy. initData must run before
        // initViews, because the views read isAddFriend and shareBean.
        appContext.registerEventListener(appEventHandler);
    }
    
    private void initViews() {
        titleBar = findViewById(R.id.share_edit_friend_title);
        // The left label depends on the mode: close after adding a friend, cancel when editing.
        // This activity listens to both title-bar texts, and onClick tells them apart by view id.
        titleBar.setLeftImage(0, null).setLeftText((isAddFriend ? getString(R.string.common_close) : getString(R.string.common_cancel)), this)
                .setRightText(this.getString(R.string.common_finish), this.getResources().getColor(R.color.theme_highlight_on_bright_bg), this).setRightVisibility(View.GONE);
        // the right side's icons go; its finish text stays, the one way to send the name
        titleBar.getRightText().setVisibility(View.VISIBLE);
    
        titleTv = findViewById(R.id.share_edit_friend_name_title_tv);
    
        nameEditText = findViewById(R.id.share_friends_name_edit_text);
        nameEditText.setClearEditTextAttrs(true, null, 0);
        nameEditText.getClearEditText().setHint(this.getString(R.string.share_adding_friends_edit_name_hint));
        // The done action only hides the soft keyboard through the listener below, so pressing it
        // never submits the name.
        nameEditText.getClearEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
        nameEditText.setEditorActionListener(new TPCommonEditTextCombine.EditorActionListener() {
            @Override
            public void onEditorAction(TextView textview, int idx, KeyEvent event) {
                DisplayUtils.hideSoftInput(ShareEditFriendNameActivity.this);
            }
        });
        // The validator ignores its string argument and checks the field's current text instead.
        // It stores the result in sanityCheckResult before returning it.
        nameEditText.setValidator(new TPEditTextValidator() {
            @Override
            public SanityCheckResult validate(TPCommonEditText tpCommonEditText, String s) {
                sanityCheckResult = null;
                sanityCheckResult = IPCApplication.INSTANCE.getAppContext().cloudStorageSanityCheck(nameEditText.getText(), "alias", "modifyAlias");
                return sanityCheckResult;
            }
        });
        // Shows the stored result's error message in white whenever a result exists. It reads the
        // field, not its own result argument.
        nameEditText.addSanityCheckListener(new TPCommonEditTextCombine.SanityCheckListener() {
    
            @Override
            public void onSanityCheckResult(TPEditTextValidator.SanityCheckResult result) {
                if (sanityCheckResult != null) {
                    nameEditText.showErrorMessage(sanityCheckResult.errorMsg, R.color.white);
                }
            }
        }, 2);
        nameEditText.setFocusable(true);
        nameEditText.setFocusableInTouchMode(true);
        nameEditText.getClearEditText().requestFocus();
        
        tplinkIdTv = findViewById(R.id.share_edit_friend_name_tplinkid_tv);
        // The id line is filled only when a bean was passed. In edit mode the code below reads the
        // bean without a null check, so edit mode needs the extra.
        if (shareBean != null) {
            tplinkIdTv.setText(this.getString(R.string.share_adding_friends_tplink_id, shareBean.getTPLinkID()));
        }
        
        if (isAddFriend) {
            titleTv.setText(this.getString(R.string.share_adding_friends_success));
        } else {// 修改好友昵称模式
            titleBar.getLeftTv().setVisibility(View.VISIBLE);
            ((TextView) titleBar.getRightText()).setTextColor(this.getResources().getColor(R.color.theme_highlight_on_bright_bg));
            titleTv.setText(this.getString(R.string.share_friends_memo_name));
            // Prefills the current name and places the cursor after its last character; for
            // example, a 5-character name gives selection 5.
            nameEditText.setText(shareBean.getContactName());
            nameEditText.getClearEditText().setSelection(shareBean.getContactName().length());
        }
    }
    
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.no_animation, R.anim.view_bottom_out);
    }
    
    @Override
    public void onBackPressed() {
        // In add mode back does nothing, so the user must leave through the left button, which
        // returns the bean with result code 1.
        if (!isAddFriend) {
            super.onBackPressed();
        }
    }
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.title_bar_left_tv: {
                // Add mode returns result code 1 with the bean as it is, so the caller gets the
                // contact even when no name was set. Edit mode closes without setting a result.
                if (isAddFriend) {
                    Intent intent = new Intent();
                    intent.putExtra("share_bean", shareBean);
                    setResult(1, intent);
                    finish();
                } else {
                    finish();
                }
                break;
            }
            case R.id.title_bar_right_tv: {//好友名称有修改, 发个cloudAPI 而已..
                DisplayUtils.hideSoftInput(this);
                nameEditText.getClearEditText().clearFocus();
                // Nothing is sent unless the last validator run passed (errorCode 0). The
                // validator must have run at least once before this click; if it has not,
                // nothing is sent either.
                if (sanityCheckResult == null || sanityCheckResult.errorCode != 0) {//验证不通过就不送
                    return;
                }
                // The trimmed text goes into the bean before the request is sent, so the bean
                // keeps the new name even when the request fails; for example, "  Ann " is stored
                // as "Ann".
                shareBean.setContactName(nameEditText.getText().trim());
                modifyRequestId = appContext.friendReqModifyAlias(shareBean.getTPLinkID(), shareBean.getContactName());
                // A positive id means the request was queued and its outcome arrives through
                // appEventHandler. Otherwise the value itself is passed to getErrorMessage for the
                // toast.
                if (modifyRequestId > 0) {
                    showLoadingDialog(null);
                } else {
                    showToast(appContext.getErrorMessage(modifyRequestId));
                }
                break;
            }
        }
    }
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_add_friend_success);
        initData();
        initViews();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        appContext.unregisterEventListener(appEventHandler);
    }
    
    /**
     * Runs on the main thread. On success (param0 == 0) it returns the bean with result code 1,
     * which ShareFriendDetailActivity reads under request code 820. On failure, param1 selects the
     * error message and the screen stays open.
     */
    private IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            if (event.id == pendingRequestId || event.id == modifyRequestId) {
                hideLoadingDialog();
                if (event.param0 == 0) {
                    Intent intent = new Intent();
                    intent.putExtra("share_bean", shareBean);
                    setResult(1, intent);
                    finish();
                } else {
                    showToast(appContext.getErrorMessage(event.param1));
                }
            }
        }
    };
    
    /**
     * @param activity 当前Activity
     * @param bean     分享联系人的数据
     */
    public static void startFromActivity(BaseActivity activity, ShareContactsBean bean, boolean isAddFriend) {
        // Request code 820 pairs with ShareFriendDetailActivity's onActivityResult, and the
        // slide-in animation pairs with this class's finish override.
        Intent intent = new Intent(activity, ShareEditFriendNameActivity.class);
        intent.putExtra("share_bean", bean);
        intent.putExtra("is_add_friend", isAddFriend);
        activity.startActivityForResult(intent, 820);
        activity.overridePendingTransition(R.anim.view_bottom_in, R.anim.no_animation);
    }
    
    /**
     * @param fragment 当前Fragment
     * @param bean     分享联系人的数据
     */
    public static void startFromFragment(BaseFragment fragment, ShareContactsBean bean, boolean isAddFriend) {
        // Builds the same intent as startFromActivity, but the fragment issues the start and its
        // host activity applies the slide-in.
        Intent intent = new Intent(fragment.getActivity(), ShareEditFriendNameActivity.class);
        intent.putExtra("share_bean", bean);
        intent.putExtra("is_add_friend", isAddFriend);
        fragment.startActivityForResult(intent, 820);
        fragment.getActivity().overridePendingTransition(R.anim.view_bottom_in, R.anim.no_animation);
    }
    
}
