/*
 * Shows the cellular-data reminder switch and the limit row, with the view model as the one source
 * of their state. A data binding over the content's first child draws the view model's fields. The
 * switch is redrawn by hand from updateSwitchField whenever the view model's UI model LiveData
 * emits, and again on every resume. A tap on the switch only asks the view model to toggle, so the
 * switch moves when that emission arrives, not on the tap itself.
 */
package com.jaltatia.ipc.ui.mine.tool;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.common.AnimationSwitch;
import com.jaltatia.ipc.common.BaseVMActivity;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.ui.mine.tool.viewmodel.MineToolFlowRemindViewModel;

import androidx.lifecycle.ViewModelProvider;
import app.databinding.DataFlowLimitBinding;

/**
 * The cellular-data reminder: a switch, and while it is on the limit row that opens the limit
 * choice.
 */
public class MineToolFlowRemindActivity extends BaseVMActivity<MineToolFlowRemindViewModel> {
    private DataFlowLimitBinding binding;
    private AnimationSwitch remindSwitch;

    public MineToolFlowRemindActivity() {
        super(false);
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MineToolFlowRemindActivity.class));
    }

    @Override
    public MineToolFlowRemindViewModel initVM() {
        return new ViewModelProvider(this).get(MineToolFlowRemindViewModel.class);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_mine_tool_flow_remind;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        TitleBar titleBar = findViewById(R.id.mine_tool_flow_remind_title_bar);
        titleBar.updateCenterText(getString(R.string.general_data_limitation))
                .setLeftImage(R.drawable.titlebar_back_light, v -> finish());
        // The binding is attached to the view already inflated as the first child of the content
        // container, so the layout must keep that view first.
        binding = new DataFlowLimitBinding(null, ((ViewGroup) findViewById(R.id.mine_tool_flow_remind_content)).getChildAt(0));
        // Without a lifecycle owner, LiveData used in the binding expressions would not update the
        // views.
        binding.setLifecycleOwner(this);
        binding.setViewModel(mViewModel);
        remindSwitch = findViewById(R.id.dataFlowLimitSwitch);
        remindSwitch.setOnClickListener(v -> mViewModel.toggleUpdateSwitch());
        binding.itemLayout.setOnClickListener(v -> MineToolManagerActivity.start(this, MineToolManagerActivity.PAGE_DATA_FLOW_LIMIT));
        // Boolean.TRUE.equals treats a null field value as off.
        mViewModel.getUiModelLiveData().observe(this, uiModel ->
                remindSwitch.animateSwitch(Boolean.TRUE.equals(mViewModel.getUpdateSwitchField().get())));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Usage is reloaded on every resume, so a limit chosen on the limit page shows when the
        // user comes back.
        mViewModel.loadCellularUsage();
        remindSwitch.animateSwitch(Boolean.TRUE.equals(mViewModel.getUpdateSwitchField().get()));
        // Applies pending binding changes now rather than on the next frame, so the reloaded
        // values are drawn at once.
        binding.executePendingBindings();
    }
}
