/*
 * Collects a device group name in one of two modes chosen by the function extra, which defaults to
 * modify when missing. In modify mode the confirmed name is sent to the cloud and, once the
 * matching event reports success, returned under GROUP_NAME with GROUP_NAME_RESULT_CODE. In create
 * mode the name is handed to GroupSelectCameraActivity, and a 605 result of 60503 is passed back
 * as 60301, the code GroupEditActivity handles for request 603. The title bar's right action has
 * no click listener until the text listener and sanity listeners enable it.
 */
package com.jaltatia.ipc.ui.devicegroup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jaltatia.ipc.R;
import com.jaltatia.foundation.input.TPCommonEditText;
import com.jaltatia.foundation.input.TPCommonEditTextCombine;
import com.jaltatia.foundation.input.TPEditTextValidator;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TitleBar;

import app.log.DisplayUtils;
import app.log.Logger;
import app.log.ViewUtils;

public class GroupNameActivity extends BaseActivity{
    private final String TAG = GroupNameActivity.class.getSimpleName();

    private static final String GROUP_NAME_FUNCTION = "function";
    private static final String GROUP_ID = "group_id";
    private static final String GROUP_NAME = "group_name";
    private static final int GROUP_NAME_FUNCTION_MODIFY = 1;
    private static final int GROUP_NAME_FUNCTION_CREATE = 2;
    public static final int GROUP_NAME_RESULT_CODE = 60302;
    private int function;
    private String groupId;
    private String groupName;
    /**
     * Id of the pending rename request; appEventHandler reacts only to the event carrying it, and
     * create mode never sets it.
     */
    private int requestId;

    private TitleBar titleBar;
    private TPCommonEditText nameEditText;
    private TPCommonEditTextCombine editTextCombine;
    /**
     * Latest result of groupSanityCheck, stored by the validator and read by the second sanity
     * listener and by submitGroupName.
     */
    private TPEditTextValidator.SanityCheckResult sanityResult;
    /**
     * Mirrors whether the right title text currently has this activity as its click listener.
     */
    private boolean rightTextEnabled;
    private TextView tipsView;

    public static void startModify(Activity activity, String groupId, String groupName) {
        Intent intent = new Intent(activity, GroupNameActivity.class);
        intent.putExtra(GROUP_NAME_FUNCTION, GROUP_NAME_FUNCTION_MODIFY);
        intent.putExtra(GROUP_ID, groupId);
        intent.putExtra(GROUP_NAME, groupName);
        // All three starters use request code 603, so the caller receives results from either mode
        // under that one code.
        activity.startActivityForResult(intent, 603);
    }

    public static void startCreate(Activity activity) {
        Intent intent = new Intent(activity, GroupNameActivity.class);
        intent.putExtra(GROUP_NAME_FUNCTION, GROUP_NAME_FUNCTION_CREATE);
        activity.startActivityForResult(intent, 603);
    }

    /**
     * Starting from the fragment delivers the result to the fragment rather than to its activity.
     */
    public static void startCreateFromFragment(Fragment fragment) {
        Intent intent = new Intent(fragment.getActivity(), GroupNameActivity.class);
        intent.putExtra(GROUP_NAME_FUNCTION, GROUP_NAME_FUNCTION_CREATE);
        fragment.startActivityForResult(intent, 603);
    }

    private void initData() {
        appContext.registerEventListener(appEventHandler);
        Intent intent = getIntent();
        function = intent.getIntExtra(GROUP_NAME_FUNCTION, GROUP_NAME_FUNCTION_MODIFY);
        // Only modify mode reads the id and current name; in create mode both stay null.
        if (function == GROUP_NAME_FUNCTION_MODIFY) {
            groupId = intent.getStringExtra(GROUP_ID);
            groupName = intent.getStringExtra(GROUP_NAME);
        }
        Logger.log(TAG, "mFunction: " + function +
                " groupId: " + groupId +
                " groupName:" + groupName);
    }

    private void initViews() {
        titleBar = findViewById(R.id.devicegroup_group_name_title_bar);
        editTextCombine = findViewById(R.id.devicegroup_group_name_input);
        nameEditText = editTextCombine.getClearEditText();

        if (function == GROUP_NAME_FUNCTION_MODIFY) {
            titleBar.updateCenterText(getString(R.string.devicegroup_group_modify_name), true, 0, null);
            // Modify mode swaps the back icon for a cancel text that finishes without a result.
            titleBar.setLeftImage(0, null);
            titleBar.setLeftText(getString(R.string.common_cancel), getResources().getColor(R.color.text_black_87), this);
            // The right text starts grey with no click listener; setRightTextEnabled attaches the
            // handler later.
            titleBar.setRightText(getString(R.string.common_confirm), getResources().getColor(R.color.text_black_28));
        }
        else {
            titleBar.updateCenterText(getString(R.string.devicegroup_group_name), true, 0, null);
            titleBar.setOnLeftClickListener(this);
            titleBar.setRightText(getString(R.string.common_next_step), getResources().getColor(R.color.text_black_28));
            ViewUtils.setText(nameEditText, "");
        }

        editTextCombine.setEditorActionListener(new TPCommonEditTextCombine.EditorActionListener() {
            @Override
            public void onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // The keyboard's action key submits only when the right text is enabled; otherwise
                // it just closes the keyboard.
                if (rightTextEnabled) {
                    titleBar.getRightText().performClick();
                } else {
                    DisplayUtils.hideSoftInput(GroupNameActivity.this);
                }
            }
        });

