/*
 * Lists the account's devices from the view model and unbinds them either one at a time or as a
 * checked group. Each row's checked state lives in its DeviceBean's selectedMask, where 1 is
 * checked and any other value is not. Row taps, select-all and the unbind action all read or write
 * that mask. The view model owns the selection mode and the list: its UI state says when to
 * rebuild the title's right text or reload the adapter, and its selected status overwrites every
 * row's mask at once. The screen is also drawn once from current values at the end of setup.
 */
package com.jaltatia.ipc.ui.mine.tool;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.common.BaseRecyclerAdapter;
import com.jaltatia.ipc.common.BaseRecyclerViewHolder;
import com.jaltatia.ipc.common.BaseVMActivity;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.ui.mine.tool.viewmodel.MineToolUnbindDeviceViewModel;

import app.databinding.UnbindDeviceBinding;

/**
 * Unbinds the account's devices: in selection mode rows (or all) are checked and unbound
 * together; otherwise a row is unbound on its own.
 */
public class MineToolUnbindDeviceActivity extends BaseVMActivity<MineToolUnbindDeviceViewModel> {
    private TitleBar titleBar;
    private DeviceAdapter adapter;

    public MineToolUnbindDeviceActivity() {
        super(false);
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MineToolUnbindDeviceActivity.class));
    }

    @Override
    public MineToolUnbindDeviceViewModel initVM() {
        return new ViewModelProvider(this).get(MineToolUnbindDeviceViewModel.class);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_mine_tool_unbind_device;
    }

    @Override
    public void initData() {
        mViewModel.refreshData();
    }

    @Override
    public void initView() {
        UnbindDeviceBinding binding = new UnbindDeviceBinding(null, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        binding.setLifecycleOwner(this);
        binding.setViewModel(mViewModel);
        titleBar = findViewById(R.id.unbindDeviceTitleBar);
        titleBar.updateCenterText(getString(R.string.mine_tool_unbind_device))
                .setLeftImage(R.drawable.titlebar_back_light, v -> finish());
        adapter = new DeviceAdapter();
        adapter.setOnItemClickListener((view, position) -> {
            DeviceBean device = adapter.getItem(position);
            // In selection mode a tap toggles the row: mask 1 becomes 0, and 0 or any other value
            // becomes 1. Only that row is redrawn.
            if (Boolean.TRUE.equals(mViewModel.isSelectedMode().get())) {
                device.setSelectedMask(device.getSelectedMask() == 1 ? 0 : 1);
                adapter.notifyItemChanged(position);
            } else {
                // Outside selection mode a tap unbinds that device straight away, with no
                // confirmation here.
                mViewModel.unbindSingleDevice(device.getDeviceID());
            }
        });
        binding.deviceList.setLayoutManager(new LinearLayoutManager(this));
        binding.deviceList.setAdapter(adapter);
        binding.allSelectedLayout.setOnClickListener(v -> mViewModel.selectedOrUnselectedAllDevice());
        findViewById(R.id.unbindRelationshipActionTv).setOnClickListener(v -> {
            // Counts the checked rows; for example masks 1, 0, 1 give 2. Nothing is sent when the
            // count is 0.
            int count = 0;
            for (DeviceBean device : adapter.getData()) {
                count += device.getSelectedMask() == 1 ? 1 : 0;
            }
            if (count > 0) {
                mViewModel.unbindSelectedDevices(new long[count]);
            }
        });
        mViewModel.getSelectedStatus().observe(this, status -> {
            for (DeviceBean device : adapter.getData()) {
                // The status value is written into every row as its mask, so select-all and
                // clear-all redraw the whole list.
                device.setSelectedMask(status);
            }
            adapter.notifyDataSetChanged();
        });
        mViewModel.getMUiSate().observe(this, uiModel -> {
            // The two flags are independent, so one state can both refresh the title and reload
            // the list.
            if (uiModel.getUpdateTitleRightTv()) {
                showRightText();
            }
            if (uiModel.getUpdateListData()) {
                adapter.setData(mViewModel.getDeviceListBeans().getValue());
            }
        });
        // First drawing from current values, so the screen is right before any state change
        // arrives.
        showRightText();
        adapter.setData(mViewModel.getDeviceListBeans().getValue());
    }

    private void showRightText() {
        boolean selecting = Boolean.TRUE.equals(mViewModel.isSelectedMode().get());
        boolean empty = Boolean.TRUE.equals(mViewModel.isDeviceEmpty().get());
        // The right text reads cancel while selecting and select otherwise; either tap asks the
        // view model to flip the mode.
        titleBar.setRightText(getString(selecting ? R.string.common_edit_dialog_cancel : R.string.mine_tool_unbind_select),
                v -> mViewModel.onSelectChange());
        // Hidden when the list is empty, because there is nothing to select.
        titleBar.setRightTextVisibility(empty ? android.view.View.GONE : android.view.View.VISIBLE);
    }

    /**
     * An inner class, so bindItem can read the activity's view model for the current selection
     * mode.
     */
    private class DeviceAdapter extends BaseRecyclerAdapter<DeviceBean> {
        DeviceAdapter() {
            super(MineToolUnbindDeviceActivity.this, R.layout.listitem_mine_tool_unbind_device);
        }

        @Override
        public void bindItem(BaseRecyclerViewHolder holder, int position) {
            DeviceBean device = getItem(position);
            ((TextView) holder.getView(R.id.unbind_device_alias_tv)).setText(device.getAlias());
            // bindItem reads the mode at bind time, so the check icons appear or vanish only when
            // rows are rebound after a mode change.
            holder.getView(R.id.unbind_device_check_iv).setVisibility(
                    Boolean.TRUE.equals(mViewModel.isSelectedMode().get()) ? android.view.View.VISIBLE : android.view.View.GONE);
            holder.getView(R.id.unbind_device_check_iv).setSelected(device.getSelectedMask() == 1);
        }
    }
}
