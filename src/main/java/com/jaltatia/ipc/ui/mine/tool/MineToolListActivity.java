/*
 * Builds the tools list over a data binding whose view model supplies the row contents, and turns
 * each row into either a screen launch or a view model request. The cache, find-password and CPE
 * rows call the view model, passing this activity where a call takes one. The other rows open
 * their own screens. Every resume refreshes the login-dependent rows, the cache size, the decode
 * mode and the storage mode, so changes made on the screens opened from here show when the user
 * returns.
 */
package com.jaltatia.ipc.ui.mine.tool;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.common.BaseVMActivity;
import com.jaltatia.ipc.ui.mine.tool.viewmodel.MineToolListViewModel;

import app.databinding.MineToolBindingImpl;

/**
 * The mine tools: cache size and clearing, the cellular-data reminder, decode mode, local storage
 * mode, the device find-password service, the CPE quick setup, the disclaimer, and (logged in) the
 * device manager and unbinding devices.
 */
public class MineToolListActivity extends BaseVMActivity<MineToolListViewModel> {
    private MineToolBindingImpl binding;

    public MineToolListActivity() {
        super(false);
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MineToolListActivity.class));
    }

    @Override
    public MineToolListViewModel initVM() {
        return new ViewModelProvider(this).get(MineToolListViewModel.class);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_mine_tool_list;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        // Binds to the view already inflated as the first child of android.R.id.content instead of
        // inflating a new one, so the layout's root view must stay first.
        binding = new MineToolBindingImpl(null, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        // Needed so that LiveData in the binding expressions keeps the rows updated.
        binding.setLifecycleOwner(this);
        binding.setViewModel(mViewModel);
        ((com.jaltatia.ipc.common.TitleBar) findViewById(R.id.toolListTitleBar))
                .updateCenterText(getString(R.string.mine_tool))
                .setLeftImage(R.drawable.titlebar_back_light, v -> finish());
        findViewById(R.id.clear_cache_layout).setOnClickListener(v -> mViewModel.reqCacheClear());
        findViewById(R.id.mine_tool_flow_remind_layout).setOnClickListener(v -> MineToolFlowRemindActivity.start(this));
        findViewById(R.id.soft_decode_layout).setOnClickListener(v -> MineToolSoftDecodeActivity.start(this));
        findViewById(R.id.mine_tool_list_local_storage_layout).setOnClickListener(v -> MineToolLocalStorageActivity.start(this));
        findViewById(R.id.reset_pwd_layout).setOnClickListener(v -> mViewModel.reqFindPwdRequestReset(this));
        findViewById(R.id.cpe_layout).setOnClickListener(v -> mViewModel.reqDiscoverCpe(this));
        findViewById(R.id.permission_layout).setOnClickListener(v -> openPermissionSettings());
        findViewById(R.id.mine_tool_disclaimer_layout).setOnClickListener(v -> MineToolDisclaimerActivity.Companion.launch(this));
        // These two rows come from the binding rather than findViewById; they open the device
        // manager and the unbind screen.
        binding.settingLayoutOne.setOnClickListener(v -> MineDeviceManagerActivity.start(this));
        binding.settingLayoutTwo.setOnClickListener(v -> MineToolUnbindDeviceActivity.start(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Login can change while this screen is hidden, so the login-dependent layout is checked
        // again on every resume.
        mViewModel.checkShowLoginLayout();
        mViewModel.updateCacheFileSize();
        // The decode and storage modes are read again here because the screens opened from this
        // list change them.
        mViewModel.updateSoftDecodeMode();
        mViewModel.updateLocalStorageMode();
    }
}
