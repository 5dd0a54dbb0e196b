/*
 * Two view models share this screen: one holds whether local storage is on, the other which
 * storage mode is chosen. showStorage copies the on/off value into the switch and shows the mode
 * rows only while storage is on. It runs once after setup and again on each state emission of the
 * first view model. Mode taps send 0 or 1 to the second view model, and its state emission marks
 * the matching row selected.
 */
package com.jaltatia.ipc.ui.mine.tool;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.common.AnimationSwitch;
import com.jaltatia.ipc.common.BaseVMActivity;
import com.jaltatia.ipc.ui.mine.tool.viewmodel.MineToolLocalStorageModeSelectViewModel;
import com.jaltatia.ipc.ui.mine.tool.viewmodel.MineToolLocalStorageViewModel;

/**
 * Local storage: whether recordings and pictures are also kept on the phone, and (while on) the
 * storage mode.
 */
public class MineToolLocalStorageActivity extends BaseVMActivity<MineToolLocalStorageViewModel> {
    private MineToolLocalStorageModeSelectViewModel modeViewModel;
    private AnimationSwitch storageSwitch;
    private View modeLayout;

    public MineToolLocalStorageActivity() {
        super(false);
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MineToolLocalStorageActivity.class));
    }

    @Override
    public MineToolLocalStorageViewModel initVM() {
        return new ViewModelProvider(this).get(MineToolLocalStorageViewModel.class);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_mine_tool_switch;
    }

    @Override
    public void initData() {
        // Taken from the same provider, so it lives as long as the main view model; initView uses
        // it and so relies on this having run first.
        modeViewModel = new ViewModelProvider(this).get(MineToolLocalStorageModeSelectViewModel.class);
        mViewModel.setLocalStorage();
    }

    @Override
    public void initView() {
        MineToolSwitchPage.init(this, R.string.mine_tool_local_storage, R.string.mine_tool_local_storage_tips);
        storageSwitch = findViewById(R.id.mine_tool_switch);
        modeLayout = findViewById(R.id.mine_tool_switch_mode_layout);
        View modeOne = findViewById(R.id.mine_tool_switch_mode_one_tv);
        View modeTwo = findViewById(R.id.mine_tool_switch_mode_two_tv);
        modeOne.setOnClickListener(v -> modeViewModel.changeLocalStorageMode(0));
        modeTwo.setOnClickListener(v -> modeViewModel.changeLocalStorageMode(1));
        storageSwitch.setOnClickListener(v -> mViewModel.switchLocalStorage());
        mViewModel.getUiState().observe(this, uiModel -> showStorage());
        modeViewModel.getUiState().observe(this, uiModel -> {
            // A mode other than 0 or 1 leaves both rows unselected.
            modeOne.setSelected(uiModel.getLocalStorageMode() == 0);
            modeTwo.setSelected(uiModel.getLocalStorageMode() == 1);
        });
        // Draws the current state at once instead of waiting for the first emission.
        showStorage();
    }

    private void showStorage() {
        storageSwitch.animateSwitch(mViewModel.getLocalStorage());
        // GONE removes the mode choice completely while storage is off.
        modeLayout.setVisibility(mViewModel.getLocalStorage() ? View.VISIBLE : View.GONE);
    }
}
