/*
 * Builds the device-manager screen from its layout and wires its three rows. The view model
 * supplies the login state and handles the find-password row, while the other two rows open other
 * screens. The unbind row's visibility is read from the view model once, in initView, and nothing
 * here reads it again.
 */
package com.jaltatia.ipc.ui.mine.tool;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.common.BaseVMActivity;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.ui.deposit.DepositMainActivity;
import com.jaltatia.ipc.ui.mine.viewmodel.MineDeviceManagerViewModel;

/**
 * The device manager: unbinding devices from the account (logged in only), the account's deposits and the
 * device find-password service.
 */
public class MineDeviceManagerActivity extends BaseVMActivity<MineDeviceManagerViewModel> {

    public MineDeviceManagerActivity() {
        super(false);
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MineDeviceManagerActivity.class));
    }

    @Override
    public MineDeviceManagerViewModel initVM() {
        // A ViewModelProvider scoped to this activity returns the same view model instance across
        // configuration changes.
        return new ViewModelProvider(this).get(MineDeviceManagerViewModel.class);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_mine_device_manager;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        TitleBar titleBar = findViewById(R.id.mine_device_manager_title_bar);
        titleBar.updateCenterText(getString(R.string.mine_device_manager))
                .setLeftImage(R.drawable.titlebar_back_light, v -> finish());
        View unbindLayout = findViewById(R.id.mine_device_manager_unbind_layout);
        // GONE rather than INVISIBLE, so the row takes no space when the user is logged out.
        unbindLayout.setVisibility(mViewModel.isLogin() ? View.VISIBLE : View.GONE);
        unbindLayout.setOnClickListener(v -> MineToolUnbindDeviceActivity.start(this));
        findViewById(R.id.device_manager_deposit_layout).setOnClickListener(v -> DepositMainActivity.start(this, false, 0));
        // This activity is handed to the view model, which starts the find-password flow from
        // here.
        findViewById(R.id.mine_device_manager_find_pwd_layout).setOnClickListener(v -> mViewModel.reqFindPwdRequestReset(this));
    }
}
