/*
 * Shared base for the setup-guide screens. It fetches the router comm object, turns the title-bar
 * button into a skip control and offers a logout dialog. Subclasses can use routerComm after
 * initData; onDestroy sets it back to null. skipGuide sets the factory flag in the background
 * while returning to InitAppActivity at once. showLogoutDialog clears the session and preferences
 * before restarting InitAppActivity.
 */
package com.jaltatia.cloudrouter.activity.initsetting;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.jaltatia.cloudrouter.activity.basesection.InitAppActivity;
import com.jaltatia.cloudrouter.api.RouterCommands;
import com.jaltatia.cloudrouter.util.AppPreferences;
import com.jaltatia.cloudrouter.util.ViewUtils;
import com.jaltatia.cloudrouter.widget.ProcessDialog;
import com.jaltatia.cloudrouter.widget.SingleShowDialog;
import com.jaltatia.slpservicejni.RouterApi.RouterComm;

import app.router.AppContext;
import app.res.ColorResources;
import app.res.StringResources;
import app.core.common.concurrent.ThreadPool;

public abstract class SettingGuideBaseActivity extends InitSettingActivity {

    protected Button skipButton;
    protected RouterComm routerComm;
    /**
     * Built on first use and reused afterwards; its confirm listener is replaced on every
     * showLogoutDialog call.
     */
    private SingleShowDialog dialog = null;

    @Override
    protected void initData() {
        super.initData();
        routerComm = AppContext.getRouterComm();
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy, so subclass code that runs after this override returns
        // sees null.
        routerComm = null;
        super.onDestroy();
    }

    @Override
    protected void initView() {
        super.initView();
        initTitleBar();
        getTitleButton().setText(StringResources.skip_config_guide);
        getTitleButton().setVisibility(View.VISIBLE);
        getTitleButton().setTextColor(getResources().getColor(ColorResources.black_80));
        // Same view as the title button, held in a protected field so subclasses can reach it.
        skipButton = getTitleButton();
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                skipGuide();
            }
        });

    }

    protected void showLogoutDialog() {
        if (dialog == null) {
            dialog = new SingleShowDialog(this);
            dialog.setCancelable(false);
            dialog.setTitleResId(StringResources.dialog_activity_title);
            dialog.setDialogStyle(1);
            dialog.setButtonMode(1);
            dialog.getLeftButton().setText(StringResources.dialog_activity_left_btn);
            dialog.getRightButton().setText(StringResources.dialog_activity_right_btn);
        }

        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AppContext.resetSession();
                AppPreferences.clear();
                Intent intent = new Intent(SettingGuideBaseActivity.this, InitAppActivity.class);
                // Login type 6 with CLEAR_TOP removes the activities above an existing
                // InitAppActivity in the task.
                intent.putExtra("extra_login_type", 6);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                AppContext.resetSession();
                startActivity(intent);
                finish();
            }
        });
        dialog.show();

    }

    protected void skipGuide() {
        final ProcessDialog dialog = ViewUtils.createLoadingDialog(hostActivity, null);
        dialog.show();
        Runnable actionRunnable = new Runnable() {
            @Override
            public void run() {
                RouterCommands.setFactoryFlag();
                dialog.dismiss();
            }
        };
        // Navigation does not wait for setFactoryFlag: the intent below starts right away while
        // the flag call runs on the pool.
        ThreadPool.getExecutor().execute(actionRunnable);
        Intent intent = new Intent(this, InitAppActivity.class);
        intent.putExtra("extra_login_type", 4);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