        editTextCombine.addSanityCheckListener(new TPCommonEditTextCombine.SanityCheckListener() {
            @Override
            public void onSanityCheckResult(TPEditTextValidator.SanityCheckResult sanityCheckResult) {
                // The listener registered with 1 resets the hint to the neutral length tip in
                // grey.
                showTip(getString(R.string.devicegroup_name_length_tip), R.color.text_black_28);
            }
        }, 1);

        editTextCombine.addSanityCheckListener(new TPCommonEditTextCombine.SanityCheckListener() {
            @Override
            public void onSanityCheckResult(TPEditTextValidator.SanityCheckResult sanityCheckResult) {
                // Reads errorMsg from the stored sanityResult rather than from the argument; an
                // empty field instead falls back to the grey hint and disables the right text.
                if (nameEditText.getText().length() != 0) {
                    showTip(sanityResult.errorMsg, R.color.text_red);
                } else {
                    showTip(getString(R.string.devicegroup_name_length_tip), R.color.text_black_28);
                    setRightTextEnabled(false, R.color.text_black_28);
                }
            }
        }, 2);

        editTextCombine.setValidator(new TPEditTextValidator() {
            @Override
            public TPEditTextValidator.SanityCheckResult validate(TPCommonEditText editText, String s) {
                // The result is also kept so submitGroupName can refuse a name whose errorCode is
                // negative.
                sanityResult = appContext.groupSanityCheck(s, "deviceGroupName", "addDeviceGroup");
                return sanityResult;
            }
        });

        nameEditText.setTextChanger(new TPCommonEditText.TextChanger() {
            @Override
            public void afterTextChanged(Editable editable) {
                // An empty field, or in modify mode the unchanged name, disables the right text;
                // e.g. with groupName "Home", typing "Home" disables it and "Home2" enables it.
                if ((function == GROUP_NAME_FUNCTION_MODIFY && groupName.equals(editable.toString())) || editable.toString().length() == 0) {
                    showTip(getString(R.string.devicegroup_name_length_tip), R.color.text_black_28);
                    setRightTextEnabled(false, R.color.text_black_28);
                } else {
                    setRightTextEnabled(true, R.color.theme_highlight_on_bright_bg);
                }
            }
        });
        tipsView =findViewById(R.id.devicegroup_input_name_tips);

        // Only modify mode pre-fills the field, with the cursor placed after the last character.
        if (groupName != null) {
            ViewUtils.setText(nameEditText, groupName);
            nameEditText.setSelection(groupName.length());
        }
    }

    private void setRightTextEnabled(boolean enabled, @ColorRes int colorRes) {
        rightTextEnabled = enabled;
        // Enabling attaches this activity as click listener and disabling removes it, so onClick
        // only sees the right text while it is enabled.
        ViewUtils.setOnClickListeners(enabled ? this : null, new View[]{titleBar.getRightText()});
        ViewUtils.setTextColor((TextView) titleBar.getRightText(), getResources().getColor(colorRes));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 605:
                if (resultCode == 60503) {
                    // The follow-up result is forwarded with the same data as 60301, and this
                    // screen closes so the caller receives it.
                    setResult(60301, data);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_back_iv:
            case R.id.title_bar_left_tv:
                finish();
                break;
            case R.id.title_bar_right_tv: {
                DisplayUtils.hideSoftInput(this, titleBar.getRightText());
                submitGroupName();
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devicegroup_name);
        initData();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData.
        appContext.unregisterEventListener(appEventHandler);
    }

    private void showTip(String tip, @ColorRes int textColorResId) {
        ViewUtils.setText(tipsView, tip);
        ViewUtils.setTextColor(tipsView, getResources().getColor(textColorResId));
    }

    private void submitGroupName() {
        // Checks run in order: a negative sanity errorCode shows its message in red; an empty or
        // unchanged name returns silently; a name devIsGroupNameExisted already knows shows the
        // existence tip and disables the right text.
        if (sanityResult != null && sanityResult.errorCode < 0) {
            showTip(sanityResult.errorMsg, R.color.text_red);
            return;
        }

        String name = nameEditText.getText().toString();
        if (name.isEmpty() || (function == GROUP_NAME_FUNCTION_MODIFY && groupName.equals(name))) {
            return;
        }

        if (appContext.devIsGroupNameExisted(name)) {
            showTip(getString(R.string.devicegroup_group_name_existence), R.color.red);
            setRightTextEnabled(false, R.color.text_black_28);
            return;
        }

        if (function == GROUP_NAME_FUNCTION_MODIFY) {
            requestId = appContext.cloudReqSetDeviceGroupName(groupId, name);
            // A positive id means the request was issued and its event will hide the dialog;
            // otherwise the value itself is given to getErrorMessage for the toast.
            if (requestId > 0) {
                showLoadingDialog(null);
            } else {
                showToast(appContext.getErrorMessage(requestId));
            }
        }
        else {
            // Create mode sends nothing to the cloud here; the name travels on to the camera
            // selection screen.
            GroupSelectCameraActivity.start(GroupNameActivity.this, name);
        }
    }

    private IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            // Events for other requests are ignored; on success the text still in the field is
            // returned as the new name, while on failure param1 picks the error toast and the
            // screen stays open.
            if (requestId == event.id) {
                hideLoadingDialog();
                if (event.param0 == 0) {
                    Intent intent = new Intent();
                    intent.putExtra(GroupNameActivity.GROUP_NAME, nameEditText.getText().toString());
                    setResult(GROUP_NAME_RESULT_CODE, intent);
                    finish();
                } else {
                    showToast(appContext.getErrorMessage(event.param1));
                }
            }
        }
    };
}
