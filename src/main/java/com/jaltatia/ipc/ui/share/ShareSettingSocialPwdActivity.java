/*
 * Edits a link-share password and returns it to the caller with result code 1. The modify entry
 * preloads the current password and the create entry starts empty. The finish button validates
 * before returning, and the back arrow closes without setting a result.
 */
package com.jaltatia.ipc.ui.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.ShareInfoSocialBean;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TitleBar;

/**
 * Sets the password of a link share: 4 to 16 letters or digits, or empty for none. Result 1
 * carries it as "share_modified_password".
 */
public class ShareSettingSocialPwdActivity extends BaseActivity {
    public static final int REQUEST_PASSWORD = 809;

    private EditText passwordEt;

    public static void startForModify(BaseActivity activity, ShareInfoSocialBean shareInfo) {
        Intent intent = new Intent(activity, ShareSettingSocialPwdActivity.class);
        intent.putExtra("share_password", shareInfo.getPassword());
        activity.startActivityForResult(intent, REQUEST_PASSWORD);
    }

    public static void startForCreate(BaseActivity activity) {
        activity.startActivityForResult(new Intent(activity, ShareSettingSocialPwdActivity.class), REQUEST_PASSWORD);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_setting_social_pwd);
        TitleBar titleBar = findViewById(R.id.share_social_pwd_title);
        titleBar.setOnLeftClickListener(this).updateCenterText(getString(R.string.share_social_pwd_title))
                .setRightText(getString(R.string.common_finish), this);
        passwordEt = findViewById(R.id.share_social_pwd_et);
        // startForCreate puts no extra, so this value is null and the field stays empty.
        passwordEt.setText(getIntent().getStringExtra("share_password"));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.title_bar_left_back_iv) {
            finish();
        } else if (id == R.id.title_bar_right_tv) {
            String password = passwordEt.getText().toString();
            // matches needs the whole text to fit, so "abcd1234" passes, "ab1" is too short and
            // "abc-12" has a character outside the set. An empty text skips the check, so the
            // password can be cleared.
            if (!password.isEmpty() && !password.matches("[A-Za-z0-9]{4,16}")) {
                showToast(getString(R.string.share_social_pwd_invalid));
                return;
            }
            // The code is 1 whether or not the text changed, and an empty string means no
            // password.
            setResult(1, new Intent().putExtra("share_modified_password", password));
            finish();
        }
    }
}
