/*
 * Lets the user rename a cloud device and save the new name to the cloud. initData reads the
 * device id, the current alias and the byte limit from the intent built by start. initViews, which
 * relies on findViews having set aliasEditText, wires the title bar and the alias field. That
 * field's text changer enables Save only for text that fits the byte limit and matches the allowed
 * character pattern. Save runs setDeviceAlias on the shared thread pool; on success it returns
 * result 101 to the caller and finishes.
 */
package com.jaltatia.cloudrouter.activity.entrysection;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.jaltatia.cloudrouter.activity.basesection.BaseSectionActivity;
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

import app.res.ColorResources;
import app.res.LayoutIds;
import app.res.StringResources;
import app.res.ViewIds;
import app.core.common.concurrent.ThreadPool;

import java.util.regex.Pattern;

public class ModifyDeviceAliasActivity extends BaseSectionActivity implements View.OnClickListener {

    private TPCommonEditTextCombine aliasEditText;
    private String deviceId;
    private String alias;
    private ProcessDialog loadingDialog;
    private int maxLength;

    /**
     * Safe to call from the worker thread because it posts to the UI thread. It creates a dialog
     * only if none exists and skips show() when one is already showing.
     */
    private void showLoadingDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog == null) {
                    loadingDialog = ProcessDialog.createSized(ModifyDeviceAliasActivity.this, false);
                }
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }
        });
    }

    @Override
    protected void initContentView() {
        setContentLayout(LayoutIds.activity_modify_device_alias);
    }

    @Override
    protected void initData() {
        super.initData();
        deviceId = getIntent().getStringExtra("router_device_id");
        alias = getIntent().getStringExtra("router_alias");
        // Byte limit for the alias; it is 31 when the caller supplied none.
        maxLength = getIntent().getIntExtra("router_length", 31);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.btn_base_title_bar_right) {
            // Save does nothing when the field is empty.
            if (TextUtils.isEmpty(aliasEditText.getText())) {
                return;
            }
            final SingleShowDialog singleDialog = ViewUtils.createConfirmDialog(this);
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    showLoadingDialog();
                    // The field text is read from the pool thread at request time.
                    final int resultCode = CloudApi.setDeviceAlias(deviceId, aliasEditText.getText());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            if (resultCode == 0) {
                                ToastUtil.showSuccessToastRes(StringResources.alias_set_success);
                                // Result 101 is set only on success; the caller started this
                                // activity with request code 100 in start.
                                setResult(101);
                                finish();
                            } else if (resultCode == -1) {
                                // Shows the confirm dialog, whose confirm action is this same
                                // task, so confirming can resend the same alias.
                                singleDialog.show();
                            } else {
                                AppUtil.handleErrorCodeDialog(ModifyDeviceAliasActivity.this, resultCode);
                                Toast.makeText(ModifyDeviceAliasActivity.this, StringUtil.getErrorMessage(resultCode), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            };
            singleDialog.setConfirmAction(task);
            ThreadPool.getExecutor().execute(task);
        } else if (id == ViewIds.btn_base_title_bar_left_2) {
            onBackPressed();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        getTitleBarLeft().setText(StringResources.common_cancel);
        getTitleBarLeft().setVisibility(View.VISIBLE);
        getTitleBarLeft().setOnClickListener(this);

        getTitleBarTitle().setText(StringResources.router_manage_modify_alias);
        getTitleBarRight().setText(StringResources.title_bar_save);
        getTitleBarRight().setTextColor(getResources().getColorStateList(ColorResources.text_blue_gray));
        getTitleBarRight().setOnClickListener(this);
        // The under-field hint shows the byte limit.
        aliasEditText.setUnderHint(false, StringUtil.getFormattedString(StringResources.router_manage_modify_alias_hint, maxLength), 0);
        aliasEditText.getClearEditText().setHint(StringResources.router_manage_modify_alias_edit_hint);
        aliasEditText.setText(alias);
        aliasEditText.setTextChanger(new TPCommonEditText.TextChanger() {
            @Override
            public void afterTextChanged(Editable editable) {
                // getBytes uses the platform charset, which is UTF-8 on Android, so the limit
                // counts bytes, not characters. With a limit of 31, "Home" is 4 bytes and passes,
                // while eleven Chinese characters are 33 bytes and are rejected. Empty text, at 0
                // bytes, also disables Save.
                byte[] textBytes = editable.toString().getBytes();
                if (textBytes.length > maxLength || textBytes.length <= 0) {
                    aliasEditText.setState(2, new TPEditTextValidator.SanityCheckResult(-1,
                            StringUtil.getFormattedString(StringResources.router_manage_modify_alias_error, maxLength)));
                    getTitleBarRight().setEnabled(false);
                    return;
                }
                // Text within the length limit must fully match a whitelist of digits, Latin
                // letters, underscore, hyphen, middle dot, whitespace and a CJK range. A match
                // clears the error state and enables Save.
                if (Pattern.matches("[0-9a-zA-Z_\\-\\u00b7\\u4E00-\\u9FFFF\\s]+$", editable.toString())) {
                    aliasEditText.setState(0, null);
                    getTitleBarRight().setEnabled(true);
                } else {
                    aliasEditText.setState(2, new TPEditTextValidator.SanityCheckResult(-1,
                            getString(StringResources.router_manage_modify_alias_illegal_error)));
                    getTitleBarRight().setEnabled(false);
                }

            }
        });
        // Replaces any earlier dialog; showLoadingDialog then reuses this one.
        loadingDialog = ProcessDialog.createWithStyle(this, false);
    }

    @Override
    protected void findViews(View paramView) {
        super.findViews(paramView);
        // Sets aliasEditText, which initViews uses.
        aliasEditText = (TPCommonEditTextCombine) paramView.findViewById(ViewIds.device_alias_et);
    }

    /**
     * Starts the screen with request code 100, so the caller receives 101 in onActivityResult
     * after a successful save.
     */
    public static void start(Activity from, String deviceId, String deviceAlias, int length) {
        Intent intent = new Intent(from, ModifyDeviceAliasActivity.class);
        intent.putExtra("router_device_id", deviceId);
        intent.putExtra("router_alias", deviceAlias);
        intent.putExtra("router_length", length);
        from.startActivityForResult(intent, 100);
    }

}
