/*
 * Shows the reset guide and passes the phone number it was started with on to the reset screen.
 */
package com.jaltatia.ipc.ui.mine.tool;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TitleBar;

/**
 * Device find-password service: after the phone is registered, how to reset a device's password,
 * and the way on to the reset ("extra_phone").
 */
public class MineToolPwdResetGuideActivity extends BaseActivity {

    public static void start(Activity activity, String phone) {
        Intent intent = new Intent(activity, MineToolPwdResetGuideActivity.class);
        intent.putExtra("extra_phone", phone);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_tool_pwd_reset_guide);
        TitleBar titleBar = findViewById(R.id.mine_tool_pwd_reset_guide_title_bar);
        titleBar.updateCenterText(getString(R.string.mine_tool_pwd_reset_title))
                .setLeftImage(R.drawable.titlebar_back_light, v -> finish());
        findViewById(R.id.mine_tool_pwd_reset_guide_btn).setOnClickListener(v -> {
            // The phone is read from the intent when the button is tapped; it is whatever start
            // put there, which may be null.
            MineToolResetPwdActivity.start(this, getIntent().getStringExtra("extra_phone"));
            // Finishing here means that going back from the reset screen skips this guide.
            finish();
        });
    }
}
