package com.jaltatia.ipc.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TitleBar;

/**
 * Closing the cloud account, opened from the personal page: what closing means for the account
 * shown; the cloud service offers no call to close an account, so the page only tells it.
 */
public class AccountLogOffActivity extends BaseActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AccountLogOffActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_log_off);
        TitleBar titleBar = findViewById(R.id.account_log_off_title_bar);
        titleBar.updateCenterText(getString(R.string.account_log_off))
                .setLeftImage(R.drawable.titlebar_back_light, v -> finish());
        ((TextView) findViewById(R.id.account_log_off_tips_tv))
                .setText(getString(R.string.account_log_off_tips, appContext.getUsername()));
    }
}
