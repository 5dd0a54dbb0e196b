package com.jaltatia.cloudrouter.activity.basesection;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jaltatia.cloudrouter.activity.entrysection.AccountLoginActivity;
import com.jaltatia.cloudrouter.activity.entrysection.LocalDeviceActivity;
import com.jaltatia.cloudrouter.util.Logger;
import com.jaltatia.ipc.R;

import app.router.AppContext;

/**
 * The router program's start (its launcher) and the screen every error path relaunches with
 * extra_login_type: it readies AppContext, then offers the cloud account login and the routers
 * of this network. A relaunch after a logout or an expired session (types 6 and 100) says so.
 */
public class InitAppActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String EXTRA_LOGIN_TYPE = "extra_login_type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContext.init(getApplication(), getPackageName());
        setContentView(R.layout.activity_router_init);
        findViewById(R.id.router_init_cloud_login_tv).setOnClickListener(this);
        findViewById(R.id.router_init_local_device_tv).setOnClickListener(this);
        showNotice(getIntent().getIntExtra(EXTRA_LOGIN_TYPE, 0));
    }

    /** A relaunch by an error path brings the existing start screen back with the new type. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showNotice(intent.getIntExtra(EXTRA_LOGIN_TYPE, 0));
    }

    private void showNotice(int loginType) {
        Logger.logVerboseDefault("InitAppActivity login type " + loginType);
        TextView notice = findViewById(R.id.router_init_notice_tv);
        notice.setVisibility(View.VISIBLE);
        if (loginType == 6) {
            notice.setText(R.string.router_init_logged_out);
        } else if (loginType == 100) {
            notice.setText(R.string.router_init_session_expired);
        } else {
            notice.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.router_init_cloud_login_tv) {
            startActivity(new Intent(this, AccountLoginActivity.class));
        } else if (v.getId() == R.id.router_init_local_device_tv) {
            startActivity(new Intent(this, LocalDeviceActivity.class));
        }
    }
}
