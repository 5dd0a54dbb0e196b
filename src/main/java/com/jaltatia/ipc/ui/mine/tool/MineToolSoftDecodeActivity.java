/*
 * Reuses the shared switch layout for the decode mode. The view model loads the mode, the switch
 * is drawn from isSoftDecodeMode at once and again on every state emission, and a tap only asks
 * the view model to toggle.
 */
package com.jaltatia.ipc.ui.mine.tool;

import android.app.Activity;
import android.content.Intent;

import androidx.lifecycle.ViewModelProvider;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.common.AnimationSwitch;
import com.jaltatia.ipc.common.BaseVMActivity;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.ui.mine.tool.viewmodel.MineToolSoftDecodeViewModel;

/**
 * The decode mode: a switch between hardware and soft decoding of the video.
 */
public class MineToolSoftDecodeActivity extends BaseVMActivity<MineToolSoftDecodeViewModel> {

    public MineToolSoftDecodeActivity() {
        super(false);
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MineToolSoftDecodeActivity.class));
    }

    @Override
    public MineToolSoftDecodeViewModel initVM() {
        return new ViewModelProvider(this).get(MineToolSoftDecodeViewModel.class);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_mine_tool_switch;
    }

    @Override
    public void initData() {
        // The switch's first drawing in initView reads the mode loaded here.
        mViewModel.loadDecodeMode();
    }

    @Override
    public void initView() {
        MineToolSwitchPage.init(this, R.string.mine_tool_soft_decode, R.string.mine_tool_soft_decode_tips);
        AnimationSwitch decodeSwitch = findViewById(R.id.mine_tool_switch);
        // Drawn at once so the switch is right before the view model emits anything.
        decodeSwitch.animateSwitch(mViewModel.isSoftDecodeMode());
        decodeSwitch.setOnClickListener(v -> mViewModel.toggleDecodeMode());
        // The tap does not move the switch; it moves when the toggled state is emitted.
        mViewModel.getUiState().observe(this, uiModel -> decodeSwitch.animateSwitch(mViewModel.isSoftDecodeMode()));
    }
}
